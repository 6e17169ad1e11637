/*
 * setSdkResources builds a Resources over the apk's assets, with the host's display metrics and
 * configuration, and stores it both in an SdkResources holder and inside a ContextWrapper whose
 * getResources returns it. Both statics stay null until DynamicLoader.load calls it, and each call
 * replaces both.
 */
package com.talrario.gamesdk.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The resources of the apk that DynamicLoader last loaded from, and a context that answers with
 * them.
 */
public class DynamicLoaderUtils {
	private static SdkResources sSdkResources;
	private static ContextWrapper sWrapper;

	public static class SdkResources {
		private final Resources mResources;

		SdkResources(Resources resources) {
			mResources = resources;
		}

		public Resources getResources() {
			return mResources;
		}
	}

	static void setSdkResources(Context context, String apkPath) throws ReflectiveOperationException {
		// A new AssetManager starts with no paths of its own; the apk is its only added path.
		AssetManager assets = AssetManager.class.newInstance();
		// addAssetPath is a hidden AssetManager method, so it is reached by reflection; reflective
		// failures propagate as ReflectiveOperationException to DynamicLoader.load.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
		Resources host = context.getResources();
		// The host's metrics and configuration make the apk's resources resolve for the same
		// density and locale as the app's own.
		final Resources resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
		sSdkResources = new SdkResources(resources);
		// Every call except getResources goes to the given context, which the wrapper keeps
		// referenced.
		sWrapper = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}

	public static SdkResources getSdkResources() {
		return sSdkResources;
	}

	public static ContextWrapper getWrapper() {
		return sWrapper;
	}
}
