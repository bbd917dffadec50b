/*
 * Asks WeChat's unified-order endpoint for a prepay order off the UI thread and hands the reply
 * back to WeChatPayApi. A progress dialog is shown before the request and dismissed when the reply
 * arrives. A reply whose return_code is missing or not SUCCESS ends the payment with result 0
 * through the pay callback. Otherwise the raw reply XML goes to sendPayRequest.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

class PrepayOrderTask extends AsyncTask<Void, Void, String> {
    final WeChatPayApi payApi;
    Context            context = null;
    private ProgressDialog progressDialog;
    
    PrepayOrderTask(WeChatPayApi payApi) {
        this.payApi   = payApi;
        this.context  = payApi.context;
    }

    protected final String requestPrepayOrder( Void... params ){
        String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
        // buildOrderXml reads payApi.payParam, so pay must set payParam before it calls execute.
        String entity = payApi.buildOrderXml();
        Log.d( "WeChatApi", entity );

        byte[] buf = Util.httpPost( url, entity );
        String content = new String( buf );
        Log.d("WeChatApi", content);
        return content;
    }

    @Override
    protected String doInBackground( Void... params ){
        return requestPrepayOrder( params );
    }
    
    /**
     * 函数名: onPreExecute
     * 函数描述: 异步HTTP任务执行前，显示等待UI
     */
    @Override
    protected void onPreExecute(){
        progressDialog = ProgressDialog.show( context, "提示", "正在获取预支付订单..." );
    }
    
    
    /**
     * 函数名: onPostExecute
     * 函数描述: 异步HTTP任务完成后，取消等待UI
     */
    @Override
    protected void onPostExecute(String result){
        onPrepayResult( result );
    }

    protected void onPrepayResult( String result ) {
        if ( progressDialog != null ) {
            progressDialog.dismiss();
        }

        Map<String,String> xml = Util.decodeXml( result );
        String ret = xml.get("return_code");
        // The comparison ignores case, so "success" also passes, and a reply with no return_code
        // counts as a failure.
        if ( ret == null || "SUCCESS".equalsIgnoreCase( ret ) == false ) {
            payApi.payParam.setResult( 0 );
            payApi.payParam.setReason( "支付失败，获取订单信息失败，请稍后再试" );
            if ( payApi.callback != null ) {
                payApi.callback.onPayResult( payApi.payParam );
            }
            return;
        }

        // The whole reply string is passed on, and sendPayRequest parses it again to read
        // prepay_id.
        payApi.sendPayRequest( result );
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
