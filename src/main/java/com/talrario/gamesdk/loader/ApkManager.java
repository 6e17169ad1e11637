/*
 * Resolves both places the SDK apk can be read from, using one application context kept by a
 * lazily made singleton.
 */
package com.talrario.gamesdk.loader;

import android.content.Context;

import java.io.File;

/**
 * Where the TV platform's SDK is loaded from: its apk among the app's files, else the copy built
 * into the app's own apk.
 */
public class ApkManager {
	private static final String SDK_APK = "TvHomeSDK.apk";
	private static ApkManager mInstance;
	private final Context mContext;

	private ApkManager(Context context) {
		// The application context is kept, not the caller's, so the singleton holds no activity.
		mContext = context.getApplicationContext();
	}

	public static ApkManager getInstance(Context context) {
		// Only the first call's context is kept; later context arguments are ignored.
		if (mInstance == null) {
			mInstance = new ApkManager(context);
		}
		return mInstance;
	}

	public String getLoadPath() {
		// Only builds the path; nothing here checks that the file exists.
		return new File(mContext.getFilesDir(), SDK_APK).getAbsolutePath();
	}

	public String getBuiltInRes() {
		return mContext.getPackageCodePath();
	}
}
