package xyz.calretra.amps.ad.nativead.adapter;

import xyz.calretra.amps.common.AMPSError;

/**
 * Stand-in for the AMPS host's base of native adapters: each callback that an express ad reports
 * is a hook that the host overrides to pass it on.
 */
public class AMPSNativeAdapter {
    public void onRender() {
    }

    public void onRenderSuccess() {
    }

    public void onRenderFail(AMPSError error) {
    }

    public void onAdShow() {
    }

    public void onAdShowFailed(String code, String message) {
    }

    public void onAdClicked() {
    }

    public void onAdDismiss() {
    }
}
