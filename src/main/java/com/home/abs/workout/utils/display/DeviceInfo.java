/*
 * Reads device identity from the Android platform: the secure Android ID, the OS release string,
 * and a display name built from the manufacturer and the model. A static initializer also resolves
 * a window-manager class by reflection when the class first loads.
 */
package com.home.abs.workout.utils.display;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		String modelName = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		// Only an empty manufacturer falls back to the brand, and only an empty brand falls back
		// to UNKNOWN; a null value is kept as it is.
		if(manufacturer != null && manufacturer.isEmpty()) {
			manufacturer = Build.BRAND;
			if(manufacturer != null && manufacturer.isEmpty()) {
				manufacturer = "UNKNOWN";
			}
		}

		// Checks, ignoring case, whether the model already starts with the manufacturer followed
		// by a space, underscore or hyphen, so the manufacturer is not repeated in the result.
		boolean prefixMatches = modelName.toLowerCase().startsWith(manufacturer.toLowerCase() + " ");
		prefixMatches = prefixMatches || modelName.toLowerCase().startsWith(manufacturer.toLowerCase() + "_");
		prefixMatches = prefixMatches || modelName.toLowerCase().startsWith(manufacturer.toLowerCase() + "-");

		// E.g. manufacturer xyz with model XYZ_A1 drops four characters to leave A1; model xyzA1
		// matches only the bare prefix and drops three, also leaving A1. Both return XYZ A1.
		if(prefixMatches) {
			modelName = modelName.substring(manufacturer.length() + 1);
		} else {
			if(modelName.toLowerCase().startsWith(manufacturer.toLowerCase())) {
				modelName = modelName.substring(manufacturer.length());
			}
		}
		return manufacturer.toUpperCase() + " " + modelName;
	}

	private static Class<?> windowManagerClass;
	static {
		try {
			// API 17 and later use WindowManagerGlobal, and earlier levels use WindowManagerImpl.
			// A missing class fails class initialization, while a SecurityException is only
			// printed and leaves the field null.
			String className = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl";
			windowManagerClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
