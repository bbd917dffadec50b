/*
 * Declares a handler that is given a Context through attach and processes Intents through
 * handleIntent.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.content.Intent;

public interface ContextIntentListener {
    void handleIntent(Intent intent);
	void attach(Context context);
}
