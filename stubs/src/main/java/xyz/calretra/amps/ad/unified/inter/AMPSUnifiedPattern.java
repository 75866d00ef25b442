package xyz.calretra.amps.ad.unified.inter;

/** Stand-in for the AMPS host: the layouts a unified native ad can have. */
public enum AMPSUnifiedPattern {
    AD_PATTERN_UNKNOWN, AD_PATTERN_TEXT_IMAGE, AD_PATTERN_3_IMAGES, AD_PATTERN_VIDEO
}
