package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted when a Wi-Fi network has connected and is the active network.
 */
public class WifiConnectedEvent {
}
