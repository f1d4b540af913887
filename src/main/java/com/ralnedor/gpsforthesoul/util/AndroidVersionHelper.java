/*
 * Answers Android version questions by comparing Build.VERSION.SDK_INT with Build.VERSION_CODES
 * levels. The public static flags are computed once at class load by private methods of the same
 * names, since Java keeps field and method names apart. Two public methods compare against any
 * level, with both ends inclusive.
 */
package com.ralnedor.gpsforthesoul.util;

import android.os.Build;

public class AndroidVersionHelper {

    /**
     * Set in declaration order during class initialization; each helper reads only SDK_INT, so the
     * order does not matter.
     */
    public final static boolean isHoneycombOrLater = isHoneycombOrLater();
    public final static boolean isFroyoOrGingerbread = isFroyoOrGingerbread();
    public final static boolean isICSOrLater = isICSOrLater();
    public final static boolean isICS = isICS();
    public final static boolean isJBOrLater = isJBOrLater();
    public final static boolean isFroyo = isFroyo();

    /**
     * Inclusive at both methods: on API 16, isVersionOrAbove(16) and isVersionOrBelow(16) are both
     * true.
     */
    public static boolean isVersionOrAbove(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isVersionOrBelow(int version) {
        return Build.VERSION.SDK_INT <= version;
    }

    private static boolean isHoneycombOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return true;
        }
        else {
                return false;
        }
    }

    /**
     * Matches only API 8, 9 and 10 exactly; API 7 or 11 gives false.
     */
    private static boolean isFroyoOrGingerbread() {
    	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
            return true;
    	}
    	else {
            return false;
    	}
    }
    
    private static boolean isICSOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
        }
        else {
                return false;
        }
    }

    /**
     * True only on API 14 and 15, the two Ice Cream Sandwich levels.
     */
    private static boolean isICS() {
    	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
    	}
    	else { 
    		return false;
	    }
    }

    private static boolean isJBOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return true;
        }
        else {
                return false;
        }
    }

    /**
     * Exactly API 8; Gingerbread and later give false.
     */
    private static boolean isFroyo() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                return true;
        }
        else {
                return false;
        }
    }
 
}
