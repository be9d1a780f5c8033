/*
 * Dialog fragment that shows an achievement card and lets the user post a matching message to
 * Facebook. The card has a picture, a title, a large day or time figure and a sentence. Arguments
 * supply the picture resource, the share type and a number, and onActivityCreated turns them into
 * display strings and binds the views inflated in onCreateView. onStart sizes the window, opens an
 * analytics session and creates the Facebook callback manager and share dialog, which
 * onActivityResult and the Facebook button both rely on. A successful share or the cancel button
 * dismisses the dialog.
 */
package com.home.abs.workout.share;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.share.FacebookShareUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * 成就分享dialog
 */

public class AchievementShareDialog extends DialogFragment {
    //分享的类型
    final static int SHARE_TOTAL_TIME = 3;
    /**
     * Values of the TYPE argument; they pick the string set in onActivityCreated and are passed to
     * analytics in onResume.
     */
    final static int SHARE_TOTAL_DAY = 2;
    final static int SHARE_CONTINUOUS_DAY = 1;
    //顶部背景View
    private RelativeLayout mTitleBackground;
    //用户传入的图片Id
    private int mPictureRes;
    //顶部显示的标题
    private TextView mTitleView;
    //顶部大字显示的文字
    private TextView mDayMessageView;
    //显示的句子
    private TextView mSentenceView;
    //分享的图片
    private ImageView mPhotoImage;
    //分享的Facebook按钮
    private ImageView mFacebookButton;
    //关闭按钮
    private FontIconView mCancelButton;
    //分享的类型
    private int mShareType;
    //天数
    private int mDayOrTime;
    //标题
    private String mTitle;
    //顶部大字显示
    private String mDay;
    //第一句
    private String mFirstSentence;
    //第二句
    private String mSecondSentence;
    //分享出去的内容
    private String mShareMessage;
    //回调管理器
    private CallbackManager callbackManager;
    /**
     * Recreated together with its callback manager on each onStart.
     */
    private ShareDialog shareDialog;
    private View rootView;

    @Override
    public void onStart() {
        super.onStart();
        FlurryAnalytics.onStartSession(getActivity());
        //get the size of the screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Uses the full screen width and keeps whatever height the window already has.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        //set the dialog background color
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // onActivityResult forwards to this manager, so it must exist before any Facebook result
        // arrives.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only success dismisses the dialog; after a cancel or an error it stays open for
                // another try.
                dismiss();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. A view can have only one parent, so it is
        // detached from the old container before it is returned again.
        if (rootView != null) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        } else {
            // The window feature must be requested before content is set, so this happens only on
            // the first inflate.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            rootView = inflater.inflate(R.layout.achieve_share_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects non-null arguments holding PICTURE, TYPE and DAYORTIME; a missing int key reads
        // as 0.
        Bundle bundle = getArguments();
        //获取资源Id
        mPictureRes = bundle.getInt("PICTURE");
        //获取分享的类型
        mShareType = bundle.getInt("TYPE");
        //获取宣传的天数
        mDayOrTime = bundle.getInt("DAYORTIME");

        // Example: TYPE 1 with DAYORTIME 7 gives a large figure of "7 " plus the day label. The
        // full sentence is the first-sentence string, a space and the second sentence. A TYPE
        // other than 1, 2 or 3 leaves all four strings null.
        switch (mShareType) {
            case SHARE_CONTINUOUS_DAY:
                //连续天数
                mTitle = getResources().getString(R.string.achieve_share_title_continuous_day);
                //正方形里的内容
                mDay = mDayOrTime + " " + getResources().getString(R.string.achieve_share_day);
                //第二句
                mSecondSentence = mDayOrTime + " " + getResources().getString(R.string.achieve_share_sentence_second_consecutive_day);
                //所有句子
                mFirstSentence = getResources().getString(R.string.achieve_share_sentence_first) + " " + mSecondSentence;
                break;
            case SHARE_TOTAL_DAY:
                //总天数
                mTitle = getResources().getString(R.string.achieve_share_title_total_day);
                //正方形里的内容
                mDay = mDayOrTime + " " + getResources().getString(R.string.achieve_share_day);
                //第二句
                mSecondSentence = mDayOrTime + " " + getResources().getString(R.string.achieve_share_sentence_second_day);
                //所有句子
                mFirstSentence = getResources().getString(R.string.achieve_share_sentence_first) + " " + mSecondSentence;
                break;
            case SHARE_TOTAL_TIME:
                //总时长
                mTitle = getResources().getString(R.string.achieve_share_title_total_time);
                //正方形里的内容
                mDay = mDayOrTime + " " + getResources().getString(R.string.achieve_share_time);
                //第二句
                mSecondSentence = mDayOrTime + " " + getResources().getString(R.string.achieve_share_sentence_second_time);
                //所有句子
                mFirstSentence = getResources().getString(R.string.achieve_share_all_time_sentence_first) + " " + mSecondSentence;
                break;
        }

        //分享到Facebook要显示的内容
        mShareMessage = getResources().getString(R.string.achieve_share_sentence_title) + " " + mSecondSentence;

        mTitleView = (TextView) rootView.findViewById(R.id.achievement_share_title);
        mDayMessageView = (TextView) rootView.findViewById(R.id.achievement_share_message_day);
        mSentenceView = (TextView) rootView.findViewById(R.id.achievement_share_message_sentence);
        mTitleBackground = (RelativeLayout) rootView.findViewById(R.id.achievement_share_title_background);
        mPhotoImage = (ImageView) rootView.findViewById(R.id.achievement_share_photo);
        mFacebookButton = (ImageView) rootView.findViewById(R.id.achievement_share_facebook);
        // The click uses shareDialog created in onStart, which has already run by the time the
        // user can tap.
        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到facebook上
                ShareContent shareContent = FacebookShareUtil.shareFacebookOfGP(getActivity(), mShareMessage);
                shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            }
        });
        mCancelButton = (FontIconView) rootView.findViewById(R.id.achievement_share_cancle);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮的点击事件
                dismiss();
            }
        });
        //设置图片
        mPhotoImage.setImageResource(mPictureRes);
        //设置标题
        mTitleView.setText(mTitle);
        //设置正方形内的内容
        mDayMessageView.setText(mDay);
        //设置句子
        mSentenceView.setText(mFirstSentence);
        //设置透明度
        mTitleBackground.setAlpha(0.3f);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics session opened in onStart.
        FlurryAnalytics.onEndSession(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs on every resume, so returning to the dialog is counted again.
        FlurryAnalytics.logEventOfAchievementShare(mShareType);
    }
}
