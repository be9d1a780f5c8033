package com.example.lakes.externaldemonstrate.controller;

/**
 * One row of the battery time estimate: the use case (type), its title and icon, and how long the
 * remaining charge lasts in it.
 */
public class BatteryDetailItemBean {
    public int type;
    public String title;
    public int iconResId;
    /**
     * Split from one total, e.g. 308 minutes gives 5 hours and 8 minutes.
     */
    public int hours;
    public int minutes;
}
