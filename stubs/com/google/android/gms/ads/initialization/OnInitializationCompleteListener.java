// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it serves no ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
