/*
 * Keeps a process-wide registration flag tied to the device. A code is made by hashing the
 * telephony device ID, with its first two characters replaced by "02", plus the characters of
 * connection and the app's name string, through MD5. checkPass accepts a user-entered code found
 * inside that hash, passes the hash's first 23 characters to FileUtil.taoFileTXT and sets the
 * flag. checkDeviceAndFile later reads such a file and sets the flag by whether its content still
 * appears in the hash.
 */
package com.galridor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galverix.cameracompass.R;
import com.galridor.thegioiphunu.utils.Constants;

import java.security.MessageDigest;

public class Verification {
    /**
     * Static, so it holds for the whole process; starts false and is changed through
     * setVERIFICATION by both check methods.
     */
    private static boolean VERIFICATION = false;

    public static String LIST_MOC_FILE_NAME;

    public static boolean isVERIFICATION() {
        return VERIFICATION;
    }
    private static int count = 0;
    /**
     * Counts calls and never resets, so it returns false for the first four calls and true from
     * the fifth call on.
     */
    public static boolean isGoogleMapDeja()
    {
        count++;
        if(count>4) {
            return true;
        }
        return false;
    }
    public static void setVERIFICATION(boolean VERIFICATION) {
        Verification.VERIFICATION = VERIFICATION;
    }

    public static  void checkDeviceAndFile(String pathFile, Context context)
    {

        String text = FileUtil.getTextFromFileVerification(pathFile,context);
        // The reader's string "error" marks a failed read and clears the flag.
        if("error".equals(text)){
            setVERIFICATION(false);
            return;
        }
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
        String imei = telephonyManager.getDeviceId();
        String password = md5(changeKey(imei),context.getString(R.string.name));
        text = text.trim();
        // The trimmed text needs at least 23 characters and must occur unchanged in the current
        // hash, matching the 23-character prefix that checkPass stores.
        if(text.length() >=23&&password.contains(text)) {
            setVERIFICATION(true);
        } else {
            setVERIFICATION(false);
        }
    }

    public static char[] connection = { 'S','A','L','T','_','P','L','A','C','E','H','O','L','D','E','R'};
    private static String changeKey(String key)
    {
        if(key == null) return null;
        // Keeps everything after the first two characters behind "02", e.g. "351234" becomes
        // "021234"; null input or input of two characters or fewer gives null.
        if(key.length()>2) return  "02"+key.substring(2) ;
        return null;
    }

    public static String md5(String arr,String context)
    {
        try
        {
            // The salt is the characters of connection followed by the caller's string, appended
            // after arr.
            String connect= "";
            for(int i=0;i< connection.length;i++)
            {
                connect+= connection[i];
            }
            connect+=context;
            arr += connect;
            MessageDigest pass = getPass();
            pass.update(arr.getBytes());
            byte[] mdbytes = pass.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Bytes are written without zero padding, so 0x0A adds just "a" and the result
                // holds 16 to 32 hex digits.
                sb.append(Integer.toHexString(0xFF & mdbytes[i]));
            }
            return sb.toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached when hashing throws, including when getPass returned null.
        return "";

    }
    private static MessageDigest getPass()
    {
        // Builds the algorithm name MD5 from single characters; any lookup failure yields null.
        char[] c = { 'M','D','5'};
        try {
            return  MessageDigest.getInstance("" + c[0] + c[1] + c[2]);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkPass(Context mainActivity, String text) {
        if(text == null)
        {
            return false;
        }
        // Codes shorter than eight characters after trimming are rejected before any hashing.
        if(text.trim().length()<8)
        {
            return false;
        }
        String key = Verification.changeKey(((TelephonyManager)mainActivity.getSystemService("phone")).getDeviceId());
        text = text.toUpperCase();
        String password = Verification.md5(key,mainActivity.getString(R.string.name));

        // Zeros are stripped from the hash and both sides are uppercased, so matching ignores case
        // and the hash's 0 digits.
        if(password.replace("0","").toUpperCase().contains(text)) {

            // The stored value is the raw hash prefix with its zeros kept, which is what
            // checkDeviceAndFile compares later.
            FileUtil.taoFileTXT(password.substring(0,23), Constants.FILE_NAME_DANGKY,mainActivity);
            setVERIFICATION(true);

            return true;
        }
        else{
            return false;
        }
    }
}
