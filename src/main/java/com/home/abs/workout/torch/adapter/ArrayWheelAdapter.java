package com.home.abs.workout.torch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: each item view is inflated from the item layout and its
 * text view (the item text id inside it) shows getItemText.
 */
public abstract class ArrayWheelAdapter extends BaseWheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected ArrayWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        // The inflater is fetched once here and used for every item.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent, int dataIndex) {
        // An out-of-range index gives null, and AbstractWheel adds no view for a null item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // The view is inflated against the parent for its layout params but not attached; the
            // wheel adds it itself.
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // A text id of 0 means the item view itself is the text. A target that is not a TextView
        // is left unchanged.
        View text = itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId);
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return convertView;
    }
}
