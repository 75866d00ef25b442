package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the AMPS host: the app's root view of a unified native ad. */
public class AMPSUnifiedRootContainer extends FrameLayout {
    public AMPSUnifiedRootContainer(Context context) {
        super(context);
    }
}
