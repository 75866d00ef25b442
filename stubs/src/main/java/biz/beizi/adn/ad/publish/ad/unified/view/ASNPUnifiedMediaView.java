package biz.beizi.adn.ad.publish.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ASNP network SDK, which can't be had: the view that plays a unified ad's video. */
public class ASNPUnifiedMediaView extends FrameLayout {
    public ASNPUnifiedMediaView(Context context) {
        super(context);
    }
}
