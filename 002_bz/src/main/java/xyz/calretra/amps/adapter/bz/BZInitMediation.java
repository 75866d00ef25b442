package xyz.calretra.amps.adapter.bz;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Inits the BZ channel once from the app id of its config, and builds the info maps of the
 * auction notices.
 */
public class BZInitMediation {

    /**
     * One instance serves every BZ adapter, so the app id it keeps is the first one any config
     * brought.
     */
    private static final BZInitMediation INSTANCE = new BZInitMediation();
    private String mAppId;

    public static BZInitMediation getInstance() {
        return INSTANCE;
    }

    /**
     * The callback may be null, when the caller goes on whatever the outcome.
     */
    public void initSDK(AMPSInitAdapterConfig config, IAMPSChannelInitCallBack callBack) {
        String appId = config == null ? null : config.getAppId();
        if (TextUtils.isEmpty(appId)) {
            if (callBack != null) {
                callBack.failCallBack(new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_FAIL.getErrorCode(),
                        AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_FAIL.getErrorMsg()));
            }
            return;
        }
        // Only the first non-empty app id is kept and logged. A later, different id still
        // succeeds.
        if (mAppId == null) {
            mAppId = appId;
            AMPSLogUtil.d("amps_log_tag", "BZSDK init appId:" + appId);
        }
        if (callBack != null) {
            callBack.successCallBack();
        }
    }

    /**
     * The win notice's info: the price this channel won at; null without a result.
     */
    public Map<String, Object> getWinInfo(AMPSBidResult result) {
        if (result == null) {
            return null;
        }
        // A new map on each call. Only the winning price goes in, e.g. AMPSBidResult("bz", 60, 70,
        // 0) gives winPrice 70.
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", result.getWinPrice());
        return info;
    }

    /**
     * The loss notice's info: the winning price, the winner and the loss reason; null without a
     * result.
     */
    public Map<String, Object> getLossInfo(AMPSBidResult result) {
        if (result == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        // winPrice here is the result's ecpm, the second constructor argument: ("asnp", 90, 90, 2)
        // gives 90. The reason keeps the type getReason returns.
        info.put("winPrice", result.getEcpm());
        info.put("winner", result.getChannelName());
        info.put("reason", result.getReason());
        return info;
    }
}
