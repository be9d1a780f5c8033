/*
 * Holds one action string, set only through the constructor and read back by getAction.
 */
package com.home.abs.workout.model.a;

public class ActionHolder {
    private String action;

    public ActionHolder() {}

    public ActionHolder(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
