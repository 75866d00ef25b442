package biz.beizi.adn.ad.publish.ad.unified;

import android.content.Context;

import java.util.List;

import biz.beizi.adn.ad.publish.ad.StubAd;

/** Stand-in for the ASNP network SDK, which can't be had: a unified ad request, answered by the ads served in {@link StubAd}. */
public class UnifiedAd {
    private final IUnifiedAdConfig config;

    public UnifiedAd(Context context, IUnifiedAdConfig config) {
        this.config = config;
    }

    public void loadAd(IUnifiedAdListener listener) {
        List<IUnifiedAdItem> ads = StubAd.served(config.spaceId);
        if (ads == null) {
            listener.onAdLoadFailed(StubAd.NO_AD, "no ad for space " + config.spaceId);
        } else {
            listener.onAdLoaded(ads.subList(0, Math.min(config.adCount, ads.size())));
        }
    }
}
