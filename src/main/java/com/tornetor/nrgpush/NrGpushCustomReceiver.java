/*
 * Handles broadcasts carrying a custom push message and logs the message's extra text. Broadcasts
 * that lack a message id, name another app's package, or carry no extra text are dropped, in that
 * order.
 */
package com.tornetor.nrgpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdg.sdgpushnotificationservice.GPushBaseUtility;

public class NrGpushCustomReceiver extends BroadcastReceiver
{
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (context == null || intent == null)
			return;
		
		// 该部分校验用于防止other app伪装push发送自定义消息
		// <1>当前app包名
		String strPackageName = context.getPackageName();
		// <2>校验自定义消息id是否正确
		int nMsgId = intent.getIntExtra("custom_msg_id", -1);
		// An intent with no "custom_msg_id" extra gets the default -1, so a real message id of -1
		// is also dropped.
		if (-1 == nMsgId) // 可认为不是push发送的自定义消息
		{
			return;
		}
		// <3>校验当前app包名是否与消息携带的包名一致
		String strCustomMsgPackageName = intent.getStringExtra("package_name");
		// The package comparison ignores case.
		if (strCustomMsgPackageName == null 
				|| !strCustomMsgPackageName.equalsIgnoreCase(strPackageName))
		{
			// 可能是非本app的自定义消息，忽略
			return;
		}
		// <4>取得自定义消息扩展内容
		String strCustomMsgExtra = intent.getStringExtra("custom_msg_extra");
		// An empty extra string counts the same as a missing one.
		if (strCustomMsgExtra == null || strCustomMsgExtra.isEmpty())
		{
			return;
		}
		
		// 到这里，strCustomMsgExtra即为消息扩展内容
		// 以下仅作显示
		GPushBaseUtility.doPushServiceLogger("current cusom msg extra is: "
				+ strCustomMsgExtra);
	}
}
