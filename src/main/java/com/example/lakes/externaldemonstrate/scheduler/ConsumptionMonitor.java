/*
 * Estimates how long the battery lasts in several usage cases and keeps the results in details.
 * The cases are standby, Wi-Fi, video, audio and GPS, plus 2G and 3G when a SIM is present. The
 * device power profile is read once, by reflection, into powerMap. updateData then builds one
 * BatteryDetailItemBean per case, and applyEstimate fills in its hours and minutes through
 * PowerEstimator using the last known signal strength and Bluetooth state. A signal listener and a
 * Bluetooth receiver update those two values and queue a rebuild on TaskScheduler; release removes
 * both.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.controller.BatteryDetailItemBean;
import com.example.lakes.externaldemonstrate.controller.BatteryParam;
import com.example.lakes.externaldemonstrate.controller.PowerEstimator;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PowerUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

@SuppressWarnings({"ALL", "deprecation"})
public class ConsumptionMonitor {
    private Context context;

    // Keys are slots, not bean types: 1 standby, 2 Wi-Fi, 3 video, 4 audio, 5 GPS, 6 2G, 7 3G. The
    // getters below rely on slots 1 to 3.
    public SparseArray<BatteryDetailItemBean> details = new SparseArray<BatteryDetailItemBean>();

    private TelephonyManager telephonyManager;
    private boolean simAvailable;
    // -1 means no reading yet; these two values gate rebuilds in the listener and receiver below.
    private int signalStrength = -1;
    private int bluetoothState = -1;
    private HashMap<String, Double> powerMap;

    public ConsumptionMonitor(Context context) {
        this.context = context;
        // simAvailable starts true and is only corrected in registerListeners, which runs after
        // the first updateData. The first build therefore always includes the 2G and 3G entries,
        // with both readings still at -1.
        simAvailable=true;

        loadPowerProfile();
        updateData();
        registerListeners();
    }

    /** 通过反射获得PowerProfile类(电池属性类) */
    @SuppressWarnings("PrimitiveArrayArgumentToVariableArgMethod")
    private void loadPowerProfile() {
        String key = null;
        powerMap = new HashMap<String, Double>();

        try {
            // If the class or its Context constructor is missing, the outer catch leaves powerMap
            // empty; the created object is used only for its null check.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object mPowerProfile = powerProfile.getConstructor(
                    Context.class).newInstance(this.context);
            for (Field f : Class.forName("com.android.internal.os.PowerProfile")
                    .getDeclaredFields()) {
                // 25 is PUBLIC (1) + STATIC (8) + FINAL (16), so only public static final fields
                // are read.
                if(f.getModifiers()==25){
                    String dataName = f.getName();
                    if (dataName.startsWith("POWER")) {
                        if (mPowerProfile != null) {
                            try {
                                // The field is static, so the argument to get is ignored; the
                                // field's String value, not its name, becomes the key.
                                key = (String) f.get(dataName);
                                if ("cpu.speeds".equals(key)) {

                                    // cpu.speeds is stored once per speed step, as cpu.speeds0,
                                    // cpu.speeds1 and so on. Three steps give three entries, and
                                    // there is one entry if the step count cannot be read.
                                    int length = 1;
                                    try {
                                        length = PowerUtils.getNumSpeedSteps(context);
                                    } catch (Exception e) {
                                        length = 1;
                                    }
                                    for (int i = 0; i < length; i++) {
                                        powerMap.put(key + i, PowerUtils.getTypeBatteryUsageValue(context, key, i));
                                    }
                                } else {
                                    powerMap.put(key, PowerUtils.getTypeBatteryUsageValue(context, key));
                                }
                            } catch (IllegalAccessException | IllegalArgumentException |
                                    NoSuchMethodError e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception not caught by the inner catch, such as a field value that is not a
            // String, ends the whole scan and keeps only the entries collected so far.
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM or an unknown SIM state, no signal listener is added and later builds omit
        // 2G and 3G.
        if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
            simAvailable=false;
        }
        if(simAvailable) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(stateReceiver, stateFilter);
    }

    /**
     * Undoes registerListeners. Callers that read the estimates once call it when done, so neither
     * the receiver nor the signal listener outlives them.
     */
    public void release() {
        // Must follow registerListeners, which sets telephonyManager and registers stateReceiver;
        // a second call makes unregisterReceiver throw IllegalArgumentException.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        context.unregisterReceiver(stateReceiver);
    }

    PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            super.onSignalStrengthsChanged(strength);
            signalStrength = strength.getGsmSignalStrength();

            // A rebuild is queued only once a Bluetooth state is known, and the receiver below
            // waits for a signal reading, so nothing is rebuilt until both values have arrived.
            // Without a SIM, signalStrength stays -1 and Bluetooth changes never trigger a
            // rebuild.
            if(bluetoothState!=-1) {
                TaskScheduler.scheduleInQueue(new Runnable() {
                    @Override
                    public void run() {
                        updateData();
                    }
                });
            }
        }
    };

    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra is read as 0.
                bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if(signalStrength!=-1) {
                    TaskScheduler.scheduleInQueue(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }
            }else if(action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")) {
                // This action reads a different extra, so bluetoothState holds either an adapter
                // state or a connection state, depending on which broadcast came last.
                bluetoothState = intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", 0);
                if(signalStrength!=-1) {
                    TaskScheduler.scheduleInQueue(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }
            }
        }
    };

    //读取部分信息
    public void updateData() {
        // Clearing first makes the 2G and 3G slots disappear once simAvailable has become false.
        details.clear();
        BatteryDetailItemBean standbyBean = new BatteryDetailItemBean();
        standbyBean.type = 10;
        standbyBean.title = context.getResources().getString(R.string.page_charge_left_time_standby);
        standbyBean.iconResId = R.drawable.ico_charge_page_standby;
        applyEstimate(standbyBean);
        details.put(1, standbyBean);

        BatteryDetailItemBean wifiBean = new BatteryDetailItemBean();
        wifiBean.type = 18;
        wifiBean.title = context.getResources().getString(R.string.page_charge_left_time_wifi);
        wifiBean.iconResId = R.drawable.ico_charge_page_wifi;
        applyEstimate(wifiBean);
        details.put(2, wifiBean);

        BatteryDetailItemBean gpsBean = new BatteryDetailItemBean();
        gpsBean.type = 12;
        // The GPS and audio entries get no icon resource.
        gpsBean.title =  "gps";
        applyEstimate(gpsBean);
        details.put(5, gpsBean);

        BatteryDetailItemBean musicBean = new BatteryDetailItemBean();
        musicBean.type = 13;
        musicBean.title = "audio";
        applyEstimate(musicBean);
        details.put(4, musicBean);

        BatteryDetailItemBean videoBean = new BatteryDetailItemBean();
        videoBean.type = 14;
        videoBean.title = context.getResources().getString(R.string.page_charge_left_time_video);
        videoBean.iconResId = R.drawable.ico_charge_page_video;
        applyEstimate(videoBean);
        details.put(3, videoBean);

        if(simAvailable) {
            BatteryDetailItemBean _2gBean = new BatteryDetailItemBean();
            _2gBean.type = 16;
            _2gBean.title = "2g";
            applyEstimate(_2gBean);
            details.put(6, _2gBean);

            BatteryDetailItemBean _3gBean = new BatteryDetailItemBean();
            _3gBean.type = 17;
            _3gBean.title = "3g";
            applyEstimate(_3gBean);
            details.put(7, _3gBean);
        }

    }

    //估算可用时长
    private void applyEstimate(BatteryDetailItemBean itemBean) {
        PowerEstimator estimator = null;
        switch (itemBean.type) {
            case 10:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(1, 1, 2, 1, 1, 4, 1));
                break;
            case 18:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(9, 0, 2, 1, 1, 4, 3));
                break;
            case 14:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(5, 0, 2, 1, 1, 4, 1));
                break;
            case 13:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(4, 1, 2, 1, 1, 4, 1));
                break;
            case 12:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(3, 0, 2, 1, 0, 4, 1));
                break;
            case 16:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(7, 1, 2, 1, 1, 0, 1));
                break;
            case 17:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(8, 0, 2, 1, 1, 2, 1));
                break;
            case 11:
                estimator = new PowerEstimator(context,powerMap, new BatteryParam(2, 2, 2, 0, 1, 4, 1));
                break;
        }
        // Types without a case get no estimator and keep their default hours and minutes.
        if (estimator != null) {
            String[] availTime = estimator.getAvaiableTimeInHH(signalStrength,bluetoothState);
            // A one-element result counts as no estimate and leaves hours and minutes unchanged.
            // Otherwise {"5", "30"}, for example, gives 5 hours and 30 minutes, and a non-numeric
            // part makes Integer.valueOf throw NumberFormatException.
            if(availTime.length!=1) {
                itemBean.hours = Integer.valueOf(availTime[0]);
                itemBean.minutes = Integer.valueOf(availTime[1]);
            }
        }
    }

    // Each getter reads its slot fresh, so a rebuild replaces the bean returned by earlier calls.
    public BatteryDetailItemBean getStandbyBean() {
        return details.get(1);
    }
    public BatteryDetailItemBean getWifiBean() {
        return details.get(2);
    }
    public BatteryDetailItemBean getVideoBean() {
        return details.get(3);
    }
}
