package biz.beizi.adn.ad.publish.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ASNP network SDK, which can't be had: the view a unified ad is bound into. */
public class ASNPUnifiedExpressContainer extends FrameLayout {
    public ASNPUnifiedExpressContainer(Context context) {
        super(context);
    }
}
