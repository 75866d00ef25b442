package xyz.calretra.amps.ad.unified.inter;

/** Stand-in for the AMPS host: the app's listener for a media view's video. */
public interface AMPSUnifiedVideoListener {
}
