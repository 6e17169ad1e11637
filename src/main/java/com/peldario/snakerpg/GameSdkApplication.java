/*
 * Application subclass that, when HomeSDK.HAS_PAY is set, loads the native library "megjb" in
 * onCreate, before any activity starts; it can also read the package's versionName through the
 * PackageManager.
 */
package com.peldario.snakerpg;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talrario.homesdk.HomeSDK;

/**
 * 应用程序入口，在这主要作初始化SDK操作.
 */
public class GameSdkApplication extends Application {
	/***
	 * 游戏进入时，加载手机支付SDK的本地库
	 */
	@Override
	public void onCreate() {

		if (HomeSDK.HAS_PAY) {
			Log.i("MyApp", "onCreate");
			try{ 
				// Any Throwable is caught here, UnsatisfiedLinkError included, so a missing or
				// broken library is only printed and startup goes on.
				System.loadLibrary("megjb"); 
			} catch (Throwable e){ 
				System.out.println(e); 
			} 
		}
	}

    public void setHomeSdkVersion() {
        PackageManager pm = this.getPackageManager();
        try {
                PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
                String version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
	}
	
	
}
