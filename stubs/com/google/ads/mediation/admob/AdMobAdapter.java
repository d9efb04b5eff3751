// Stand-in for the AdMob mediation adapter class: not the vendor's code; only its class is named, as the key of a request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
