package com.home.abs.workout.model.event;

/**
 * Posted by the completion and recommendation screens once "recommend_select_class" has been
 * chosen, so screens showing the recommended class can refresh.
 */
public class RecommendClassEvent {
}
