/*
 * Loads the numbered fonts of the text tool from the app's assets, one public method per number,
 * all going through font(). Callers pick a typeface by calling the method of its number.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the text tool, one asset font file each: fonts/font1.ttf to fonts/font23.ttf.
 */
public class FontProvider {
    private static Typeface font(Context context, int number) {
        // createFromAsset throws if the file is missing from the assets. Nothing is cached, so
        // every call reads the file again and returns a new Typeface.
        return Typeface.createFromAsset(context.getAssets(), "fonts/font" + number + ".ttf");
    }

    public static Typeface font1(Context context) {
        return font(context, 1);
    }

    public static Typeface font2(Context context) {
        return font(context, 2);
    }

    public static Typeface font3(Context context) {
        return font(context, 3);
    }

    public static Typeface font4(Context context) {
        return font(context, 4);
    }

    public static Typeface font5(Context context) {
        return font(context, 5);
    }

    public static Typeface font6(Context context) {
        return font(context, 6);
    }

    public static Typeface font7(Context context) {
        return font(context, 7);
    }

    public static Typeface font8(Context context) {
        return font(context, 8);
    }

    public static Typeface font9(Context context) {
        return font(context, 9);
    }

    public static Typeface font10(Context context) {
        return font(context, 10);
    }

    public static Typeface font11(Context context) {
        return font(context, 11);
    }

    public static Typeface font12(Context context) {
        return font(context, 12);
    }

    public static Typeface font13(Context context) {
        return font(context, 13);
    }

    public static Typeface font14(Context context) {
        return font(context, 14);
    }

    public static Typeface font15(Context context) {
        return font(context, 15);
    }

    public static Typeface font16(Context context) {
        return font(context, 16);
    }

    public static Typeface font17(Context context) {
        return font(context, 17);
    }

    public static Typeface font18(Context context) {
        return font(context, 18);
    }

    public static Typeface font19(Context context) {
        return font(context, 19);
    }

    public static Typeface font20(Context context) {
        return font(context, 20);
    }

    public static Typeface font21(Context context) {
        return font(context, 21);
    }

    public static Typeface font22(Context context) {
        return font(context, 22);
    }

    public static Typeface font23(Context context) {
        return font(context, 23);
    }
}
