package biz.beizi.adn.ad.publish.ad.nativead;

/** Stand-in for the ASNP network SDK, which can't be had: a click on an ad. */
public interface INativeInteractiveListener {
    void onAdClicked();
}
