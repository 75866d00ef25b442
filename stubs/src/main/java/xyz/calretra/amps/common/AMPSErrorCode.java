package xyz.calretra.amps.common;

/** Stand-in for the AMPS host: the error codes that channels report. */
public class AMPSErrorCode {
    public enum ChannelErrorEnum {
        CHANNEL_ERROR_INIT_FAIL("30001", "channel init failed"),
        CHANNEL_ERROR_REQUEST_FAIL("30002", "channel request failed"),
        CHANNEL_ERROR_AD_IS_NULL("30003", "channel returned no ad"),
        CHANNEL_ERROR_AD_RENDER_FAIL("30004", "channel ad render failed");

        private final String errorCode;
        private final String errorMsg;

        ChannelErrorEnum(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
