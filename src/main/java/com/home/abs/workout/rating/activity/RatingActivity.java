package com.home.abs.workout.rating.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.toast.ToastUtil;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.HashMap;

/**
 * Opened by RatingDialog for a rating of one to four stars ("size" holds the stars minus one).
 * It shows the stars given, lets the user change them and say what to do better, and sends the
 * rating with that text as a feedback event.
 */
public class RatingActivity extends BaseActivity {

    private int stars;
    private RatingBar ratingBar;
    private EditText feedbackText;

    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
        // "size" is the stars minus one, so 0..3 becomes 1..4. A missing "size" gives one star.
        stars = params.getInt("size", 0) + 1;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_rating;
    }

    @Override
    public void initView(View view) {
        ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_stars);
        feedbackText = (EditText) view.findViewById(R.id.et_rating_feedback);
        TextView titleText = (TextView) view.findViewById(R.id.tv_rating_title);
        // The title keeps the stars passed in, even if the user later changes the bar.
        titleText.setText(getString(R.string.rating_title, stars));
        ratingBar.setRating(stars);
        view.findViewById(R.id.btn_rating_submit).setOnClickListener(this);
        view.findViewById(R.id.btn_rating_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rating_submit:
                submit();
                break;
            case R.id.btn_rating_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String feedback = feedbackText.getText().toString().trim();
        // Feedback is required. Blank or whitespace-only text gets a toast, and nothing is sent.
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showShort(getString(R.string.rating_feedback_empty));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The bar's rating at submit time is sent, which may differ from the stars passed in. The
        // cast drops any fraction, so 3.5 becomes 3.
        params.put("star", String.valueOf((int) ratingBar.getRating()));
        params.put("content", feedback);
        FlurryAnalytics.logEvent("rating_feedback", params);
        ToastUtil.showShort(getString(R.string.rating_feedback_thanks));
        finish();
    }
}
