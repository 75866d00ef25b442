package xyz.calretra.amps.adapter.asnp;

import android.text.TextUtils;

import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Inits the ASNP channel once, from the app id of its config, before each request goes out.
 */
public class ASNPInitMediation {

    /**
     * One instance serves every ASNP adapter, so the app id it keeps is the first one any config
     * brought.
     */
    private static final ASNPInitMediation INSTANCE = new ASNPInitMediation();
    private String mAppId;

    public static ASNPInitMediation getInstance() {
        return INSTANCE;
    }

    /**
     * The callback must not be null, since every path calls it.
     */
    public void initSDK(AMPSInitAdapterConfig config, IAMPSChannelInitCallBack callBack) {
        String appId = config == null ? null : config.getAppId();
        // Without an app id the channel can't be inited, so the caller gets the init error.
        if (TextUtils.isEmpty(appId)) {
            callBack.failCallBack(new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_FAIL.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_FAIL.getErrorMsg()));
            return;
        }
        // Only the first non-empty app id is kept and logged. A later config with another id still
        // gets a success.
        if (mAppId == null) {
            mAppId = appId;
            AMPSLogUtil.d("amps_log_tag", "ASNPSDK init appId:" + appId);
        }
        callBack.successCallBack();
    }
}
