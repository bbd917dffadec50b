package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.HashMap;

/**
 * Uses the same per-key map scheme: params and ad objects stored side by side.
 */
public class ADAgentGDT extends ADAgent {

	private RelativeLayout bannerContainer = null;
	HashMap interstitialParams = new HashMap();
	private HashMap interstitialAds = new HashMap();
	HashMap bannerParams = new HashMap();
	private HashMap bannerViews = new HashMap();
	//开屏广告
	RelativeLayout splashContainerView = null;
	private SplashADListener splashListener = null;
	
	@Override
	public boolean init(Context context) {
        this.context = context;
        markInitialized();
        return true;
	}

	@Override
	public String getName() {
		return "gdt";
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
		
		if (splashContainerView == null) {
			splashContainerView = new RelativeLayout(context);
			((Activity)context).addContentView(splashContainerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}

		ADManager.getInstance().requestAddLogoWait(this);
		
		splashListener = new GdtSplashListener(this, this, param);
		
        // LOADED is set with no request made. The splash is only fetched when showSplash
        // constructs SplashAD.
        setAdStatus(param, STATUS_LOADED);
	}
	
	public void showSplash(ADParam param) {
		if (splashContainerView != null && splashListener != null) {
	        String appid = param.get("appid");
	        String code = param.get("code");
	        
	        // Constructing SplashAD starts the splash. context must be an Activity.
	        new SplashAD((Activity)context, splashContainerView, appid, code, splashListener);
		}
		else {
			notifyOpenResult(param, RESULT_FAILURE);
		}
	}
	
	public void loadInterstitial(ADParam param) {
		int adKey = param.getADKey();
		String appid = param.get("appid");
		String code = param.get("code");
		
		InterstitialAD iad = new InterstitialAD((Activity)context, appid, code);
		iad.setADListener(new GdtInterstitialListener(this, adKey));
		// The maps are filled after loadAD is issued. A second load under the same key replaces
		// the earlier ad object.
		iad.loadAD();

		interstitialParams.put(adKey, param);
		interstitialAds.put(adKey, iad);
	}
	
	public void showInterstitial(ADParam param) {
		int adKey = param.getADKey();
		interstitialParams.put(adKey, param);

		InterstitialAD iad = (InterstitialAD)interstitialAds.get(adKey);
		if (iad != null) {
			// On success, no status or result is reported here, unlike showBanner.
			iad.show();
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

		int adKey = param.getADKey();
		// a banner loaded again for the same key replaces the old one, which leaves the screen
		BannerView old = (BannerView)bannerViews.get(adKey);
		if (old != null && old.getParent() != null) {
			((ViewGroup)old.getParent()).removeView(old);
		}
		String appid = param.get("appid");
		String code = param.get("code");
		BannerView bv = new BannerView((Activity)context, ADSize.BANNER, appid, code);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bv.setLayoutParams(layoutParams);
		bv.setADListener(new GdtBannerListener(this, adKey));
		// Banner loading starts now; the view is attached only in showBanner.
		bv.loadAD();

		bannerParams.put(adKey, param);
		bannerViews.put(adKey, bv);

	}
	public void showBanner(ADParam param) {
		int adKey = param.getADKey();
		bannerParams.put(adKey, param);

		BannerView adView = (BannerView)bannerViews.get(adKey);

		if (bannerContainer != null && adView != null) {
			if (param.getStatus() == STATUS_SHOW) {
				if (adView.getParent() != null) {
					((ViewGroup)adView.getParent()).removeView(adView);
				}
				// SHOWN and success are reported before the view is added to the container.
				setAdStatus(param, STATUS_SHOWN);
				notifyOpenResult(param, RESULT_SUCCESS);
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

		BannerView adView = (BannerView)bannerViews.get(adKey);

		// The container is not checked here. A missing view is ignored with no result.
		if (adView != null) {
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
