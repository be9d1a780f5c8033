package com.example.lakes.externaldemonstrate.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.model.ScanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Wi-Fi security scan: the check's text, a spinner while it runs and a tick once it
 * has finished.
 */
public class ScanAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so that getCount works before setList. setList does not refresh the list view,
     * and a null list fails in getCount.
     */
    private List<ScanItem> list = new ArrayList<>();

    public ScanAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ScanItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScanItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. The text and both visibilities are set on every call so that no state
        // from the previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi_scan, parent, false);
        }
        ScanItem item = getItem(position);
        ((TextView) ViewFinder.get(convertView, R.id.tv_scan_title)).setText(item.title);
        ViewFinder.get(convertView, R.id.pb_scan_running).setVisibility(item.finished ? View.GONE : View.VISIBLE);
        ViewFinder.get(convertView, R.id.iv_scan_done).setVisibility(item.finished ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
