/*
 * Exposes one native method, ffmpeg_scale, backed by a loaded JNI library.
 */
package com.iflytek.mea.vbgvideo.utils;

public class NDKUtil {
 
	static{
		// Runs once when the class initializes, so the native method can resolve.
		System.loadLibrary("ffmpegjni");
	}
	
    /**
     * argc 命令个数
     * argv 参与命令
     */
    public native int ffmpeg_scale(int argc, String[] argv);
 
   
}
