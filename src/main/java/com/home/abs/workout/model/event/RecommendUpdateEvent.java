package com.home.abs.workout.model.event;

/**
 * Posted by TrainCompleteNewActivity after it has updated "recommend_select_class".
 */
public class RecommendUpdateEvent {
}
