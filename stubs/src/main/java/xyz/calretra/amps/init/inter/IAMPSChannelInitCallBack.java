package xyz.calretra.amps.init.inter;

import xyz.calretra.amps.common.AMPSError;

/** Stand-in for the AMPS host: the outcome of a channel's init. */
public interface IAMPSChannelInitCallBack {
    void successCallBack();

    void failCallBack(AMPSError error);
}
