package xyz.calretra.amps.model;

/** Stand-in for the AMPS host: what the host asks of an adapter for one ad space. */
public class AMPSAdapterModel {
    public final String spaceId;
    public final int ecpm;
    public final int timeout;
    public final int expressViewWidth;
    public final int expressViewHeight;
    public final AMPSInitAdapterConfig initAdapterConfig;

    public AMPSAdapterModel(String spaceId, int ecpm, int timeout, int expressViewWidth, int expressViewHeight, AMPSInitAdapterConfig initAdapterConfig) {
        this.spaceId = spaceId;
        this.ecpm = ecpm;
        this.timeout = timeout;
        this.expressViewWidth = expressViewWidth;
        this.expressViewHeight = expressViewHeight;
        this.initAdapterConfig = initAdapterConfig;
    }
}
