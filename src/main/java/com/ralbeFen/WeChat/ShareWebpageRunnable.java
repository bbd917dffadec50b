/*
 * Turns a ShareDelayTask's fields into a WeChat webpage message, attaches a thumbnail made from
 * the app's drawable named icon, then registers the app id and sends the request through the
 * agent's api.
 */
package com.ralbeFen.WeChat;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class ShareWebpageRunnable implements Runnable{
    final ShareDelayTask delayTask;

    ShareWebpageRunnable(ShareDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    public void run() {
        // packageName is stored on the agent first because the drawable lookup below depends on
        // it.
        delayTask.agent.packageName = delayTask.agent.context.getPackageName();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = delayTask.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = delayTask.title;
        msg.description = delayTask.description;

        // getIdentifier returns 0 when this package has no drawable named icon.
        Bitmap thumb = com.ralbeFen.Util.decodeBitmap(delayTask.agent.context.getResources(),
                                               delayTask.agent.context.getResources().getIdentifier("icon", "drawable", delayTask.agent.packageName));

        // thumbData is the icon after createThumbnail and bitmapToByteArray; its length is logged
        // below.
        msg.thumbData = com.ralbeFen.Util.bitmapToByteArray(com.ralbeFen.Util.createThumbnail(thumb), true);

        Log.d("WXAgent", "msg.thumbData.length = " + msg.thumbData.length);

        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
        req.message = msg;
        req.scene = delayTask.scene;

        delayTask.agent.api.registerApp(WXAgent.appId);
        delayTask.agent.api.sendReq(req);
    }
}
