/*
 * Holds the observer bookkeeping that wheel adapters share. Observers go into a list created on
 * first registration, and subclasses call notifyDataChangedEvent to call onChanged on each
 * observer in order. getEmptyItem returns null by default.
 */
package com.home.abs.workout.torch.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

    /**
     * Null until the first registration. Duplicates are kept, so an observer registered twice is
     * notified twice, and one unregister removes only one entry.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
