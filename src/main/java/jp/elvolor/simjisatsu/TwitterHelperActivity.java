package jp.elvolor.simjisatsu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Hands the image and message that shareTwitter passes on to Twitter through the device's share
 * sheet, then finishes.
 */
public class TwitterHelperActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("message"));
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imagepath"))));
		startActivity(Intent.createChooser(share, null));
		finish();
	}
}
