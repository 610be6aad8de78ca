/*
 * Reports the player's refusal of a forced update to the listener, if there is one. The listener
 * decides what follows, since this code closes nothing itself.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Exit on the forced update dialog. */
class ForceUpdateExitListener implements DialogInterface.OnClickListener {
	private final SsjjFNUpdateListener listener;

	ForceUpdateExitListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null listener makes Exit do nothing.
		if (listener != null) {
			listener.onCancelForceUpdate();
		}
	}
}
