package com.tornetor.nrgpush;

import android.app.Activity;

import com.facebook.R;
import com.sdg.sdgpushnotificationservice.GPushBasicNotificationBuilder;
import com.sdg.sdgpushnotificationservice.GPushCustomNotificationBuilder;
import com.sdg.sdgpushnotificationservice.GPushDeviceInfoMgr;
import com.sdg.sdgpushnotificationservice.GPushInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Thin bridge between Unity and the GPush SDK; every call forwards the Activity captured at
 * construction, so an instance must be created after UnityPlayer.currentActivity is set.
 */
public class NrGpush
{ 
	/**
	 * Read once in the constructor and never refreshed; if the Unity activity is recreated, this
	 * still holds the old one.
	 */
	private Activity        m_BaseActivity = null; 
	
	/**
	 * 构造方法
	 */
	public NrGpush()
	{
		// 通过UnityPlayer获取当前Activity，传递给SDK
		m_BaseActivity = UnityPlayer.currentActivity;
	}
	
	/**
	 * 启动推送服务
	 * @param PushKey         启动参数
	 */
	public void Init(String PushKey)
	{
		// Other calls here reach the SDK without checking whether Init has run.
		GPushInterface.init(m_BaseActivity, PushKey);
	}
	
	/**
	 * 停止推送服务
	 */
	public void stopPush()
	{
		GPushInterface.stopPush(m_BaseActivity);
	}
	
	/**
	 * 继续推送服务
	 */
	public void resumePush()
	{
		GPushInterface.resumePush(m_BaseActivity);
	}
	
	/**
	 * 是否已停止推送服务
	 * @return              当前是否已停止推送服务
	 */
	public boolean isPushStopped()
	{
		return GPushInterface.isPushStopped(m_BaseActivity);
	}
	
	/**
	 * 设置别名、标签
	 * @param Alias         玩家别名
	 * @param tags          标签
	 */
	public void setAliasAndTags(String Alias, String[] tags)
	{
		// tags拷贝到set里
		Set<String> setTags = new HashSet<String>();
		// A null tags array throws here before the SDK is called; duplicate tags collapse in the
		// set, so ["a","a","b"] sends two tags.
		for (int i = 0; i < tags.length; i++)
		{
			setTags.add(tags[i]);
		}
		
		GPushInterface.setAliasAndTags(m_BaseActivity, Alias, setTags);
	}
	
	/**
	 * 清除所有通知
	 */
	public void clearAllNotifications()
	{
		GPushInterface.clearAllNotifications(m_BaseActivity);
	}
	
	/**
	 * 清除指定ID的通知
	 * @param nNotificationId         要清除的通知ID
	 */
	public void clearNotificationById(int nNotificationId)
	{
		GPushInterface.clearNotificationById(m_BaseActivity, nNotificationId);
	}
	
	/**
	 * 设置推送星期及时间段
	 * @param WeekDays    推送的星期集合
	 * @param nStartHour  开始小时
	 * @param nEndHour    结束小时
	 */
	public void setPushTime(Integer[] WeekDays, int nStartHour, int nEndHour)
	{
		// WeekDays拷贝到set中
		Set<Integer> setWeekDays = new HashSet<Integer>();
		// A null WeekDays array throws here; duplicate days collapse, and a null element is added
		// to the set as is.
		for (int i = 0; i < WeekDays.length; i++)
		{
			setWeekDays.add(WeekDays[i]);
		}
		
		// Hours are passed unchecked; their range and meaning are left to the SDK.
		GPushInterface.setPushTime(m_BaseActivity, setWeekDays, nStartHour, nEndHour);
	}
	
	/**
	 * 设置不推送的时间段
	 * @param nStartHour          开始小时
	 * @param nStartMinute        开始分钟
	 * @param nEndHour            结束小时
	 * @param nEndMinute          结束分钟
	 */
	public void setSilenceTime(int nStartHour, int nStartMinute, int nEndHour, int nEndMinute)
	{
		GPushInterface.setSilenceTime(m_BaseActivity, nStartHour, nStartMinute, nEndHour, nEndMinute);
	}
	
	/**
	 * 设置通知栏保留消息的最大条数
	 * @param nMaxNum             最大推送条数
	 */
	public void setLatestNotificationNumber(int nMaxNum)
	{
		GPushInterface.setLatestNotificationNumber(m_BaseActivity, nMaxNum);
	}
	
	/**
	 * 在安卓层封装，传递int参数，来组建builder 
	 * @param Defaults  通知的默认属性（声音、震动、闪灯）
	 * @param flags    通知的flags
	 */
	public void SetGPushBasicNotificationBuilder(int Defaults , int flags)
	{
			GPushBasicNotificationBuilder basicBuilder = new GPushBasicNotificationBuilder();
			// Defaults and flags are forwarded as raw ints with no masking or validation.
			basicBuilder.setNotificationDefaults(Defaults);
            basicBuilder.setNotificationFlags(flags);
            // The status bar icon is a fixed resource from the com.facebook R class, not a
            // parameter, so callers cannot change it here.
            basicBuilder.setStatusbarIcon(R.drawable.abc_ab_share_pack_mtrl_alpha);
			
			// 设置标准样式
			setBasicNotificationBuilder(basicBuilder);
	}
	
	
	/**
	 * 设置标准样式
	 * @param basicBuilder        GPushBasicNotificationBuilder对象
	 */
	private void setBasicNotificationBuilder(GPushBasicNotificationBuilder basicBuilder)
	{
		GPushInterface.setBasicNotificationBuilder(m_BaseActivity, basicBuilder);
	}
	
	
	/**
	 * 在安卓层封装，传递int参数，来组建builder 
	 * @param BuildId ：自定义样式ID
	 * @param LargeIconID ：通知的large图标id
	 * @param SoundID ： 接收到通知会播放的声音id
	 * @param LayoutID : 自定义布局ID
	 * @param ImgID ：布局中显示图片的view ID
	 * @param TitleID： 布局中填入标题的View ID
	 * @param TextID ：布局中填入内容的 View ID
	 * @param StatusBarID ：状态栏图标ID
	 */
	 public void SetGPushCustomNotificationBuilder(int BuildId , int LargeIconID , int SoundID , int LayoutID ,int ImgID ,int TitleID,  int TextID ,int StatusBarID )
	 {
		 
		// 创建自定义样式
	        GPushCustomNotificationBuilder customBuilder = new GPushCustomNotificationBuilder();
		    
		    // 设置自定义large图标id
		    customBuilder.setLargeIcon(LargeIconID);
		    
		    // 设置自定义声音id
		    customBuilder.setNotificationSound(SoundID);
		    
		    // 设置自定义layout的id，以及里面的各元素对应的id
		    customBuilder.setCustomLayout(LayoutID, ImgID, TitleID, TextID);
		    
		    // 设置状态栏图标
		    customBuilder.setStatusbarIcon(StatusBarID);
		 
		    // 以指定的样式ID设置自定义样式
		    setCustomNotificationBuilder(BuildId,customBuilder);

	 }
	 /**
		 * 设置自定义样式
		 * @param notificationBuilderId  自定义样式ID
		 * @param customBuilder        GPushCustomNotificationBuilder对象
		 */
		private void setCustomNotificationBuilder(int notificationBuilderId,
				GPushCustomNotificationBuilder customBuilder) {
			// BuildId comes straight from the caller; reusing an id passes a new builder to the
			// SDK under that same id.
			GPushInterface.setCustomNotificationBuilder(m_BaseActivity, 
					notificationBuilderId, customBuilder);
		}
		
		/**
		 * 获取IMEI码
		 * @return                    设备的IMEI码
		 */
		public String getImei()
		{
			// Device identifiers come from the SDK as is; a null return reaches the caller
			// unchanged.
			return GPushDeviceInfoMgr.getImei(m_BaseActivity);
		}
		
		/**
		 * 获取AndroidID
		 * @return                    设备的AndroidID码
		 */
		public String getAndroidID()
		{
			return GPushDeviceInfoMgr.getAndroidID(m_BaseActivity);
		}
		
		/**
		 * 获取DeviceID
		 * @return                    设备的DeviceID
		 */
		public String getDeviceID()
		{
			return GPushDeviceInfoMgr.getDeviceID(m_BaseActivity);
		}
}
