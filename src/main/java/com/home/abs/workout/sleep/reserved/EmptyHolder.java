/*
 * Declares an empty class with no fields or methods.
 */
package com.home.abs.workout.sleep.reserved;

public class EmptyHolder {
}
