/*
 * Caches child view lookups in a SparseArray kept as a tag on the parent, so repeated get calls
 * for one id skip findViewById.
 */
package com.example.lakes.externaldemonstrate.controller;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T get(View parent, int id) {
        SparseArray<View> tsa = (SparseArray<View>) parent.getTag(0x7f000000);
        if (tsa == null) {
            tsa = new SparseArray<View>(5);
            parent.setTag(0x7f000000, tsa);
        }
        View ret = tsa.get(id);
        if (ret == null) {
            ret = parent.findViewById(id);
            tsa.put(id, ret);
        }
        return (T) ret;
    }
}
