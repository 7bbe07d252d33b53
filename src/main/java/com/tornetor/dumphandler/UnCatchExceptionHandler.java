/*
 * Replaces the process-wide handler for uncaught exceptions. On a crash it renders the stack trace
 * as text, writes it to a time-stamped file under the folder given at construction, and mails it
 * using the login and addresses stored statically in DumpHandlerManager. Only then does it hand
 * the exception to the handler that was the default when this one was built. Those static fields
 * must be set before any crash, as DumpHandlerManager.RegistDumpHandler does before installing
 * this handler.
 */
package com.tornetor.dumphandler;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tornetor.gmailsender.GMailSender;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class UnCatchExceptionHandler implements Thread.UncaughtExceptionHandler 
{
	private final Thread.UncaughtExceptionHandler defaultUEH;
    private final String saveLocalPath;

    public UnCatchExceptionHandler(String localPath) 
    {
    	Log.i(DumpHandlerManager.TAG, "uncaughtException Ctor()");
    	
    	// 초기화
        this.saveLocalPath = localPath;
        // Captured at construction, before RegistDumpHandler installs this object, so it refers to
        // the earlier handler; an instance built after installation would refer to itself.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread t, Throwable e) 
    {
    	Log.i(DumpHandlerManager.TAG, "!!!!!!! uncaughtException() !!!!!!!");
        
        // StackTrace 가져 오기...
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace fills the StringWriter, so the whole trace, causes included, becomes one
        // string used for both the file and the mail.
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        
        Log.i(DumpHandlerManager.TAG, "!!!!!!! uncaughtException() !!!!!!! 111");
        
        if(saveLocalPath != null)
        {
            Log.i(DumpHandlerManager.TAG, "!!!!!!! uncaughtException() !!!!!!! 222");
            
            // 외부 저장소에 파일 기록...
        	writeToFile(stacktrace, "ExceptionCause.txt");
        }
        
        Log.i(DumpHandlerManager.TAG, "!!!!!!! uncaughtException() !!!!!!! 333");
        
        // 등록된 메일 계정으로 StackTrace 를 보냄 (메인 스레드에서는 네트워크가 안 되므로 별도 스레드에서 보내고 끝날 때까지 기다림)
        Thread mailThread = new Thread(new Runnable() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    new GMailSender(DumpHandlerManager.gMailAuthID, DumpHandlerManager.gMailAuthPassword)
                        .sendMail("ExceptionCause", stacktrace, DumpHandlerManager.emailSender, DumpHandlerManager.emailRecipient);
                } 
                catch (Exception ex) 
                {
                    Log.i(DumpHandlerManager.TAG, "!!!!!!! MAIL ERROR !!!!!!!! : " + ex.toString());
                }
            }
        });
        mailThread.start();
        try 
        {
            // If this wait is interrupted, the exception is swallowed and the previous handler
            // runs without waiting for the mail to finish.
            mailThread.join();
        } 
        catch (InterruptedException ie) 
        {
        }
        
        Log.i(DumpHandlerManager.TAG, "!!!!!!! uncaughtException() !!!!!!! 444");
        
        // 디폴트 실행
        defaultUEH.uncaughtException(t, e);
    }

    // 외부 저장소에 파일을 기록하는 함수.
    private void writeToFile(String data, String filename) 
    {
        BufferedWriter bos = null;
        try 
        {
        	File Path = new File(saveLocalPath);
        	if(Path.exists() ==  false)
        	{
        		// The result of mkdirs is not checked; if the folder cannot be created, FileWriter
        		// throws and the error is only logged.
        		Path.mkdirs();
        	}
        	
        	// The name has minute resolution, so two crashes within the same minute get the same
        	// file name and FileWriter replaces the earlier file.
        	DateFormat df = new SimpleDateFormat("EEE, d MMM yyy, HH:mm");
            String currentTimeString = df.format(Calendar.getInstance().getTime());
            
            filename = currentTimeString + "_" + filename;
        	
        	String FullPath = saveLocalPath + "/" + filename;
            bos = new BufferedWriter(new FileWriter(FullPath));
            bos.write(data);
            bos.flush();
        } 
        
        catch (Exception e) 
        {
        	Log.i(DumpHandlerManager.TAG, "!!!!!!! ERROR !!!!!!!! : " + e.toString());
            e.printStackTrace();
        }
        finally
        {
            try { if(bos != null) bos.close(); } catch (Exception e) { }
        }
    }
}
