/*
 * Holds two int values, phone and content, set by the constructor and returned through getters.
 */
package com.home.abs.workout.heartbeat.user;

public class HeartRateRange {
    int phone;
    int content;
    public HeartRateRange(int phone, int content){
        this.phone = phone;
        this.content = content;
    }

    public int getPhone() {
        return phone;
    }

    public int getContent() {
        return content;
    }
}
