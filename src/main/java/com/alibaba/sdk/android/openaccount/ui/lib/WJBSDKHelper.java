/*
 * Holds the login screen's shared state in one process-wide instance: the experience and register
 * flags and a reference to the login Activity. LoginItemLayout writes the activity during init and
 * sets a flag on click, and other code reads them afterwards through the getters.
 */
package com.alibaba.sdk.android.openaccount.ui.lib;

import android.app.Activity;

public class WJBSDKHelper {
    private boolean experience;
    private boolean register;

    private Activity activity;

    private static WJBSDKHelper instance;

    private WJBSDKHelper(){}

   public static WJBSDKHelper getInstance(){
       if(instance==null){
           synchronized (WJBSDKHelper.class){
               instance=new WJBSDKHelper();
           }
       }
       return instance;
   }

    public boolean isExperience() {
        return experience;
    }

    public void setExperience(boolean experience) {
        this.experience = experience;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setOpenAccountLoginActivity(Activity activity){
        this.activity=activity;
    }

    public Activity getOpenAccountLoginActivity(){
        return activity;
    }
}
