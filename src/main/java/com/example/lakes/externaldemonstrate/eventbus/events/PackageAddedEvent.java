package com.example.lakes.externaldemonstrate.eventbus.events;

/**
 * A package was installed; replacing is true when this is the second half of an update.
 */
public class PackageAddedEvent {
    /**
     * There is no constructor, so packageName is null until it is assigned.
     */
    public String packageName;
    public boolean replacing;
}
