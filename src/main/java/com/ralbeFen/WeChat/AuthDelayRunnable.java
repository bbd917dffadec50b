/*
 * Sleeps 100 ms on whatever thread runs it, then posts a SendAuthRunnable to the UI thread of
 * agent.context, which must be an Activity.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;

class AuthDelayRunnable implements Runnable{
    final WXAgent agent;

    AuthDelayRunnable(WXAgent agent) {
        this.agent = agent;
    }

    public void run() {
        try {
            Thread.sleep(100L);
            ((Activity)agent.context).runOnUiThread(new SendAuthRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
