// Stand-in for the Facebook Audience Network's Ad, an ad service that isn't rebuilt here.
package com.facebook.ads;

public interface Ad {
}
