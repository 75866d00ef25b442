package xyz.calretra.amps.ad.unified.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;

/**
 * Stand-in for the AMPS host's base of unified native adapters: takes the request from the host's
 * model and passes the adapter's results on to the host's listeners.
 */
public abstract class AMPSUnifiedNativeAdapter<T> {
    protected Context mContext;
    protected String mSpaceId;
    protected int mTimeout;
    protected int mAdEcpm;
    protected boolean isBidding;
    protected int expressViewWidth;
    protected int expressViewHeight;
    protected AMPSInitAdapterConfig mInitAdapterConfig;
    protected List<AMPSUnifiedNativeItem> mUnifiedNativeItemsList = new ArrayList<>();
    private AMPSUnifiedNativeAdAdapterListener mAdapterListener;
    private AMPSAdBiddingListener mBiddingListener;

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        mAdapterListener = adapterListener;
        readModel(context, adapterModel);
    }

    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        mBiddingListener = adBiddingListener;
        isBidding = true;
        readModel(context, adapterModel);
    }

    private void readModel(Context context, AMPSAdapterModel adapterModel) {
        mContext = context;
        mSpaceId = adapterModel.spaceId;
        mAdEcpm = adapterModel.ecpm;
        mTimeout = adapterModel.timeout;
        expressViewWidth = adapterModel.expressViewWidth;
        expressViewHeight = adapterModel.expressViewHeight;
        mInitAdapterConfig = adapterModel.initAdapterConfig;
    }

    public abstract boolean isValid();

    public abstract AMPSUnifiedNativeItem convertEntryFromAdapterResponse(T adapterObject);

    public void convertAdapterResponse(List<T> adapterObjects) {
        mUnifiedNativeItemsList = new ArrayList<>();
        for (T adapterObject : adapterObjects) {
            mUnifiedNativeItemsList.add(convertEntryFromAdapterResponse(adapterObject));
        }
    }

    public void onAdLoad() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdLoad(mUnifiedNativeItemsList);
        }
    }

    public void onAdFailed(String code, String message) {
        if (isBidding && mBiddingListener != null) {
            mBiddingListener.onBiddingFail(code, message);
        } else if (mAdapterListener != null) {
            mAdapterListener.onAdFailed(code, message);
        }
    }

    public void onC2SBiddingSuccess(int ecpm) {
        if (mBiddingListener != null) {
            mBiddingListener.onBiddingSuccess(ecpm);
        }
    }

    public void onAdShow() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdShow();
        }
    }

    public void onAdClicked() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClicked();
        }
    }

    public void onAdShowFailed(String code, String message) {
        if (mAdapterListener != null) {
            mAdapterListener.onAdShowFailed(code, message);
        }
    }

    public void sendWinNotice(AMPSBidResult bidResult) {
    }

    public void sendLossNotice(AMPSBidResult bidResult) {
    }

    public void destroy() {
    }
}
