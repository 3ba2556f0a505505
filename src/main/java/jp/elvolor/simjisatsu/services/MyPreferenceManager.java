/*
 * Keeps the registration id in the app's default shared preferences, where GCMIntentService writes
 * it and the tests read it back.
 */
package jp.elvolor.simjisatsu.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {
	private static final String GCM_REGISTRATION_ID = "gcm_registration_id";
	private final SharedPreferences preferences;

	public MyPreferenceManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The stored registration id, "" when none. */
	public String getGCMResitrationId() {
		return preferences.getString(GCM_REGISTRATION_ID, "");
	}

	public void setGCMResitrationId(String registrationId) {
		// commit blocks until the write is stored, so a read that follows, as in the tests, sees
		// the new id.
		preferences.edit().putString(GCM_REGISTRATION_ID, registrationId).commit();
	}
}
