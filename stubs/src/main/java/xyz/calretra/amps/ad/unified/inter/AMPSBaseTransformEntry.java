package xyz.calretra.amps.ad.unified.inter;

import android.content.Context;
import android.view.View;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;

/** Stand-in for the AMPS host's base of the items that adapters build from a network's ads. */
public abstract class AMPSBaseTransformEntry implements AMPSUnifiedNativeItem, AMPSAppDetail {
    protected Context mContext;
    protected int ecpm;
    protected AMPSUnifiedAdEventListener mAdEventListener;
    protected AMPSUnifiedNativeAdapter mAdapter;

    public AMPSBaseTransformEntry(Context context, int ecpm, AMPSUnifiedAdEventListener adEventListener, AMPSUnifiedNativeAdapter adapter) {
        this.mContext = context;
        this.ecpm = ecpm;
        this.mAdEventListener = adEventListener;
        this.mAdapter = adapter;
    }

    @Override
    public void setAdEventListener(AMPSUnifiedAdEventListener adEventListener) {
        this.mAdEventListener = adEventListener;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public String getAdSourceLogoUrl() {
        return null;
    }

    @Override
    public View getAdSourceLogo() {
        return null;
    }

    @Override
    public String getAppSize() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public String getAppIconUrl() {
        return null;
    }
}
