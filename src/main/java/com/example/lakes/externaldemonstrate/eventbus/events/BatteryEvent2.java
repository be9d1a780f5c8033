package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * Posted by ChargingMonitor when the charger is plugged in (true) or unplugged (false).
 */
public class BatteryEvent2 {
    /**
     * Carries only the plug change, no level.
     */
    public boolean charging;

    public BatteryEvent2(boolean charging) {
        this.charging = charging;
    }
}
