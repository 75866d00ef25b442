package biz.beizi.adn.ad.publish.ad.unified;

/**
 * Stand-in for the ASNP network SDK, which can't be had: what a unified ad load asks for. Served ads
 * answer at once and no renderer draws them, so the express size and timeout are not kept.
 */
public class IUnifiedAdConfig {
    final String spaceId;
    final int adCount;

    private IUnifiedAdConfig(String spaceId, int adCount) {
        this.spaceId = spaceId;
        this.adCount = adCount;
    }

    public static class Builder {
        private int adCount = 1;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressSizePixel(int width, int height) {
            return this;
        }

        public Builder setTimeoutMillion(long timeoutMillis) {
            return this;
        }

        public IUnifiedAdConfig build(String spaceId) {
            return new IUnifiedAdConfig(spaceId, adCount);
        }
    }
}
