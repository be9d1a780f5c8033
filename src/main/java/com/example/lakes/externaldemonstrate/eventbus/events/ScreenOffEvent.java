package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted when the screen turns off.
 */
public class ScreenOffEvent {
}
