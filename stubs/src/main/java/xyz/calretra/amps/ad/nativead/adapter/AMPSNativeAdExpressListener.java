package xyz.calretra.amps.ad.nativead.adapter;

import android.view.View;

/** Stand-in for the AMPS host: the app's listener for an express native ad. */
public interface AMPSNativeAdExpressListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, String message, int code);

    void onAdShow();

    void onAdClicked();

    void onAdClosed(View view);
}
