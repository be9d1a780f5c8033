/*
 * Holds a single canStep flag, fixed at construction and only read afterwards.
 */
package com.home.abs.workout.model.a;

public class StepGate {
    private boolean canStep;

    public StepGate(boolean canStep) {
        this.canStep = canStep;
    }

    public boolean isCanStep() {
        return canStep;
    }
}
