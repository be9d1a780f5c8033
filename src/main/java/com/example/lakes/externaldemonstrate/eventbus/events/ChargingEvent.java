package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted by ScreenReceiver when the screen turns on.
 */
public class ChargingEvent {
}
