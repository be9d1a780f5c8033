/*
 * Static helpers that answer questions about this app at run time: install time and version from
 * the PackageManager, first-run values kept in PrefsManager, the channel and client id from prefs
 * or manifest meta-data, and process and foreground state from the ActivityManager. Most lookups
 * swallow exceptions and return a fallback value instead of throwing. saveTaskID stores a task id
 * in a static field that moveToFront later reads, so it must be called first for moveToFront to
 * target that task.
 */
package com.home.abs.workout.utils.appinfo;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.prefs.PrefsManager;

import java.util.List;

public class AppInfo {
	/**
	 * Zero means the install time has not been read yet; it stays zero after a failed lookup, so
	 * the next call tries again.
	 */
	private static long installTime = 0;
	private static int taskId = 0;

	public static long getAppInstallTime() {
		if (0 == installTime) {
			try {
				PackageManager pm = AppApplication.getInstance().getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				installTime = packageInfo.firstInstallTime;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return installTime;
	}

	public static int getFirstInstallVersionCode(Context context) {
		int firstInstallVersionCode = -1;
		try {
			// Only the first call stores the version code it sees; later calls read that stored
			// value, so after an upgrade this still returns the version that first ran. Any
			// exception returns -1.
			if (!PrefsManager.contains("first_install_version_code")) {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						AppApplication.getInstance().getPackageName(), 0);
				firstInstallVersionCode = packageInfo.versionCode;
				if (firstInstallVersionCode != -1) {
					PrefsManager.setInt("first_install_version_code", firstInstallVersionCode);
				}
			} else {
				firstInstallVersionCode = PrefsManager.getInt("first_install_version_code", -1);
			}

		} catch (Exception e) {
		}
		return firstInstallVersionCode;
	}

	public static long getFirstLaunchTime(Context context) {
		long currentLaunchTime = -1;
		try {
			// The first call records the current time and returns it; every later call returns
			// that same stored time.
			if (!PrefsManager.contains("first_launch_time")) {
				currentLaunchTime = System.currentTimeMillis();
				if (currentLaunchTime != -1) {
					PrefsManager.setLong("first_launch_time", currentLaunchTime);
				}
			} else {
				currentLaunchTime = PrefsManager.getLong("first_launch_time", 0L);
			}

		} catch (Exception e) {
		}

		return currentLaunchTime;
	}

	public static String getPackageName() {
		return AppApplication.getInstance().getPackageName();
	}

	public static int pkgVersion() {
		int localVersion = 0;
		try {
			PackageInfo packageInfo = AppApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
			localVersion = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;

		if (context != null && packageName != null) {
			try {
				if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
					installed = true;
				}
			} catch (NameNotFoundException e) {
			} catch (Exception e) {
			}
		}

		return installed;
	}

	public static String getChannel(Context context) {
		// Sources are tried in order: the key_channel pref, the key_from pref, the manifest
		// meta-data entry channel, and finally the literal empty, so the result is never null or
		// empty.
		String channel = PrefsManager.getString("key_channel", null);
		if (TextUtils.isEmpty(channel)) {
			channel = PrefsManager.getString("key_from", null);
		}
		if (TextUtils.isEmpty(channel)) {
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				channel = applicationInfo.metaData.getString("channel");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(channel)) {
			channel = "empty";
		}
		return channel;
	}

	public static int getClientId(Context context) {

		// Returned unchanged when the meta-data is missing or its value does not parse as an
		// integer.
		int clientId = 67;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String appId = applicationInfo.metaData.getString("LionMobiClientID");
			clientId = Integer.parseInt(appId);
		} catch (Exception e) {
		}
		return clientId;
	}

	public static String getSubChannel() {
		return PrefsManager.getString("key_sub_channel", "");
	}

	public static boolean isMainProcess(Context context) {

		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if (processInfos != null) {

			for (RunningAppProcessInfo info : processInfos) {
				// Matches only the process whose name equals the package name and whose pid is
				// this one, so secondary processes with a suffixed name return false.
				if (info.processName.equals(context.getPackageName()) && info.pid == android.os.Process.myPid()) {
					return true;
				}
			}
		} else {
			// When the system returns no process list, the caller is treated as the main process.
			return true;
		}
		return false;
	}

	/**
	 * 判断当前app是否处于前台
	 */
	public static boolean isAppOnForeground(Context pContext) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager am = ((ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null || appProcesses.isEmpty()) {
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Only IMPORTANCE_FOREGROUND counts; other importance levels such as visible return
			// false.
			if (appProcess.processName.equals(getPackageName()) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static void saveTaskID(int taskId) {
		AppInfo.taskId = taskId;
	}

	public static int getTaskID() {
		return taskId;
	}

	/**
	 * 将本应用拉前台
	 */
	public static void moveToFront(Context pContext) {
		try {
			ActivityManager am = ((ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE));
			// Uses the id from saveTaskID, or 0 if it was never saved; any failure is printed and
			// ignored.
			am.moveTaskToFront(getTaskID(), ActivityManager.MOVE_TASK_WITH_HOME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
