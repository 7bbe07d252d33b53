/*
 * Bridges a Unity player activity to Android services: static methods called from the game read
 * device, memory, storage, network and brightness state, schedule local notifications through
 * AlarmManager, and send results back to named Unity objects with UnitySendMessage. onCreate
 * caches the vibrator, activity manager and ANDROID_ID in static fields, so the static helpers
 * that use them assume the activity has been created first. The push registration id and a
 * play-lock token are kept in CommonUtilities, filled from GCM, from the launch URI or from saved
 * data. While the activity is resumed, a handler loop reapplies the system UI flags every three
 * seconds according to the persisted HotKey setting.
 */
package com.callalin.loh.korgooglev1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.igaworks.IgawCommon;
import com.prime31.FacebookPlugin;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class AndroidAPI extends UnityPlayerActivity {
    /**
     * Type selectors for getLocalIpAddress; any other value makes it find nothing and return null.
     */
    public static final int INET4ADDRESS = 1;
    public static final int INET6ADDRESS = 2;
    // GCM sender id used for push registration
    private static final String SENDER_ID = "<GCM_SENDER_ID>";
    /**
     * Set by Toast and read inside its posted runnable, so a second Toast call made before the
     * first runnable runs changes which activity the first toast uses.
     */
    static Activity _activity;
    /**
     * Stays empty until onCreate reads the secure setting.
     */
    private static String _android_id = "";
    /**
     * DismissProgreesDlg dismisses and clears this dialog; it does nothing while the field is
     * null.
     */
    public static ProgressDialog mSpinner = null;
    public static Toast mToast = null;
    private static Vibrator _vibe = null;
    private static ActivityManager _activityMgr = null;
    /**
     * 1048576 bytes, the divisor that turns byte counts into megabytes.
     */
    private static int MEGABYTE = 1024 * 1024;
    /**
     * Window brightness from 0 to 1 saved by ScreenSleep; 0 means nothing is saved, and
     * ScreenWakeUp skips its work while it is 0.
     */
    private static float BackupLight = 0;
  
    
    
    /**
     * Immersive sticky mode: hides the navigation and status bars and lays content out beneath
     * them with a stable layout.
     */
    static int hideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * No flags set, so the system bars are shown again.
     */
    static int ShowFlags = 0;
    
    /**
     * Mirrors the saved "HotKey" int, where any nonzero value means hide; loaded in onCreate and
     * flipped by HotKeyTest.
     */
    Boolean bHideHotKey = false;

    /**
     * Request codes that onRequestPermissionsResult switches on; the two strings are the results
     * it sends to Unity.
     */
    private final int MY_PERMISSION_REQUEST_CHECK = 100;
    private final int MY_PERMISSION_REQUEST_ALL_AGREE = 101;
    private final String PERMISSION_AGREE = "AGREE";
    private final String PERMISSION_REJECT = "REJECT";

    /**
     * Once started, it reposts itself every 3000 ms until onDestroy removes it, and on each tick
     * applies hideFlags or ShowFlags from the current bHideHotKey, so a later toggle takes effect
     * within one interval.
     */
    private Runnable resetImmersive = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (bHideHotKey) {
                getWindow().getDecorView().setSystemUiVisibility(hideFlags);
            }
            else
            {
                getWindow().getDecorView().setSystemUiVisibility(ShowFlags);
            }
            mHandler.postDelayed(resetImmersive, 3000);
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so resetImmersive runs on the
     * UI thread, where changing the decor view is allowed.
     */
    private Handler mHandler = new Handler();
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        _activityMgr = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Cached for getAndID, which returns "" if it is called before this runs.
        _android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Set before TokenCheck so the package name is in place before any push registration
        // starts.
        CommonUtilities.APP_ID = this.getPackageName();
        Log.i("log13", "APP_ID =" + CommonUtilities.APP_ID);

        TokenCheck();

        OtherAppKill();

        Uri data = getIntent().getData();

        if(data != null) {
        	Log.d("PlayLock", "PlayLock = " + data.toString());
        }
        
        // The token is the text after the first '=': for a URI ending "?t=abc", split gives
        // ["...?t", "abc"] and "abc" is saved as PlayLockToken; a value holding a further '='
        // keeps only the part before it.
        if (data != null && data.getHost().contains("nexonPlayData"))	{
        	Log.d("PlayLock", "PlayLock = " + data.toString());
        	String[] strData = data.toString().split("=");
        	if(strData.length > 1){
	        	CommonUtilities.SetSaveData(this, "PlayLockToken", strData[1]);
	        	Log.d("PlayLock", "SetSaveData PlayLockToken= " + strData[1]);
        	}
        }
		

        FacebookPlugin.onCreate(savedInstanceState);
        
        // Must run before onResume, whose hideSoftKey call starts the immersive loop only when
        // this flag is true.
        bHideHotKey = CommonUtilities.GetSaveDataInt(this, "HotKey") != 0;

        IgawCommon.startApplication(this);
 
    }


    /**
     * GCMRegistrar.checkDevice and checkManifest throw if the device or manifest cannot use GCM;
     * an empty cached id starts asynchronous registration, so REGISTRATION_ID is not set here and
     * the log shows its earlier value.
     */
    private void TokenCheck() {
        Log.i("log13", "TokenCheck");

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        String regId = GCMRegistrar.getRegistrationId(this);


        if (regId.equals("") ) {
            GCMRegistrar.register(this, SENDER_ID);

        } else {
            CommonUtilities.REGISTRATION_ID = regId;
        }

        Log.i("log13", "Regid =" + CommonUtilities.REGISTRATION_ID);
    }
	   
    /**
     * Goes through the running processes, skipping this one; any process whose importance is not
     * the service level, or whose name contains the one listed marker, is passed to restartPackage
     * unless its name contains one of the two excluded substrings.
     */
    private void OtherAppKill() {
        List<ActivityManager.RunningAppProcessInfo> list = _activityMgr.getRunningAppProcesses();

        for(int i=0;i<list.size();i++) {
        	int pid = list.get(i).pid;
        	int Importance = list.get(i).importance;

            if(pid != android.os.Process.myPid()) {
            	if(Importance!= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || list.get(i).processName.contains("mvagent")) {
            		if(!list.get(i).processName.contains("facebook") && !list.get(i).processName.contains("nhn")){
            			_activityMgr.restartPackage(list.get(i).processName);
            		}
            	}
            }
        }
    }
    
    /**
     * Ends the IgawCommon session, then stops the whole process instead of only closing this
     * activity.
     */
    @Override
    public void finish() {
        IgawCommon.endSession();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.finish();
    }
    
    public static String getAndID(){
        return _android_id;
    }
    /**
     * Uses the vibrator cached in onCreate, so it needs the activity to have been created.
     */
    public static void Vibrator(long milliSeconds){
    	_vibe.vibrate(milliSeconds);
    }
    
    
    /**
     * Saved under "authToken" in the private "log" preferences; commit writes synchronously, so
     * GetOauthToken sees it straight away and returns "" if nothing was saved.
     */
    public static void SaveOauthToken(Activity activity,String OauthToken){
        SharedPreferences pref = activity.getSharedPreferences("log", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("authToken", OauthToken);
        editor.commit();
    }

    public static String GetOauthToken(Activity activity){
        SharedPreferences _saveDB = activity.getSharedPreferences("log", Context.MODE_PRIVATE);
        return _saveDB.getString("authToken", "");
    }

    /**
     * Also true while Wi-Fi is still connecting, not only once it is connected.
     */
    public static boolean IsWifiConnect(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

    	return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    }

    /**
     * Opens the given URL with ACTION_VIEW and then exits the process, so the game does not keep
     * running behind the store page.
     */
    public static void ConnectGooglePlay(Activity activity, final String marketURL) {
    	Uri uri = Uri.parse(marketURL);				
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		System.exit(0);
    }
    
    public static String GetDeviceToken() {
    	return CommonUtilities.REGISTRATION_ID;
    }
    
    public static long GetCid() {
    	return CommonUtilities.USER_CID;    	
    }
    
    /**
     * availMem is in bytes; for example 536870912 bytes / 1048576 gives 512.0 MB.
     */
    public static float GetFreeMemInfo() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		 _activityMgr.getMemoryInfo(mi);
		 
		 return mi.availMem / (float) MEGABYTE;
    }
    
    public static String GetOSVersion() {
		 return Build.VERSION.RELEASE;
    }
    
    public static void DismissProgreesDlg() {
    	if( mSpinner != null ) {
            mSpinner.dismiss();
            mSpinner = null;
    	}
    }
    
    /**
     * Shows a long toast on the UI thread, pinned to the top of the screen and 50 pixels down from
     * it.
     */
    public static void Toast(Activity activity, final String msg) {
        _activity = activity;
    	_activity.runOnUiThread(new Runnable() {
                @Override 
                public void run() {
                	Toast toast = Toast.makeText(_activity, msg, Toast.LENGTH_LONG);
                 	toast.setGravity(Gravity.TOP, 0, 50);
                	toast.show(); 
                }
    	 	});
    }
    
    public static String GetPackageName(Activity activity){
    	return activity.getPackageName();
    }

    public static String GetFileDir(Activity activity){
    	return activity.getExternalFilesDir(null).getPath();
    }
    
     public static String GetRootDir(Activity activity){
    	 return Environment.getExternalStorageDirectory().getPath();
    }

  	public static String GetTokenError() {
  		return CommonUtilities.NOTICE_ERROR;
  	}
  	
  	/**
  	 * Returns -1 if StatFs fails; the long cast comes before the multiply, so for example
  	 * 2,000,000 blocks × 4096 bytes = 8,192,000,000 does not overflow int, and it gives 7812 MB.
  	 */
  	public static long GetSDCardCapacity() {
		long availableMegabytes = -1;

		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			stat.restat(Environment.getExternalStorageDirectory().getPath());
			availableMegabytes = ((long)stat.getAvailableBlocks() * stat.getBlockSize()) / MEGABYTE;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return availableMegabytes;
	}

	/**
	 * On the UI thread, saves the system brightness scaled from 0–255 to 0–1 (128 gives about
	 * 0.502) and dims only this window to 0.1; if the read fails, BackupLight keeps its old value
	 * but the window is still dimmed.
	 */
	public static void ScreenSleep(Activity activity){
		try{
			final Activity a = activity; 
			activity.runOnUiThread(new Runnable() 
			{
					@Override
					public void run() {
						try {
							BackupLight = android.provider.Settings.System.getInt(a.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f; 
						}
						catch(Exception e) {
							Log.i("log13", "ScreenSleep BackupLight Exception =" + e.getMessage());
						}


						WindowManager.LayoutParams layoutParams = a.getWindow().getAttributes();
						layoutParams.screenBrightness = 0.1f;
						a.getWindow().setAttributes(layoutParams);
					}
			});
			
		}
		catch(Exception e){
			Log.i("log13", "ScreenSleep Exception =" + e.getMessage());
		}
	}
	

	/**
	 * Restores only after a saved value exists, then clears it to 0 so a repeated call does
	 * nothing; the check runs on the caller's thread and the reset runs on the UI thread.
	 */
	public static void ScreenWakeUp(Activity activity){
		try{
			if(BackupLight>0){
				
				final Activity a = activity;
				a.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						WindowManager.LayoutParams layoutParams = a.getWindow().getAttributes();
						layoutParams.screenBrightness = BackupLight;
						a.getWindow().setAttributes(layoutParams);
						BackupLight = 0;
					}
					
				});
			}

		}
		catch(Exception e){
			Log.i("log13", "ScreenWake Exception =" + e.getMessage());
		}
	}

	/**
	 * Total PSS comes in kilobytes, so dividing by 1024 gives whole megabytes, rounded down.
	 */
	public static long GetAppMemory(Activity activity) {
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		long totalPss = mi.getTotalPss();
		return totalPss/1024;
	}

	/**
	 * Same registration as TokenCheck, but an id that is already cached is also sent to
	 * MainFramework.OnReceivePushToken; a new registration sends nothing from here, and any
	 * exception is only logged.
	 */
	public static void RegisterGCM(Activity activity) {
    	try {
	        GCMRegistrar.checkDevice(activity);
	        GCMRegistrar.checkManifest(activity);
	        String regId = GCMRegistrar.getRegistrationId(activity);
	
	        if (regId.equals("") ) {
	            GCMRegistrar.register(activity, SENDER_ID);
	
	        } else {
				CommonUtilities.REGISTRATION_ID = regId;
				Log.i("GCM", "Regid =" + CommonUtilities.REGISTRATION_ID);
				UnityPlayer.UnitySendMessage("MainFramework", "OnReceivePushToken", regId);
	        }
    	}
    	catch(Exception e) {
    		Log.i("GCM", e.toString());
    	}
	}

	/**
	 * Sets a wall-clock alarm that wakes the device at now + time_ms (60000 gives one minute) and
	 * broadcasts to the GCM receiver with the message in "msg"; the same id gives an equal
	 * PendingIntent, so FLAG_UPDATE_CURRENT swaps in the new message and the new alarm replaces
	 * the old one.
	 */
	public static void SendLocalPush(Activity activity, int id, long time_ms, String message) {
		Intent intent = new Intent(activity, GCMBroadcastReceiver.class);
		intent.setAction("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("msg", message);
		PendingIntent sender = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time_ms, sender);
		
        Log.d("GCM", "ADDMessage ID:"+id + " Message:"+message);
        
	}
	
	/**
	 * Builds an intent with the same component, action and request code as SendLocalPush; extras
	 * do not count when intents are matched, so the alarm is found without "msg".
	 */
	public static void CancelLocalPush(Activity activity, int id) {
		Intent intent = new Intent(activity, GCMBroadcastReceiver.class);
		intent.setAction("com.google.android.c2dm.intent.RECEIVE");
		PendingIntent sender = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

        Log.d("GCM", "Cancel Message ID:"+id);
    }
	
	/**
	 * Always switches the system setting to manual mode first; only values 1–255 then set the
	 * window brightness (128 gives 128/255 ≈ 0.502) and write the system brightness, so other
	 * values change just the mode.
	 */
	public static void Brightness(Activity activity,final int Brightness ) {
		android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		final Activity a = activity;
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if(Brightness > 0 && Brightness <= 255 ) {
						WindowManager.LayoutParams layoutParams = a.getWindow().getAttributes();
						layoutParams.screenBrightness = Brightness / 255.0f;
						a.getWindow().setAttributes(layoutParams);

						android.provider.Settings.System.putInt(a.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, Brightness);
					}
				}
			});
		}
		catch (Exception e) {
			Log.i("log13", "ScreenSleep Exception =" + e.getMessage());
		}

	}	

	/**
	 * Returns 0 if the brightness setting cannot be found.
	 */
	public static int GetBrightness(Activity activity) {
    	int nBrightness = 0;
    	try {
			nBrightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
    	catch(Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return nBrightness;
    }
    
    /**
     * Starts at the automatic value, so a missing setting reports true.
     */
    public static boolean IsAutoBrightnessMode(Activity activity) {
    	int brightnessmode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    	try {
			brightnessmode = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
    	catch(Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

    	return brightnessmode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void SetAutoBrightness(Activity activity, boolean bauto) {
    	if(bauto == true) {
    		android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    	}
    	else {
    		android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    	}
    }
    
    public static void ActionComplete(Activity activity) {
    	
    }
	/**
	 * Sends whatever token was saved from the launch URI or the install referrer to
	 * MainFramework.OnReceivePlayLockDeviceID.
	 */
	public static void GetPlayLockID(Activity activity){
		String PlayLockID = CommonUtilities.GetSaveData(activity, "PlayLockToken");
    	Log.d("PlayLock", "GetPlayLockID GetSaveData= " + PlayLockID);
		UnityPlayer.UnitySendMessage("MainFramework", "OnReceivePlayLockDeviceID", PlayLockID);
	}
	
    @Override
    protected void onResume() {

    	try{    		
    		// Any exception from starting the IgawCommon session is ignored, so it cannot stop the
    		// resume.
    		IgawCommon.startSession(this);
    	}catch(Exception e){
    		
    	}	

        FacebookPlugin.onResume();
        super.onResume();
        Log.d("Unity", "onResume");
        // Restarts the immersive loop each time the activity returns, since the system may show
        // the bars again while it is paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	hideSoftKey();	
		}

        
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    {
        FacebookPlugin.onNewIntent(intent);
        super.onNewIntent(intent);
        Log.d("Unity", "onNewIntent");

        if (intent != null) { 
            Uri uri = intent.getData(); 
            if (uri != null) { 
                Log.d("UNITY", "Test = " + uri.toString());
            } 
        } 
    }     
    
    
    /**
     * For code 100 the result is REJECT if any denied entry has a matching, non-empty permission
     * name; code 101 and any other code give AGREE, and the result is always sent to
     * PermissionCheckManager.
     */
    @Override 
    public void onRequestPermissionsResult(int requestCode, String[] permissions,	int[] grantResults) {
    	String strResult = PERMISSION_AGREE;
    	
		switch(requestCode) {
			case MY_PERMISSION_REQUEST_CHECK: {
				for(int i=0; i<grantResults.length; i++) {
					if(grantResults[i] == PackageManager.PERMISSION_DENIED && permissions.length > i && permissions[i] != null && permissions[i].length()>0) { 
						strResult = PERMISSION_REJECT;
						break;
					}
				}
			}
			break;
	
			case MY_PERMISSION_REQUEST_ALL_AGREE: {
				strResult = PERMISSION_AGREE;
			}
			break;
		}
		UnityPlayer.UnitySendMessage("PermissionCheckManager", "onRequestPermissionsResult", strResult);
	}    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the plugin only when an intent comes back; the superclass still
        // gets every call.
        if(data != null)
            FacebookPlugin.onActivityResult(requestCode, resultCode, data);
         
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Unity", "onSaveInstanceState");
    }

    @Override 
    protected void onPause() { 
        FacebookPlugin.onPause();
        super.onPause();
        Log.d("Unity", "onPause");
    } 

    @Override 
    protected void onStop() { 
        super.onStop(); 
    } 

    
    @Override 
    protected void onDestroy() { 
        // Removes the self-reposting runnable so the handler does not keep running it after the
        // activity is gone.
        mHandler.removeCallbacks(resetImmersive);
        super.onDestroy(); 
    } 
    
    @SuppressLint("NewApi")
	public void hideSoftKey(){
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bHideHotKey) {
    		// Removing before posting keeps exactly one copy of the loop queued, even when
    		// onResume calls this again.
    		mHandler.removeCallbacks(resetImmersive);
    		mHandler.post(resetImmersive);
		}
    }
    
    /**
     * Delegates resource id lookups to the plugin.
     */
    public int[] idArrayForResource(String name, String type) {
    	return FacebookPlugin.idArrayForResource(name, type);
    }
    
    public int idForResource(String name, String type) {
    	return FacebookPlugin.idForResource(name, type);
    }
    
 
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event); 
	} 	
	
 	
 	public String   Getimei()
 	{
 		// Reads the device id and subscriber id through TelephonyManager.
 		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 		return telephonyManager.getDeviceId();
 		
	}

	public String   Getimsi()
 	{
 		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 		return telephonyManager.getSubscriberId();
	} 	
 	
	/**
	 * Returns the first non-loopback address of the requested family, in the order the interfaces
	 * are listed, or null if there is none, the type is unknown or the lookup throws.
	 */
	public static String getLocalIpAddress(int type)
	{
       try {
	       for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	           NetworkInterface intf = en.nextElement();
               for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	               InetAddress inetAddress = enumIpAddr.nextElement();
	               if (!inetAddress.isLoopbackAddress()) {
                       switch(type)
                       {
                           case INET4ADDRESS:
                               if(inetAddress instanceof Inet4Address)
                                   return inetAddress.getHostAddress();
                               break;
                           case INET6ADDRESS:
                               if(inetAddress instanceof Inet6Address)
                               	return inetAddress.getHostAddress();
                               break;
                           default:
                               break;
                       }
	               }
	           }
	       }
		} 
	  	catch (Exception ex) {
		}
		return null;
	}	
	
	
	void RemarKetingData(String Data)
	{
		
	}

	String GetAppVersion(){
		// Stays "" if the package info cannot be read.
		String Version = "";
		
		try {
	        final PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
	        Version = i.versionName;
	    }
	    catch (Exception e) {
	    }
	    
	    return Version;
	}

	String GetCountry(){
		 // Country code of the current configuration locale; this can be "" when the locale has no
		 // country.
		 final Locale systemLocale = getResources().getConfiguration().locale;
		 return systemLocale.getCountry();
	}

	String GetMacAddress(){
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
	String GetManufturer(){
		 return Build.MANUFACTURER;
	}
	String GetModelName(){
		 return Build.MODEL;
	}
	
	
	void CreateCharacterComplete() {	}
	/**
	 * Flips the flag and saves it as 1 or 0; a running loop picks this up on its next tick, and if
	 * the loop is stopped it starts again only on the next hideSoftKey call.
	 */
	void HotKeyTest()
	{
		bHideHotKey = !bHideHotKey;
		Log.d("Unity", "bHideHotKey=" + bHideHotKey);
		Log.d("Unity", "setSystemUiVisibility=" + getWindow().getDecorView().getSystemUiVisibility());
		CommonUtilities.SetSaveDataInt(this, "HotKey", bHideHotKey ? 1 : 0);
	}
	/**
	 * Only saves the value; bHideHotKey stays as it is until the next onCreate reads it.
	 */
	void SaveHotKey(int value)	{
		Log.d("Unity", "HotKey=" + CommonUtilities.GetSaveDataInt(this, "HotKey"));
		CommonUtilities.SetSaveDataInt(this, "HotKey", value);
		Log.d("Unity", "HotKey=" + value);
	}
	int GetHotKey()	{
		return CommonUtilities.GetSaveDataInt(this, "HotKey");
	}

	void SalesData(String value) {
		
	}
	
	/**
	 * True only when an active network exists, is available and is connected; a null active
	 * network gives false.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return ( conManager.getActiveNetworkInfo() != null
				&& conManager.getActiveNetworkInfo().isAvailable() && conManager.getActiveNetworkInfo().isConnected() );
	}

}
