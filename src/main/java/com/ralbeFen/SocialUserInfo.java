/*
 * Holds a social user's profile parsed from one of two JSON reply shapes. A reply with openid
 * fills the profile fields and sets ret to 0. A reply with ret copies it and, when it is 0, fills
 * vip, level, is_lost and the location fields. Defaults are empty strings, sex 1, vip and level 0,
 * and ret -1, so getRet shows whether a parse has completed.
 */
package com.ralbeFen;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUserInfo {
    private String mCity;
    private String mCountry;
    private String mHeadImgUrl;
    /**
     * mIsLost has no explicit default, so it is 0 until a ret-shaped reply sets it.
     */
    private int mIsLost;
    private int mLevel;
    private String mNickName;
    private String mOpenId;
    private String mProvince;
    private int mSex;
    private String mUnionId;
    private int mVip;
    private int ret;

    public SocialUserInfo() {
        this.mOpenId = "";
        this.mNickName = "";
        this.mProvince = "";
        this.mCity = "";
        this.mCountry = "";
        this.mHeadImgUrl = "";
        this.mUnionId = "";
        this.mSex = 1;
        this.mVip = 0;
        this.mLevel = 0;
        this.ret = -1;
    }

    public String getCity() {
        return this.mCity;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getHeadImgUrl() {
        return this.mHeadImgUrl;
    }

    public int getIsLost() {
        return this.mIsLost;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public String getOpenId() {
        return this.mOpenId;
    }

    public String getProvince() {
        return this.mProvince;
    }

    public int getRet() {
        return this.ret;
    }

    public int getSex() {
        return this.mSex;
    }

    public String getUnionId() {
        return this.mUnionId;
    }

    public int getVip() {
        return this.mVip;
    }

    /**
     * openid is checked first, so a reply carrying both openid and ret takes the first branch. In
     * that branch ret becomes 0 only after every field is read. A missing key throws before that
     * point and leaves ret unchanged, although fields read earlier are already overwritten.
     */
    public void parse(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("openid")) {
                    this.mOpenId = jsonObject.getString("openid");
                    this.mSex = jsonObject.getInt("sex");
                    this.mNickName = jsonObject.getString("nickname");
                    this.mProvince = jsonObject.getString("province");
                    this.mCity = jsonObject.getString("city");
                    this.mCountry = jsonObject.getString("country");
                    this.mHeadImgUrl = jsonObject.getString("headimgurl");
                    this.mUnionId = jsonObject.getString("unionid");
                    this.ret = 0;
                }
                else if (jsonObject.has("ret")) {
                    this.ret = jsonObject.getInt("ret");
                    if (this.ret == 0) {
                        this.mVip = jsonObject.getInt("vip");
                        this.mLevel = jsonObject.getInt("level");
                        this.mIsLost = jsonObject.getInt("is_lost");
                        this.mNickName = jsonObject.getString("nickname");
                        this.mProvince = jsonObject.getString("province");
                        this.mCity = jsonObject.getString("city");
                        // Sex becomes 2 only when gender equals the literal compared here;
                        // otherwise it keeps its current value, which is 1 by default.
                        if (jsonObject.getString("gender").equalsIgnoreCase("\u5973")) {
                            this.mSex = 2;
                        }
                        // figureurl is optional; when it is absent, the previous head image URL
                        // stays.
                        if (jsonObject.has("figureurl")) {
                            this.mHeadImgUrl = jsonObject.getString("figureurl");
                        }
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The only setter, which lets a caller set the open id without parsing a reply.
     */
    public void setOpenId(final String mOpenId) {
        this.mOpenId = mOpenId;
    }
}
