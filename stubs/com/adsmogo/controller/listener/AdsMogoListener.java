package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/**
 * Stand-in for the AdsMogo SDK's banner listener: the callbacks AdsMogoLayout (stand-in) makes.
 */
public interface AdsMogoListener {
	void onRequestAd(String adName);

	void onReceiveAd(ViewGroup adView, String adName);

	void onRealClickAd();

	void onFailedReceiveAd();

	void onCloseMogoDialog();

	boolean onCloseAd();

	void onClickAd(String url);

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
