/*
 * Declares an empty class with no fields or methods.
 */
package com.home.abs.workout.sevenday.model.extra;

public class PlaceholderModel {

}
