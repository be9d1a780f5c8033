/*
 * Feeds a text wheel with a fixed list of seven labels, five down to zero plus SOS, and highlights
 * the selected label. Callers set the highlight with setCurrentSelect, which notifies observers so
 * the wheel redraws. They map a label back to its number through getQueryMap, where SOS maps to
 * -1. getItem gets the row view from the parent adapter, colours the title and the indicator by
 * whether the row is selected, and tags the view with its index.
 */
package com.home.abs.workout.torch.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextWheelAdapter extends ArrayWheelAdapter {

    private List<String> items = new ArrayList<>();
    private String labelFive = "5";
    private String labelFour = "4";
    private String labelThree = "3";
    private String labelTwo = "2";
    private String labelOne = "1";
    private String labelZero = "0";
    private String labelSos = "SOS";

    /**
     * This initializer runs after the label fields above are set, so the keys are the label
     * strings: looking up "SOS" gives -1 and "3" gives 3.
     */
    private Map<String, Integer> queryMap = new HashMap<String, Integer>() {{
        put(labelFive, 5);
        put(labelFour, 4);
        put(labelThree, 3);
        put(labelTwo, 2);
        put(labelOne, 1);
        put(labelZero, 0);
        put(labelSos, -1);
    }};
    /**
     * Compared with each row's text in getItem; starts at zero.
     */
    private String selectedItem;
    /**
     * When true, getItem sets each row's title size to 16sp; when false, the size from the layout
     * stays.
     */
    private boolean sizeChangeable;

    public TextWheelAdapter(Context context) {
        super(context, R.layout.wheel_text_centered, 0);
        setItemTextResource(com.mopub.mobileads.base.R.id.text);
        initItems();
    }

    public void setSizeCanChanged(boolean changedSize) {
        this.sizeChangeable = changedSize;
    }

    /**
     * Wheel order is 4, 5, SOS, 0, 1, 2, 3, so zero, the default selection, sits at index 3, the
     * middle of the seven.
     */
    private void initItems() {
        items.add(labelFour);
        items.add(labelFive);
        items.add(labelSos);
        items.add(labelZero);
        items.add(labelOne);
        items.add(labelTwo);
        items.add(labelThree);
        selectedItem = labelZero;
    }

    public Map<String, Integer> getQueryMap() {
        return queryMap;
    }

    /**
     * Accepts any string; a value that matches no label leaves every row unhighlighted.
     */
    public void setCurrentSelect(String item) {
        selectedItem = item;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index);
    }

    @Override
    protected void notifyDataChangedEvent() {
        super.notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent, int dataIndex) {
        View view = super.getItem(index, cachedView, parent, dataIndex);
        TextView title = (TextView) view.findViewById(com.mopub.mobileads.base.R.id.text);
        TextView indicator = (TextView) view.findViewById(R.id.text_indicator);
        title.setText(getItemText(index));
        // The selected row gets the highlight colour on its title and indicator; every other row
        // gets the dimmed colour.
        if (getItemText(index).equals(selectedItem)) {
            if (sizeChangeable) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (selectedItem.equals(labelSos)) {
                title.setTextColor(context.getResources().getColor(R.color.color_69E782));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.color_69E782));
            }
            indicator.setBackgroundColor(context.getResources().getColor(R.color.color_69E782));
        } else {
            if (sizeChangeable) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (getItemText(index).equals(labelSos)) {
                title.setTextColor(context.getResources().getColor(R.color.color_FFFFFF_51));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.color_FFFFFF_51));
            }
            indicator.setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF_51));
        }
        // Tags the view with its position so code that holds the view can read which item it
        // shows.
        view.setTag(index);
        return view;
    }
}
