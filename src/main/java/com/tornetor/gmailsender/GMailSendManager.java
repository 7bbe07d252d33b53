/*
 * Logs the mail parameters and passes all six strings, in the order SendMailAsync expects, to a
 * fresh SendMailAsync so the sending runs off the calling thread.
 */
package com.tornetor.gmailsender;

import android.util.Log;

public class GMailSendManager 
{
	// 로그 출력용 태그	
	static  String TAG = "ANDROID_MAIL_SENDER";
	
	// 실제 email 전송 함수.
	public void SendMail(String gMailAuthID, String gMailAuthPassword, String subject, String body, String Sender, String Recipient)
	{
		Log.i(TAG, gMailAuthID + ", " + Sender+", " + Recipient);
		Log.i(TAG, "SendMail(), subject : " + subject +", body : " + body);
		
		// A new task is made on each call, since an AsyncTask instance can be executed only once.
		SendMailAsync asyncMailTask = new SendMailAsync();
		
		asyncMailTask.execute(gMailAuthID, gMailAuthPassword, subject, body, Sender, Recipient);
	}
}
