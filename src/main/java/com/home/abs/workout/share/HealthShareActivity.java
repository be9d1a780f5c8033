/*
 * Shows a health index page built from the stored weight and height, and lets the user share it
 * through Facebook. initView reads the two values from the achievement preferences and computes
 * the BMI. It picks an explanation string for the BMI's band and passes title, text, rounded BMI,
 * weight and height into a single share header card, shown in a RecyclerView. The explanation is
 * kept in a field because the share button later embeds it in the shared text. Share results come
 * back through onActivityResult into the callback manager, and a successful share closes the page.
 */
package com.home.abs.workout.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.adapter.MainListAdapter2;
import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.main.recycleview.cards.HomeCardBuilder;
import com.home.abs.workout.main.recycleview.decoration.EdgeSpaceDecoration;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.utils.share.FacebookShareUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.math.BigDecimal;
import java.util.List;

public class HealthShareActivity extends BaseActivity implements MainListAdapter2.OnItemClickListener {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Replaced in initView before any click can happen; onClick reads it when building the shared
     * message.
     */
    private String explainText = "";

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_health_share;
    }

    @Override
    public void initView(View view) {

        // FaceBook
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Only a successful share does anything, and it closes the page. Cancel and error leave
        // the user here to try again.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result shareResult) {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // ImageView
        ImageView shareBg = (ImageView) view.findViewById(R.id.btn_share_fb);
        shareBg.setOnClickListener(this);

        // BMI
        SharedPrefsHelper prefs = SharedPrefsProvider.getAchieceUtil(this);
        float weight = prefs.getFloat("track_weight", 0);
        float height = prefs.getFloat("track_height", 0);
        // Height is treated as centimetres, since dividing its square by 10000 gives square
        // metres. Example: weight 70 and height 175 give 70 / 3.0625 = 22.86. A zero height yields
        // 0 instead of dividing by zero, and 0 then lands in the lowest band.
        float BMI = height != 0 ? (weight / (height * height / 10000)) : 0;
        explainText = getResources().getString(R.string.record_dialog_explain_4);

        // BMI explanation text
        if (BMI < 15) {
            explainText = getResources().getString(R.string.record_dialog_explain_1);
        } else if (BMI < 16 && BMI >= 15) {
            explainText = getResources().getString(R.string.record_dialog_explain_2);
        } else if (BMI < 18.5 && BMI >= 16) {
            explainText = getResources().getString(R.string.record_dialog_explain_3);
        } else if (BMI < 25 && BMI >= 18.5) {
            explainText = getResources().getString(R.string.record_dialog_explain_4);
        } else if (BMI < 30 && BMI >= 25) {
            explainText = getResources().getString(R.string.record_dialog_explain_5);
        } else if (BMI < 35 && BMI >= 30) {
            explainText = getResources().getString(R.string.record_dialog_explain_6);
        } else if (BMI < 40 && BMI >= 35) {
            explainText = getResources().getString(R.string.record_dialog_explain_7);
        } else if (BMI >= 40) {
            explainText = getResources().getString(R.string.record_dialog_explain_8);
        }

        // 头部icon
        FontIconView icon = (FontIconView) view.findViewById(R.id.iv_header_left);
        icon.setText(getResources().getString(R.string.font_icon13));
        icon.setOnClickListener(this);

        // 健康指数页面相关
        HomeCardBuilder cardBuilder = new HomeCardBuilder(this);
        // The BMI is rounded half up to one decimal for display, so 22.857 shows as 22.9. Weight
        // and height are passed unrounded as their float text, such as "70.0".
        List<HomeCard> list = cardBuilder.getWorkOutCardHelper()
                .addShareHeadCard(getResources().getString(R.string.health_title),
                        explainText,
                        String.valueOf(new BigDecimal(BMI).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()),
                        "" + weight,
                        "" + height)
                .getDataList();

        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new EdgeSpaceDecoration(DensityUtils.dp2px(8)));

        // List Adapter
        MainListAdapter2 mAdapter = new MainListAdapter2(this, list);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.btn_share_fb:
                // The explanation chosen in initView is inserted into the shared message, so the
                // shared text matches the band shown on screen.
                ShareContent shareLinkContent = FacebookShareUtil.shareFacebookOfGP(this, getResources().getString(R.string.share_content_of_weight, explainText));
                shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook SDK route the share dialog's outcome to the
        // callback registered in initView. Without this call, onSuccess would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int viewType, int position) {
    }

    @Override
    protected void onDestroy() {
        // Logs how long this page was shown, using the time tracked by the base activity, before
        // teardown.
        FlurryAnalytics.logEventOfPageShowTime("分享健康指数页面展示时长", getShowTime());
        super.onDestroy();
    }
}
