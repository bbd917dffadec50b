/*
 * Holds the url, title, description and target scene for one WeChat webpage share. When run, it
 * sleeps 100 ms on the current thread, then posts a ShareWebpageRunnable to the UI thread of
 * agent.context, which must be an Activity.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;

class ShareDelayTask implements Runnable {
    final WXAgent agent;
    final String  url;
    final String  title;
    final String  description;
    final int     scene;

    ShareDelayTask(WXAgent agent, String url, String title, String description, int scene) {
        this.agent = agent;
        this.url = url;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }

    public void run() {
        try {
            Thread.sleep(100L);
            ((Activity)agent.context).runOnUiThread(new ShareWebpageRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
