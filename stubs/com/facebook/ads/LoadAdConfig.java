// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it serves no ad.
// What buildLoadAdConfig() builds: a load with it fails later on the main looper, as the real service answers.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    private L adListener;

    public LoadAdConfig<L> withAdListener(L adListener) {
        this.adListener = adListener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    void failLater(Ad ad) {
        // Always reports an error, never a loaded ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(ad, new AdError());
            }
        });
    }
}
