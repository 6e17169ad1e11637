/*
 * A shared loader that is set up with init and then asked to load. load points DynamicLoaderUtils
 * at the apk's resources first, then opens the apk with a DexClassLoader whose parent is the app's
 * class loader, and calls the named class's no-argument constructor. init has to come first, since
 * load reads the context, path and class name it stores.
 */
package com.talrario.gamesdk.loader;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Loads a class from an apk at run time and makes an instance of it.
 */
public class DynamicLoader {
	private static final String TAG = "DynamicLoader";
	private static DynamicLoader mInstance;
	private Context mContext;
	private String mPath;
	private String mClassName;

	public static DynamicLoader getInstance() {
		if (mInstance == null) {
			mInstance = new DynamicLoader();
		}
		return mInstance;
	}

	/**
	 * Returns this so calls chain as init(...).load(); each init replaces the earlier settings on
	 * the shared instance.
	 */
	public DynamicLoader init(Context context, String path, String className) {
		mContext = context;
		mPath = path;
		mClassName = className;
		return this;
	}

	/**
	 * Sets DynamicLoaderUtils' resources to the apk's, then returns a new instance of the class
	 * (looked up in the app's class loader first), or null when it cannot be made.
	 */
	public Object load() {
		try {
			// Runs before the class is loaded, so DynamicLoaderUtils already holds this apk's
			// resources when the new instance is made.
			DynamicLoaderUtils.setSdkResources(mContext, mPath);
			// Optimized dex goes to the app's private dex directory; no native library path is
			// given.
			DexClassLoader loader = new DexClassLoader(mPath, mContext.getDir("dex", Context.MODE_PRIVATE)
					.getAbsolutePath(), null, mContext.getClassLoader());
			return loader.loadClass(mClassName).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "load " + mClassName + " from " + mPath + ": " + e);
			return null;
		}
	}
}
