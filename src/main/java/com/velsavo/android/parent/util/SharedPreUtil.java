/*
 * Static helpers that read and write single string, boolean and int values in private
 * SharedPreferences. Overloads without a file-name argument all use the fixed file
 * "iwl_loginvalue", while the others use the file named by the caller, so the number of arguments
 * decides which file is touched. Each write calls commit(), which writes synchronously.
 */
package com.velsavo.android.parent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    /**
     * Returns "" when the key is absent, unlike the named-file overload below, which returns null.
     */
    public static String getStringShared(String key, Context context){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        return sp.getString(key,"");
    }
    public static void setStringShared(String key,String value,Context context){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        // The boolean result of commit() is ignored, so a failed write is not reported to the
        // caller.
        sp.edit().putString(key,value).commit();
    }
    public static boolean getBooleanShared(String key,Context context){
        return getBooleanShared(key,context,false);
    }
    /**
     * The bo argument is returned when the key is absent; the two-argument overload passes false.
     */
    public static boolean getBooleanShared(String key,Context context,boolean bo){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        return sp.getBoolean(key,bo);
    }
    public static void setBooleanShared(String key,boolean value,Context context){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        sp.edit().putBoolean(key,value).commit();
    }
    public static int getIntShared(String key,Context context){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so a stored 0 cannot be told apart from no value.
        return sp.getInt(key,0);
    }
    public static void setIntShared(String key,int value,Context context){
        SharedPreferences sp = context.getSharedPreferences("iwl_loginvalue", context.MODE_PRIVATE);
        sp.edit().putInt(key,value).commit();
    }

    /**
     * desname selects the preferences file; a value written here can only be read back with the
     * same name, not through the fixed-file overloads.
     */
    public static void setBooleanShared(String desname,String key,boolean value,Context context){
        SharedPreferences preferences = context.getSharedPreferences(desname,Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key,value).commit();
    }

    public static boolean getBooleanShared(String desName,String key,Context context){
        SharedPreferences sp = context.getSharedPreferences(desName, context.MODE_PRIVATE);
        return sp.getBoolean(key,false);
    }

    public static void setIntShared(String desName,String key,int value,Context context){
        SharedPreferences preferences = context.getSharedPreferences(desName,Context.MODE_PRIVATE);
        preferences.edit().putInt(key,value).commit();
    }

    public static int getIntShared(String desName,String key,Context context){
        SharedPreferences sp = context.getSharedPreferences(desName, context.MODE_PRIVATE);
        return sp.getInt(key,0);
    }

    public static void setStringShared(String desName,String key,String value,Context context){
        SharedPreferences sp = context.getSharedPreferences(desName, context.MODE_PRIVATE);
        sp.edit().putString(key,value).commit();
    }
    public static String getStringShared(String desName,String key,Context context){
        SharedPreferences preferences = context.getSharedPreferences(desName,Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must handle null here.
        return preferences.getString(key,null);
    }
}
