package com.tornetor.dumphandler;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class DumpHandlerManager 
{
	// 로그 출력용 태그
	static String TAG = "ANDROID_DUMP_HANDLER";
	
	// gmail 정보 
	static String gMailAuthID;
	static String gMailAuthPassword;
	static String emailSender;
	static String emailRecipient;
	
	
	// DumpHandler 등록...
	@SuppressWarnings("static-access")
	public void RegistDumpHandler(String MailAuthID, String MailAuthPassword, String Sender, String Recipient)
	{
		Log.i(TAG, "RegistDumpHandler()");
		
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof UnCatchExceptionHandler) 
	    {
			// Exception  핸들러가 등록 되어 있는 상태임으로, 그냥 리턴 됨.
	    	return;
	    }
		
		// 데이터 복사 
		gMailAuthID = MailAuthID;
		gMailAuthPassword = MailAuthPassword;
		emailSender = Sender;
		emailRecipient = Recipient;
		
		Log.i(TAG, "RegistDumpHandler() Regist");
		
		// Default Path ( 사용자 외부 저장소 위치 경로..여 )
		String basePath = "/sdcard" + "/android/data/" + UnityPlayer.currentActivity.getPackageName() + "/DumpFile";
		Thread.setDefaultUncaughtExceptionHandler(new UnCatchExceptionHandler(basePath));
		
		Log.i(TAG, "RegistDumpHandler() Regist end");
	}
	
	// 코드 강제로 Crash 발생시킴...
	public void ForceCrash()
	{	
		Log.i(TAG, "ForceCrash()");
		
		Thread sender = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Default Crash 
				int i = 1/0;			
				Log.i(TAG, Integer.toString(i));
		
				// Throw Crash
				throw new RuntimeException("this is a crash");
			}
		});
		 
		sender.start();
	}
}
