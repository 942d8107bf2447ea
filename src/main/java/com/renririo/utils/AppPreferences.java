/*
 * Wraps a private preferences file with typed getters and setters for an ad string, a premium flag
 * and a rated flag. One editor, created in the constructor, is shared by all setters. Each setter
 * commits synchronously, so the value is stored when it returns.
 */
package com.renririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreferences(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("rootchecker_preferences", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        editor.commit();
    }

    public String getUserAd()
    {
        Logger.log("GET", prefs.getString("user_ad",""));
        return prefs.getString("user_ad","");
    }

    public void setUserAd(String userAd)
    {
        Logger.log("SET",userAd);
        editor.putString("user_ad", userAd);
        editor.commit();
    }


    public void setPremiumUser(boolean premiumUser) {
        editor.putBoolean("isPremiumUserPref", premiumUser);
        editor.commit();
    }

    public void setRated(boolean isRated) {
        editor.putBoolean("is_rated", isRated);
        editor.commit();
    }


    public boolean isPremiumUser()
    {
        // Never set means false, so a fresh install counts as not premium.
        return prefs.getBoolean("isPremiumUserPref", false);
    }

    /**
     * Also defaults to false until setRated stores a value.
     */
    public boolean isRated() { return prefs.getBoolean("is_rated", false); }

}
