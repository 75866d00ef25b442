package biz.beizi.adn.ad.publish.ad.unified;

import java.util.List;

/** Stand-in for the ASNP network SDK, which can't be had: the outcome of a unified ad load. */
public interface IUnifiedAdListener {
    void onAdLoaded(List<IUnifiedAdItem> list);

    void onAdLoadFailed(int code, String message);
}
