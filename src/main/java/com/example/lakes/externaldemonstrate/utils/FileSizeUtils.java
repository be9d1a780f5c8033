/*
 * Formats a byte count as a short readable size: the value is scaled up through byte to petabyte
 * units, given a number of decimals chosen by magnitude, and joined with the unit name through the
 * fileSizeSuffix resource.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.content.Context;

import com.example.lakes.externaldemonstrate.R;

import java.text.DecimalFormat;

public class FileSizeUtils {
    public static DecimalFormat integerFormat = new DecimalFormat("0");
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public static DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");

    /**
     * @param context    上下文对象
     * @param byteSize   单位: byte
     * @param notDecimal 如果是小数部分,保留一位小数，otherwise,为两位小数
     */
    public static String formatFileSize(Context context, long byteSize, boolean notDecimal, String... str) {
        // A null context gives "", and a byteSize of zero or less gives the literal "0B"; only
        // positive sizes reach the resources.
        String result = "";
        if (context == null)
            result = "";
        else if (byteSize > 0) {

            float fileSize = (float) byteSize;
            int unit = R.string.byteShort;

            // Each step divides by 1024 once the value exceeds 900, so values just under a unit
            // boundary show as a fraction of the next unit; e.g. 950 bytes becomes 0.93 with the
            // kilobyte unit.
            if (fileSize > 900) {
                unit = R.string.kilobyteShort;
                fileSize /= 1024;
            }

            if (fileSize > 900) {
                unit = R.string.megabyteShort;
                fileSize /= 1024;
            }

            if (fileSize > 900) {
                unit = R.string.gigabyteShort;
                fileSize /= 1024;
            }

            if (fileSize > 900) {
                unit = R.string.terabyteShort;
                fileSize /= 1024;
            }

            if (fileSize > 900) {
                unit = R.string.petabyteShort;
                fileSize /= 1024;
            }

            String strResult = "";
            // Values below 1 always get two decimals, values from 1 to under 100 get one decimal
            // when notDecimal is set and two otherwise, and values of 100 or more are rounded to
            // whole numbers; e.g. 5000 bytes is 4.88 KB, shown as "4.9". String.format uses the
            // default locale, so the decimal separator follows the device language.
            if (fileSize < 1)
                strResult = String.format("%.2f", fileSize);
            else if (fileSize < 10) {
                if (notDecimal) {
                    strResult = String.format("%.1f", fileSize);
                } else {
                    strResult = String.format("%.2f", fileSize);
                }
            } else if (fileSize < 100) {
                if (notDecimal) {
                    strResult = String.format("%.1f", fileSize);
                } else {
                    strResult = String.format("%.2f", fileSize);
                }
            } else
                strResult = String.format("%.0f", fileSize);

            result = context.getResources().getString(R.string.fileSizeSuffix, strResult, context.getString(unit));
        } else
            result = String.format("%dB", 0);

        return result;
    }
}
