package com.norneVio;

import android.content.Context;
import android.content.Intent;

/**
 * Base class for one ad network; each subclass maps load/show/hide requests, keyed by the param's
 * ad key, onto that network's SDK.
 */
public abstract class ADAgent {

	/**
	 * Status codes go to native code and are stored as decimal strings under "adStatus". They are
	 * not final, so they cannot serve as switch case labels.
	 */
	public static int STATUS_CREATED = 1;
	public static int STATUS_LOADING = 2;
	public static int STATUS_LOADED = 3;
	public static int STATUS_DISMISSED = 4;
	public static int STATUS_CLICKED = 5;
	public static int STATUS_SHOW = 6;
	public static int STATUS_SHOWN = 7;
	public static int STATUS_HIDE = 8;
	public static int STATUS_HIDDEN = 9;
	
	public static int RESULT_SUCCESS = 0;
	public static int RESULT_FAILURE = 1;
	
	/** 上下文 */
	protected Context context = null;
	/** 初始化标志 */
	protected boolean initialized = false;
	
	/** 各平台可以重新实现这个函数来初始化自己 */
	public boolean init(Context context) {
		markInitialized();
		return true;
	}
	
	/** 返回供应商名 */
	public String getName() {
		return "";
	}
	
	public boolean hasConfigFile(Context context, String filename) {
		return false;
	}
	
	public abstract void onCreate(Context context);
	
	public abstract void loadSplash(ADParam param);
	public abstract void showSplash(ADParam param);
	
	public void resetGameFocus() {
		ADManager.getInstance().resetGameFocus();
	}
	
	//加载插屏广告
	public abstract void loadInterstitial(ADParam param);
	//展示插屏广告
	public abstract void showInterstitial(ADParam param);
	//加载Banner广告
	public abstract void loadBanner(ADParam param);
	//展示Banner广告
	public abstract void showBanner(ADParam param);
	//隐藏Banner广告
	public abstract void hideBanner(ADParam param);
	//加载激励视频
	public abstract void loadRewardVideo(ADParam param);
	//展示激励视频
	public abstract void showRewardVideo(ADParam param);
	
	//预加载广告
	public abstract void preloadAd(ADParam param);
	//销毁广告
	public abstract void releaseAd(ADParam param);
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onPause(Context context);
	public abstract void onDestroy(Context context);
	
	public void pauseAd(ADParam param){}
	public void resumeAd(ADParam param){}
	public void stopAd(ADParam param){}
	
	/** 设置广告状态 */
	public void setAdStatus(ADParam param, int status) {
		param.put("adStatus", String.valueOf(status));
		ADManager.nativeSetADStatus(param.get("adKey"), status);
	}
	/** 通知回调函数打开广告的结果 */
	public void notifyOpenResult(ADParam param, int resultCode) {
		ADManager.nativeOpenADResult(param.get("adKey"), resultCode);
	}

	/**
	 * The flag is set before the manager is told, so the agent already reads as initialized during
	 * that callback.
	 */
	public void markInitialized() {
		initialized = true;
		ADManager.getInstance().onADAgentInitFinish(this);
	}
}
