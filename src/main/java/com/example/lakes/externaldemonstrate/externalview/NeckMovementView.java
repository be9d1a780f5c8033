/*
 * Runs a guided neck exercise in a popup: three clips (left, centre, right) each play four times
 * in one VideoView, while two labels show the stage and the repetition. The shared index field
 * ties the parts together: the completion listener advances it and picks the next clip, then
 * onStageChanged starts playback and, if voice is on, speaks a count through TtsSpeaker.
 * togglePlayback drives the single control button through the idle, playing, paused and finished
 * states held in playState. onCreate records usage in preferences, builds the clip URIs, then
 * calls initViews before setupPlayback, because playback setup uses the views found there.
 */
package com.example.lakes.externaldemonstrate.externalview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.controller.TtsSpeaker;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.DisplayUtils;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.io.IOException;

public class NeckMovementView extends BasePopupView implements View.OnClickListener {
    private RelativeLayout moreLayout;
    /**
     * Counts finished clip plays across the whole routine: 0 to 11 while exercising, 12 once done;
     * the stage constants split this range.
     */
    private int index = 0;
    private  TextView allProgressTv,branchProgressTv;
    private String[] videoUrlArray;
    private ImageView voiceSwitchIv,controlButtonIv;
    private RelativeLayout controlBackRl,controlStopRl;
    private VideoView videoView;
    private TtsSpeaker voiceController;
    private String speechStr;

    /**
     * Index 0–3 plays the left clip, 4–7 the centre clip, 8–11 the right clip, and 12 or more ends
     * the routine.
     */
    private final int stage2Start = 4;
    private final int stage3Start = 8;
    private final int stage4Start = 12;
    private boolean isVoiceOpen = false;
    private ImageView imgPreviewIv;
    /**
     * Holds one of the four state constants below; togglePlayback branches on it, and the
     * completion listener sets it to finished.
     */
    private int playState = 0;
    private final int idleState = 0;
    private final int playingState = 1;
    private final int pausedState = 2;
    private final int finishedState = 3;
    private Context context9;
    public NeckMovementView(Context context) {
        super(context);
        this.context9 = context;
        magicType = ExternalMagicManager.MagicType.M_NM;
    }

    @Override
    protected void onCreate() throws IOException {
        setContentView(R.layout.activity_neack_movement);

        // Stores the current time under two keys, then bumps the show counter (0 if absent, so the
        // first showing stores 1).
        PreferenceStore.setLong(context9, "TIM_LTSSUHP", System.currentTimeMillis());
        PreferenceStore.setLong(context9, "TIM_LTANM", System.currentTimeMillis());
        int useTime = PreferenceStore.getInt(context9, "NMP_NUMBER", 0);
        useTime +=1;
        PreferenceStore.setInt(context9, "NMP_NUMBER", useTime);
        String packageName = context9.getPackageName();
        // Element order matters: each index range reads a fixed slot, 0 for left, 1 for centre and
        // 2 for right.
        videoUrlArray = new String[]{
                "android.resource://" + packageName + "/raw/neck_movement_left",
                "android.resource://" + packageName + "/raw/neck_movement",
                "android.resource://" + packageName + "/raw/neck_movement_right"};
        initViews();
        setupPlayback();
    }

    private void initViews() {
        findViewById(RelativeLayout.class, R.id.iv_neck_movement_close).setOnClickListener(this);
        videoView = findViewById(VideoView.class, R.id.vv_neck_movement);
        allProgressTv  = findViewById(TextView.class, R.id.tv_neck_all);
        branchProgressTv = findViewById(TextView.class, R.id.tv_neck_branch);
        moreLayout = findViewById(RelativeLayout.class, R.id.layout_neck_more);
        voiceSwitchIv = findViewById(ImageView.class, R.id.iv_neck_voice_switch);
        controlBackRl = findViewById(RelativeLayout.class, R.id.iv_neck_movement_control_back);
        controlButtonIv = findViewById(ImageView.class, R.id.iv_neck_movement_control);
        controlStopRl  = findViewById(RelativeLayout.class, R.id.v_neck_movement_control_stop);
        imgPreviewIv = findViewById(ImageView.class, R.id.iv_neck_movement_preview);

        // With a server-configured chance, hide the close button for a server-configured delay
        int ddt = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int ddr = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        // Math.random() * 100 lies in [0, 100), so mDDR acts as a percentage: 30 hides the button
        // in about 30% of showings, 0 never, 100 or more always; mDDT is the delay before it
        // reappears.
        if ( Math.random() * 100 < ddr ){
            findViewById(R.id.iv_neck_movement_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(ddt, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.iv_neck_movement_close).setVisibility(View.VISIBLE);
                }
            });
        }

        controlBackRl.setOnClickListener(this);
        controlStopRl.setOnClickListener(this);
        voiceSwitchIv.setOnClickListener(this);

        int width = context9.getResources().getDisplayMetrics().widthPixels;
        // The cast assumes the VideoView sits in a FrameLayout. On a 1080 px wide screen the video
        // is 1080 minus 32 dp (in px) wide and 1080 * 2 / 3 = 720 px tall; the height ignores the
        // margin.
        FrameLayout.LayoutParams vps = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        vps.width = width - DisplayUtils.dp2Px(context9, 32);
        vps.height = width * 2 / 3 ;
        videoView.setLayoutParams(vps);
        voiceController = new TtsSpeaker(context9);
    }

    @SuppressLint("SetTextI18n")
    private void setupPlayback() throws IOException {
        // Loads the first clip without starting it; playback begins only when togglePlayback
        // leaves the idle state.
        videoView.setVideoURI(Uri.parse(videoUrlArray[index]));
        videoView.requestFocus();
        // Takes the frame at 1,000,000 µs (one second), or the nearest sync frame before it, from
        // the left clip as a still preview; the retriever is released once the bitmap is set.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(context9, Uri.parse(videoUrlArray[0]));
        Bitmap img = retr.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        imgPreviewIv.setImageBitmap(img);
        retr.release();
        allProgressTv.setText("1 / 3");
        branchProgressTv.setText(index + 1 + "/4" + " " + context9.getResources().getString(R.string.neck_movement_left));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Worked trace: after the first play the index is 1, showing "2/4" left and
                // replaying slot 0; at 4 it shows centre "1/4" (4 - 3); at 8 right "1/4" (8 - 7);
                // at 12 the else branch ends the routine.
                index = index + 1;
                if (index < stage2Start) {
                    //Left
                    allProgressTv.setText("1 / 3");
                    branchProgressTv.setText(index + 1 + "/4" + " " + context9.getResources().getString(R.string.neck_movement_left));
                    videoView.setVideoURI(Uri.parse(videoUrlArray[0]));
                } else if (index < stage3Start) {
                    //Centre
                    allProgressTv.setText("2 / 3");
                    branchProgressTv.setText(index - 3 + "/4" + " " + context9.getResources().getString(R.string.neck_movement_centre));
                    videoView.setVideoURI(Uri.parse(videoUrlArray[1]));
                } else if (index < stage4Start) {
                    // Right
                    allProgressTv.setText("3 / 3");
                    branchProgressTv.setText(index - 7 + "/4" + " " + context9.getResources().getString(R.string.neck_movement_right));
                    videoView.setVideoURI(Uri.parse(videoUrlArray[2]));
                } else {
                    // Completed
                    videoView.stopPlayback();
                    playState = finishedState;
                    controlStopRl.setVisibility(View.VISIBLE);
                    controlBackRl.setBackgroundColor(context9.getResources().getColor(R.color.color_FF6FC394));
                    controlButtonIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_reset));
                }
                // Runs after every completion with the new index, including 12.
                onStageChanged(index);
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" button only opens the menu; the menu's own handler below does the
                // toggling.
                findViewById(LinearLayout.class, R.id.layout_menu_neck_disable).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.layout_menu_neck_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NM_S defaults to true. If true, it is set false, the label reads "enable", the
                // callback gets false and the time is stored; otherwise the label reads "disable",
                // the callback gets true and NM_S goes back to true. Either way the menu then
                // hides.
                boolean x = PreferenceStore.getBoolean(context9, "NM_S", true);
                if (x) {
                    PreferenceStore.setBoolean(context9, "NM_S", false);
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context9.getResources().
                            getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(context9, "LCNMS_TIME", System.currentTimeMillis());
                } else {
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context9.getResources().
                            getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(context9, "NM_S", true);
                }
                findViewById(R.id.layout_menu_neck_disable).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.rl_neck_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this area closes the menu if it is open.
                if (findViewById(R.id.layout_menu_neck_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_neck_disable).setVisibility(View.GONE);
                }
            }
        });

    }

    private  void onStageChanged(int stageIndex) {
        // At the start of each stage, wait before playing
        if (stageIndex == stage2Start || stageIndex == stage3Start || stageIndex == 0) {
            TaskScheduler.scheduleTaskOnUiThread( 2000 , new Runnable() {
                @Override
                public void run() {
                    videoView.start();
                    if (isVoiceOpen) {
                        speechStr = "1,2,3,4";
                        voiceController.speech(speechStr);
                    }
                }
            });
        } else {
            videoView.start();
            // Builds the spoken count from the repetition within the stage: index 5 gives 5 - 4 +
            // 1 = 2, so "2,2,3,4"; index 1 gives "2,2,3,4" as well.
            if (index < stage2Start) {
                speechStr = index+1 + "," +  2 + ","  +  3 + "," + 4 ;
           } else if (index < stage3Start) {
                speechStr  = index - stage2Start  + 1 + "," + 2 + "," + 3 + "," + 4;
            } else if (index < stage4Start) {
                speechStr  = index - stage3Start + 1 + "," +  2 + "," + 3 + "," + 4 ;
            }
            // At index 12 or above speechStr keeps its old value, and this guard stops it from
            // being spoken.
            if (isVoiceOpen && stageIndex < stage4Start ){
                voiceController.speech(speechStr);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button and the stop overlay both dismiss with M_CLOSE.
        if (id == R.id.iv_neck_movement_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.iv_neck_movement_control_back) {
            togglePlayback();
        } else if (id == R.id.v_neck_movement_control_stop){
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.iv_neck_voice_switch) {
            // isVoiceOpen starts false, so speech stays off until the first tap here; only the
            // icon and the flag change.
            if (isVoiceOpen) {
              voiceSwitchIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_close));
                isVoiceOpen = false;
            } else {
                isVoiceOpen = true;
                voiceSwitchIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_open));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void togglePlayback() {
        // Idle goes to playing and hides the preview, speaking "1,2,3,4" when voice is on; playing
        // pauses; paused resumes without speech.
        if (playState == idleState) {
            videoView.start();
            playState = playingState;
            controlBackRl.setBackgroundColor(context9.getResources().getColor(R.color.color_FF9AA7B0));
            controlButtonIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_movement_pause));
            imgPreviewIv.setVisibility(View.INVISIBLE);
            speechStr = "1,2,3,4";
            if (isVoiceOpen) {
            voiceController.speech(speechStr);
            }
        } else if (playState == playingState) {
            videoView.pause();
            playState = pausedState;
            controlBackRl.setBackgroundColor(context9.getResources().getColor(R.color.color_FF6FC394));
            controlButtonIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_movement_play));
        } else if (playState == pausedState) {
            videoView.start();
            playState = playingState;
            controlBackRl.setBackgroundColor(context9.getResources().getColor(R.color.color_FF9AA7B0));
            controlButtonIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_movement_pause));
            imgPreviewIv.setVisibility(View.INVISIBLE);
        } else if (playState == finishedState) {
            // Restart resets the index and labels, reloads the left clip and starts at once; it
            // skips onStageChanged, so there is no 2000 ms wait and no speech.
            index = 0;
            allProgressTv.setText("1 / 3");
            branchProgressTv.setText(index + 1 + "/4" + " " + context9.getResources().getString(R.string.neck_movement_left));
            controlStopRl.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(videoUrlArray[index]));
            videoView.start();
            playState = playingState;
            controlBackRl.setBackgroundColor(context9.getResources().getColor(R.color.color_FF9AA7B0));
            controlButtonIv.setBackground(context9.getResources().getDrawable(R.drawable.ico_neck_movement_pause));
            imgPreviewIv.setVisibility(View.INVISIBLE);
        }
    }
}
