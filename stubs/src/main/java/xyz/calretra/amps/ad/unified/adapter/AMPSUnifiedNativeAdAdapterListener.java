package xyz.calretra.amps.ad.unified.adapter;

import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;

/** Stand-in for the AMPS host: how a unified native adapter reports a load and its ads' events. */
public interface AMPSUnifiedNativeAdAdapterListener {
    void onAdLoad(List<AMPSUnifiedNativeItem> items);

    void onAdFailed(String code, String message);

    void onAdShow();

    void onAdClicked();

    void onAdShowFailed(String code, String message);
}
