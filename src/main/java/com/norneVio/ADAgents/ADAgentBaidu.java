package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import java.util.HashMap;

/**
 * Keeps one param and one ad object per ad key in parallel maps. A later load under the same key
 * replaces both entries.
 */
public class ADAgentBaidu extends ADAgent {

    //开屏广告
    RelativeLayout splashContainer = null;
    private SplashAdListener splashListener = null;
    private RelativeLayout bannerContainer = null;
    HashMap interstitialParams = new HashMap();//保存插屏广告的参数
    private HashMap interstitialAds = new HashMap();//保存插屏广告
    HashMap bannerParams = new HashMap();//保存Banner的参数
    private HashMap bannerViews = new HashMap();//保存Banner广告

	@Override
	public boolean init(Context context) {
        this.context = context;

        BaiduManager.init(context);
        markInitialized();

		return true;
	}

	@Override
	public String getName() {
		return "baidu";
	}

	@Override
	public void onCreate(Context context) {}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }

	@Override
	public void onPause(Context context) { }

	@Override
	public void onDestroy(Context context) { }

	//加载开屏广告
	public void loadSplash(ADParam param) {

		// One full-screen container is created on first use and reused by later loads. The cast
		// requires context to be an Activity.
		if (splashContainer == null) {
			splashContainer = new RelativeLayout(context);
			((Activity)context).addContentView(splashContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}

        String appid = param.get("appid");
		// Load only records the app id and builds the listener. The SplashAd itself is created in
		// showSplash.
		setAdStatus(param, STATUS_LOADING);
		SplashAd.setAppSid(this.context, appid);

		ADManager.getInstance().requestAddLogoWait(this);

		splashListener = new BaiduSplashListener(this, this, param);
	}

	public void showSplash(ADParam param) {
		// Showing requires an earlier loadSplash. Without one, failure is reported to native code.
		if (splashContainer != null && splashListener != null) {
            String code = param.get("code");
			new SplashAd(context, splashContainer, splashListener, code, true);
		}
		else {
			notifyOpenResult(param, RESULT_FAILURE);
		}
	}

	public void loadInterstitial(ADParam param) {
        int adKey = param.getADKey();
        String appid = param.get("appid");
        String code = param.get("code");
        AdView.setAppSid(context, appid);
        InterstitialAd iad = new InterstitialAd(context, code);
        iad.setListener(new BaiduInterstitialListener(this, adKey));

        // Both maps are filled before loadAd starts the request.
        interstitialParams.put(adKey, param);
        interstitialAds.put(adKey, iad);

        iad.loadAd();
    }
    
    public void showInterstitial(ADParam param) {
        int adKey = param.getADKey();
        // The caller's param replaces the stored one, so later handling for this key sees the
        // newest param.
        interstitialParams.put(adKey, param);

        InterstitialAd iad = (InterstitialAd)interstitialAds.get(adKey);
        if (iad != null) {
            //context是Activity的Context
            iad.showAd((Activity)this.context);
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
        setAdStatus(param, STATUS_LOADING);

        int adKey = param.getADKey();
        // a banner loaded again for the same key replaces the old one, which leaves the screen
        AdView old = (AdView)bannerViews.get(adKey);
        if (old != null && old.getParent() != null) {
            ((ViewGroup)old.getParent()).removeView(old);
        }
        String appid = param.get("appid");
        String code = param.get("code");

        AdView.setAppSid(this.context, appid);

        AdSettings.setKey(new String[] { "baidu" ,"中国"});

        // The view is only created and stored here; it is attached in showBanner.
        AdView adView = new AdView(context, code);

        // Wrap-content, bottom-centred inside the full-screen container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(layoutParams);
        adView.setListener(new BaiduBannerListener(this, adKey));

        bannerParams.put(adKey, param);
        bannerViews.put(adKey, adView);
	}
	public void showBanner(ADParam param) {
        int adKey = param.getADKey();
        bannerParams.put(adKey, param);

        AdView adView = (AdView)bannerViews.get(adKey);

        if (bannerContainer != null && adView != null) {
            // Acts only when the param's status is STATUS_SHOW; any other status does nothing and
            // reports nothing.
            if (param.getStatus() == STATUS_SHOW) {
                // A View can have only one parent; addView throws IllegalStateException if it is
                // still attached elsewhere.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                bannerContainer.addView(adView);
            }

        }
        else {
            notifyOpenResult(param, RESULT_FAILURE);
        }
	}
    public void hideBanner(ADParam param) {
        int adKey = param.getADKey();
        bannerParams.put(adKey, param);

        AdView adView = (AdView)bannerViews.get(adKey);

        if (bannerContainer != null && adView != null) {
            // Acts only on STATUS_HIDE, and moves the status to HIDDEN before removal. A missing
            // view or container reports no result, unlike showBanner.
            if (param.getStatus() == STATUS_HIDE) {
                setAdStatus(param, STATUS_HIDDEN);
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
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
