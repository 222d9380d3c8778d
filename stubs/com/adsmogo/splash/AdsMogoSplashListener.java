package com.adsmogo.splash;

/**
 * Stand-in for the AdsMogo SDK's splash listener: the callbacks AdsMogoSplash (stand-in) makes
 * while its full-screen ad is shown.
 */
public interface AdsMogoSplashListener {
	void onSplashSucceed();

	void onSplashRealClickAd(String url);

	void onSplashError(String message);

	void onSplashClose();

	void onSplashClickAd(String url);
}
