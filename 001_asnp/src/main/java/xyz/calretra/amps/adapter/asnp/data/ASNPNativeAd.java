/*
 * Wraps one native ad item from the beizi SDK as an AMPS express native ad and passes its render,
 * click, exposure and close events on to both the owning adapter and a caller-supplied listener.
 * setAMPSNativeAdExpressListener builds the render listener and registers the click and express
 * listeners, and render() hands that render listener to the item. If render() runs before the
 * listener is set, the item is given a null render listener.
 */
package xyz.calretra.amps.adapter.asnp.data;

import android.view.View;

import biz.beizi.adn.ad.publish.ad.nativead.INativeAdItem;
import biz.beizi.adn.ad.publish.ad.nativead.INativeExpressListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeInteractiveListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeRenderListener;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class ASNPNativeAd implements AMPSNativeAdExpressInfo {
    /**
     * The wrapped SDK item; each method checks it for null before using it.
     */
    public INativeAdItem iNativeAdItem;
    private AMPSNativeAdapter adapter;
    /**
     * Assigned only in setAMPSNativeAdExpressListener and null until that call.
     */
    private INativeRenderListener iNativeRenderListener;
    /**
     * Bid price supplied at construction and returned unchanged by getECPM.
     */
    private int ecpm;


    public ASNPNativeAd(INativeAdItem iNativeAdItem, AMPSNativeAdapter adapter, int ecpm) {
        this.iNativeAdItem = iNativeAdItem;
        this.adapter = adapter;
        this.ecpm = ecpm;
    }


    @Override
    public View getNativeExpressAdView() {
        // Returns null when no item was wrapped.
        return iNativeAdItem != null ? iNativeAdItem.getExpressView() : null;
    }

    @Override
    public void render() {

        // The adapter is notified first, and then the item is asked to render; the result comes
        // back later through iNativeRenderListener.
        if (adapter != null) {
            adapter.onRender();
        }
        if (iNativeAdItem != null) {
            iNativeAdItem.renderAdView(iNativeRenderListener);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener ampsNativeAdExpressListener) {

        // With no item, no listeners are built or registered, so neither listener ever hears of
        // renders, clicks or closes.
        if (iNativeAdItem == null) return;

        iNativeRenderListener = new INativeRenderListener() {
            @Override
            public void renderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd  onRenderSuccess");
                if (adapter != null) {
                    adapter.onRenderSuccess();
                }
                if (ampsNativeAdExpressListener != null) {
                    // Width and height are reported as 0 rather than measured from the view.
                    ampsNativeAdExpressListener.onRenderSuccess(view, 0, 0);
                }
            }

            @Override
            public void renderFailed() {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd onRenderFail");
                if (adapter != null) {
                    // A render failure reaches the adapter twice, once as a show failure and once
                    // as a render failure, both with the same channel error code and message.
                    adapter.onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorMsg());
                    adapter.onRenderFail(new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorMsg()));
                }
                if (ampsNativeAdExpressListener != null) {
                    // The caller gets a null view and the error code converted to int; parseInt
                    // throws NumberFormatException if that code string is not numeric.
                    ampsNativeAdExpressListener.onRenderFail(null, AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorMsg(), Integer.parseInt(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorCode()));
                }
            }
        };
        iNativeAdItem.setInteractiveListener(new INativeInteractiveListener() {
            @Override
            public void onAdClicked() {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd onAdClicked");
                if (adapter != null) {
                    adapter.onAdClicked();
                }
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdClicked();
                }
            }
        });
        iNativeAdItem.setExpressListener(new INativeExpressListener() {
            @Override
            public void onAdShown() {
                // Only logged here; the adapter and caller are told of the show from onAdExposure
                // instead.
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd onAdShow");
            }

            @Override
            public void onAdExposure() {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd onAdExposure()");
                if (adapter != null) {
                    adapter.onAdShow();
                }
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadNativeAd onAdClose");
                // Exceptions from either close callback are caught and printed, so they do not
                // propagate back into the SDK's callback.
                try {
                    if (adapter != null) {
                        adapter.onAdDismiss();
                    }
                    if (ampsNativeAdExpressListener != null) {
                        // Passes the item's express view, which is null if the item has none.
                        ampsNativeAdExpressListener.onAdClosed(getNativeExpressAdView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getECPM() {
        return this.ecpm;
    }
}
