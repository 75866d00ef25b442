package xyz.calretra.amps.ad.unified.inter;

/** Stand-in for the AMPS host: the app's listener for one item's events. */
public interface AMPSUnifiedAdEventListener {
    void onADExposed();

    void onADClicked();

    void onADExposeError(int code, String message);
}
