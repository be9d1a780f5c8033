/*
 * Wraps an Android TextToSpeech engine that speaks English text slowly, and listens to its own
 * utterance progress so that work can follow each finished utterance. speech replaces whatever is
 * playing. onDone either replays a pending item after a 600 ms delay or completes a release that
 * was deferred while speech was still running. The pending task in scheduledTask is shared by
 * onDone and release, and each cancels it before clearing it.
 */
package com.example.lakes.externaldemonstrate.controller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.example.lakes.externaldemonstrate.ui.TaskScheduler;

import java.util.HashMap;
import java.util.Locale;

public class TtsSpeaker extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    private TextToSpeech tts=null;
    private SpeechItem playItem;
    private boolean releaseRequested;
    private Context context;

    private Runnable scheduledTask;

    public TtsSpeaker(Context context) {
        this.context = context;
        // The engine gets the application context, and onInit is called back on this object once
        // the engine is ready.
        tts = new TextToSpeech(context.getApplicationContext(),this);
        tts.setPitch(1);
        // A rate of 0.2 is one fifth of the normal 1.0 speed; pitch 1 is the normal pitch.
        tts.setSpeechRate(0.2f);

        /*传入一个UtteranceProgressListener监听器*/
        tts.setOnUtteranceProgressListener(this);
    }

    /*调用speech方法传入要播放的内容str*/
    public void speech(String str){
        HashMap<String, String> myHashAlarm = new HashMap<String, String>();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1.0f");

        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0F); /* 音量 */
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, 9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops anything still queued or playing. On API 21 and above the package
            // name serves as the utterance ID, so every utterance reports the same ID to the
            // listener.
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, context.getPackageName());
        } else {
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // When initialisation fails, no language is set and the engine keeps its default.
            tts.setLanguage(Locale.ENGLISH);
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }

    /*播报结束后，未播放的内容延迟后再播报*/
    @Override
    public void onDone(String utteranceId) {
        // Any replay still waiting from an earlier utterance is cancelled first, so at most one is
        // pending at a time.
        TaskScheduler.removeScheduledTask(scheduledTask);
        scheduledTask = null;

        if(playItem!=null){
            if(!playItem.isPlayed()){
                // The item is marked played only when the delayed task runs, so it is replayed
                // once; that replay's own onDone then reaches the release branch if a release was
                // requested.
                scheduledTask = new Runnable() {
                    @Override
                    public void run() {
                        playItem.setPlayed(true);
                        speech(playItem.getContent());
                    }
                };
                TaskScheduler.schedule(600, scheduledTask);
            } else if(releaseRequested){
                release();
            }
        } else if(releaseRequested){
            release();
        }
    }

    @Override
    public void onError(String utteranceId) {

    }

    public void release(){
        // While speaking, shutdown is deferred: the flag makes onDone call release again once the
        // utterance ends. After a completed release tts is null, so speech must not be called
        // again.
        if(tts.isSpeaking()){
            releaseRequested = true;
        }else {
            tts.stop();
            tts.shutdown();
            TaskScheduler.removeScheduledTask(scheduledTask);
            scheduledTask = null;
            tts = null;
        }
    }
}
