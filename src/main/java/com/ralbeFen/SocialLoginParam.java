/*
 * Groups the login results for each platform behind one object. Each nested param is created once
 * in the constructor, and the getters return those same instances so callers fill them in place.
 */
package com.ralbeFen;

public class SocialLoginParam extends ResultParam {
    private WeChatLoginAuthParam weChatLoginAuthParam;                              // WeChat 登陆参数，最终的结果
    private WeChatLoginAccessTokenParam weChatLoginAccessTokenParam;                // WeChat 登陆参数，中间结果1
    private QQLoginAccessParam qqLoginParam;                                        // QQ 登陆参数

    public SocialLoginParam() {
        this.weChatLoginAuthParam = new WeChatLoginAuthParam();
        this.weChatLoginAccessTokenParam = new WeChatLoginAccessTokenParam();
        this.qqLoginParam = new QQLoginAccessParam();
    }

    public QQLoginAccessParam getQQLoginAccessParam() {
        return this.qqLoginParam;
    }

    public WeChatLoginAccessTokenParam getWeChatLoginAccessTokenParam() {
        return this.weChatLoginAccessTokenParam;
    }

    public WeChatLoginAuthParam getWeChatLoginAuthParam() {
        return this.weChatLoginAuthParam;
    }
}
