package biz.beizi.adn.ad.publish.ad.nativead;

/** Stand-in for the ASNP network SDK, which can't be had: an ad view's show, exposure and close. */
public interface INativeExpressListener {
    void onAdShown();

    void onAdClosed();

    void onAdExposure();
}
