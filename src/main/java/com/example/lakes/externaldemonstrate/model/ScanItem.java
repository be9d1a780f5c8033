package com.example.lakes.externaldemonstrate.model;

/**
 * One line of the Wi-Fi security scan: what is checked and whether that check has finished.
 */
public class ScanItem {
    /**
     * Shown as the line's text; kept exactly as given, null included.
     */
    public String title;
    public boolean finished;

    public ScanItem(String title, boolean finished) {
        this.title = title;
        this.finished = finished;
    }
}
