package com.galridor.thegioiphunu.utils;

/**
 * Constants.java
 * --------------------
 * This class defines all the constants that can be used
 * in the other classes of this package
 *
 */

public class Constants {
    /** key constants */

    public static final String FILE_NAME_DANGKY = getDangKy();


    public static String PREFS_NAME = "PREFS_NAME";
    public static String KEY_FIRST_TIME = "KEY_FIRST_TIME";
    public static String PLAY_AD_LINK_2 = "https://play.google.com/store/apps/details?id=com.galridor.mapoffline.hn";
    public static final String HEQUYCHIEU_OTHER = "-Other-";

    // Builds the file name character by character
    private static String getDangKy() {
        char[] s = {'d', 'a', 'n', 'g', 'k', 'y', '.', 't', 'x', 't'};
        String result = "";
        for (int i = 0; i < s.length; i++) {
            result = result + s[i];
        }
        return result;
    }

}
