package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * A package was removed; replacing is true when this is the first half of an update.
 */
public class PackageRemovedEvent {
    public String packageName;
    public boolean replacing;

    /**
     * A true replacing means an add for the same package follows.
     */
    public PackageRemovedEvent(String packageName, boolean replacing) {
        this.packageName = packageName;
        this.replacing = replacing;
    }
}
