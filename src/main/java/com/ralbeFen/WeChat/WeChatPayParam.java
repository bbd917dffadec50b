/*
 * Holds one payment's inputs (price in fen and description) and its outcome (result, reason,
 * reasonCode and prepay id). WeChatPayApi sets result to 1 for success, 0 for failure and 2 for a
 * user cancel. The String fields start empty, not null.
 */
package com.ralbeFen.WeChat;

/**
 * 微信支付参数封装
 */
public class WeChatPayParam {
    //支付结果
    private int    result = 0;
    //结果描述
    private String reason = "";
    //结果代码
    private String reasonCode = "";
    //价格
    private int    price = 0;
    //描述
    private String desc = "";
    
    /**
     * Filled from the prepay reply just before the pay request is sent, and left empty if ordering
     * fails.
     */
    private String prepayId = "";
    
    public String getDesc() {
        return desc;
    }
    public String getPrepayId() {
        return prepayId;
    }
    public int getPrice() {
        return price;
    }
    public String getReason() {
        return reason;
    }
    public String getReasonCode() {
        return reasonCode;
    }
    public int getResult() {
        return result;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
    public void setResult(int result) {
        this.result = result;
    }
    
}
