/*
 * Wraps a single completion flag, read back through isComplate.
 */
package com.home.abs.workout.train.bean;

public class CompletionHolder {
    private boolean complete;

    public boolean isComplate() {
        return complete;
    }
}
