/*
 * Small static helpers used around the upload code: byte counts shown as megabytes, dp and sp
 * converted to pixels, lenient string-to-number parsing, a preview frame read from a local video,
 * and millisecond durations formatted as clock text. The methods share no state and can be called
 * in any order.
 */
package com.brinevan.ccschool.logic.upload.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 一些工具方法
 */
public class CommonUtils {
	
	/**
	 * Value parseIntSafely returns when the text is not an integer; parseLongSafely returns 0
	 * instead, so callers must check each against a different value.
	 */
	public static final int INVALID_VALUE = -1;
	
	/**
	 * 格式化文件大小
	 */
	public static String formatSize(long sizeBytes){
		// Divides by 1024 twice, so 1572864 bytes gives 1.5 and the text "1.50"; String.format
		// uses the default locale, so some locales print a comma as the decimal mark.
		double mb = (sizeBytes/1024d)/1024d;
		return String.format("%.2f", mb);
	}


	/**
	 * dp转像素
	 */
	public static int dpToPx(Context context,final int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 将指定的字符串转化为int型
	 */
	public static int parseIntSafely(String value){
        int result = INVALID_VALUE;
        try{
            // Integer.parseInt also throws NumberFormatException for null, so null input gives
            // INVALID_VALUE too.
            result = Integer.parseInt(value);
        }
        catch(NumberFormatException e){
        }
        return result;
	}
	
	/**
	 * 将指定的字符串转化为long型
	 */
	public static long parseLongSafely(String value){
        // Failed parses leave 0, so bad input cannot be told apart from the text "0".
        long result = 0L;
        try{
            result = Long.parseLong(value);
        }
        catch(NumberFormatException e){
        }
        return result;
	}
	
	/**
	 * 获取本地视频的预览图片
	 */
	public static Bitmap getVideoFrame(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
             // MediaMetadataRetriever is reached by reflection, and any failure along the way,
             // such as a missing class or an unreadable uri, is printed and yields null.
             Class<?> clazz = Class.forName("android.media.MediaMetadataRetriever");
             Object object = clazz.newInstance();
             Class.forName("android.media.MediaMetadataRetriever")
             .getMethod("setDataSource", Context.class, Uri.class)
             .invoke(object, context, uri);
             bitmap = (Bitmap) Class.forName("android.media.MediaMetadataRetriever")
            		 .getMethod("getFrameAtTime").invoke(object);
        } catch (Exception e) {
        	e.printStackTrace();
        } 
        return bitmap;
	}
	
	/**
	 * 格式化视频的播放时长 
	 */
	public static String formatDuration(int duration){
		// Milliseconds are cut to whole seconds first, e.g. 125000 gives 125 s, then "02:05";
		// minutes are not capped, so 6000000 gives "100:00".
		duration = duration/1000;
		int minute = duration/60;
		int second = duration - 60*minute;
		String temp = "";
		if(minute < 10){
			temp = "0"+minute+":";
		}
		else{
			temp = minute+":";
		}
		if(second < 10){
			temp += "0"+second;
		}
		else{
			temp += second;
		}
		return temp;
	}
    public static String formatLongDuration(int duration){
        duration = duration/1000;
        // Example: 3725000 ms becomes 3725 s, then 1 hour with 125 s left, then 2 min 5 s, giving
        // "01:02:05".
        int hour = duration/3600;
        int left = duration - 3600*hour;
        int minute = left/60;
        int second = left - 60*minute;
        String temp;
        if(hour < 10){
            temp = "0"+hour+":";
        }
        else{
            temp = hour+":";
        }
        if(minute < 10){
            temp += "0"+minute+":";
        }
        else{
            temp += minute+":";
        }
        if(second < 10){
            temp += "0"+second;
        }
        else{
            temp += second;
        }
        return temp;
    }
    public static int spToPx(Context context,final float spValue) {
        // scaledDensity also includes the user's font-size setting, so sp sizes follow that
        // preference.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
