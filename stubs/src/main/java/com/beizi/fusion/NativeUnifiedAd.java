package com.beizi.fusion;

import android.content.Context;

import java.util.Map;

/** Stand-in for the BZ network SDK, which can't be had: a unified ad request, answered by the ads served in {@link NativeUnifiedAdResponse}. */
public class NativeUnifiedAd {
    private final Context context;
    private final String spaceId;
    private final NativeUnifiedAdListener listener;
    private NativeUnifiedAdResponse response;

    public NativeUnifiedAd(Context context, String spaceId, NativeUnifiedAdListener listener, long timeoutMillis, int adCount) {
        this.context = context;
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        if (!NativeUnifiedAdResponse.SERVED.containsKey(spaceId)) {
            listener.onAdFailed(NativeUnifiedAdResponse.NO_AD);
            return;
        }
        response = NativeUnifiedAdResponse.SERVED.get(spaceId);
        if (response != null) {
            response.attach(context, listener);
        }
        listener.onAdLoaded(response);
    }

    /** This stand-in draws neither the download info nor the corner logo. */
    public void setHideDownloadInfo(boolean hide) {
    }

    public void setHideAdLogo(boolean hide) {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        if (response != null) {
            response.wins.add(info);
        }
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        if (response != null) {
            response.losses.add(info);
        }
    }

    public void destroy() {
        if (response != null) {
            response.listener = null;
            response = null;
        }
    }
}
