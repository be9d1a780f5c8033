/*
 * An empty class with no fields, constructors or methods.
 */
package com.home.abs.workout.model.a;

public class ModelStubC {
}
