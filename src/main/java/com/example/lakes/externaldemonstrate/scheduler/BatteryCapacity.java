/*
 * Keeps an estimate of the remaining battery charge as a single EventBus subscriber. The design
 * capacity comes from PowerUtils once, at construction, and each BatteryEvent scales it by the
 * reported percentage.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.BatteryEvent;
import com.example.lakes.externaldemonstrate.utils.PowerUtils;

public class BatteryCapacity {
    private int batteryPercent;
    private double remainingCapacity;
    private int chargeState;
    private static double designCapacity;
    private int voltage;

    private static BatteryCapacity instance = null;

    private BatteryCapacity(Context context) {
        designCapacity=PowerUtils.getBatteryCapacity(context);
        EventBus.getDefault().register(this);
    }

    public static BatteryCapacity getInstance(Context context) {
        if(instance == null) {
            synchronized(BatteryCapacity.class) {
                if(instance == null) {
                    instance =new BatteryCapacity(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public static int availBatteryCapacity(Context context) {
        // Until the first BatteryEvent arrives, remainingCapacity is 0.0 and this returns 0; the
        // cast truncates any fraction.
        return (int) (getInstance(context).remainingCapacity);
    }

    public void onEventMainThread(BatteryEvent batteryEvent) {
        this.batteryPercent = batteryEvent.batteryPercent();
        // For example, 45 percent of a 3000 design capacity gives 45 * 3000 / 100.0 = 1350.0.
        this.remainingCapacity=this.batteryPercent*this.designCapacity/100.0;
        this.chargeState = batteryEvent.chargeState;
        this.voltage = batteryEvent.voltage;
    };
}
