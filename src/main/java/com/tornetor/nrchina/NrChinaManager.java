/*
 * Facade that forwards each call unchanged to one of two helpers, both created together in the
 * private constructor. The push calls and the device-id getters go to an NrGpush instance and
 * return its result, while Install_APK goes to NrChinaUtil. Because both helpers live as long as
 * the manager, every call on one manager reaches the same NrGpush object and whatever state it
 * keeps.
 */
package com.tornetor.nrchina;

import com.tornetor.nrgpush.NrGpush;

public class NrChinaManager 
{
	NrGpush m_NrGpush;
	NrChinaUtil m_NrChinaUtil;
	
	private NrChinaManager()
	{
		m_NrGpush = new NrGpush();
		m_NrChinaUtil = new NrChinaUtil();
	}
    public void Init_Push(String PushKey)
    {
    	m_NrGpush.Init(PushKey);
	}
    public void stopPush()
    {
    	m_NrGpush.stopPush();
	}
  
    public void resumePush()
    {
    	m_NrGpush.resumePush();

	}
    public boolean  isPushStopped()
    {
    	return m_NrGpush.isPushStopped();

	}
    public void setAliasAndTags(String Alias , String[] tags)
    {
    	m_NrGpush.setAliasAndTags(Alias,tags);

	}
    
    public void clearAllNotifications()
    {
    	m_NrGpush.clearAllNotifications();
	}

    public void clearNotificationById(int nNotificationId)
    {
    	m_NrGpush.clearNotificationById(nNotificationId);

	}
    
    public void setPushTime( Integer[] WeekDays, int nStartHour,int nEndHour)
    {
    	m_NrGpush.setPushTime( WeekDays,  nStartHour, nEndHour);

	}
    /**
     * Start and end are given as separate hour and minute values and forwarded in that order.
     */
    public void setSilenceTime( int nStartHour,int nStartMinute,int nEndHour ,int nEndMinute )
    {
    	m_NrGpush.setSilenceTime( nStartHour, nStartMinute,nEndHour,nEndMinute);

	}
    public void setLatestNotificationNumber(int nMaxNum)
    {
    	m_NrGpush.setLatestNotificationNumber( nMaxNum);

	}
    public void SetGPushBasicNotificationBuilder(int Defaults, int flags)
    {
    	m_NrGpush.SetGPushBasicNotificationBuilder( Defaults,  flags);

	}    
    public void SetGPushCustomNotificationBuilder(int BuildId,int LargeIconID,int SoundID,int LayoutID,int ImgID,int TitleID,int TextID,int StatusBarID)
    {
    	m_NrGpush.SetGPushCustomNotificationBuilder( BuildId, LargeIconID,SoundID, LayoutID,ImgID,TitleID,TextID,StatusBarID);

	}
    public String getImei()
    {
    	
    	return m_NrGpush.getImei();
	}
    public String getAndroidID()
    {
    	return m_NrGpush.getAndroidID();
	}	
    public String getDeviceID()
    {
    	return m_NrGpush.getDeviceID();
	}
    
    /**
     * NrChinaUtil copies the named asset into the app's files folder. It opens the package
     * installer only when that package is not installed or when the copy has a higher version code
     * than the installed one.
     */
    public void Install_APK(String APK)
    { m_NrChinaUtil.INSTALL_APK(APK); }
}
