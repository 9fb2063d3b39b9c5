/*
 * Static helpers: a fixed asset file name, a logging hook that discards its input, a check for
 * whether a package is installed, and an MD5 hex digest of a string.
 */
package com.shopping.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class AppUtils {

    public static String adsFileName = "str_ads.json";

    // logging is disabled; messages are discarded
    public static void log(String pLog){
    }

    /**
     * Resets the public mutable field before returning it, so any earlier external assignment is
     * overwritten.
     */
    public static String getAdsFileName(){
        adsFileName = "str_ads.json";
        return adsFileName;
    }

    /**
     * The package name is trimmed before lookup; only NameNotFoundException maps to false, so any
     * other exception propagates to the caller.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean result = false;
        try {
            context.getPackageManager().getPackageInfo(packagename.trim(), PackageManager.GET_META_DATA);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Any failure, including a null pStr throwing inside the try, is caught and the method returns
     * the empty string.
     */
    public static String md5(String pStr){
        String output = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(pStr.getBytes("UTF-8" ));
            byte[] digestBytes = digest.digest();
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < digestBytes.length; i++){
                // Adding 0x100 forces three hex digits, and dropping the first keeps two with a
                // leading zero; for example, byte 0x0a gives 10 + 256 = 266, which is "10a", and
                // then "0a".
                sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            output = sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }

}
