package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted when the user is present on an unlocked, lit screen.
 */
public class ScreenUnlockEvent {
}
