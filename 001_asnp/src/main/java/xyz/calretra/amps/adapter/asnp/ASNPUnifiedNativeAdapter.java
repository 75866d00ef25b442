/*
 * Connects a unified native ad SDK to the AMPS mediation layer. It initializes the channel SDK,
 * requests one ad item, and reports the result either as a client-side bid price or as a plain
 * load. Both entry points, loadNetworkAd and startBid, go through initSDK, and its success
 * callback starts loadUnifiedNativeAd. The loaded item list is kept in a field so that later win
 * and loss notices can reach the first item's bidding object. Each item is wrapped in
 * ASNPTransformEntry, which exposes its texts, images, pattern and download info through the AMPS
 * item interfaces and routes the SDK's bind, exposure and click callbacks back to the adapter and
 * the caller's event listener.
 */
package xyz.calretra.amps.adapter.asnp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import biz.beizi.adn.ad.publish.ad.IBidding;
import biz.beizi.adn.ad.publish.ad.nativead.INativeExpressListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeInteractiveListener;
import biz.beizi.adn.ad.publish.ad.unified.ASNPUnifiedPattern;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdBindListener;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdConfig;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdItem;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdListener;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedDownloadInfo;
import biz.beizi.adn.ad.publish.ad.unified.UnifiedAd;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedExpressContainer;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedMediaView;

import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSRootInsertHelper;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Typed on the SDK's IUnifiedAdItem, so the base class hands raw items of that type to
 * convertEntryFromAdapterResponse.
 */
public class ASNPUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<IUnifiedAdItem> {

    /**
     * Assigned when the request is created, before any result arrives, so a non-null value means a
     * request was made, not that an item was received.
     */
    private UnifiedAd mUnifiedAd;
    /**
     * Items from the last successful load. Only index 0 is ever read, which matches the ad count
     * of 1 requested below.
     */
    private List<IUnifiedAdItem> mUnifiedAdItemList;

    /**
     * The load is started only from the init success callback, so it never runs against an
     * uninitialized SDK. The init config comes from the base class field mInitAdapterConfig.
     */
    private void initSDK(){
        ASNPInitMediation.getInstance().initSDK(super.mInitAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void successCallBack() {
                loadUnifiedNativeAd();
            }

            @Override
            public void failCallBack(AMPSError error) {
                AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onSplashLoadFail code:" + error.getCode() + " message:" + error.getMessage());
                // The init failure keeps the channel's own error code and message rather than
                // mapping them to an AMPS code.
                onAdFailed(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Relies on mContext, mSpaceId, mTimeout and the express size having been filled in by the
     * base class during loadNetworkAd or startBid.
     */
    private void loadUnifiedNativeAd(){
        AMPSLogUtil.d("amps_log_tag", "ASNPSDK start loadUnifiedNativeAd spaceId:" + mSpaceId);
        // UnifiedAd cannot be built without a context, so a missing context is reported as a
        // request failure instead of being passed to the SDK.
        if(mContext == null){
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }

        /**
         * 广告类型配置
         */
        IUnifiedAdConfig unifiedAdConfig = new IUnifiedAdConfig.Builder()
                .setAdCount(1) //广告数量
                .setExpressSizePixel(super.expressViewWidth, super.expressViewHeight) //渲染view的宽高(像素)
                .setTimeoutMillion(mTimeout)
                .build(mSpaceId);


        // The new UnifiedAd replaces any earlier one. From this point on, isValid returns true and
        // the bidding shortcut in loadNetworkAd is armed.
        mUnifiedAd = new UnifiedAd(mContext, unifiedAdConfig);
        mUnifiedAd.loadAd( new IUnifiedAdListener() {
            @Override
            public void onAdLoaded(List<IUnifiedAdItem> list) {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onAdLoad");
                // A null or empty list is treated like a failed load and reported with the
                // ad-is-null error.
                if(list != null && list.size() >= 1){
                    // Stored before the result is reported so that a win or loss notice that
                    // follows straight after can find the item.
                    mUnifiedAdItemList = list;
                    convertAdapterResponse(list);

                    // The price stays 0 if the first item or its bidding object is missing, or if
                    // reading it throws.
                    int ecpm = 0;

                    try{
                        IUnifiedAdItem unifiedAdItem =list.get(0);
                        if(unifiedAdItem != null && unifiedAdItem.getBidding() != null){
                            ecpm = unifiedAdItem.getBidding().getECPM();
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }

                    // In bidding mode only the price is reported here, and onAdLoad is left for
                    // the later loadNetworkAd call. For example, a first item priced at 350 leads
                    // to onC2SBiddingSuccess(350). Outside bidding mode the ad counts as loaded at
                    // once.
                    if(isBidding){
                        onC2SBiddingSuccess(ecpm);
                    }else {
                        onAdLoad();
                    }


                }else {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                }
            }


            @Override
            public void onAdLoadFailed(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onNativeLoadFail code:" + code + " message:" + message);
                // The SDK's numeric code is turned into the string form the base class expects,
                // for example 4001 becomes "4001".
                onAdFailed(code + "", message);
            }
        });
    }

    /**
     * Called for the real load. After a bid already produced a request, it reports that ad as
     * loaded without starting a second request.
     */
    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        //如果是c2s的且已经有广告了直接回调onAdload
        if(isBidding && mUnifiedAd != null){
            onAdLoad();
            return;
        }

        initSDK();
    }

    /**
     * Runs the same init and load path as loadNetworkAd. When isBidding is set, success ends in
     * onC2SBiddingSuccess with the item's price.
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK();
    }

    /**
     * Checks only the request object, not whether an item was delivered or is still usable.
     */
    @Override
    public boolean isValid() {
        return mUnifiedAd != null;
    }

    /**
     * Each guard returns without notifying, and any exception from the SDK is caught and printed,
     * so a failed notice never reaches the caller.
     */
    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        try{
            if (mUnifiedAdItemList == null) {
                //ad is null
                return;
            }
            if (mUnifiedAdItemList.size() == 0) {
                //ad is invalid
                return;
            }
            if (ampsBidResult == null) {
                //adBidResult is null
                return;
            }
            // Only the first item takes part in bidding, consistent with a single-ad request.
            IUnifiedAdItem unifiedAdItem = mUnifiedAdItemList.get(0);

            if (unifiedAdItem == null) {
                //native ad  is null
                return;
            }

            if (unifiedAdItem.getBidding() == null) {
                //ad bidding is null
                return;
            }

            // Own price is the winning price and the result's eCPM is the second price. For
            // example, 500 and 420 give buildWinNoticeMap(500, 420, winner, -1).
            int ecpm = unifiedAdItem.getBidding().getECPM();
            String winner = ampsBidResult.getChannelName();
            int secondPrice = ampsBidResult.getEcpm();
            /**
             * 构建bidWin类型返回的map
             */
            Map<String, Object> map = IBidding.BiddingPriceBuilder.buildWinNoticeMap(ecpm, secondPrice,
                    winner, -1);

            /**
             * 竞胜
             */
            unifiedAdItem.getBidding().notifyBidWin(map);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Same guards as the win notice. Here the price and channel name come from the bid result,
     * together with its reason code.
     */
    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        try{
            if (mUnifiedAdItemList == null) {
                //ad is null
                return;
            }
            if (mUnifiedAdItemList.size() == 0) {
                //ad is invalid
                return;
            }
            if (ampsBidResult == null) {
                //adBidResult is null
                return;
            }
            IUnifiedAdItem unifiedAdItem = mUnifiedAdItemList.get(0);

            if (unifiedAdItem == null) {
                //native ad  is null
                return;
            }

            if (unifiedAdItem.getBidding() == null) {
                //ad bidding is null
                return;
            }

            // Unlike the win notice, this item's own price is not sent. For example, a result with
            // eCPM 600 and reason 1 gives buildLoseNoticeMap(600, -1, winner, "1", -1).
            int ecpm = ampsBidResult.getEcpm();
            String winner = ampsBidResult.getChannelName();
            int reason = ampsBidResult.getReason();

            /**
             * 构建bidLose类型返回的map
             */
            Map<String, Object> map = IBidding.BiddingPriceBuilder.buildLoseNoticeMap(ecpm, -1, winner, String.valueOf(reason), -1);

            /**
             * 竞败
             */
            unifiedAdItem.getBidding().notifyBidLose(map);

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The configured mAdEcpm is used unless bidding is on and the item has a bidding object, in
     * which case the item's live price replaces it. adapterObject must be non-null whenever
     * bidding is on.
     */
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(IUnifiedAdItem adapterObject) {
        int ecpm = mAdEcpm;

        if(isBidding && adapterObject.getBidding() != null){
            ecpm = adapterObject.getBidding().getECPM();
        }

        return new ASNPTransformEntry(adapterObject, mContext, ecpm, this);
    }

    /**
     * Wraps one SDK item and also serves as its own app detail object. Every getter returns null,
     * or UNKNOWN for the pattern, when the wrapped item is null.
     */
    public static class ASNPTransformEntry extends AMPSBaseTransformEntry{

        private IUnifiedAdItem mSrc;

        private ASNPTransformEntry(IUnifiedAdItem unifiedAdItem, Context context, int ecpm, AMPSUnifiedNativeAdapter adapter) {
            super(context, ecpm, null, adapter);
            this.mSrc = unifiedAdItem;
        }

        @Override
        public boolean isValid() {
            return mSrc != null;
        }

        @Override
        public String getTitle() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getTitle();
        }

        @Override
        public String getDesc() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getDesc();
        }

        @Override
        public String getActionButtonText() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getActionButtonText();
        }

        @Override
        public String getAdSourceLogoUrl() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getAdLogoUrl();
        }

        @Override
        public String getIconUrl() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getIconUrl();
        }

        @Override
        public String getMainImageUrl() {
            if(mSrc == null){
                return null;
            }

            return mSrc.getMainImageUrl();
        }

        /**
         * Only the text-image, three-image and video patterns are mapped. Any other SDK pattern,
         * including null, becomes UNKNOWN.
         */
        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if(mSrc == null){
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
            ASNPUnifiedPattern adPattern = mSrc.getAdPattern();
            if(adPattern == ASNPUnifiedPattern.PATTERN_TEXT_IMAGE){
                return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
            }else if(adPattern == ASNPUnifiedPattern.PATTERN_3_IMAGES){
                return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
            }else if(adPattern == ASNPUnifiedPattern.PATTERN_VIDEO){
                return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
            }
            return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
        }

        @Override
        public List<String> getImagesUrl() {
            if(mSrc == null){
                return null;
            }
            return mSrc.getImagesUrl();
        }

        /**
         * The download-info getters below live on this same object, so no separate detail instance
         * is created.
         */
        @Override
        public AMPSAppDetail getAppDetail() {
            return this;
        }

        /**
         * The SDK renders into its own express container, which is first inserted into the AMPS
         * root container. Bind, exposure and click listeners are attached before the item is bound
         * to that container and its action views.
         */
        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer container, List<View> clickViewList, List<View> creativeViewList) {
            if(mSrc == null){
                return;
            }

            ASNPUnifiedExpressContainer asnpUnifiedExpressContainer = new ASNPUnifiedExpressContainer(activity);
            AMPSRootInsertHelper.insertRootView(container, asnpUnifiedExpressContainer);
            // A bind failure is reported on two channels: as a show failure with the render-fail
            // code to the adapter, and as an expose error with code -1 to the event listener.
            mSrc.setBindAdListener(new IUnifiedAdBindListener() {
                @Override
                public void onAdBindError() {
                    AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onAdBindError");
                    if (mAdapter != null) {
                        mAdapter.onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorMsg());
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposeError(-1, AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL.getErrorMsg());
                    }
                }
            });
            // onAdShown only logs. The exposure callback is the one reported as the show to both
            // the adapter and the listener.
            mSrc.setExpressListener(new INativeExpressListener() {
                @Override
                public void onAdShown() {
                    AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onAdShown");
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdExposure() {
                    AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onAdShown");
                    if(mAdapter != null){
                        mAdapter.onAdShow();
                    }

                    if(mAdEventListener != null){
                        mAdEventListener.onADExposed();
                    }
                }
            });

            // A click is forwarded to the adapter first and then to the event listener. Either one
            // may be null and is then skipped.
            mSrc.setInteractiveListener(new INativeInteractiveListener() {
                @Override
                public void onAdClicked() {
                    AMPSLogUtil.d("amps_log_tag", "ASNPSDK loadUnifiedNativeAd onAdClicked");
                    if(mAdapter != null){
                        mAdapter.onAdClicked();
                    }

                    if(mAdEventListener != null){
                        mAdEventListener.onADClicked();
                    }
                }
            });
            // Views in clickViewList are bound together with the container, while creativeViewList
            // is registered separately as action views.
            mSrc.bindAdToRootContainer(activity, asnpUnifiedExpressContainer, clickViewList);
            mSrc.bindAdActionView(creativeViewList);
        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener) {
            if(mSrc == null){
                return;
            }
            // The media view is built from the entry's stored context rather than the activity and
            // is added to the stub before the item is bound to it.
            ASNPUnifiedMediaView asnpUnifiedMediaView = new ASNPUnifiedMediaView(super.mContext);
            mediaViewStub.addView(asnpUnifiedMediaView);
            mSrc.bindAdToMediaView(activity, asnpUnifiedMediaView);
        }

        /**
         * This and the following app getters read from the item's download info and return null
         * when either the item or its download info is missing.
         */
        @Override
        public String getAppName() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getName();
        }

        @Override
        public String getAppSize() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getSize();
        }

        @Override
        public String getAppPackageName() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getPackageName();
        }

        @Override
        public String getAppIconUrl() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getIconUrl();
        }

        @Override
        public String getAppVersion() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getVersion();
        }

        /**
         * A non-empty permission URL takes priority. Otherwise each permission becomes one line of
         * the form title:describe. For example, two entries (Camera, take photos) and (Storage,
         * save files) give "Camera:take photos\nStorage:save files\n", each line ending in a
         * newline. With no URL and no entries the result is null.
         */
        @Override
        public String getAppPermissionInfo() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            String permissionUrl = downloadInfo.getPermissionUrl();

            if(!TextUtils.isEmpty(permissionUrl)){
                return permissionUrl;
            }

            List<IUnifiedDownloadInfo.IPermissionInfo> permissionInfoList = downloadInfo.getPermission();

            StringBuilder stringBuilder = new StringBuilder();
            if(permissionInfoList != null && permissionInfoList.size() > 0){
                for(IUnifiedDownloadInfo.IPermissionInfo permissionInfo : permissionInfoList){
                    String title = permissionInfo.getTitle();
                    String describe = permissionInfo.getDescribe();
                    stringBuilder.append(title).append(":").append(describe).append("\n");
                }
            }else {
                return null;
            }

            return stringBuilder.toString();
        }

        /**
         * A non-empty policy URL takes priority, and the policy text is returned otherwise. That
         * text may itself be null.
         */
        @Override
        public String getAppPrivacyPolicy() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            String policyUrl = downloadInfo.getPolicyUrl();

            if(!TextUtils.isEmpty(policyUrl)){
                return policyUrl;
            }

            return downloadInfo.getPolicy();
        }

        @Override
        public String getAppDescription() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getAppIntroduction();
        }

        @Override
        public String getAppDeveloper() {
            if(mSrc == null){
                return null;
            }

            IUnifiedDownloadInfo downloadInfo = mSrc.getDownloadInfo();

            if(downloadInfo == null){
                return null;
            }

            return downloadInfo.getDeveloper();
        }

    }
}
