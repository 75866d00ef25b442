package xyz.calretra.amps.base;

/** Stand-in for the AMPS host: the outcome of an auction that the host tells each bidder. */
public class AMPSBidResult {
    private final String channelName;
    private final int ecpm;
    private final int winPrice;
    private final int reason;

    public AMPSBidResult(String channelName, int ecpm, int winPrice, int reason) {
        this.channelName = channelName;
        this.ecpm = ecpm;
        this.winPrice = winPrice;
        this.reason = reason;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public int getReason() {
        return reason;
    }
}
