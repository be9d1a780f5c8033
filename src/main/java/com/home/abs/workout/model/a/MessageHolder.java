/*
 * Wraps one message string, fixed at construction and read back by getMessage.
 */
package com.home.abs.workout.model.a;

public class MessageHolder {
    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
