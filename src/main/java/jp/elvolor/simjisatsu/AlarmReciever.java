/*
 * Turns a fired alarm broadcast into a notification whose text is the intent's "string_1" extra
 * and whose title is the app name.
 */
package jp.elvolor.simjisatsu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification of an alarm that pushNotification set; tapping it opens the game.
 */
public class AlarmReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent for
		// the simjisatsu activity rather than adding a new one.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, simjisatsu.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once tapped, and notify id 1 makes each later alarm
		// replace the notification already posted instead of stacking.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("string_1"))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
