package com.home.abs.workout.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pager fragments.
 */
public abstract class BaseFragment extends Fragment {
}
