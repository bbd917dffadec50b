/*
 * Drives a WeChat app payment. init loads WXAgent and, once the forwarder fires, marks the API
 * ready. pay checks readiness and WeChat support, stores the callback and a fresh WeChatPayParam,
 * then starts PrepayOrderTask. That task posts the signed XML from buildOrderXml and, on success,
 * calls sendPayRequest, which signs a PayReq and passes it to the WeChat client. onResp turns the
 * client's answer into result and reason and calls the stored callback. Each pay call replaces
 * payParam and callback.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付功能，服务器使用微信服务器，用于简单接入微信支付
 */
public class WeChatPayApi {
    //微信支付对象实例，用于快捷调用
    protected static WeChatPayApi instance = null;
    //上下文环境
    protected Context               context = null;
    //微信支付参数
    protected WeChatPayParam        payParam = null;
    //支付回调
    protected PayCallback           callback = null;
    //是否初始化完成，否则支付失败
    protected boolean               initialized = false;
    
    /**
     * 函数名: getInstance
     * 函数描述: 获取微信支付对象实例，用于快捷调用
     */
    public static WeChatPayApi getInstance(){
        // The first call creates the shared instance, and later calls return that same object.
        if(instance == null){
            instance = new WeChatPayApi();
        }
        return instance;
    }
    
    /**
     * 函数名: onResp
     * 函数描述: 微信支付回调
     */
    public void onResp(BaseResp resp) {
        // A response that arrives with no payment in progress is ignored. Result codes are 1 for
        // success, 0 for failure and 2 for a user cancel. Any other errCode leaves the earlier
        // result and reason in place (0 and an empty string for a fresh order) and still reaches
        // the callback.
        if(payParam != null){
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                payParam.setResult( 1 );
                payParam.setReason( "微信支付成功" );
            }
            else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
                payParam.setResult( 0 );
                payParam.setReason( "微信支付失败" );
            }
            else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                payParam.setResult( 2 );
                payParam.setReason( "微信支付取消" );
            }
            if ( callback != null ) {
                callback.onPayResult( payParam );
            }
        }
    }
    
    /**
     * 函数名: init
     * 函数描述: 微信支付初始化
     * 参数: context       - 用户上下文
     *      listener      - 结果监听
     */
    public void init(Context context, InitResultListener listener){
        // context is saved before any early return, because PrepayOrderTask later reads it to show
        // its progress dialog.
        this.context = context;
    	try{
    	    // Loading WXAgent by name confirms that the class exists. If it does not, or if
    	    // isSupportPay is false below, init returns without calling listener, initialized
    	    // stays false, and pay refuses to run.
    	    Class.forName("com.ralbeFen.WeChat.WXAgent");
        }catch(ClassNotFoundException e){
            e.printStackTrace();
            return;
        }
        if ( WXAgent.getInstance().isSupportPay() == false ) {
            return;
        }
        
        // WXAgent receives the forwarder as its pending callback, and the forwarder sets
        // initialized and reports true once invoked.
        PendingCallback initCallback = new WeChatInitForwarder(this, listener);
        //微信接口初始化
        WXAgent.getInstance().initAgent(context, initCallback);
    }
    
    /**
     * 函数名: pay
     * 函数描述: 调用微信支付，关键参数price、desc
     * 参数: price         - 价格，单位为分，如0.01元必须为1
     *      desc          - 描述
     *      callback      - 结果回调
     */
    public void pay(final int price, final String desc, final PayCallback callback){
        WeChatPayActivityHandler.delegate = null;
        
        // param is used only for early failures: it starts at result 0, goes straight to callback,
        // and is never stored.
        WeChatPayParam param = new WeChatPayParam();
        param.setResult( 0 );
        boolean ret = false;
        
        // The checks run in order, and the first one that fails sets the reason. For example, an
        // initialized API on a device without WeChat stops at isAppInstalled with the
        // not-installed message.
        if ( initialized == false ) {
            param.setReason( "微信支付失败，尚未初始化完成，请稍后再试！" );
        }else if ( WXAgent.getInstance().isSupportPay() == false ) {
            param.setReason( "微信支付暂不可用，请尝试其它支付方式！" );
        }else if ( WXAgent.getInstance().isAppInstalled() == false ) {
            param.setReason( "微信尚未安装，无法支付！" );
        }else if ( WXAgent.getInstance().isAppSupportAPI() == false ) {
            param.setReason( "微信版本过低，无法支付，请升级微信版本！" );
        }
        else {
            ret = true;
        }
        
        if ( ret == false ) {
            if ( callback != null ) {
                callback.onPayResult( param );
            }
            return;
        }
        
        //获取支付参数，缓存支付结果回调
        { 
            // From here on, callback and payParam are shared state read by PrepayOrderTask,
            // sendPayRequest and onResp.
            this.callback = callback;
            payParam = new WeChatPayParam();
            // price goes into total_fee as its decimal string, so 1 fen becomes "1".
            payParam.setPrice( price );
            payParam.setDesc( desc );

            // AsyncTask.execute has to be called on the UI thread, and the task shows its dialog
            // before posting.
            new PrepayOrderTask(this).execute();
        }
        
        return;
    }
    
    /**
     * 函数名: nonceStr
     * 函数描述: 生成随机串
     * 返回值: 返回随机串
     */
    private String nonceStr(){
        // The nonce reuses the order-number generator, so it is a 21-digit string built from the
        // current time.
        return generateOutTradeNo();
    }
    
    /**
     * 函数名: getTimestamp
     * 函数描述: 生成时间戳
     * 返回值: 返回时间戳
     */
    private long getTimestamp() {
        // Converts to Unix time in whole seconds; for example, 12345 ms gives 12.
        return System.currentTimeMillis() / 1000L;
    }
    
    /**
     * 函数名: createSign
     * 函数描述: 生成签名
     * 参数: params - 签名参数
     * 返回值: 返回签名
     */
    private String createSign(List params){
        // Joins name=value& for each pair in list order and appends key= plus apiKey. Nothing is
        // sorted here, so callers must supply the pairs already ordered. The MD5 text is returned
        // without any case change, whereas sign uppercases its result.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(((NameValuePair) params.get(i)).getName());
            sb.append('=');
            sb.append(((NameValuePair) params.get(i)).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WXAgent.apiKey);
        
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        Log.d( "WeChatApi", appSign );
        return appSign;
    }
    
    /**
     * 函数名: generateOutTradeNo
     * 函数描述: 生成唯一订单号
     * 返回值: 返回唯一订单号
     */
    private String generateOutTradeNo(){
        // All parts come from one timestamp: 14 digits of local date-time, the last three digits
        // of the millisecond count, then four random digits. For example, a count ending in 123
        // and a random value of 987654321 append "123" and then "9876".
        SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss" );
        long timestamp = System.currentTimeMillis();
        
        String timestampStr = String.valueOf( timestamp );
        String nowTime=format.format( new Date(timestamp) );
        // The last three digits of epoch milliseconds are the millisecond within the current
        // second.
        String number = timestampStr.substring( timestampStr.length()-3, timestampStr.length() );
        nowTime = nowTime + number;
        // Masking with 0xFFFFFFFFL makes a non-negative long of at most 4294967295, so %04d yields
        // at least four digits: 5 becomes "0005". Only the first four digits are kept, so
        // "123456789" contributes "1234".
        number = String.format( "%04d", new Random().nextInt() & 0xFFFFFFFFL );
        nowTime = nowTime + number.substring( 0, 4 );
        return nowTime;
    }  
    
    /**
     * 函数名: buildOrderXml
     * 函数描述: 微信统一下单接口，服务器使用微信服务器，提供xml格式结果
     * 返回值: 返回统一下单参数拼接后的xml文档
     */
    final String buildOrderXml() {
        String xmlstring =null;
        try {
            // Pairs are added in ascending name order because sign concatenates them as given. The
            // sign pair is appended afterwards, so it is not part of its own input.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            
            packageParams.add(new BasicNameValuePair("appid",           WXAgent.appId));
            // Concatenating with "" turns a null description into the text "null" instead of
            // failing.
            packageParams.add(new BasicNameValuePair("body",            "" + payParam.getDesc()));
            packageParams.add(new BasicNameValuePair("mch_id",          WXAgent.partnerId));
            packageParams.add(new BasicNameValuePair("nonce_str",       nonceStr()));
            packageParams.add(new BasicNameValuePair("notify_url",      WXAgent.notifyUrl));
            packageParams.add(new BasicNameValuePair("out_trade_no",    generateOutTradeNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee",       "" + payParam.getPrice()));
            packageParams.add(new BasicNameValuePair("trade_type",      "APP"));
            
            String sign = sign(packageParams);
            packageParams.add(new BasicNameValuePair("sign",sign));
            
            xmlstring = Util.toXml(packageParams);  
            // The XML is encoded with the default charset (UTF-8 on Android), then re-read as
            // ISO-8859-1 so that each byte becomes one char. One Chinese character in body
            // therefore becomes three chars.
            return new String(xmlstring.getBytes(),"ISO8859-1"); 
        }catch (Exception e){
            // On any exception the failure is logged and null is returned.
            Log.d( "WeChatApi", "genProductArgs fail, ex = " + e.getMessage() );
            return null;
        }
    }
    
    /**
     * 函数名: sign
     * 函数描述: 生成签名
     * 参数: params          - 签名参数
     * 返回值: 返回签名
     */
    private String sign( List params ){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i < params.size(); i++) {
            sb.append( ((NameValuePair)params.get( i )).getName() );
            sb.append( '=' );
            sb.append( ((NameValuePair)params.get( i )).getValue() );
            sb.append( '&' );
        }
        sb.append("key=");
        sb.append( WXAgent.apiKey );
        
        // getBytes uses the default charset, so a non-ASCII body is hashed in that encoding.
        String appSign = MD5.getMessageDigest( sb.toString().getBytes() );
        // Uppercasing gives an upper-case hex order signature, while createSign leaves the
        // pay-request signature as MD5.getMessageDigest returns it.
        appSign = appSign.toUpperCase();
        Log.d( "WeChatApi", appSign );
        return appSign;
    }
    
    /**
     * 函数名: sendPayRequest
     * 函数描述: 微信客户端提起支付请求
     * 参数:content          - 预支付订单结果，xml格式
     */
    void sendPayRequest( String content ){
        // content is the prepay reply that PrepayOrderTask has already checked for SUCCESS. If
        // prepay_id is absent, prepayId is null and packageValue becomes "prepay_id=null".
        Map<String,String> xml = Util.decodeXml( content );
        PayReq req = new PayReq();
        req.appId = WXAgent.appId;
        req.partnerId = WXAgent.partnerId;
        req.prepayId = xml.get( "prepay_id" );
        req.packageValue = "prepay_id="+xml.get( "prepay_id" );
        // A new nonce and timestamp are made here, separate from the ones signed into the order
        // XML.
        req.nonceStr = nonceStr();
        req.timeStamp=String.valueOf( getTimestamp() ); 

        // The prepay id is stored on payParam so the callback can read it once the result arrives.
        payParam.setPrepayId( req.prepayId );

        // These names are lower-case without underscores and listed in ascending order, which is
        // the order createSign signs them in.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid",      req.appId));
        signParams.add(new BasicNameValuePair("noncestr",   req.nonceStr));
        signParams.add(new BasicNameValuePair("package",    req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid",  req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid",   req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp",  req.timeStamp));
        req.sign = createSign( signParams );
        Log.d( "WeChatApi", signParams.toString() );
        // The return value of sendReq is ignored; the outcome is handled in onResp, which fills
        // payParam and calls the stored callback.
        WXAgent.getInstance().api.sendReq( req );
    }
}
