package com.home.abs.workout.model.event;

/**
 * Posted when TrainCourseDayActivity opens a course's day list.
 */
public class TrainCourseDayOpenEvent {
}
