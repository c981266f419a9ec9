package com.dallerex.upitsw2.utils;

import android.util.Log;

/**
 * Debugging log class for long term debugging events.
 * 
 *
 */
public class DebugLog {
	/**
	 * All flags start false and nothing in this class changes them, so every method here logs
	 * nothing as written.
	 */
	private static Boolean debugEnabled = false;
	private static Boolean dbLogEnabled = false;
	private static Boolean netLogEnabled = false;
	private String mErrorTag = "UpItErrorLog";

    /**
     * Static function for logging network transfer events.
     * 
     * @param tag String for the log categories.
     * @param text String with actual event details.
     */
	public static void logNet(String tag, String text) {
		if (netLogEnabled) {
			// Network and database logs are written at error level, each behind its own flag.
			Log.e("Log_net " + tag, text);
		}
	}

	
	/**
	 * 
	 * Call this method to check for debug enabled.
	 * 
	 * @return a Boolean for enabled or disabled.
	 */
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}
	
	/**
	 * Static function for logging database events.
	 * 
	 * @param tag String for the log categories.
	 * @param text String with actual event details.
	 */
	  public static void logDb(String tag, String text) {
		if (dbLogEnabled) {
			Log.e("Log_db " + tag, text);
		}
	}

	
    /**
     * Static function for logging debug events.
     * 
     * @param tag String for the log categories.
     * @param text String with actual event details.
     */
    public static void debugLog(String tag, String text) {
    	// Tag prefix "Log_d " is shared with errorLog so both appear under one filter.
    	if (debugEnabled) {
    		Log.d("Log_d " + tag, text);
    	}
    }
    
    /**
     * Static function for logging error events. Uses the same category as debugLog because we
     * want to keep all the errors at same point in chain of events.
     * 
     * @param tag String for the log categories.
     * @param msg String with actual event details.
     */
        public  static void errorLog(String tag, String msg) {
        	// Gated by debugEnabled, not a separate flag; errors vanish whenever debug logging is
        	// off.
        	if (debugEnabled) {
        		Log.e("Log_d " + tag, msg);
        	}
        }
}
