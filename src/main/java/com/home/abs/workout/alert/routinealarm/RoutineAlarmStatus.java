/*
 * Reads the "is_plant_now" preference flag, returning false when it has never been set.
 */
package com.home.abs.workout.alert.routinealarm;

import com.home.abs.workout.manager.prefs.PrefsManager;

public class RoutineAlarmStatus {

	public static boolean checkNow() {
		return PrefsManager.getBoolean("is_plant_now", false);
	}
}
