/*
 * Drives the simjisatsu activity under Robolectric and checks its ad frames and ad spots, the
 * popup with its store link, links, Twitter sharing, image sample size, alarm notifications, the
 * start popup and dp conversion. Each test gets a fresh activity from launch and destroys it in
 * destroy. Ad spots show as alert dialogs whose message names the spot, and native calls appear as
 * log lines under the cocos2dcpp tag.
 */
package jp.elvolor.simjisatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SimjisatsuTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=jp.elvolor.simjisatsu";
	private static final String STUDIO = "http://www.studio-site.example/";
	private ActivityController<simjisatsu> controller;
	private simjisatsu activity;

	@Before
	public void launch() {
		// Set before setup so the activity is created with flag 1 whatever an earlier test left
		// behind.
		simjisatsu.flag = 1; // static, so it outlives a test that shares
		controller = Robolectric.buildActivity(simjisatsu.class).setup();
		activity = controller.get();
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestAd() {
		// For an ad spot the message is "Ad " plus the spot id.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String nextStartedUrl() {
		// Consumes the next started intent and returns its data URI; it throws
		// NullPointerException if nothing was started.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private void assertVisibility(int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void launchShowsTheAdFramesAndTheExitAd() {
		assertVisibility(View.VISIBLE, R.id.frAdTop, R.id.frNendIcon, R.id.frAdCenter, R.id.frAdBot);
		// On launch, R_SPOT_ID's ad is the latest dialog shown.
		assertEquals("Ad " + simjisatsu.R_SPOT_ID, latestAd());
	}

	@Test
	public void adFramesShowAndHideThroughTheHandler() {
		activity = controller.recreate().get(); // the frames changed must be the new activity's
		activity.setVisibleFrAdTOP(false);
		activity.setVisibleFrCenter(false);
		// The frame setters post to the main handler, so nothing changes until idle runs the
		// queued work.
		idle();
		// Hiding the top frame also hides the Nend icon frame, and hiding the center frame leaves
		// the bottom frame showing.
		assertVisibility(View.GONE, R.id.frAdTop, R.id.frNendIcon, R.id.frAdCenter);
		assertVisibility(View.VISIBLE, R.id.frAdBot);
		activity.setVisibleFrAdBot(true);
		idle();
		// Showing the bottom frame brings the center frame back with it.
		assertVisibility(View.VISIBLE, R.id.frAdBot, R.id.frAdCenter);
		activity.setVisibleFrAdBot(false);
		activity.setVisibleFrAdTOP(true);
		idle();
		// Hiding the bottom frame hides the center frame too, and showing the top frame also shows
		// the icon frame.
		assertVisibility(View.GONE, R.id.frAdBot, R.id.frAdCenter);
		assertVisibility(View.VISIBLE, R.id.frAdTop, R.id.frNendIcon);
		activity.setShowAd(false);
		// setShowAd changes all four frames with no idle, so it acts directly rather than through
		// the handler.
		assertVisibility(View.GONE, R.id.frAdTop, R.id.frNendIcon, R.id.frAdCenter, R.id.frAdBot);
		activity.setShowAd(true);
		assertVisibility(View.VISIBLE, R.id.frAdTop, R.id.frNendIcon, R.id.frAdCenter, R.id.frAdBot);
	}

	@Test
	public void reviewPopupLinkSavesTheFlagAndOpensTheStore() {
		activity.showPopup();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.tvClose).performClick();
		assertFalse(popup.isShowing());
		activity.showPopup();
		popup.findViewById(R.id.tvNotShow).performClick();
		assertFalse(popup.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.showPopup();
		// The popup still shows after "not show" was clicked, so only the link saves the flag.
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.tvLink).performClick();
		assertFalse(popup.isShowing());
		assertEquals(STORE, nextStartedUrl());
		activity.showPopup();
		// popup is the dialog from the first call, and once the flag is saved, showPopup leaves it
		// hidden.
		assertFalse(popup.isShowing());
	}

	@Test
	public void linkUrlOpensTheStoreForOneAndTheStudioSiteOtherwise() {
		// Only 1 selects the store; 0 and an unlisted 7 both open the studio site.
		activity.linkURL(0);
		assertEquals(STUDIO, nextStartedUrl());
		activity.linkURL(1);
		assertEquals(STORE, nextStartedUrl());
		activity.linkURL(7);
		assertEquals(STUDIO, nextStartedUrl());
	}

	@Test
	public void adsShowTheirSpotsAndClosingTheInterstitialCallsNativePrint() {
		activity.loadADText();
		assertEquals("Ad " + simjisatsu.TEXT_POPUP_SPOT_ID, latestAd());
		// Back press shows the interstitial spot rather than closing the activity.
		activity.onBackPressed();
		assertEquals("Ad " + simjisatsu.INTERSTITIAL_SPOT_ID, latestAd());
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
		// Clicking the positive button dismisses the dialog, which runs the spot's listener; idle
		// lets posted work run before the cocos2dcpp log is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("print", ShadowLog.getLogsForTag("cocos2dcpp").get(0).msg);
	}

	@Test
	public void shareTwitterSharesTheImageWithTheMessageAndSkipsTheNextExitAd() throws Exception {
		activity.shareTwitter(2, 0);
		Intent helper = shadowOf(activity).getNextStartedActivity();
		assertEquals(TwitterHelperActivity.class.getName(), helper.getComponent().getClassName());
		String path = helper.getStringExtra("imagepath");
		byte[] signature = new byte[4];
		try (FileInputStream in = new FileInputStream(path)) {
			in.read(signature);
		}
		// The first four bytes of the written file must match the PNG signature.
		assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
		String message = activity.getString(R.string.message_twitter);
		assertEquals(message, helper.getStringExtra("message"));

		// Running the helper with the same intent shows the chooser wraps an ACTION_SEND with the
		// same text and file URI, and that the helper finishes itself.
		TwitterHelperActivity twitter = Robolectric.buildActivity(TwitterHelperActivity.class, helper).setup().get();
		Intent share = shadowOf(twitter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(twitter.isFinishing());

		int ads = ShadowDialog.getShownDialogs().size();
		// After sharing, the first resume shows no new dialog and the second shows one more, so
		// only the next exit ad is skipped.
		controller.pause().resume();
		assertEquals(ads, ShadowDialog.getShownDialogs().size());
		controller.pause().resume();
		assertEquals(ads + 1, ShadowDialog.getShownDialogs().size());

		activity.shareTwitter(99, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sampleSizeKeepsTheImageAtLeastAsLargeAsTheScreen() {
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = screen.widthPixels * 5;
		options.outHeight = screen.heightPixels * 5;
		// With a 5W × 5H image: sample 2 leaves 2.5W × 2.5H and sample 4 leaves 1.25W × 1.25H,
		// both at least screen size; 8 leaves 0.625W, so the result is 4.
		assertEquals(4, ImageUtil.calculateInSampleSize(activity, options));
		options.outHeight = screen.heightPixels;
		// The height already equals the screen, so H/2 fails the test and the result stays 1.
		assertEquals(1, ImageUtil.calculateInSampleSize(activity, options));
		options.outWidth = screen.widthPixels / 2;
		options.outHeight = screen.heightPixels / 2;
		// A half-size image is never sampled below 1, even though it is smaller than the screen.
		assertEquals(1, ImageUtil.calculateInSampleSize(activity, options));
	}

	@Test
	public void pushNotificationSchedulesAlarmsThatPostTheNotification() throws Exception {
		AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
		activity.pushNotification(0, 0, 0, 0);
		// The first argument is in seconds. With 0 or 3 × 60 × 60 the count stays ten, and with 60
		// it becomes eleven.
		assertEquals(10, shadowOf(alarmManager).getScheduledAlarms().size());
		activity.pushNotification(3 * 60 * 60, 0, 0, 0);
		assertEquals(10, shadowOf(alarmManager).getScheduledAlarms().size());
		long now = System.currentTimeMillis();
		activity.pushNotification(60, 0, 0, 0);
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(11, alarms.size());
		long first = Long.MAX_VALUE, last = 0;
		for (ScheduledAlarm alarm : alarms) {
			first = Math.min(first, alarm.getTriggerAtMs());
			last = Math.max(last, alarm.getTriggerAtMs());
		}
		// The earliest trigger is 60 × 1000 ms after now and the latest 5 × 24 × 60 × 60 × 1000 =
		// 432,000,000 ms after, each within 2000 ms.
		assertEquals(now + 60 * 1000L, first, 2000);
		assertEquals(now + 5 * 24 * 60 * 60 * 1000L, last, 2000);

		// Sending one alarm's PendingIntent delivers the broadcast to AlarmReciever, and idle lets
		// the receiver post before the notification is read.
		alarms.get(0).operation.send();
		idle();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
				.getAllNotifications().get(0);
		// AlarmReciever copies the "string_1" extra into the text, so the alarm intent must carry
		// push_notifi there.
		assertEquals(activity.getString(R.string.push_notifi), shadowOf(notification).getContentText());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(simjisatsu.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void startPopupShowsTheMessageForFiveSeconds() {
		activity.show_start_popup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// CommonDialog's TextView is the first child of the window's content frame.
		TextView message = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.aler_message), message.getText().toString());
		// The dialog dismisses itself after five seconds of looper time, and a second call shows
		// the same dialog object again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(dialog.isShowing());
		activity.show_start_popup();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void convertDpDividesByTheDensity() {
		// hdpi has density 1.5, so 300 / 1.5 = 200.
		assertEquals(200, activity.convertDp(300));
	}
}
