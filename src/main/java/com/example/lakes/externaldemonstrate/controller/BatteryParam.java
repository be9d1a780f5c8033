package com.example.lakes.externaldemonstrate.controller;

/**
 * The device state of one use case, for the power estimate:
 * scene (1 standby, 2 call, 3 GPS navigation, 4 music, 5 video, 7 2G browsing, 8 3G browsing,
 * 9 Wi-Fi browsing), screen (0 on, 1 off, 2 on at full brightness), cpu (share of the time the
 * CPU is busy while the screen is on: 1 / (cpu + 1)), bluetooth (0 used, 1 not used), gps (0 on, 1 off),
 * radio (0 2G data, 2 3G data, 4 no mobile data) and wifi (a WifiManager state: 3 enabled, 1
 * disabled).
 */
public class BatteryParam {
    /**
     * None of the codes is checked. An unlisted value simply fails the equality tests in
     * PowerEstimator, e.g. any screen other than 1 counts as on.
     */
    public final int scene;
    public final int screen;
    public final int cpu;
    public final int bluetooth;
    public final int gps;
    public final int radio;
    public final int wifi;

    public BatteryParam(int scene, int screen, int cpu, int bluetooth, int gps, int radio, int wifi) {
        this.scene = scene;
        this.screen = screen;
        this.cpu = cpu;
        this.bluetooth = bluetooth;
        this.gps = gps;
        this.radio = radio;
        this.wifi = wifi;
    }
}
