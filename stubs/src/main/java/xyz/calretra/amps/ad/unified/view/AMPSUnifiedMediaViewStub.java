package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the AMPS host: the view that the app leaves for an ad's media. */
public class AMPSUnifiedMediaViewStub extends FrameLayout {
    public AMPSUnifiedMediaViewStub(Context context) {
        super(context);
    }
}
