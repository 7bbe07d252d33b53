/*
 * Receives push messages through the GCM base service and turns each one into a status-bar
 * notification plus a centred custom toast, unless the app's own package is the top running task.
 * onRegistered hands the registration id to PushManager and to the Unity object MainFramework.
 * onMessage stores the message text in PushManager.NOTICE_MESSAGE, which both generateNotification
 * and the posted toast Runnable read. It also sets mContext before posting so the Runnable can use
 * it later. The other callbacks only log, except onRecoverableError, which defers to the base
 * class.
 */
package com.tornetor.androidpush;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

public class GCMIntentService extends GCMBaseIntentService 
{
	private static final String TAG = "GCMIntentService";
	/**
	 * Created with the service, so it is tied to the looper of the thread that constructs the
	 * service; onMessage posts the toast through it so the toast is built on that thread rather
	 * than on the one calling onMessage.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Written by onMessage just before the toast is posted and read later inside the Runnable;
	 * each new message overwrites it.
	 */
	private Context mContext;
	
	public static int msgCount=0;

	@SuppressWarnings("deprecation")
	public GCMIntentService() 
	{
		// The string is handed to the base class as the sender id it registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onRegistered(Context context, String registrationId) 
	{
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Kept in PushManager so other code can read the id, and also pushed to Unity by calling
		// OnReceivePushToken on the game object named MainFramework.
		PushManager.REGISTRATION_ID = registrationId;
		UnityPlayer.UnitySendMessage("MainFramework", "OnReceivePushToken", registrationId);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onUnregistered(Context context, String registrationId) 
	{
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) 
	{ 
			// 받은 메시지를 인텐트에서 얻어옴.
			PushManager.NOTICE_MESSAGE = intent.getExtras().getString("msg");

			// 상단 Taks[0] 에 열려있는 현재 Activity 정보가 들어 있음.
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // getRunningTasks(1) returns at most the front task; the package of its top activity
	        // is compared below with the package of the Unity activity.
	        String TopActivityName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
	        
	        // 현재 앱이 실행중인지를 검사함...
	        if(UnityPlayer.currentActivity != null)
	        {
	        	// Unity's current activity belongs to this app, so this is the app's own package;
	        	// when currentActivity is null the whole check is skipped and the message is
	        	// always notified.
	        	String StartActivityName = UnityPlayer.currentActivity.getPackageName(); 

		        if(TopActivityName != null && StartActivityName != null)
		        {
		        	Log.i(TAG, "onMessage  topActivityPackageName" + TopActivityName + "AppID =" + getPackageName());
		        	
		        	// 앱이 최상단에 떠 있으면 알림을 띄우지 않음...
		            if(StartActivityName.equalsIgnoreCase(TopActivityName) == true)
		            {
		            	Log.i("GCM", "onReceive()-> Activity is running, received message will be ignored"
		            			+ "\nReceive Message =" + PushManager.NOTICE_MESSAGE);
		            	
		            	// Returning here skips both the notification and the toast, so a message
		            	// received while the app is in front is only logged.
		            	return;
		            }
		        }
	        }
	        	
	        
			// 단순히 Notification 만 발생시키기 위한 함수..
            generateNotification(context, PushManager.NOTICE_MESSAGE);
            
            Log.i(TAG, "Received message : " + PushManager.NOTICE_MESSAGE);
            
            mContext = context;
            
			mHandler.post(new Runnable() 
			{
	            public void run() 
	            {
            		// 여기에 커스텀 토스트 삽입
	                Toast toast = Toast.makeText(mContext, PushManager.NOTICE_MESSAGE, Toast.LENGTH_LONG);

	                // Layout and view ids are looked up by name at run time, so the app's package
	                // must contain a layout named custom_toast with views whose ids are toast_text
	                // and imageView1.
	                int id = mContext.getResources().getIdentifier("custom_toast", "layout", mContext.getPackageName());
	                
	                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                
	                // Toast Layout
	                View _Layout = inflater.inflate(id, null);
	                
	                // Toast Layout 내부의 텍스트 아이디
	                int _ToastTextID = mContext.getResources().getIdentifier("toast_text", "id", mContext.getPackageName());
	                
	                // Toast Layout 내부의 아이콘 이미지 아이디
	                int _ToastIconID = mContext.getResources().getIdentifier("imageView1", "id", mContext.getPackageName());
	                
	                // 아이콘 리소스 
	                Drawable drawable = mContext.getResources().getDrawable(PushManager._GetDrawable(mContext,"notification_icon"));
	                
	                TextView text = (TextView) _Layout.findViewById(_ToastTextID);
	                
	                ImageView image = (ImageView) _Layout.findViewById(_ToastIconID);
	                image.setImageDrawable(drawable);
	                
	                // 푸시 메시지 내용 입력
	                text.setText(PushManager.NOTICE_MESSAGE);
	                
	                // 토스트에 커스텀 레이아웃을 셋팅 한다...
	                toast.setView(_Layout);
	                
	                // 화면 가운데에서 팝업 되도록 설정...
	                toast.setGravity(Gravity.CENTER, 0, 0);
	                
	                // 토스트 출력...
	                toast.show();
	            }
	        });
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDeletedMessages(Context context, int total) 
	{
		Log.i(TAG, "Received deleted messages notification");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onError(Context context, String errorId) 
	{
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class's answer decides whether the failed operation is retried.
		return super.onRecoverableError(context, errorId);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) 
	{

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// APP 의 이름..
		String title = PushManager._GetString(context, "app_name");
		
		String PackageName = context.getPackageName();
		// The app's own launch intent, so tapping the notification opens the app with the text in
		// the Message extra.
		Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(PackageName);	
		
		notificationIntent.putExtra("Message", message);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Pending 인텐트 생성
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 

		// Notification Builder 
		Notification.Builder Builder = new Notification.Builder(context)
						.setContentIntent(intent)
						.setSmallIcon(PushManager._GetDrawable(context,"notification_icon"))
						.setTicker(title+"\n"+message)
						.setContentTitle(title)
						.setContentText(message)
						.setWhen(when)
						.setAutoCancel(true);
		
		// The transparent accent colour is set only on Lollipop and newer, where setColor exists.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Builder.setColor(Color.TRANSPARENT);
		}
		
		// On Jelly Bean and newer the expanded notification shows the whole message through
		// BigTextStyle; older versions get only the single-line content text.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// 상세 Notification Builder 
			Notification.BigTextStyle bigText = new Notification.BigTextStyle();
			bigText.setBigContentTitle(title);
			bigText.bigText(message);
			
			Builder.setStyle(bigText);
		}
		
		// The fixed id 0 makes each new notification replace the previous one instead of stacking;
		// with request code 0 and FLAG_UPDATE_CURRENT on the PendingIntent, the Message extra
		// likewise holds the latest text.
		notificationManager.notify(0, Builder.getNotification());
	}
}
