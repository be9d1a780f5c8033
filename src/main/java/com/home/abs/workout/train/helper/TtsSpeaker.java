/*
 * Wraps Android TextToSpeech for spoken workout cues. speech talks at once and flushes anything
 * queued. delayedSpeech schedules one utterance on TaskExecutor and remembers a follow-up item.
 * When an utterance ends, onDone speaks that follow-up once after 600 ms and marks it played; once
 * it has played, onDone carries out a release that was held back because speech was running. Only
 * one scheduled task is kept, so each new schedule cancels the one before it.
 */
package com.home.abs.workout.train.helper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.home.abs.workout.train.bean.TextContent;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.utils.appinfo.AppInfo;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.HashMap;
import java.util.Locale;

public class TtsSpeaker extends UtteranceProgressListener implements TextToSpeech.OnInitListener{
    private TextToSpeech tts = null;
    private Runnable scheduledTask;
    private TextContent currentItem;
    private Context context;
    //使用外部程序控制TTS释放时机
    private boolean releasePending;

    public TtsSpeaker(Context context){
        this.context = context;
        // The engine is bound to the application context, and onInit is called back once it is
        // ready.
        tts = new TextToSpeech(context.getApplicationContext(), this);
        tts.setPitch(1.0f);
        tts.setOnUtteranceProgressListener(this);
    }

    public void speech(String text){
        HashMap<String, String> myHashAlarm = new HashMap();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME,
                "1.0f");
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,1.0f);
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, 9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The package name serves as the utterance id, so every utterance shares one id, and
            // onDone does not look at it.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, AppInfo.getPackageName());
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * 延迟播放语音
     */
    public void delayedSpeech(TextContent item,TextContent currentItem, int delay){
        //删除之前未执行完成的计划
        TaskExecutor.removeScheduledTask(scheduledTask);
        scheduledTask = null;
        // currentItem is the follow-up that onDone speaks after item ends; passing null makes
        // onDone do nothing further, including any held-back release.
        this.currentItem = currentItem;
        scheduledTask = new Runnable(){
            @Override
            public void run() {
                speech(item.getContent());
            }
        };
        TaskExecutor.schedule(delay,scheduledTask);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The voice is English whatever the device locale. Missing data or an unsupported
            // language only shows a toast.
            int result = tts.setLanguage(Locale.ENGLISH);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastUtil.showShort(context.getString(R.string.train_speech_error));
            }
        }
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        //删除之前未执行完成的计划
        TaskExecutor.removeScheduledTask(scheduledTask);
        scheduledTask = null;
        if(null != currentItem){
            // 播放下一条
            if(!currentItem.isPlayed()){
                scheduledTask = new Runnable(){
                    @Override
                    public void run() {
                        currentItem.setPlayed(true);
                        speech(currentItem.getContent());
                    }
                };
                // Leaves a 600 ms gap between the first utterance and its follow-up.
                TaskExecutor.schedule(600L,scheduledTask);
            }else if(releasePending){
                //TTS停止并释放
                release();
            }
        }
    }

    @Override
    public void onError(String utteranceId) {
    }

    /**
     * quit 的时候要释放 tts
     */
    public void release(){
        // Releasing mid-utterance is held back: releasePending makes onDone call release again
        // once the follow-up has played.
        if(tts.isSpeaking()){
            //未执行完毕不可释放
            releasePending = true;
        }else{
            //TTS停止并释放
            tts.stop();
            tts.shutdown();
            TaskExecutor.removeScheduledTask(scheduledTask);
            scheduledTask = null;
            // The speaker is finished after this; a new TtsSpeaker is needed to speak again.
            tts = null;
        }
    }
}
