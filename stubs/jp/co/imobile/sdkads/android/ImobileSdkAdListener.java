/*
 * Stand-in for the i-mobile ad SDK's listener (an ad service, not in this repo).
 */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
	public void onAdCloseCompleted() {
	}
}
