package com.ralbeFen;

/**
 * WeChat's answer to an authorisation request. result: 0 failed, 1 authorised, 2 cancelled.
 */
public class WeChatLoginAuthParam {
    public String code;
    public String state;
    public String url;
    public String lang;
    public String country;

    private int result;

    public void setResult(final int result) {
        this.result = result;
    }
}
