/*
 * Background task that sends one mail. It needs exactly six strings, in the order login, password,
 * subject, body, sender and recipients, and builds a GMailSender from the first two. It returns
 * true on success, and false when the count is wrong or sending throws.
 */
package com.tornetor.gmailsender;

import android.os.AsyncTask;
import android.util.Log;

public class SendMailAsync extends AsyncTask<String, Void, Boolean>
{
	@Override
	protected Boolean doInBackground(String... params) 
	{
		Log.i(GMailSendManager.TAG, "SendMailAsync doInBackground()");
		
		if(params != null && params.length == 6)
		{
			GMailSender sender = new GMailSender(params[0], params[1]);
			try 
			{
				Log.i(GMailSendManager.TAG, "sendMail Point");
				
				// 내용 구성
				sender.sendMail(params[2], //subject
						params[3], 	//body
						params[4], 	//sender
						params[5]);		//receipients
				
				Log.i(GMailSendManager.TAG, "sendMail End");
			}
			catch (Exception e) 
			{
				e.printStackTrace();	
				return false;
			} 
		}
		else
		{
			Log.i(GMailSendManager.TAG, "SendMailAsync params is Null or Length is fail");
			return false;
		}
		
		return true;
	}
}
