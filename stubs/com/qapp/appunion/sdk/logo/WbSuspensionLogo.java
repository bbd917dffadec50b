// Stand-in for the Vigame (qapp) ad SDK's floating logo: the same placeholder, drawn above the game.
package com.qapp.appunion.sdk.logo;

import android.content.Context;
import android.util.AttributeSet;

public class WbSuspensionLogo extends WbLogo {

	public WbSuspensionLogo(Context context, AttributeSet attrs, String appId, String slotId, String sid, boolean clickable) {
		super(context, attrs, appId, slotId, sid, clickable);
		setElevation(8f);
	}
}
