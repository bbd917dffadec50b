package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norneVio.ADAgent;
import com.norneVio.ADParam;

import java.util.HashMap;

/**
 * Only interstitials and banners are implemented. Splash and reward video calls do nothing.
 */
public class ADAgentGoogle extends ADAgent {
	
	private RelativeLayout bannerContainer = null;
	HashMap interstitialParams = new HashMap();
	private HashMap interstitialAds = new HashMap();
	HashMap bannerParams = new HashMap();
	private HashMap bannerViews = new HashMap();
	
	@Override
	public boolean init(Context context) {
		this.context = context;

        if (this.hasConfigFile(context, "ADConfig_Google.xml")) {
        }
		return true;
	}

	@Override
	public String getName() {
		return "Admob";
	}
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	
	@Override
	public void onPause(Context context) { }
	
	@Override
	public void onDestroy(Context context) { }

	/**
	 * No result is reported, so callers get no failure for a splash request.
	 */
	public void loadSplash(ADParam param) { }
	public void showSplash(ADParam param) { }
	
	public void loadInterstitial(ADParam param) {
        int adKey = param.getADKey();
        // Only "code" is used, as the ad unit id. No app id is read.
        String adunitId = param.get("code");
        
        InterstitialAd iad = new InterstitialAd(context);
        iad.setAdUnitId(adunitId);
		iad.setAdListener(new GoogleInterstitialListener(this, adKey));
        // A default request with no extra targeting.
        AdRequest request = new AdRequest.Builder().build();
        iad.loadAd(request);

        interstitialParams.put(adKey, param);
        interstitialAds.put(adKey, iad);
    }
    
    public void showInterstitial(ADParam param) {
        int adKey = param.getADKey();
        interstitialParams.put(adKey, param);

        InterstitialAd iad = (InterstitialAd)interstitialAds.get(adKey);
        if (iad != null) {
            // On success, no status or result is reported here, unlike showBanner.
            iad.show();
        }
        else {
			notifyOpenResult(param, RESULT_FAILURE);
        }
    }

	public void loadBanner(ADParam param){
		if (bannerContainer == null) {
			bannerContainer = new RelativeLayout(context);
			((Activity)context).addContentView(bannerContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}


		int adKey = param.getADKey();
		// a banner loaded again for the same key replaces the old one, which leaves the screen
		AdView old = (AdView)bannerViews.get(adKey);
		if (old != null && old.getParent() != null) {
			((ViewGroup)old.getParent()).removeView(old);
		}
		String unitId = param.get("code");

        AdView adView = new AdView(context);

        adView.setAdUnitId(unitId);
        // SMART_BANNER spans the screen width, with its height set by the screen size.
        adView.setAdSize(AdSize.SMART_BANNER);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(layoutParams);
		adView.setAdListener(new GoogleBannerListener(this, adKey));

		AdRequest request = new AdRequest.Builder()
				.build();

		// Loading starts here. The view is attached later, in showBanner.
		adView.loadAd(request);

		bannerParams.put(adKey, param);
		bannerViews.put(adKey, adView);

	}
	public void showBanner(ADParam param) {
		int adKey = param.getADKey();
		bannerParams.put(adKey, param);

		AdView adView = (AdView)bannerViews.get(adKey);

		if (bannerContainer != null && adView != null) {
			// Acts only on STATUS_SHOW; other statuses do nothing and report nothing.
			if (param.getStatus() == STATUS_SHOW) {
				if (adView.getParent() != null) {
					((ViewGroup)adView.getParent()).removeView(adView);
				}
				// SHOWN and success are reported before addView.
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

		AdView adView = (AdView)bannerViews.get(adKey);

		if (bannerContainer != null && adView != null) {
			// Acts only on STATUS_HIDE; a missing view or container reports no result.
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
