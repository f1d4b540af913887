package com.ralnedor.gpsforthesoul.util;

import android.os.Build;

/**
 * Flags are computed once at class load from Build.VERSION.SDK_INT and never change while the
 * process runs.
 */
public class AndroidVersionHelper {

    public final static boolean isHoneycombOrLater = isHoneycombOrLater();
    public final static boolean isFroyoOrGingerbread = isFroyoOrGingerbread();
    public final static boolean isICSOrLater = isICSOrLater();
    public final static boolean isICS = isICS();
    public final static boolean isJBOrLater = isJBOrLater();
    public final static boolean isFroyo = isFroyo();

    /**
     * Inclusive: isVersionOrAbove(11) is true on SDK 11.
     */
    public static boolean isVersionOrAbove(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isVersionOrBelow(int version) {
        return Build.VERSION.SDK_INT <= version;
    }

    private static boolean isHoneycombOrLater() {
        if (Build.VERSION.SDK_INT >= 11) {
                return true;
        }
        else {
                return false;
        }
    }

    private static boolean isFroyoOrGingerbread() {
    	// API levels 8 to 10 inclusive.
    	if (Build.VERSION.SDK_INT == 8 || Build.VERSION.SDK_INT == 9 || Build.VERSION.SDK_INT == 10) {
            return true;
    	}
    	else {
            return false;
    	}
    }
    
    private static boolean isICSOrLater() {
        if (Build.VERSION.SDK_INT >= 14) {
                return true;
        }
        else {
                return false;
        }
    }

    private static boolean isICS() {
    	// API levels 14 and 15 only.
    	if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
            return true;
    	}
    	else { 
    		return false;
	    }
    }

    private static boolean isJBOrLater() {
        if (Build.VERSION.SDK_INT >= 16) {
                return true;
        }
        else {
                return false;
        }
    }

    private static boolean isFroyo() {
        if (Build.VERSION.SDK_INT == 8) {
                return true;
        }
        else {
                return false;
        }
    }
 
}
