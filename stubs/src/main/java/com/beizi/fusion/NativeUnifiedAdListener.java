package com.beizi.fusion;

/** Stand-in for the BZ network SDK, which can't be had: a unified ad's load and its events. */
public interface NativeUnifiedAdListener {
    void onAdFailed(int error);

    void onAdLoaded(NativeUnifiedAdResponse response);

    void onAdShown();

    void onAdClick();
}
