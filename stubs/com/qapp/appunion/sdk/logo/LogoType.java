// Stand-in for the Vigame (qapp) ad SDK's logo kinds.
package com.qapp.appunion.sdk.logo;

public enum LogoType {
	IMAGE_ONLY
}
