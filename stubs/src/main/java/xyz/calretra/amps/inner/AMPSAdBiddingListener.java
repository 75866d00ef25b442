package xyz.calretra.amps.inner;

/** Stand-in for the AMPS host: how a bidding adapter reports its price or its failure. */
public interface AMPSAdBiddingListener {
    void onBiddingSuccess(int ecpm);

    void onBiddingFail(String code, String message);
}
