package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.qapp.android.common.logging.Log;
import com.qapp.appunion.sdk.AppUnionSDK;
import com.qapp.appunion.sdk.dialog.WebDialog;
import com.qapp.appunion.sdk.logo.LogoType;
import com.qapp.appunion.sdk.logo.WbLogo;
import com.qapp.appunion.sdk.logo.WbSuspensionLogo;

import java.util.HashMap;

/**
 * dialogs holds interstitial WebDialogs and logos holds banner logos, each keyed by ad key, beside
 * their params.
 */
public class ADAgentVigame extends ADAgent {

	private RelativeLayout bannerContainer = null;
	HashMap dialogParams = new HashMap();
	private HashMap dialogs = new HashMap();
	HashMap logoParams = new HashMap();
	private HashMap logos = new HashMap();
	
	@Override
	public boolean init(Context context) {
		this.context = context;
		
		Log.a(true);
		markInitialized();

		return true;
	}

	@Override
	public String getName() {
		return "Qpay";
	}
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	
	@Override
	public void onPause(Context context) { }
	
	@Override
	public void onDestroy(Context context) {
        // Pairs with the initSdk calls made in the load methods.
        AppUnionSDK.getInstance().quitSdk();
	}

	public void loadSplash(ADParam param) { }
	public void showSplash(ADParam param) { }
	
	public void loadInterstitial(ADParam param) {
        int adKey = param.getADKey();
        String appid = param.get("appid");
        String slotid = param.get("code");
        String sid = param.get("SID");
        String apiUrl = param.get("apiurl");
      //初始化SDK
        AppUnionSDK.getInstance().initSdk(context, apiUrl);
        
        // initSdk runs on every interstitial and banner load, with that param's "apiurl", before
        // the dialog or logo is built.
        WebDialog dialog = new WebDialog(this.context, appid, slotid, sid, new VigameDialogListener(this, adKey), false);

        dialogParams.put(adKey, param);
        dialogs.put(adKey, dialog);
    }
    
    public void showInterstitial(ADParam param) {
        int adKey = param.getADKey();
        dialogParams.put(adKey, param);

        WebDialog dialog = (WebDialog)dialogs.get(adKey);
        if (dialog != null) {
            dialog.show();
        }
        else {
			notifyOpenResult(param, RESULT_FAILURE);
        }
    }
	public void loadBanner(ADParam param) {
		if (bannerContainer == null) {
			bannerContainer = new RelativeLayout(context);
			((Activity)context).addContentView(bannerContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		// LOADING is set before the logo exists.
		setAdStatus(param, STATUS_LOADING);
		
		int adKey = param.getADKey();
		// a banner loaded again for the same key replaces the old one, which leaves the screen
		WbLogo old = (WbLogo)logos.get(adKey);
		if (old != null && old.getParent() != null) {
			((ViewGroup)old.getParent()).removeView(old);
		}
        String appid = param.get("appid");
        String slotid = param.get("code");
        String sid = param.get("SID");
        String apiUrl = param.get("apiurl");
      //初始化SDK
        AppUnionSDK.getInstance().initSdk(context, apiUrl);
        
        WbLogo logo;
        // getProperty must not return null, or equals throws NullPointerException. Only "1"
        // selects the suspension logo; any other value gives the plain logo.
        if (ADManager.getInstance().getProperty("BannerType").equals("1")) {
        	logo = new WbSuspensionLogo(context, null, appid, slotid, sid, true);
        }
        else {
        	logo = new WbLogo(context, appid, slotid, sid, true);
        }
        // Both logo kinds use IMAGE_ONLY.
        logo.setBannerType(LogoType.IMAGE_ONLY);
        logo.setListener(new VigameLogoListener(this, adKey));
		
		// Pinned bottom-left, where the other agents centre banners at the bottom.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logo.setLayoutParams(layoutParams);
        

		logoParams.put(adKey, param);
		logos.put(adKey, logo);
	}
	public void showBanner(ADParam param) {
		int adKey = param.getADKey();
		logoParams.put(adKey, param);

        WbLogo logo = (WbLogo)logos.get(adKey);

		if (bannerContainer != null && logo != null) {
			if (param.getStatus() == STATUS_SHOW) {
                if (logo.getParent() != null) {
                	((ViewGroup)logo.getParent()).removeView(logo);
                }
                // Logo data is fetched on each show, not at load, and before the view is attached.
                logo.loadLogoData();
                bannerContainer.addView(logo);
			}

		}
		else {
			notifyOpenResult(param, RESULT_FAILURE);
		}
	}
	public void hideBanner(ADParam param) {
		int adKey = param.getADKey();
		logoParams.put(adKey, param);
		
        WbLogo logo = (WbLogo)logos.get(adKey);

		// The container is not checked. A missing logo is ignored with no result.
		if (logo != null) {
			if (param.getStatus() == STATUS_HIDE) {
                setAdStatus(param, STATUS_HIDDEN);
                if (logo.getParent() != null) {
                	((ViewGroup)logo.getParent()).removeView(logo);
                }
            }
        }
	}
	
	@Override
	public void loadRewardVideo(ADParam param) { }

	@Override
	public void showRewardVideo(ADParam param) { }

	@Override
	public void preloadAd(ADParam param) {

	}
	@Override
	public void releaseAd(ADParam param) {

	}

}
