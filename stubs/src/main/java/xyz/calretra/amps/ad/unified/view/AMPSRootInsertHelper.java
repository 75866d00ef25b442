package xyz.calretra.amps.ad.unified.view;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the AMPS host: puts a network's container between the app's root and its views. */
public class AMPSRootInsertHelper {
    public static void insertRootView(ViewGroup root, ViewGroup view) {
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            view.addView(child);
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
