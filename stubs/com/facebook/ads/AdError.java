// Stand-in for the Facebook Audience Network's AdError, an ad service that isn't rebuilt here.
package com.facebook.ads;

/**
 * This stub has no error code or message, unlike the library's AdError.
 */
public class AdError {
}
