/*
 * Fills already inflated layouts with native ad content: an AdMob unified native ad into a
 * UnifiedNativeAdView, or a Facebook NativeAd into a view group with fixed child IDs. The public
 * Facebook methods only choose the AdChoices corner and click mode, and all of them delegate to
 * renderFbBig. renderFbBig binds the texts, icon and media, adds the AdChoices badge and registers
 * the clickable views.
 */
package com.home.abs.workout.manager.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;


public class NativeAdPopulator {


    /**
     * Asset views are assigned first and setNativeAd is called last, so the ad is attached to a
     * fully bound view. The headline and body views must exist; missing media, icon or
     * call-to-action views are tolerated by their try blocks.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        try {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            // Image children added inside the media view get adjustViewBounds, so their bounds
            // follow the image's aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View view, View view1) {
                    if (view1 instanceof ImageView) {
                        ((ImageView) view1).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View view, View view1) {

                }
            });
        } catch (Exception e) {

        }

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView bodyView = (TextView) adView.findViewById(R.id.ad_body);
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        try {
            ImageView iconView = (ImageView) adView.findViewById(R.id.ad_icon);

            // An ad without an icon hides the icon view rather than leaving earlier content
            // visible.
            if (nativeAd.getIcon() == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                iconView.setVisibility(View.VISIBLE);
            }
            adView.setIconView(iconView);
        } catch (Exception e) {

        }

        try {
            TextView cta = (TextView) adView.findViewById(R.id.ad_btn);
            cta.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(cta);
        } catch (Exception e) {

        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Banner layout: the AdChoices badge goes bottom-left and click mode 1 is used.
     */
    public void populateFbBanner(NativeAd fbAd,
                                 ViewGroup baseView) {

        renderFbBig(fbAd, baseView, null,
                Gravity.BOTTOM | Gravity.LEFT, 1);
    }


    /**
     * Big-image layout: the badge goes top-right with the caller's click mode and no media
     * listener.
     */
    public void populateFbBigImage(NativeAd fbAd,
                                   ViewGroup baseView, int adChoiceType) {

        renderFbBig(fbAd, baseView, null,
                Gravity.TOP | Gravity.RIGHT, adChoiceType);
    }


    // adChoiceType picks the clickable views: 0 button only, 1 texts, button, icon and media,
    // 2 the whole view, 3 texts, button and icon
    private void renderFbBig(NativeAd fbAd, ViewGroup baseView, MediaViewListener listener,
                             int gravity, int adChoiceType) {
        // The call-to-action, title, body and AdChoices root views are used without null checks
        // and must exist in baseView; the icon and media views are optional.
        ImageView adIconView = baseView.findViewById(R.id.nativeAdIcon);
        TextView adTitleText = baseView.findViewById(R.id.nativeAdTitle);
        TextView adBody = baseView.findViewById(R.id.nativeAdBody);
        com.facebook.ads.MediaView adCover = baseView.findViewById(R.id.nativeAdMedia);
        Button adCallToAction = baseView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adChoiceRoot = baseView.findViewById(R.id.ad_choice_root);
        adCallToAction.setText(fbAd.getAdCallToAction());
        adCallToAction.setVisibility(View.VISIBLE);
        adTitleText.setText(fbAd.getAdTitle());

        adBody.setText(fbAd.getAdBody());

        if (adIconView != null) {

            NativeAd.downloadAndDisplayImage(fbAd.getAdIcon(), adIconView);
        }
        if (adCover != null) {

            adCover.setNativeAd(fbAd);

            if (listener != null) {
                adCover.setListener(listener);
            }


        }
        // The badge is added to adChoiceRoot rather than swapped in, so rendering into the same
        // view twice leaves two badges.
        AdChoicesView adChoicesView = new AdChoicesView(
                AppApplication.getInstance().getApplicationContext(),
                fbAd, true);

        // Sizes the badge as a 24 dp square, converted to pixels for the current screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(24.0F), DensityUtils.dp2px(24.0F));
        layoutParams.gravity = gravity;
        adChoiceRoot.addView(adChoicesView, layoutParams);

        // Any adChoiceType outside 0 to 3 registers no views with the ad.
        if (adChoiceType == 0) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adCallToAction);
            fbAd.registerViewForInteraction(baseView, clickableViews);
        } else if (adChoiceType == 1) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitleText);
            clickableViews.add(adCallToAction);
            clickableViews.add(adBody);

            if (adIconView != null) {
                clickableViews.add(adIconView);
            }
            if (adCover != null) {
                clickableViews.add(adCover);
            }
            fbAd.registerViewForInteraction(baseView, clickableViews);
        } else if (adChoiceType == 2) {
            fbAd.registerViewForInteraction(baseView);
        } else if (adChoiceType == 3) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitleText);
            clickableViews.add(adCallToAction);
            clickableViews.add(adBody);
            if (adIconView != null) {
                clickableViews.add(adIconView);
            }
            fbAd.registerViewForInteraction(baseView, clickableViews);
        }
    }

    /**
     * Same as the four-argument form, without a media listener.
     */
    public void populateFBBigImageAndClickType(NativeAd fbAd,
                                               ViewGroup baseView, int adChoiceType) {

        populateFBBigImageAndClickType(fbAd, baseView, null, adChoiceType);
    }

    /**
     * The listener, if non-null, is attached only when the layout has a media view.
     */
    public void populateFBBigImageAndClickType(NativeAd fbAd,
                                               ViewGroup baseView, MediaViewListener listener, int adChoiceType) {

        renderFbBig(fbAd, baseView, listener,
                Gravity.TOP | Gravity.RIGHT, adChoiceType);
    }
}
