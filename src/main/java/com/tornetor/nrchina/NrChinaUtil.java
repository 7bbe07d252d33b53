package com.tornetor.nrchina;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NrChinaUtil {
	
	public void INSTALL_APK(String APK)
	{
		// 1. Assets 관련 폴더에서 APK File 을 외부 저장소로 복사함...
		if(CopyAPKFromAssets(APK) == true)
		{
			// 2. 완료되면, APK 를 새로 설치 하거나, 업데이트 함...
			PackageInfo APK_PackageInfo = GetPackageInfo(APK);
			if(APK_PackageInfo != null)
			{
				if(IsInstallAPK(APK_PackageInfo.packageName) == false)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setDataAndType(Uri.parse("file://" + GetInstallPath(APK)), "application/vnd.android.package-archive");
			        UnityPlayer.currentActivity.startActivity(intent);
				}
				else
				{
					// APK 가 있는 데이터가 새로운 APK 보다 VersionCode 가 더 작은 경우에만 설치 동작을 수행함...
					if (APK_PackageInfo.versionCode > getAPKVersionCode(APK_PackageInfo.packageName)) 
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://" + GetInstallPath(APK)), "application/vnd.android.package-archive");
						UnityPlayer.currentActivity.startActivity(intent);
					}
				}
			}
		}
	}
	
	private boolean IsInstallAPK(String PackageName)
	{
		Intent LaunchAPK = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(PackageName);
		
		if(LaunchAPK == null)
			return false;
		
		return true;
	}
	
	private int getAPKVersionCode(String PackageName) 
	{
		int version = 0;
		 
		try 
		{
			version = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(PackageName, 0).versionCode;
		}
		catch (Exception e) 
		{
		}
		 
		return version;    
	} 
	
	private PackageInfo GetPackageInfo(String APK)
	{
		String APKPath;
		PackageInfo info = null;
		
		APKPath = GetInstallPath(APK);
		try
		{
			info = UnityPlayer.currentActivity.getPackageManager().getPackageArchiveInfo(APKPath, PackageManager.GET_ACTIVITIES); 
		}
		catch (Exception e) 
		{
		}
		
        return info;
	}
	
	// assets 폴더로부터 파일을 복사해서 가져오는 함수.
	private boolean CopyAPKFromAssets(String AssetsFileName)
	{
		boolean isCopy = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try 
		{  
			// assets 폴더로부터 해당 파일 이름에 대한 읽기 스트림을 얻어 옴.. 
			Activity activity =UnityPlayer.currentActivity;
			is = activity.getAssets().open(AssetsFileName);  
			
			// 읽은 내용을 저장 할 버퍼
			byte[] buffer  = new byte[1024];
			
			// 복사해서 가져온 데이터를 기록 할 저장소의 위치 경로
			String OutPutPath = GetInstallPath(AssetsFileName);
			
			// 해당 위치에 기록 하기 위한 파일 스트림
			File OutPutFile = new File(OutPutPath);
		    fos = new FileOutputStream(OutPutFile);
		    
		    // 임시 int 변수
		    int bytesRead;
		    
		    while(true)
		    {
		    	// 동기적으로 읽기 동작을 수행... ( blocking )
		        bytesRead = is.read(buffer);
		        if(bytesRead ==-1)
		        {
		        	break;
		        }
		        
		        // buffer 에 담긴 인덱스 '0'부터 읽어 들인 숫자( = bytesRead ) 만큼 fos 에 write 함...
		        fos.write(buffer, 0 , bytesRead);
		    }  
		    
			isCopy = true;  
		    
		    // 설치 프로그램이 앱 전용 폴더의 APK 를 읽을 수 있도록 함...
		    OutPutFile.setReadable(true, false);
		}  
		catch (Exception e) 
		{  
			e.printStackTrace();
		}
		finally
		{
			try { if(is != null) is.close(); } catch (Exception e) { }
			try { if(fos != null) fos.close(); } catch (Exception e) { }
		}
		
		return isCopy;
	}
	
	private String GetInstallPath(String APK)
	{
		// 앱 전용 저장소 경로 (다른 앱이 설치 전에 APK 를 바꿀 수 없음)
        File filesDir = UnityPlayer.currentActivity.getFilesDir();
        String InstallPath = filesDir.getAbsolutePath() + "/" + APK;
        
		return InstallPath;
	}
}
