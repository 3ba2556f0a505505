package jp.elvolor.simjisatsu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gcm.GCMBaseIntentService;

import jp.elvolor.simjisatsu.services.MyPreferenceManager;

/**
 * Stores a new registration id and hands it to the activity, which sends it to the app's server.
 */
public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onRegistered(Context context, String registrationId) {
		new MyPreferenceManager(context).setGCMResitrationId(registrationId);
		Intent intent = new Intent("jp.honestlog.soft.gcm.register");
		intent.putExtra("jp.honestlog.soft.gcm.data", registrationId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
