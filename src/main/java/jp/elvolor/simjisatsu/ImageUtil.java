package jp.elvolor.simjisatsu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class ImageUtil {
	/**
	 * From the bounds that a first decoding pass left in options, the largest power of two that
	 * still leaves the decoded image at least as large as the screen in both directions.
	 */
	public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= metrics.widthPixels
				&& options.outHeight / (inSampleSize * 2) >= metrics.heightPixels) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
