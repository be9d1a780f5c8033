/*
 * Counts steps from a device sensor, saves the count in PrefsManager under "step_count", and
 * drives two notifications: an ongoing one with the current count, and a report at most once a day
 * after 22:00. The constructor picks one sensor mode and registers for its events. onSensorChanged
 * then branches on that mode, runs the evening report and the day-change reset, and refreshes the
 * notice while canStep is set. In accelerometer mode, handleSensorEvent, handleMagnitude,
 * detectPeak and updateThreshold turn raw vectors into steps, sharing the peak, trough, time and
 * tally fields between calls. onEvent switches the ongoing notice on or off, and unRegister stops
 * the events.
 */
package com.home.abs.workout.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.home.abs.workout.receiver.StepReceiver;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.StepGate;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class StepCounter implements SensorEventListener {

    /**
     * Shared by every instance, so each construction that finds a sensor overwrites it; while it
     * is -1 no sensor was found and onSensorChanged does nothing.
     */
    private static int sensorMode = -1;
    private Context context;

    private SensorManager sensorManager;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private SharedPrefsHelper settings;

    /**
     * Today's steps as counted here; modes 0 and 1 store it in preferences divided by 0.7, while
     * mode 2 stores it as is and shows it multiplied by 0.7.
     */
    private int stepCount;
    private float weight;
    private float height;
    /**
     * Set only by onEvent; when false, sensor events still update the count but leave the ongoing
     * notice alone.
     */
    boolean canStep;

    /**
     * Listens to the best step source the device has: the step counter (mode 0), else the step
     * detector (mode 1), else the accelerometer (mode 2). The ongoing notice stays off until a
     * StepGate event turns it on.
     */
    public StepCounter(Context context) {
        this.context = context;
        settings = SharedPrefsProvider.getAchieceUtil(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        axis = new float[3];
        history = new float[8];
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorMode = 0;
        } else if ((sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)) != null) {
            sensorMode = 1;
        } else if ((sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) != null) {
            sensorMode = 2;
        }
        // sensor is null only when all three lookups failed; then nothing is registered and no
        // events arrive.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * The days of the last midnight reset and the last 22:00 report.
     */
    private String resetDay = today();
    /**
     * Null until the first report, so the first qualifying event after 22:00 sends one.
     */
    private String reportDay;

    /**
     * Day key as a yyyy-MM-dd string; comparing these strings tells whether the calendar day
     * changed since the last reset or report.
     */
    private static String today() {
        return TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (sensorMode) {
            case 0: // 传感器返回累计步数
                // A zero baseline means none has been taken yet, so the first reading becomes it:
                // with a baseline of 1000 and a reading of 1070, stepCount is 70 and 100 is
                // stored.
                if(stepTally == 0){
                    stepTally = (int) event.values[0];
                }
                stepCount = (int) (event.values[0] - stepTally);
                PrefsManager.setInt("step_count", (int) (stepCount / 0.7));
                
                // The daily report and the midnight reset run on the first event at or after
                // 22:00 and midnight, since the sensor is often quiet at those exact seconds.
                String s = TimeUtil.long2String(System.currentTimeMillis(), "HH:mm:ss");
	            if (settings != null) {
		            weight = settings.getFloat("track_weight", 0f);
		            height = settings.getFloat("track_height", 0f) / 100f;
	            }
                //晚上22点提醒
                if (s.compareTo("22:00:00") >= 0 && !today().equals(reportDay)) {
                    reportDay = today();
                    if(!PrefsManager.getBoolean("is_plant_now",false)){
                        //  push 通知
                        showDailyReport(stepCount);
                    }
                }
                // Runs after the report check, so a report sent on the same event still carries
                // the previous day's count.
                if (!today().equals(resetDay)) {
                    resetDay = today();
	                float km = stepCount * height * 0.41f / 1000;
                    // The baseline becomes the sensor's current cumulative value.
                    stepTally = (int) event.values[0];
                    stepCount = 0;
	                PrefsManager.setInt("step_count", stepCount);
                }
                //通知时步数提醒
                if (canStep) {
                    if(!PrefsManager.getBoolean("is_plant_now",false)){
                        notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentText("当前步数：" + stepCount)
                                .setContentTitle("多运动有助于身体健康！");
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        notificationBuilder.setOngoing(true);
                        notificationManager.notify(123456, notificationBuilder.build());
                    }
                }
                break;
            case 1: // 传感器每次返回新增步数
                // Each detector event carries the number of steps it reports, added as a float and
                // truncated back into the int count.
                stepCount += event.values[0];
                PrefsManager.setInt("step_count", (int) (stepCount / 0.7));
                String srt = TimeUtil.long2String(System.currentTimeMillis(), "HH:mm:ss");
                if (settings != null) {
                    weight = settings.getFloat("track_weight", 0);
                    height = settings.getFloat("track_height", 0) / 100;
                }
                //晚上22点提醒
                if (srt.compareTo("22:00:00") >= 0 && !today().equals(reportDay)) {
                    reportDay = today();
                    if(!PrefsManager.getBoolean("is_plant_now",false)){
                        //  push 通知
                        showDailyReport(stepCount);
                    }
                }
                if (!today().equals(resetDay)) {
                    resetDay = today();
                    float km = stepCount * height * 0.41f / 1000;
                    stepCount = 0;
	                PrefsManager.setInt("step_count", stepCount);
                }
                if (canStep) {
                    if(!PrefsManager.getBoolean("is_plant_now",false)){
                        notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentText("当前步数：" + stepCount)
                                .setContentTitle("多运动有助于身体健康！");
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        notificationBuilder.setOngoing(true);
                        notificationManager.notify(123456, notificationBuilder.build());
                    }
                }
                break;
            case 2: // 加速度传感器，自行判断步数
                // Events without exactly three values are ignored entirely, including the report
                // and reset checks.
                if (event.values.length == 3) {

                    String str = TimeUtil.long2String(System.currentTimeMillis(), "HH:mm:ss");
                    if (settings != null) {
                        weight = settings.getFloat("track_weight", 0f);
                        height = settings.getFloat("track_height", 0f) / 100f;
                    }
                    //晚上22点提醒
                    if (str.compareTo("22:00:00") >= 0 && !today().equals(reportDay)) {
                        reportDay = today();
                        if(!PrefsManager.getBoolean("is_plant_now",false)){
                            //  push 通知
                            showDailyReport(stepCount);
                        }
                    }
                    if (!today().equals(resetDay)) {
                        resetDay = today();
	                    float km = stepCount * height * 0.41f / 1000;
                        stepCount = 0;
	                     PrefsManager.setInt("step_count", stepCount);
                    }
                    // Steps are added only through this call, after the day reset, so steps from
                    // the first event of a day count toward the new day.
                    handleSensorEvent(event);
                }
                break;
            default:
        }
    }

    float[] axis;
    float magnitude = 0;
    float lastMagnitude = 0;
    long lastStepTime;

    /**
     * Reduces the vector to its length, so orientation does not matter: values (3, 4, 0) give 5.
     */
    private void handleSensorEvent(SensorEvent event) {
        for (int i = 0; i < 3; i++) {
            axis[i] = event.values[i];
        }
        magnitude = (float) Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);

        handleMagnitude(magnitude);
    }
    float stepThreshold;

    private void handleMagnitude(float magnitude) {
        // The very first sample only seeds lastMagnitude, since a peak needs a previous value to
        // compare against.
        if (lastMagnitude == 0) {
            lastMagnitude = magnitude;
        } else {
            // A peak is accepted as a step only if at least 250 ms passed since lastStepTime and
            // its rise above the last trough reaches stepThreshold, which stays 0 until
            // updateThreshold has stored eight ranges.
            if (detectPeak(magnitude, lastMagnitude)) {
                previousTime = lastStepTime;
                currentTime = System.currentTimeMillis();
                if ((currentTime - previousTime >= 250) && ((peakValue - troughValue) >= stepThreshold)) {
                    lastStepTime = currentTime;
                    stepTally++;
                    // Outside the walking window, steps are only tallied: the third marks a start
                    // time, a fourth within 3 s of it is credited as four steps and opens the
                    // window, and a slower fourth drops the tally to 0.
                    if (!inShakeWindow) {                           //初始状态
                        if (stepTally == 3) {                     //假定在3秒内设备有摇动行为,标记开始时刻
                            shakeStartTime = System.currentTimeMillis();
                        }
                        if (stepTally == 4 && System.currentTimeMillis() - shakeStartTime < 3 * 1000) { //3秒内走满4步，确认很有可能在行走
                            addSteps(stepTally);
                            shakeStartTime = System.currentTimeMillis();    //再次记录当前时间,设标志位,接下来判断能否还在摇动窗口
                            inShakeWindow = true;
                        } else if (stepTally >= 4) {
                            stepTally = 0;
                        }
                    } else {                                        //摇动行走模式
                        if (System.currentTimeMillis() - shakeStartTime < 3 * 1000) {       //仍然在3秒内还有行走
                            addSteps(stepTally);
                            stepTally = 0;                          //重新记录新步数
                        } else {                                    //超出摇动窗口
                            stepTally = 0;
                            inShakeWindow = false;
                        }
                    }
                }
                // Evaluated apart from the step decision with the same previousTime snapshot: any
                // peak with a range of at least 1.3 moves lastStepTime and feeds the threshold
                // history, even if it was not counted.
                if ((currentTime - previousTime >= 250) && ((peakValue - troughValue) >= 1.3f)) {
                    lastStepTime = currentTime;
                    stepThreshold = updateThreshold(peakValue - troughValue);
                }
            }
        }
        lastMagnitude = magnitude;
    }
    
    int historyCount;
    float[] history;

    /**
     * Adds the credited steps to stepCount and stores the raw total; the notice shows it times
     * 0.7, so a count of 10 reads 7.
     */
    private void addSteps(int steps) {
        stepCount += steps;
        PrefsManager.setInt("step_count", stepCount);
        if (canStep) {
            if(!PrefsManager.getBoolean("is_plant_now",false)) {
                notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText("当前步数：" + (int) (stepCount * 0.7))
                        .setContentTitle("多运动有助于身体健康！");
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                notificationBuilder.setOngoing(true);
                notificationManager.notify(123456, notificationBuilder.build());
            }
        }
    }
    /**
     * Direction state for detectPeak: rising and wasRising hold the current and previous slope,
     * risingCount the length of the current rise, and peakCount the length of the rise that just
     * ended.
     */
    boolean rising ;
    boolean wasRising; 
    int risingCount;
    int peakCount;

    /**
     * Returns true on the sample where a rise turns into a fall and reports the previous sample as
     * peakValue; with magnitudes 9, 10, 11, 10 the rise lasts two samples, so 11 is a peak. A
     * one-sample rise counts only if its top is at least 20. A fall turning into a rise records
     * the bottom as troughValue.
     */
    private boolean detectPeak(float newValue, float oldValue) {
        wasRising = rising;
        if (newValue >= oldValue) {
            rising = true;
            risingCount++;
        } else {
            peakCount = risingCount;
            risingCount = 0;
            rising = false;
        }

        if (!rising && wasRising && (peakCount >= 2 || oldValue >= 20)) {
            peakValue = oldValue;
            return true;
        } else if (!wasRising && rising) {
            troughValue = oldValue;
            return false;
        } else {
            return false;
        }
    }

    long previousTime;
    long currentTime;
    float peakValue;
    float troughValue;
    boolean inShakeWindow;
    long shakeStartTime;
    /**
     * Mode 0 uses it as the baseline of the cumulative counter, and mode 2 as the tally of
     * candidate steps not yet credited.
     */
    private int stepTally;
    
    // 记录最近8次波峰波谷差值，满8次后按均值计算新的阈值
    private float updateThreshold(float range) {
        // Returns the current threshold until eight ranges are stored; from then on the band is
        // computed from the eight stored ranges before the new one shifts out the oldest.
        float aveThreshold = stepThreshold;
        if (historyCount < 8) {
            history[historyCount] = range;
            historyCount++;
        } else {
            aveThreshold = averageThreshold(history, 8);
            for (int i = 1; i < 8; i++) {
                history[i - 1] = history[i];
            }
            history[7] = range;
        }
        return aveThreshold;
    }

    /**
     * Maps the mean range to a fixed band: a mean of 5 gives 2.3, a mean of 8 or more gives 4.3,
     * and a mean below 3 gives 1.7.
     */
    private float averageThreshold(float[] array, int length) {
        float total = 0;
        for (int i = 0; i < length; i++) {
            total += array[i];
        }
        float average = (total /length);
        float high;

        if(average >= 8){
            high = 4.3f;
        } else if (average >= 7 && average < 8) {
            high = 3.3f;
        } else if (average >= 4 && average < 7) {
            high = 2.3f;
        } else if(average >= 3 && average < 4){
            high = 2.0f;
        } else {
            high = 1.7f;
        }
        return high;
    }

    /**
     * Uses ID 12345, distinct from the ongoing 123456, so the report appears alongside the count
     * notice; tapping it broadcasts notify_action to StepReceiver.
     */
    private void showDailyReport(int stepCount) {
        NotificationManager manModel = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationModel = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("您今天一共走了" + ((int) (stepCount * 0.7)) + "步，良好的身体状况从走路开始，加油！")
                .setContentTitle("步数报告");

        Intent intent = new Intent(context, StepReceiver.class);
        intent.setAction("notify_action");
        PendingIntent launchSettingsIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Android 8.0 and later need a channel; creating channel 2301 again on later reports does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "2301";
            String NOTIFICATION_CHANNEL_ID_LABEL = "ForegroundNotification";

            NotificationChannel stepsChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID_LABEL, NotificationManager.IMPORTANCE_MIN);
            manModel.createNotificationChannel(stepsChannel);

            notificationModel = notificationModel.setChannelId(stepsChannel.getId());
        }
        notificationModel.setContentIntent(launchSettingsIntent);
        manModel.notify(12345, notificationModel.build());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Saves the toggle first. The ongoing notification is shown only when stepping is enabled and
     * is_plant_now is false, otherwise it is cancelled. notificationManager is assigned in the
     * constructor, and the check guards a null system service.
     */
    public void onEvent(StepGate event) {
        canStep = event.isCanStep();
        //把开关保存在sharedPreference　中
        PrefsManager.setBoolean("step_shortcut_toggle", event.isCanStep());
        if (event.isCanStep() && !PrefsManager.getBoolean("is_plant_now",false)) {
            // Restores the stored count so the notice resumes from it; in mode 1 a stored 10
            // becomes (10*7+9)/10 = 7.
            stepCount = PrefsManager.getInt("step_count", 0);
            if (sensorMode == 1) {
                // Mode 1 stores the count divided by 0.7, so it is scaled back before counting on.
                stepCount = (stepCount * 7 + 9) / 10;
            }
            showStepNotification();
        } else if (notificationManager != null) {  //不显示计步通知
            notificationManager.cancel(123456);
        }
    }
    
    /**
     * Builds the tap action and, on Android 8.0 and later, channel 2302 before posting under ID
     * 123456, the same ID the per-event updates reuse.
     */
    private void showStepNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("当前步数：" + ((int) (stepCount * 0.7)))
                .setContentTitle("多运动有助于身体健康！");
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Intent intent = new Intent(context, StepReceiver.class);
        intent.setAction("notify_action");
        PendingIntent launchSettingsIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "2302";
            String NOTIFICATION_CHANNEL_ID_LABEL = "ForegroundNotification";

            NotificationChannel stepsChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID_LABEL, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(stepsChannel);

            notificationBuilder = notificationBuilder.setChannelId(stepsChannel.getId());
        }
        notificationBuilder.setContentIntent(launchSettingsIntent);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(123456, notificationBuilder.build());
    }
    
    /**
     * After this no events arrive, so neither the day reset nor the evening report runs.
     */
    public void unRegister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
