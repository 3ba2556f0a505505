/*
 * Hosts a cocos2d-x game in an Android activity and provides the Java side of its features: ad
 * spots, a popup that links to the store, timed notification alarms, image sharing, opening links
 * and push registration. onCreate registers three ad spots with the ad SDK, starts push
 * registration, lays an XML overlay over the game view, builds the popup dialog, and builds a
 * static handler that toggles the overlay's ad frames. Several public methods that touch the UI
 * post their work to the UI thread, through runOnUiThread or that handler, so they may be called
 * from any thread. The static flag links shareTwitter and onResume: each resume shows an ad spot
 * unless a share has just launched its helper activity. Push registration goes from a stored id,
 * to the registration library, to a local broadcast whose id is then sent to the server off the UI
 * thread.
 */
package jp.elvolor.simjisatsu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.elvolor.simjisatsu.services.GCMSAO;
import jp.elvolor.simjisatsu.services.MyPreferenceManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class simjisatsu extends Cocos2dxActivity implements View.OnClickListener {
	/**
	 * Message codes for the static handler. Each SHOW/HIDE pair toggles one group of overlay
	 * frames, and the bottom pair also toggles the center frame.
	 */
	private final static int HANDLER_SHOW_frAdTop = 0;
	private final static int HANDLER_HIDE_frAdTop = 1;
	private final static int HANDLER_SHOW_frCenter = 2;
	private final static int HANDLER_HIDE_frCenter = 3;
	private final static int HANDLER_HIDE_frAdBot = 4;
	private final static int HANDLER_SHOW_frAdBot = 5;
	private static Handler handler;
	/**
	 * shareTwitter sets this to 0 just before starting its helper activity. onResume reads it,
	 * skips the ad once when it is 0, and then sets it back to 1.
	 */
	public static int flag = 1;
	private final static String NOTSHOW = "notshow";

	private String notify_token = "";

	private RelativeLayout frAdTop;
	private RelativeLayout frAdCenter;
	private FrameLayout frAdBot;
	private RelativeLayout frNendIcon;
	private WebView webviewAmoAd1;

	/**
	 * Preference key where true means the popup should not be shown again. The link button in
	 * onClick writes it, and showPopup reads it.
	 */
	private String KEY_SHOW_POPUP = "popup";
	private LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Assigned only when showPopup's runnable runs. onClick's link branch reads it, which works
	 * because that button exists only on the dialog that runnable shows.
	 */
	private SharedPreferences preferences;
	private Dialog dialogPopup;
	private TextView tvLink, tvClose, tvNotShow;
	private TextView tvTitle;

	private View view;

	static {
		// Loads the native game library when the class is first loaded, before any native method
		// such as print can be called.
		System.loadLibrary("cocos2dcpp");
	}

	private View view_ad;
	private View view_ad_50;
	private FrameLayout main;

	/**
	 * Context captured in onCreate and returned by getObject. It is null until the first onCreate
	 * has run.
	 */
	static Object jniContext = null;

	private static int ok = 0;
	/**
	 * Set when a configuration change differs in orientation or keyboard state from what onCreate
	 * recorded. Only onCreate clears it.
	 */
	private static boolean configChangesFlg = false;
	private static int _orientation_ = 0;
	private static int _keyboardHidden_ = 0;
	private ImageView img_close, img_promotion, img_review, img_close_1;
	/**
	 * Static instance through which the interstitial close listener calls the native print method.
	 */
	private static simjisatsu km = new simjisatsu();
	private CommonDialog dialog;

	private static final String _MEDIA_CODE_1 = "jp.xxx.androidRLr9";
	private static final String _MEDIA_CODE = "jp.xxx.androidRLr9";
    
	 /**
	  * Publisher, media and spot identifiers for the ad SDK. Each of the three spots is registered
	  * and started in onCreate and shown later by its spot id.
	  */
	 static final String TEXT_POPUP_PUBLISHER_ID = "33701";
	    static final String TEXT_POPUP_MEDIA_ID = "162904";
	    static final String TEXT_POPUP_SPOT_ID = "431820";
	    
	    static final String R_PUBLISHER_ID = "33701";
	    static final String R_MEDIA_ID = "162904";
	    static final String R_SPOT_ID = "431824";
	    
	    static final String INTERSTITIAL_PUBLISHER_ID = "33701";
	    static final String INTERSTITIAL_MEDIA_ID = "162904";
	    static final String INTERSTITIAL_SPOT_ID = "431828";
	    
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored before any other setup, so getObject returns this context from here on.
		jniContext = getContext();
		
		// The text popup spot is registered as full-screen, while the other two use plain spot
		// registration. Each spot is started right after it is registered.
		ImobileSdkAd.registerSpotFullScreen(this, TEXT_POPUP_PUBLISHER_ID, TEXT_POPUP_MEDIA_ID, TEXT_POPUP_SPOT_ID);
		ImobileSdkAd.start(TEXT_POPUP_SPOT_ID);
		ImobileSdkAd.registerSpot(this, R_PUBLISHER_ID, R_MEDIA_ID, R_SPOT_ID);
		ImobileSdkAd.start(R_SPOT_ID);
		ImobileSdkAd.registerSpot(this, INTERSTITIAL_PUBLISHER_ID, INTERSTITIAL_MEDIA_ID, INTERSTITIAL_SPOT_ID);
		ImobileSdkAd.start(INTERSTITIAL_SPOT_ID);	
		
		// Only the interstitial spot gets a listener. When its ad closes, the native print method
		// runs on the UI thread.
		ImobileSdkAd.setImobileSdkAdListener(INTERSTITIAL_SPOT_ID, new ImobileSdkAdListener() {
			
			
			 @Override
		        public void onAdCloseCompleted() {
				 Activity activity = (Activity)getContext();
				   activity.runOnUiThread(new Runnable()
				   {
				      public void run()
				      {
				    	 Log.e("onAdCloseCompleted", "");
				         km.print();
				      }
				   }); 
		        }
		
		});
		
		// Push setup only reads preferences and registers a receiver, so it needs none of the
		// views built below.
		initialGCM();
				
		// Baseline configuration that onConfigurationChanged compares against when deciding
		// whether to set configChangesFlg.
		configChangesFlg = false ;
		Configuration conf = getResources().getConfiguration();
		_orientation_ = conf.orientation;
		_keyboardHidden_ =conf.keyboardHidden;
		
        // The overlay is sized to the full display in pixels. addContentView places it above the
        // content the base activity has already set.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        View child = getLayoutInflater().inflate(R.layout.activity_main, null);
       
        addContentView(child, adParams);		
        
		this.setUpAidAdController();
		
		
		// The dialog is built once and reused; showPopup and hiedPopup only show or dismiss it.
		// All three of its buttons route to this activity's onClick.
		dialogPopup = new Dialog(this);
		dialogPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPopup.setContentView(R.layout.popup);

		dialogPopup.findViewById(R.id.tvLink).setOnClickListener(this);
		dialogPopup.findViewById(R.id.tvNotShow).setOnClickListener(this);
		dialogPopup.findViewById(R.id.tvClose).setOnClickListener(this);
		
		// These lookups need the overlay added above. The handler below reads these fields when
		// each message arrives.
		frAdTop = (RelativeLayout) findViewById(R.id.frAdTop);
		frAdBot = (FrameLayout) findViewById(R.id.frAdBot);
		frAdCenter = (RelativeLayout) findViewById(R.id.frAdCenter);
		frNendIcon = (RelativeLayout) findViewById(R.id.frNendIcon);
		
		// The handler is static and built again by each activity created, so its messages change
		// the frAdTop, frAdBot, frAdCenter and frNendIcon views of the newest activity.
		// Built in onCreate on the main thread, so the handler runs on the main looper. The
		// setVisible methods can therefore be called from any thread, and the view changes
		// still happen on the UI thread.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				if (msg != null)
					try {

						switch (msg.what) {
						case HANDLER_SHOW_frAdTop:

							frAdTop.setVisibility(View.VISIBLE);
							frNendIcon.setVisibility(View.VISIBLE);
							break;
						case HANDLER_HIDE_frAdTop:

							frAdTop.setVisibility(View.GONE);
							frNendIcon.setVisibility(View.GONE);
							break;

						case HANDLER_SHOW_frCenter:

							frAdCenter.setVisibility(View.VISIBLE);
							break;
						case HANDLER_HIDE_frCenter:

							frAdCenter.setVisibility(View.GONE);
							break;

						case HANDLER_SHOW_frAdBot:

							frAdBot.setVisibility(View.VISIBLE);
							frAdCenter.setVisibility(View.VISIBLE);
							break;
						case HANDLER_HIDE_frAdBot:
							frAdBot.setVisibility(View.GONE);
							frAdCenter.setVisibility(View.GONE);
							break;

						}
					} catch (Exception e) {
						// An exception from a view change is printed and swallowed, so one failed
						// update does not stop later messages from being handled.
						e.printStackTrace();
					}
			}
		};
	}

	/**
	 * Only posts a message, so the change happens later on the main looper. frNendIcon is shown
	 * and hidden together with frAdTop.
	 */
	public void setVisibleFrAdTOP(boolean visible) {
		Message msg = new Message();
		if (visible) {
			msg.what = HANDLER_SHOW_frAdTop;
		} else {
			msg.what = HANDLER_HIDE_frAdTop;
		}
		handler.sendMessage(msg);
	}

	/**
	 * The bottom and center frames move together here, so hiding the bottom frame also hides the
	 * center frame.
	 */
	public void setVisibleFrAdBot(boolean visible) {
		Message msg = new Message();
		if (visible) {
			msg.what = HANDLER_SHOW_frAdBot;
		} else {
			msg.what = HANDLER_HIDE_frAdBot;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Toggles only the center frame. Messages run in the order sent, so a later setVisibleFrAdBot
	 * call overrides this one because it also sets the center frame.
	 */
	public void setVisibleFrCenter(boolean visible) {

		Message msg = new Message();
		if (visible) {

			msg.what = HANDLER_SHOW_frCenter;
		} else {
			msg.what = HANDLER_HIDE_frCenter;

		}

		handler.sendMessage(msg);

	}
	
	/**
	 * Reads the stored registration id and starts registration only when that id is empty. The
	 * receiver is registered first, so a register broadcast that arrives afterwards is caught.
	 */
	private void initialGCM(){
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		MyPreferenceManager preference = new MyPreferenceManager(this);
		notify_token = preference.getGCMResitrationId();

		registerReceiveGCM();

		if (TextUtils.isEmpty(notify_token)) {
			registerGcmIdIfNeed();
		}
	}
	private void registerGcmIdIfNeed() {

		Log.e("registerGcmIdIfNeed", "");
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		
		// 	 Get GCM registration id
		 notify_token = GCMRegistrar.getRegistrationId(this);
		

		// Check if regid already presents
		if (TextUtils.isEmpty(notify_token)) {

			// Registration is not present, register now with GCM
			GCMRegistrar.register(this, "");

		}  else if (GCMRegistrar.isRegisteredOnServer(this)) {

			 // The id is already registered on the server, so it is only read again and nothing is
			 // sent.
			 notify_token = GCMRegistrar.getRegistrationId(this);
		}else {

			// Send the id to the server off the UI thread, and mark it registered once sent.
			final AsyncTask<Void, Void, Void> registerTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					// The server call and the device id lookup both run in the background. The
					// registered-on-server mark is set only when the call returns non-null.
					if (GCMSAO.registGCM(notify_token, Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID)) != null)
						GCMRegistrar.setRegisteredOnServer(simjisatsu.this, true);

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}

			};

			registerTask.execute();

		}

	}
	
	/**
	 * Sends the id delivered by the register broadcast, together with the device id, in the
	 * background. The returned string reaches onPostExecute and is not used further.
	 */
	private void loadData(final String regid){
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				return GCMSAO.registGCM(params[0], getDeviceId());

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}


			private String getDeviceId() {
				return Settings.System.getString(simjisatsu.getContext().getContentResolver(),
						Settings.System.ANDROID_ID);
			}

		}.execute(regid);
	}
	
	private void registerReceiveGCM() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// The filter below lists only the register action, so only this branch runs for
				// broadcasts received through this registration. The new id replaces notify_token
				// before it is sent.
				if (intent.getAction().equals("jp.honestlog.soft.gcm.register")) {
					notify_token = intent.getStringExtra("jp.honestlog.soft.gcm.data");
					loadData(notify_token);
				} else if (intent.getAction().equals("jp.honestlog.soft.gcm.receive")) {
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter("jp.honestlog.soft.gcm.register");
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	/**
	 * Guarded because onDestroy calls this, and the manager is set only in initialGCM.
	 */
	private void unregisterReceiveGCM(){
		if(mLocalBroadcastManager != null){
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Either a rotation or a keyboard change sets the flag. A later change back to the
		// original values does not clear it.
		if( newConfig.orientation != _orientation_ || newConfig.keyboardHidden != _keyboardHidden_ ) {
			configChangesFlg = true;
		}
	}

	public int convertDp(int width){
		Log.e("width="+width+"density="+getResources().getDisplayMetrics().density, "");
		// Divided by the density itself: at density 3.0, 900 px gives 300; at density 1.5, 300 gives 200.
		return (int)(width / getResources().getDisplayMetrics().density);
	 }


	/**
	 * Reads the key again on each call and shows the dialog only if the key is not true and the
	 * dialog is not already showing, so repeated calls show it once.
	 */
	public void showPopup() {

		// An exception from the cast or the post is ignored, and the popup stays hidden.
		try{
			 Activity activity = (Activity)getContext();
			   activity.runOnUiThread(new Runnable()
			   {
			      public void run()
			      {
					preferences = ((Activity)getContext()).getPreferences(Context.MODE_PRIVATE);
					boolean notshow = preferences.getBoolean(KEY_SHOW_POPUP, false);
					if (!notshow && dialogPopup != null && !dialogPopup.isShowing()) {
	
						dialogPopup.show();
					}
			      }
			   });
		}catch(Exception e){
			
		}

	}

	/**
	 * Runs on the caller's thread; onClick calls it on the UI thread.
	 */
	public void hiedPopup() {
		if (dialogPopup != null && dialogPopup.isShowing()) {
			dialogPopup.dismiss();
		}
	}

	
	/**
	 * Unlike the setVisible methods, this sets visibility directly, so it must run on the UI
	 * thread. It changes all four frames at once.
	 */
	public void setShowAd(boolean visible) {

		if (visible) {
			
			frAdTop.setVisibility(View.VISIBLE);
			frAdBot.setVisibility(View.VISIBLE);
			frAdCenter.setVisibility(View.VISIBLE);

			frNendIcon.setVisibility(View.VISIBLE);
			
		} else {
			
			frAdTop.setVisibility(View.GONE);
			frAdBot.setVisibility(View.GONE);
			frAdCenter.setVisibility(View.GONE);
		
			frNendIcon.setVisibility(View.GONE);

		}

	}
	
	public static Object getObject(){
		return jniContext;
	}
	
	/**
	 * Builds a drawable name from createObj and decodes that drawable at a reduced size. It then
	 * writes the image to external storage and starts the share activity with the file path and
	 * the message.
	 */
	public void shareTwitter(int createObj, int numberObj) {
		Log.e("Tai sao lai ko share duoc TW", "Start to function");
		// Cleared first, so the next onResume skips its ad even when no bitmap is found and no
		// activity starts.
		flag = 0;
		Intent intent = new Intent(getContext(), TwitterHelperActivity.class);
		Log.e("Tai sao lai ko share duoc TW", "TwitterHelperActivity END");
		BitmapFactory.Options options = new BitmapFactory.Options();
		String resource = "s" + createObj;
		// Every value takes the default branch, so createObj 3 gives the name s3_a.
		switch(createObj){
			default:
				resource = resource + "_a";
		}
		Log.e("Tai sao lai ko share duoc TW", "BitmapFactory END");
		// getIdentifier returns 0 when no drawable has that name. Decoding then yields null, and
		// the share is skipped.
		int drawableresId = getResources().getIdentifier(resource, "drawable",
				getPackageName());

		// First pass only reads the image bounds to pick a sample size
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), drawableresId,
				options);
		// The sample size is chosen from the bounds read in the first pass, so the second pass
		// decodes a smaller bitmap.
		options.inSampleSize = ImageUtil.calculateInSampleSize(this, options);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableresId,
				options);
		if (bitmap != null) {
			// The path is also kept in the path field. It is null when writing the file failed.
			path = createFileFromBitmapToSdCard(bitmap);
			intent.putExtra("imagepath", path);
			intent.putExtra("message", getContext().getResources().getString(R.string.message_twitter));

			startActivity(intent);
		}
		Log.e("Tai sao lai ko share duoc TW", "End to function");
	}

	
	/**
	 * Schedules up to eleven one-shot alarms for AlarmReciever, all with the same message and each
	 * with its own request code from 1 to 11. With the same intent and FLAG_UPDATE_CURRENT, a
	 * second call replaces the earlier alarms instead of adding more. Of the four parameters, only
	 * timeS is read.
	 */
	public void pushNotification(int timeS, int minutes, int hour, int time24){
		Log.e("pushNotification"+timeS, "");
		
		// C1
		if(timeS>0&&timeS<3*60*60){
			// The first alarm is set only for 1 to 10799 seconds ahead, since 3*60*60 is 10800.
			// The 1000L keeps the product a long, so timeS 600 fires ten minutes from now.
			Long target = new GregorianCalendar().getTimeInMillis()+timeS*1000L;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getContext().getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			// RTC alarms follow wall-clock time and do not wake the device. Each request code
			// names its own pending broadcast.
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 1, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		
		// C2
		{
			// The remaining alarms fire every 12 hours, from 12 hours (43,200,000 ms) up to 120
			// hours. The largest int sum is 432,000,000 ms, well below the int limit, so no sum
			// overflows before it is added to the long time.
			Long target = new GregorianCalendar().getTimeInMillis()+12*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 2, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C3
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 3, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C4
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+12*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 4, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
					
		
		// C5
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 5, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		
		// C6
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+12*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 6, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C7
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+24*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 7, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C8
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+24*60*60*1000+12*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 8, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C9
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+24*60*60*1000+24*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 9, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C10
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+24*60*60*1000+24*60*60*1000+12*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 10, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		// C11
		{
			Long target = new GregorianCalendar().getTimeInMillis()+24*60*60*1000+24*60*60*1000+24*60*60*1000+24*60*60*1000+24*60*60*1000;
			Intent i = new Intent(getContext(), AlarmReciever.class);
			i.putExtra("string_1", getResources().getString(R.string.push_notifi));
			AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
			am.set( AlarmManager.RTC, target,
					PendingIntent.getBroadcast(getContext(), 11, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
	
	/**
	 * Implemented in the native library loaded by the static block.
	 */
	public native void print();
	
	public void changePosition(int ad) {
	}

	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	/**
	 * Type 1 opens the store page. Type 0, and every other value, opens the default site address
	 * set first.
	 */
	public void linkURL(int type_url){

		String url = "http://www.studio-site.example/";
		switch(type_url){
		case 0:
			url = "http://www.studio-site.example/";
		break;
		case 1:
			url = "https://play.google.com/store/apps/details?id=jp.elvolor.simjisatsu";
		break;

		}
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	}
	@Override
	protected void onStart() {
		Log.e("onStart", "onStart");
		super.onStart();
	}
	
	
	protected void setUpAidAdController() {
		
		
    }

	
	
	public void show_start_popup(){
		Log.e("show_start_popup", "");
		Activity activity = (Activity)getContext();
		   activity.runOnUiThread(new Runnable()
		   {
		      public void run()
		      {
		    		// The dialog is created once and reused. Each call shows it and posts a
		    		// dismiss 5000 ms later, using a handler created on the UI thread.
		    		if(dialog==null)
		    			dialog = new CommonDialog( (Activity) simjisatsu.getContext(), R.string.aler_message);
		    		
		    		dialog.show();
		    		Handler handler=new Handler();
		    		Runnable runnable = new Runnable() {
		    			
		    			@Override
		    			public void run() {
		    				dialog.dismiss();
		    			}
		    		};
		    		handler.postDelayed(runnable, 5000);
		      }
		   });
	}

	private String path;

	/**
	 * Encodes the bitmap as PNG in memory, where the quality of 50 has no effect because PNG is
	 * lossless. It then writes the bytes to a new file in the external storage root, named with
	 * the current time. Returns null on any IOException.
	 */
	private String createFileFromBitmapToSdCard(Bitmap bitmap) {
		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory(),
					"kuma2" + System.currentTimeMillis()
							+ ".jpg");

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
			byte[] bitmapdata = bos.toByteArray();
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bitmapdata);
			} finally {
				// Closed in finally, so the stream is released even when the write throws.
				fos.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Shows the R_SPOT_ID ad on the UI thread. onResume calls it on each resume unless a share has
	 * just run.
	 */
	public void exitgame() {
		Log.e("ExitGame", "exitgame");
		 Activity activity = (Activity)getContext();
			   activity.runOnUiThread(new Runnable()
			   {
			      public void run()
			      {
				  	ImobileSdkAd.showAd(simjisatsu.this, R_SPOT_ID);
			      }
			   });
	}
	
	

	/**
	 * Shows the full-screen text popup spot registered in onCreate.
	 */
	public void loadADText() {
		Log.e("loadADText","loadADText");
		Activity activity = (Activity)getContext();
		   activity.runOnUiThread(new Runnable()
		   {
		      public void run()
		      {
		    	 ImobileSdkAd.showAd(simjisatsu.this, TEXT_POPUP_SPOT_ID);
		      }
		   });
	}

	public void showAppPromoPopup(){
		Log.e("showAppPromoPopup","showAppPromoPopup");
		Activity activity = (Activity)getContext();
		   activity.runOnUiThread(new Runnable()
		   {
		      public void run()
		      {
		      }
		   });
	}
	@Override
	public void onResume() {
		super.onResume();
		// flag starts at 1, so the first resume and every ordinary resume show the R spot ad.
		// After shareTwitter sets it to 0, this resume skips the ad and restores 1, so the next
		// resume shows it again.
		if(flag==1){
			Log.e("onResume true", "onResume true");
			exitgame();
		}else{
			Log.e("onResume false", "onResume false");
			flag=1;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver that initialGCM registered.
		unregisterReceiveGCM();
		Log.e("onDestroy", "onDestroy");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		Log.e("onDestroy", "onStop");
	}
	
	
	@Override
	public void onBackPressed() {
		Log.e("onBackPressed", "onBackPressed");
		Activity activity = (Activity)getContext();
		   activity.runOnUiThread(new Runnable()
		   {
		      public void run()
		      {
		    	  ImobileSdkAd.showAd(simjisatsu.this, INTERSTITIAL_SPOT_ID);
		      }
		   });
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvLink:

			
			// The link button stores true under the popup key so showPopup no longer shows the
			// dialog, then opens the store page and closes the dialog.
			SharedPreferences.Editor editor = preferences
					.edit();
			editor.putBoolean(KEY_SHOW_POPUP, true);
			
			editor.commit();
			linkURL(1);
			hiedPopup();
			break;
		// These two buttons only close the dialog. The key is not written, so a later showPopup
		// call can show it again.
		case R.id.tvNotShow:
			
			hiedPopup();		
			break;
		case R.id.tvClose:
			

			hiedPopup();
			break;

		}

	}

}
