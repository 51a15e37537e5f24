/*
 * Static, so it lasts as long as the process and starts as null.
 */
package com.evmevex.dualflowerphotoframe;

/**
 * The path of the JPEG that TwoFrame saved last, which Share_Activity shows and shares.
 */
public class SavedImage {
    public static String path;
}
