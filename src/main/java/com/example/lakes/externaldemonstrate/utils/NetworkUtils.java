/*
 * Maps the active network to small integer codes and fetches the active NetworkInfo from
 * ConnectivityManager; DeviceStateUtils also uses that info for its wifi check.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * Returns 0 for a missing or disconnected network and 1 for type 1. Mobile subtypes map to 2,
     * 3 or 4 by the switch, and any other connected network or unrecognised mobile subtype gives
     * 5.
     */
    public static int getNetWorkType(NetworkInfo info) {
        int result = 0;
        if (info != null && info.isConnected()) {
            if (info.getType() == 1) { //wifi
                result = info.isConnected() ? 1 : 0;
            } else if (info.getType() == 0) {   //mobile
                String iSubName = info.getSubtypeName();
                // Subtypes are grouped by the listed TelephonyManager constants; e.g. LTE gives 4,
                // EDGE gives 3 and CDMA gives 2.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        result = 3;
                        break;

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = 2;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        result = 4;
                        break;
                    default:
                        // For a subtype that is not listed, the subtype name decides; e.g. a
                        // subtype named "WCDMA" gives 3, and any other name gives 5.
                        if (iSubName.equalsIgnoreCase("TD-SCDMA")
                                || iSubName.equalsIgnoreCase("WCDMA")
                                || iSubName.equalsIgnoreCase("CDMA2000")) {
                            result = 3;
                        } else {
                            result = 5;
                        }
                        break;
                }
            } else {
                result = 5;
            }

        } else {
            result = 0;
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns null when no network is active; isConnectedWifi checks for that, and
        // getNetWorkType maps null to 0.
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

}
