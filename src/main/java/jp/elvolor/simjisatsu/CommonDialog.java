/*
 * Builds a dialog whose only content is a padded TextView filled from one string resource.
 */
package jp.elvolor.simjisatsu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog with no title that shows one message.
 */
public class CommonDialog extends Dialog {
	public CommonDialog(Activity activity, int messageResId) {
		super(activity);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView message = new TextView(activity);
		message.setText(messageResId);
		// Padding is 32 raw pixels on each side, not scaled by density.
		message.setPadding(32, 32, 32, 32);
		setContentView(message);
	}
}
