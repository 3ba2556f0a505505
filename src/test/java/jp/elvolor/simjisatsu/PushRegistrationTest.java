/*
 * Checks push registration end to end. Launching the simjisatsu activity starts GCMIntentService
 * with a new id, and the service stores and broadcasts that id. The activity then posts the id
 * with the device's ANDROID_ID to a local RegistrationServer. Two more tests check that a stored
 * id starts no registration and that destroy removes the activity's broadcast receiver.
 */
package jp.elvolor.simjisatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.elvolor.simjisatsu.server.RegistrationServer;
import jp.elvolor.simjisatsu.services.MyPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aNewIdIsStoredBroadcastAndSentToTheServerWithTheDeviceId() throws Exception {
		// Port 0 lets the system pick a free port, and getPort reads it back so the property on
		// the next line points GCMSAO at this server.
		RegistrationServer server = new RegistrationServer(0);
		System.setProperty("simjisatsu.server", "http://localhost:" + server.getPort() + "/registGCM");
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "device-1");
		ActivityController<simjisatsu> controller = Robolectric.buildActivity(simjisatsu.class).setup();
		try {
			// Setup only queues the service start, and Robolectric does not run it, so the test
			// runs it by hand with handleIntent.
			Intent registration = shadowOf(app).getNextStartedService();
			assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
			Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
			String id = new MyPreferenceManager(app).getGCMResitrationId();
			assertFalse(id.isEmpty());
			// Idling the main looper delivers the local broadcast. The upload is not awaited by
			// idle, so the loop polls for up to 100 × 50 ms = 5 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 100 && !server.registrations.containsKey(id); i++) {
				Thread.sleep(50);
			}
			assertEquals("device-1", server.registrations.get(id));
		} finally {
			// Tearing down in finally keeps a failed assertion from leaving the receiver or the
			// port open for later tests.
			controller.pause().stop().destroy();
			server.stop();
		}
	}

	@Test
	public void aStoredIdIsNotRegisteredAgain() {
		// With an id already stored, setup must start no registration service.
		new MyPreferenceManager(app).setGCMResitrationId("stored");
		Robolectric.buildActivity(simjisatsu.class).setup().pause().stop().destroy();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aDestroyedActivityNoLongerReceivesTheBroadcast() {
		ActivityController<simjisatsu> controller = Robolectric.buildActivity(simjisatsu.class).setup();
		Intent registered = new Intent("jp.honestlog.soft.gcm.register");
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
		// sendBroadcast returns true only while some receiver is registered for the action, so
		// this pair shows the receiver is added in setup and removed by destroy.
		assertTrue(broadcasts.sendBroadcast(registered));
		controller.pause().stop().destroy();
		assertFalse(broadcasts.sendBroadcast(registered));
	}
}
