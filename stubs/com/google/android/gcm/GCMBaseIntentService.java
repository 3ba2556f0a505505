/*
 * Stand-in for Google's GCM client library (not served, and its service is shut down): hands the
 * registration id that GCMRegistrar.register() made to onRegistered().
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		onRegistered(getApplicationContext(), intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
	}

	protected abstract void onRegistered(Context context, String registrationId);
}
