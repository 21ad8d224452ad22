// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it serves no ad.
// Every load fails with this error (no fill).
package com.google.android.gms.ads;

/**
 * Has no code or message here, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
}
