package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Color;

public class SkinDetector {
    private static final String TAG = "d";

    public static boolean isSkin(int color, int min) {
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        int count = 0;

        // RGB rule
        if (r > 95 && g > 40 && b > 20 && Math.max(Math.max(r, g), b) - Math.min(Math.min(r, g), b) > 15
            && Math.abs(r - g) > 15 && r > g && r > b)
            count++;

        // YIQ rule on the I component
        float R = 0.595716f * Color.red(color) - 0.274453f * Color.green(color) - 0.321263f * Color.blue(color);
        // Both bounds are exclusive.
        if (R > 14 && R < 40)
            count++;

        // YCbCr rule
        float y =  (65.738f * Color.red(color) + 129.057f * Color.green(color) + 25.064f * Color.blue(color)) * 0.00390625f + 16;
        float cb = (-37.945f * Color.red(color) - 74.494f * Color.green(color) + 112.439f * Color.blue(color)) * 0.00390625f + 128;
        float cr = (112.439f * Color.red(color) - 94.154f * Color.green(color) - 18.285f * Color.blue(color)) * 0.00390625f + 128;

        if (y > 80 && cb > 85 && cb < 135 && cr > 135 && cr < 180)
            count++;

        // RGB between 0..1 rule
        float sum = Color.red(color) + Color.green(color) + Color.blue(color);
        // Pure black has a sum of zero and would divide by zero, so it skips this test and cannot
        // score here.
        if (sum != 0) {
            float r2 = (float)Color.red(color) / sum;
            float g2 = (float)Color.green(color) / sum;
        
            double r0 = 0.33;
            double g0 = 0.33;
            // Squared distance from the gray point (0.33, 0.33). A neutral gray gives r2 = g2 =
            // 1/3 and d ≈ 0.00002, which is below 0.004 and is rejected.
            float d = (float) Math.pow((r2 - r0), 2) + (float) Math.pow((g2 - g0), 2);
        
            // g2 must lie under both parabolas in r2 and also be far enough from gray.
            if (g2 < ((-1.8423f * (r2 * r2)) + (1.5294f * r2) + 0.0422f)
                    && g2 < ((-0.7279f * (r2 * r2)) + (0.6066f * r2) + 0.1766f) && d > 0.004f)
                count++;
        }

        if (count >= min) {
            return true;
        }
        return false;
    }
}
