package com.home.abs.workout.base;

/**
 * BaseActivity for the screens that hold support fragments: BaseActivity is a support
 * FragmentActivity already, so this name only marks them.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
