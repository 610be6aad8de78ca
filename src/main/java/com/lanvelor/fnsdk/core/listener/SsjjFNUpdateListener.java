package com.lanvelor.fnsdk.core.listener;

/**
 * The outcomes of an update check and download, handed in by the game.
 */
public interface SsjjFNUpdateListener {

	void onNotNewVersion();

	void onCheckVersionFailure();

	void onNetWorkError();

	void onNotSDCard();

	void onNormalUpdateLoading();

	void onForceUpdateLoading();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();

	void onException(String message);
}
