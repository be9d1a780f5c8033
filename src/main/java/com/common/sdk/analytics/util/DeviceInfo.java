/*
 * Static helpers that read device and app facts for the analytics requests: Android ID, OS
 * release, a readable manufacturer-plus-model name, a CPU name parsed from /proc/cpuinfo, channel,
 * client id and package version. getChannel prefers a value stored through DataStore and falls
 * back to manifest meta-data.
 */
package com.common.sdk.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.sdk.analytics.data.DataStore;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    public static String getAndroidID(Context ctx) {
        String androidID = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return androidID;
    }

    public static String getOSVersion(){
        String version = Build.VERSION.RELEASE;
        return version;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // An empty manufacturer falls back to the brand, and then to UNKNOWN; a null one is left
        // as is.
        if (manufacturer != null && manufacturer.isEmpty()) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.isEmpty()) {
                manufacturer = "UNKNOWN";
            }
        }

        // Strips a leading manufacturer name so it isn't repeated: manufacturer Abc with model
        // abc-X1 or Abc X1 gives ABC X1, and model AbcX1 also gives ABC X1; the extra +1 drops the
        // separator.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()+" ") ||
                model.toLowerCase().startsWith(manufacturer.toLowerCase()+"_") ||
                model.toLowerCase().startsWith(manufacturer.toLowerCase()+"-")) {
            model = model.substring(manufacturer.length()+1);
        }
        else if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = model.substring(manufacturer.length());
        }

        return manufacturer.toUpperCase() + " " + model;
    }

    public static String getCpuName() {
        String result = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/proc/cpuinfo"));
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Only the first Hardware line counts, and the tab before the colon must match
                // exactly; with no such line the result stays empty.
                if(line != null && line.startsWith("Hardware\t:")) {
                    result = line.substring(line.indexOf(":")+1);
                    break;
                }
            }

            // Keeps text up to the first digit followed by a space, and leaves it unchanged when
            // nothing matches: Abc Technologies, Inc XY8960 rev2 becomes Abc Technologies, Inc
            // XY8960, and then the vendor suffix is removed and spaces are collapsed to give Abc
            // XY8960.
            Pattern pattern = Pattern.compile("(.*?[0-9] ).*?", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(result);
            if(matcher.find()) {
                result = matcher.group(1);
            }
            result = result.replaceAll("[tT]echnologies, [iI]nc", "");
            result = result.replaceAll(" {2,}"," ").trim();
        } catch(Exception e) {
            e.printStackTrace();
            // Any failure, including an unreadable file, yields an empty name.
            result = "";
        } finally {
            try {
                if (scanner != null) scanner.close();
            } catch(Exception e) {

            }
        }
        return result;
    }


    public static String getChannel(Context context){
        String result= "";
        // A stored key_channel wins; the manifest meta-data channel is used only when nothing is
        // stored, and empty is returned when neither has text. Missing meta-data throws inside the
        // try and ends as empty.
        String value = DataStore.getManager(context).getString("key_channel" ,null);
        if(!TextUtils.isEmpty(value)){
            result = value;
        }else{
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                String msg = info.metaData.getString("channel");
                if(!TextUtils.isEmpty(msg)){
                    result = msg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(TextUtils.isEmpty(result)){
            result = "empty";
        }
        return result;

    }


    public static int getClientId(Context context){

        // Returns the same constant for every context; the argument is unused.
        return 67;
    }

    /**
     * 获取包版本号
     */
    public static int pkgVersion(Context context){
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            // Falls back to 0 when the package cannot be found.
            version = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return version;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context){
        return context.getPackageName();
    }

}
