/*
 * Wraps one boolean flag that is fixed at construction.
 */
package com.home.abs.workout.main.model.placeholder;

public class BooleanHolder {

    private boolean enabled;


    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }


}
