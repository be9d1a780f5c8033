package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * A battery broadcast: level and scale, whether the battery is charging (or full), the plug type,
 * voltage in mV and temperature in whole degrees Celsius.
 */
public class BatteryEvent {
    public int level;
    /**
     * -1 means no scale was reported.
     */
    public int scale = -1;
    public boolean charging;
    public int chargeState;
    public int voltage;
    public int temperature;

    public BatteryEvent(int level, boolean charging, int chargeState) {
        this.level = level;
        this.charging = charging;
        this.chargeState = chargeState;
    }

    public BatteryEvent setVoltage(int voltage) {
        this.voltage = voltage;
        return this;
    }

    public BatteryEvent setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public BatteryEvent setTemperature(int temperature) {
        this.temperature = temperature;
        return this;
    }

    /** Level as a percent of the scale; the level itself when no scale was reported. */
    public int batteryPercent() {
        if (scale <= 0) {
            return level;
        }
        // Integer division truncates, e.g. level 199 on scale 200 gives 99.
        return level * 100 / scale;
    }
}
