package com.home.abs.workout.model.event;

/**
 * Posted by SleepAlarmActivity when the ringing alarm is stopped. Stopping the alarm completes the
 * session, so subscribers of SleepCompleteEvent (the session screen) receive it too.
 */
public class SleepStopEvent extends SleepCompleteEvent {
}
