/*
 * A RecyclerView adapter that draws a home screen list of HomeCard items, giving each card one of
 * several layouts according to the card's type number. getItemViewType returns the card's
 * getType(), onCreateViewHolder maps that number to a layout and holder class, and
 * onBindViewHolder picks its fill logic by checking the holder's class. Taps are passed to one
 * optional OnItemClickListener as a pair of click code and adapter position. Each click handler
 * reads the listener field when it fires, so a listener set after binding still receives later
 * taps.
 */
package com.home.abs.workout.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.view.MainProgressBar;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

/**
 * Holds the context used for inflating and for resources, the card list and the click listener;
 * everything else lives in the view holders.
 */
public class MainListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only the reference is stored, so getItemCount and getItemViewType read the caller's list as
     * it is now, and the caller must notify the adapter after changing it.
     */
    private List<HomeCard> items;
    /**
     * Null until setListener is called; every click handler checks it, so taps made before then do
     * nothing.
     */
    private OnItemClickListener listener;

    public MainListAdapter2(Context context, List<HomeCard> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers outside 0 to 9 reach the default branch and leave this null, so every
        // card's getType must return one of the handled numbers.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 2:
                 {
                    view = LayoutInflater.from(context).inflate(R.layout.item_title_layout,parent,false);
                    viewHolder=new TitleViewHolder(view);
                    break;
                }
            // Type 6 is a static header: its holder keeps no views and onBindViewHolder has no
            // branch for it, so it appears exactly as inflated.
            case 6: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_head, parent, false);
                viewHolder = new HeadViewHolder(view);
                break;
            }

            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.item_main_ad_layout, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
            }
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_lately, parent, false);
                viewHolder = new LatelyViewHolder(view);
                break;
            }
            // Types 3 and 4 share one layout and holder class, so both are bound the same way and
            // both report click code 2.
            case 3:
            case 4: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_other, parent, false);
                viewHolder = new OtherWorkoutViewHolder(view);
                break;
            }
            case 5: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_more, parent, false);
                viewHolder = new MoreViewHolder(view);
                break;
            }
            case 7: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_health, parent, false);
                viewHolder = new HealthViewHolder(view);
                break;
            }
            case 8: {
                view = LayoutInflater.from(context).inflate(R.layout.item_workout_acthevement, parent, false);
                viewHolder = new AchievementViewHolder(view);
                break;
            }
            case 9: {
                view = LayoutInflater.from(context).inflate(R.layout.item_health_report_share, parent, false);
                viewHolder = new ShareViewHolder(view);
                break;
            }
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        // position is final because the click listeners capture it; the value they report is the
        // position at bind time, not looked up again at tap time.
        final HomeCard card = items.get(position);
        Drawable drawable;
        if (baseHolder instanceof AdViewHolder) {
            AdViewHolder holder = (AdViewHolder) baseHolder;
            View adView = card.getAdView();
            // With no ad view on the card, the container is left as it was.
            if (adView != null) {
                // Detach the ad view from its previous container before adding it here
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    // A View can have only one parent and addView throws if it already has one, so
                    // the old container is emptied; this clears all of its children, not only the
                    // ad.
                    parent.removeAllViews();
                }
                // A recycled holder may still hold an earlier ad, so the container is cleared
                // before the current one is added.
                holder.adContainer.removeAllViews();
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adContainer.addView(adView);
            }
        } else if (baseHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) baseHolder;
            holder.titleText.setText(card.getTitle());

            // A positive title type shows the more button with click code 4; zero or negative
            // hides it, and GONE is set explicitly because a recycled holder may still show the
            // button.
            if (card.getTitleType() > 0) {

                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(4, position);
                        }
                    }
                });
            } else {

                holder.moreButton.setVisibility(View.GONE);
            }

        } else if (baseHolder instanceof OtherWorkoutViewHolder) {

            // A null lookup, meaning a course id with no entry in the image map, falls back to the
            // default workout picture.
            Integer imageRes = ProgramData.imageResIds.get(card.getCourseId());
            if (imageRes == null) {
                imageRes = R.drawable.img_quiet_fat_burn_beginner;
            }

            OtherWorkoutViewHolder holder = (OtherWorkoutViewHolder) baseHolder;
            holder.titleText.setText(card.getTitle());
            holder.contentText.setText(card.getContent());
            holder.contentText.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int into text, so course id 12 shows as
            // "12".
            holder.timeText.setText(card.getCourseId() + "");
            holder.backgroundImage.setImageDrawable(
                    context.getResources().getDrawable(imageRes));
            // Star n is filled when the level is greater than n minus 1, so level 3 gives three
            // filled and two outlined stars; level 0 or less shows all outlined and 5 or more
            // shows all filled.
            int level = card.getDifficultyLevel();
            holder.star1.setImageDrawable(
                    context.getResources().getDrawable(level > 0 ? R.drawable.star_real : R.drawable.star_line));
            holder.star2.setImageDrawable(
                    context.getResources().getDrawable(level > 1 ? R.drawable.star_real : R.drawable.star_line));
            holder.star3.setImageDrawable(
                    context.getResources().getDrawable(level > 2 ? R.drawable.star_real : R.drawable.star_line));
            holder.star4.setImageDrawable(
                    context.getResources().getDrawable(level > 3 ? R.drawable.star_real : R.drawable.star_line));
            holder.star5.setImageDrawable(
                    context.getResources().getDrawable(level > 4 ? R.drawable.star_real : R.drawable.star_line));

            // GONE rather than INVISIBLE, so a card that is not hot leaves no gap where the icon
            // would be.
            holder.hotIcon.setVisibility(card.isHot() ? View.VISIBLE : View.GONE);
            // Only the background view reports the tap, with code 2.
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(2, position);
                    }
                }
            });

        } else if (baseHolder instanceof LatelyViewHolder) {
            LatelyViewHolder holder = (LatelyViewHolder) baseHolder;
            int courseId = card.getCourseId();
            int schedule = card.getSchedule();

            // Same image lookup and fallback as the other workout cards, but the drawable is
            // resolved directly in each branch.
            Integer imageRes = ProgramData.imageResIds.get(courseId);
            if (imageRes == null) {
                drawable = context.getResources().getDrawable(R.drawable.img_quiet_fat_burn_beginner);
            } else {
                drawable = context.getResources().getDrawable(imageRes);
            }

            holder.cover.setImageDrawable(drawable);
            holder.contentText.setText(card.getContent());
            holder.titleText.setText(card.getCourseName());
            // The schedule number is passed as a string into the R.string.complete format, so a
            // schedule of 40 fills the placeholder with "40".
            holder.scheduleText.setText(context.getResources().getString(R.string.complete, String.valueOf(schedule)));
            // The progress bar receives the same schedule value as the text above it.
            holder.progressBar.setNowSizeP(schedule);

            // The whole row reports the tap with code 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(1, position);
                    }
                }
            });

        } else if (baseHolder instanceof MoreViewHolder) {

            MoreViewHolder holder = (MoreViewHolder) baseHolder;
            holder.titleText.setText(card.getTitle());
            holder.contentText.setText(card.getContent());
            holder.button.setText(card.getBtnText());
            // Code 3 is reported for taps on the background.
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(3, position);
                    }
                }
            });
        } else if (baseHolder instanceof HealthViewHolder) {

            HealthViewHolder holder = (HealthViewHolder) baseHolder;
            // The health card binds no data from the HomeCard, only a tap handler that reports
            // code 7.
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(7, position);
                    }
                }
            });
        } else if (baseHolder instanceof AchievementViewHolder) {
            AchievementViewHolder holder = (AchievementViewHolder) baseHolder;
            // getDrawableRes must return a valid drawable resource id, or the resource lookup
            // fails.
            holder.icon.setImageDrawable(context.getResources().getDrawable(card.getDrawableRes()));
            holder.titleText.setText(card.getTitle());
            holder.contentText.setText(card.getContent());
            // Code 8 is reported for taps on the background.
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(8, position);
                    }
                }
            });
        } else if (baseHolder instanceof ShareViewHolder) {
            // This card kind gets no click handler, so taps on it never reach the listener.
            Spanned bmi;
            Spanned weight;
            Spanned height;
            ShareViewHolder holder = (ShareViewHolder) baseHolder;
            holder.titleText.setText(card.getTitle());
            holder.statusText.setText(card.getContent());
            // Each value is formatted into a resource string that contains HTML markup, which is
            // parsed into styled text below.
            String strBmi = context.getResources().getString(R.string.share_bmi, card.getBmi());
            String strWeight = context.getResources().getString(R.string.share_weight, card.getWeight());
            String strHeight = context.getResources().getString(R.string.share_height, card.getHeight());

            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N);
            // older versions must use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmi = Html.fromHtml(strBmi, Html.FROM_HTML_MODE_COMPACT);
                weight = Html.fromHtml(strWeight, Html.FROM_HTML_MODE_COMPACT);
                height = Html.fromHtml(strHeight, Html.FROM_HTML_MODE_COMPACT);
            } else {
                bmi = Html.fromHtml(strBmi);
                weight = Html.fromHtml(strWeight);
                height = Html.fromHtml(strHeight);
            }

            holder.bmiText.setText(bmi);
            holder.weightText.setText(weight);
            holder.heightText.setText(height);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // This number is the viewType that onCreateViewHolder switches on, so the card's type
        // alone decides its layout.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Reads the live list size.
        return items.size();
    }

    /**
     * Wraps a FrameLayout into which each bind places the card's ad view.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        AdViewHolder(View v) {
            super(v);
            adContainer = (FrameLayout) v.findViewById(R.id.ad_layout);
        }
    }

    /**
     * Has no fields because the header layout needs no binding.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Keeps only the root view, which receives the tap handler.
     */
    class HealthViewHolder extends RecyclerView.ViewHolder {
        private View background;

        public HealthViewHolder(View v) {
            super(v);
            background = (View) v.findViewById(R.id.rootView);
        }
    }

    /**
     * The button view is a TextView whose label comes from the card's button text.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private TextView titleText;
        private TextView contentText;
        private TextView button;

        public MoreViewHolder(View v) {
            super(v);
            background = (View) v.findViewById(R.id.layout_background);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            button = (TextView) v.findViewById(R.id.tv_btn);
        }
    }

    /**
     * The progress bar is the app's own MainProgressBar, driven by the card's schedule value.
     */
    class LatelyViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView scheduleText;
        private MainProgressBar progressBar;
        private TextView titleText;
        private TextView contentText;
        private View startButton;

        public LatelyViewHolder(View v) {
            super(v);
            cover = (ImageView) v.findViewById(R.id.iv_icon);
            scheduleText = (TextView) v.findViewById(R.id.tv_schedule);
            progressBar = (MainProgressBar) v.findViewById(R.id.pb_schedule);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            startButton = v.findViewById(R.id.fb_start);
        }
    }

    /**
     * The description is looked up under tv_text here, while the other holders use tv_content.
     */
    class OtherWorkoutViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private ImageView backgroundImage;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private View symbol;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;
        private ImageView hotIcon;


        public OtherWorkoutViewHolder(View v) {
            super(v);
            background = v.findViewById(R.id.layout_background);
            backgroundImage = (ImageView) v.findViewById(R.id.iv_background);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            symbol = (View) v.findViewById(R.id.ic_symbol);
            star1 = (ImageView) v.findViewById(R.id.iv_star1);
            star2 = (ImageView) v.findViewById(R.id.iv_star2);
            star3 = (ImageView) v.findViewById(R.id.iv_star3);
            star4 = (ImageView) v.findViewById(R.id.iv_star4);
            star5 = (ImageView) v.findViewById(R.id.iv_star5);
            contentText = (TextView) v.findViewById(R.id.tv_text);
            hotIcon = (ImageView) v.findViewById(R.id.iv_hot);
        }
    }

    /**
     * moreButton is typed as a plain View because only its visibility and tap handler are used.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private View moreButton;
        private TextView titleText;

        public TitleViewHolder(View v) {
            super(v);

            titleText = (TextView) v.findViewById(R.id.tv_title);
            moreButton = (View) v.findViewById(R.id.btn_more);
        }
    }

    /**
     * The title and content ids are the tv_health_* ones from the achievement layout, not tv_title
     * and tv_content.
     */
    class AchievementViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private TextView titleText;
        private TextView contentText;
        private ImageView icon;

        public AchievementViewHolder(View v) {
            super(v);
            background = v.findViewById(R.id.rootView);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            titleText = (TextView) v.findViewById(R.id.tv_health_title);
            contentText = (TextView) v.findViewById(R.id.tv_health_content);
        }
    }

    /**
     * Holds the title, status and three metric text views for the shareable health report card.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView statusText;
        private TextView bmiText;
        private TextView weightText;
        private TextView heightText;

        public ShareViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            statusText = (TextView) v.findViewById(R.id.tv_status);
            bmiText = (TextView) v.findViewById(R.id.tv_bmi);
            weightText = (TextView) v.findViewById(R.id.tv_weight);
            heightText = (TextView) v.findViewById(R.id.tv_height);
        }
    }

    /**
     * Click codes: 1 recent workout, 2 other workout (types 3 and 4), 3 more card, 4 title more
     * button, 7 health, 8 achievement; ad, header and share cards send none.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops delivery, because every handler checks for
     * null.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
