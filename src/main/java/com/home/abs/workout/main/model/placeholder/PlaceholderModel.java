/*
 * Empty type with no fields or behaviour.
 */
package com.home.abs.workout.main.model.placeholder;

public class PlaceholderModel {
}
