package biz.beizi.adn.ad.publish.ad.unified;

/** Stand-in for the ASNP network SDK, which can't be had: the layouts of a unified ad. */
public enum ASNPUnifiedPattern {
    PATTERN_TEXT_IMAGE, PATTERN_3_IMAGES, PATTERN_VIDEO, PATTERN_IMAGE
}
