package biz.beizi.adn.ad.publish.ad.nativead;

import android.view.View;

/** Stand-in for the ASNP network SDK, which can't be had: the outcome of rendering an express ad. */
public interface INativeRenderListener {
    void renderSuccess(View view);

    void renderFailed();
}
