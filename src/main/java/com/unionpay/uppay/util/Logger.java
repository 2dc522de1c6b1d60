/*
 * Sends tagged messages to the Android log at debug, info or error level and, while mDebugEnable
 * is set, also appends each one with a level prefix to a file named uppay at the root of external
 * storage. Each public method logs only when mLevel is at or below its own Android level,
 * returning Log's result or else 0. With the values the static block sets, every level check fails
 * and each method returns 0.
 */
package com.unionpay.uppay.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class Logger
{
	private static boolean mDebugEnable = false;
	private static int mLevel = Integer.MAX_VALUE;

    static {
         mDebugEnable = false;
         mLevel = Integer.MAX_VALUE;
      }

	private static void appendToLogFile(String line){
		try{
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Cleared before calling errorLog, so that call does not append back into this
				// method.
				mDebugEnable = false ;
				errorLog("uppay", "sd card is not exist!!!!");
			}
			File sdCard = Environment.getExternalStorageDirectory() ;
			if (!sdCard.exists())
			{
				return ;
			}
			File file = new File( sdCard.getAbsolutePath() + File.separator + "uppay") ;
			if(!file.exists()){
				file.createNewFile();
			}
			line = line+"\n";
			FileOutputStream stream = new FileOutputStream(file,true);
			stream.write(line.getBytes());
			stream.close();
		}catch(Exception e){
			// Any failure, such as a file that cannot be created or written, turns file output off
			// for all later calls.
			mDebugEnable = false;
		}
	}

	/**
     * Send a DEBUG log message
     */
    public static int debugLog(String tag, String msg)
    {
    	int ret = 0;
    	if(mLevel <= Log.DEBUG){
	        ret = Log.d(tag, msg);
	        if(mDebugEnable)
				appendToLogFile("[ DEBUG ] "+tag+":"+msg) ;
    	}
        return ret;
    }

	/**
     * Send an INFO log message
     */
    public static int infoLog(String tag, String msg)
    {
    	int ret = 0;
    	if(mLevel <= Log.INFO){
	        ret = Log.i(tag, msg);
	        if(mDebugEnable)
				appendToLogFile("[  INFO ] "+tag+":"+msg) ;
    	}
        return ret;
    }

    /**
     * Send an ERROR log message
     */
    public static int errorLog(String tag, String msg)
    {
    	int ret = 0;
    	if(mLevel <= Log.ERROR ){
	        ret = Log.e(tag, msg);
	        if(mDebugEnable)
	        	appendToLogFile("[ ERROR ] "+tag+":"+msg) ;
    	}
        return ret;
    }



}
