package com.home.abs.workout.model.event;

/**
 * Posted when a sleep session is over; SleepActivity closes itself on it.
 */
public class SleepCompleteEvent {
}
