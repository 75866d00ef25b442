package xyz.calretra.amps.model;

/** Stand-in for the AMPS host: a channel's init config. */
public class AMPSInitAdapterConfig {
    private final String appId;

    public AMPSInitAdapterConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
