/*
 * Measures call duration. Each broadcast records a start time and, until registration succeeds,
 * registers phoneListener for call-state changes. When the state returns to idle after ringing or
 * off-hook, a CallEndEvent with the elapsed milliseconds is posted on the default EventBus.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.CallEndEvent;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static long callStartMillis;//呼叫通话开始时间
    private static TelephonyManager telephonyManager;
    private static Object lock = new Object();
    /**
     * registered and callActive belong to this receiver instance, while the start time and the
     * TelephonyManager are static.
     */
    private boolean registered = false;
    private boolean callActive = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        //记录每次呼叫的开始时间
        callStartMillis = System.currentTimeMillis();

        // If registration throws, the error is printed and registered stays false, so the next
        // broadcast tries again.
        if (!registered) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private PhoneStateListener phoneListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int cellState, String phoneNumber) {
            String number = phoneNumber;
            switch (cellState) {

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callActive = true;//呼叫进行中
                    break;

                case TelephonyManager.CALL_STATE_IDLE:// 空闲
                    // callActive gates the event, so an idle report with no earlier ringing or
                    // off-hook state posts nothing. Example: last broadcast at 10,000 ms and idle
                    // at 70,000 ms give durationMillis 60,000.
                    if (callActive) {
                        CallEndEvent callEvent = new CallEndEvent(number);
                        callEvent.type = 1;
                        long callElapsedTime = System.currentTimeMillis() - callStartMillis;
                        callEvent.durationMillis = callElapsedTime;
                        EventBus.getDefault().post(callEvent);
                        // Cleared so that repeated idle reports do not post the same call twice.
                        callActive = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callActive = true;
                    break;
                default:
                    break;
            }
        }
    };

}
