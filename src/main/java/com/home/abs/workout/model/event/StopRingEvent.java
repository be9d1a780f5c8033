package com.home.abs.workout.model.event;

/**
 * Asks a ringing SleepAlarmActivity to silence its ringtone.
 */
public class StopRingEvent {
}
