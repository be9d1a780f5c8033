/*
 * Averages the red channel over a camera frame in YUV420SP layout. A full-resolution Y plane comes
 * first, then interleaved V and U bytes at half resolution in both directions. Each pixel is
 * converted to RGB in fixed point and only its red byte is summed. The class is abstract and has
 * only static methods.
 */
package com.home.abs.workout.heartbeat.custom;

public abstract class YuvRedDecoder {
  // Converts each YUV420SP pixel to RGB and sums the red channel
  private static int sumRedChannel(byte[] yuv420sp, int width, int height) {
    if (yuv420sp == null) {
      return 0;
    }
    final int frameSize = width * height;
    int res = 0;
    for (int j = 0, yp = 0; j < height; j++) {
      // One chroma row serves two luma rows, hence j >> 1. With width 640, rows 2 and 3 both start
      // at frameSize + 640.
      int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
      for (int i = 0; i < width; i++, yp++) {
        int y = (0xff & ((int) yuv420sp[yp])) - 16;
        if (y < 0) {
          y = 0;
        }
        // Even columns read a fresh V,U pair and the next odd column reuses it, so each chroma
        // pair covers two horizontal pixels.
        if ((i & 1) == 0) {
          v = (0xff & yuv420sp[uvp++]) - 128;
          u = (0xff & yuv420sp[uvp++]) - 128;
        }

        int y1192 = 1192 * y;
        int r = (y1192 + 1634 * v);
        int g = (y1192 - 833 * v - 400 * u);
        int b = (y1192 + 2066 * u);

        // Results are clamped to 0..262143, the 18-bit range of a value scaled by 1024. Packing
        // then takes red as (r << 6) & 0xff0000, and the >> 16 below recovers r >> 10 in 0..255.
        r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
        g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
        b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

        int pixel = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
        res += (pixel >> 16) & 0xff;
      }
    }
    return res;
  }

  public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {
    if (yuv420sp == null) {
      return 0;
    }

    final int sum = sumRedChannel(yuv420sp, width, height);
    // Uses integer division, so the average is truncated, and a zero width or height throws.
    // Example: a sum of 3,072,000 over 640 * 480 = 307,200 pixels gives 10.
    return sum / (width * height);
  }
}
