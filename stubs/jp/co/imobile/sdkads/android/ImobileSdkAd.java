/*
 * Stand-in for the i-mobile ad SDK (an ad service, not in this repo): a spot shows its ad only
 * once it is registered and started, as a plain dialog naming the spot; closing that dialog
 * calls the spot's listener.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImobileSdkAd {
	private static final Set<String> registered = new HashSet<String>();
	private static final Set<String> started = new HashSet<String>();
	private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
		registered.add(spotId);
	}

	public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
		registered.add(spotId);
	}

	public static void start(String spotId) {
		if (registered.contains(spotId)) {
			started.add(spotId);
		}
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}

	public static void showAd(Activity activity, final String spotId) {
		if (!started.contains(spotId)) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage("Ad " + spotId).setPositiveButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ImobileSdkAdListener listener = listeners.get(spotId);
						if (listener != null) {
							listener.onAdCloseCompleted();
						}
					}
				}).show();
	}
}
