package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted when a call (answered or only ringing) has ended.
 */
public class CallEndEvent {
    public String number;
    /**
     * type and durationMillis stay 0 unless they are set after construction.
     */
    public int type;
    public long durationMillis;

    public CallEndEvent(String number) {
        this.number = number;
    }
}
