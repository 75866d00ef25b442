package biz.beizi.adn.ad.publish.ad.nativead;

import android.view.View;

/** Stand-in for the ASNP network SDK, which can't be had: an express native ad. */
public interface INativeAdItem {
    View getExpressView();

    void renderAdView(INativeRenderListener renderListener);

    void setInteractiveListener(INativeInteractiveListener interactiveListener);

    void setExpressListener(INativeExpressListener expressListener);
}
