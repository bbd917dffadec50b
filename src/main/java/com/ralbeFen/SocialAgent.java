/*
 * Base class for a social login agent that owns a login param, a user info object and a result
 * param. Its logout, release and request hooks do nothing here, and login only stores the
 * callback. A loginState of 2 counts as logged in, and getLoginParam and getUserInfo return null
 * otherwise. context is set by init and listener by setListener; ready and loginState are left for
 * subclasses to change.
 */
package com.ralbeFen;

import android.content.Context;
import android.content.Intent;

public class SocialAgent {
    /**
     * callback comes from login and listener comes from setListener; the two are kept as separate
     * fields.
     */
    protected SocialLoginListener callback;
    public Context context;
    public SocialLoginListener listener;
    public int loginState;
    public SocialLoginParam loginParam;
    public SocialUserInfo userInfo;
    protected boolean ready;
    protected ResultParam resultParam;                  // 登陆结果状态


    public SocialAgent() {
        this.loginState = 0;
        this.ready = false;
        this.context = null;
        this.listener = null;
        this.callback = null;
        this.loginParam = new SocialLoginParam();
        this.resultParam = new ResultParam();
        this.userInfo = new SocialUserInfo();
    }

    public SocialLoginParam getLoginParam() {
        if (this.isLoggedIn()) {
            return this.loginParam;
        }
        return null;
    }

    public String getPlatformName() {
        return "";
    }

    /**
     * Returns null when not logged in, or when user info ret is not 0. In the second case
     * requestUserInfo is called first.
     */
    public SocialUserInfo getUserInfo() {
        SocialUserInfo socialUserInfo = null;
        if (this.isLoggedIn()) {
            if (this.userInfo.getRet() != 0) {
                // This call still returns null. The base requestUserInfo is empty, so only a
                // subclass can make a later getUserInfo call succeed.
                this.requestUserInfo();
            }
            else {
                socialUserInfo = this.userInfo;
            }
        }
        return socialUserInfo;
    }

    public void init(final Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return this.loginState == 2;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Only the callback is kept; url, title, description and scene are ignored in this base class.
     */
    public void login(final String url, final String title, final String description, final int scene, final SocialLoginListener callback) {
        this.callback = callback;
    }

    public void logout() {
    }

    public boolean isAppInstalled() {
        return false;
    }

    public void release() {
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    protected void requestUserInfo() {
    }

    public void setListener(final SocialLoginListener listener) {
        this.listener = listener;
    }

    public boolean isAppSupportAPI() {
        return false;
    }
}
