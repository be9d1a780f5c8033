package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * A Home key press; long presses (recent apps, assist) are flagged.
 */
public class HomeKeyEvent {
    public boolean longPress;

    /**
     * Returns this so it can be chained right after new.
     */
    public HomeKeyEvent setLongPress(boolean longPress) {
        this.longPress = longPress;
        return this;
    }
}
