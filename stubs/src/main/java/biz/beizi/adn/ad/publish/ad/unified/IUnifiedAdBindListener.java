package biz.beizi.adn.ad.publish.ad.unified;

/** Stand-in for the ASNP network SDK, which can't be had: a unified ad that could not be bound. */
public interface IUnifiedAdBindListener {
    void onAdBindError();
}
