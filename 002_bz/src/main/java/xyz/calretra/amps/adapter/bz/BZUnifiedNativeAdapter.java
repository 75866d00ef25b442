/*
 * Bridges one ad network SDK's native ads into the host mediation framework's unified native
 * format, for both real-time bidding and plain waterfall loads. Both startBid and loadNetworkAd
 * lead to initSDK, which initializes the SDK through the shared mediation singleton and then
 * creates and loads a NativeUnifiedAd. The SDK listener turns a loaded response into a
 * BeiziTransformEntry, keeps it in transformEntry, and reports either a bid price or a load to the
 * base adapter. Exposure and click callbacks go to both the base adapter and the entry's event
 * listener. Win and loss notices are passed back to the SDK object, which stays alive until
 * destroy.
 */
package xyz.calretra.amps.adapter.bz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.beizi.fusion.model.UnifiedAdDownloadAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSRootInsertHelper;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.bz.util.BZBase64Util;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class BZUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<NativeUnifiedAdResponse> {

    /**
     * Entry built from the most recent loaded response. It is set in onAdLoaded, gets its ecpm
     * replaced by the winning price in sendWinNotice, and is where exposure and click events are
     * forwarded; it stays null until a load succeeds.
     */
    private BeiziTransformEntry transformEntry ;

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Bidding starts a real SDK request at once, so the response received here can be reused
        // by a later loadNetworkAd call.
        initSDK();
    }

    @Override
    public void sendWinNotice(AMPSBidResult winner) {
        super.sendWinNotice(winner);
        try {
            // Nothing is sent before a load has created the SDK object or after destroy has
            // cleared it.
            if(mUnifiedAd==null||winner==null){
                return;
            }
            if(transformEntry!=null){
                // The entry's ecpm is set to the winning price, so a later read of the price
                // reflects the settled auction rather than the SDK's bid.
                transformEntry.setEcpm(winner.getWinPrice());
            }
            // The notice map is built by the shared mediation helper from the winner result; a
            // null map means no notice is passed to the SDK.
            Map<String, Object> info = BZInitMediation.getInstance().getWinInfo(winner);
            if(info==null){
                return;
            }
            mUnifiedAd.sendWinNotificationWithInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendLossNotice(AMPSBidResult fail) {
        super.sendLossNotice(fail);
        try {
            if(mUnifiedAd==null||fail==null){
                return;
            }
            // Same pattern as the win notice: the helper turns the losing result into the SDK's
            // loss map, and a null map sends nothing.
            Map<String, Object> info = BZInitMediation.getInstance().getLossInfo(fail);
            if(info==null){
                return;
            }
            mUnifiedAd.sendLossNotificationWithInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adViewAdapterListener) {
        super.loadNetworkAd(context, adapterModel, adViewAdapterListener);
        // After a bid, the ad object already holds the response from startBid, so the load is
        // reported straight away instead of making a second request. Without bidding, or if no ad
        // object exists, a fresh request is made.
        if (isBidding && mUnifiedAd != null) {
            onAdLoad();
            return;
        }
        initSDK();
    }

    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(NativeUnifiedAdResponse nativeUnifiedAdResponse) {
        // Called once per SDK response to wrap it; the entry is given the adapter's context and
        // current mAdEcpm as its starting price.
        return new BeiziTransformEntry(nativeUnifiedAdResponse, mContext, mAdEcpm);
    }
    /**
     * SDK ad object for the current request. It is non-null from loadUnifiedNativeAd until
     * destroy, and isValid plus both notice methods depend on that.
     */
    private NativeUnifiedAd mUnifiedAd;
    private void initSDK(){
        // SDK setup must run before the ad object is created, so initialization always comes first
        // and the load follows on the same call path.
        BZInitMediation.getInstance().initSDK(mInitAdapterConfig, null);
        loadUnifiedNativeAd();
    }

    private void loadUnifiedNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "BZSDK loadUnifiedNativeAd spaceId:" + mSpaceId);
        // Each call replaces any earlier ad object with a new one; the two trailing int arguments
        // are passed to the SDK constructor as given.
        mUnifiedAd = new NativeUnifiedAd(mContext, mSpaceId, new NativeUnifiedAdListener() {
            @Override
            public void onAdFailed(int error) {
                AMPSLogUtil.d("amps_log_tag", "BZSDK loadUnifiedNativeAd failed " + error);
                // The SDK's integer error code is turned into a string by concatenation, so error
                // 7 is reported as "7" with a fixed message.
                BZUnifiedNativeAdapter.super.onAdFailed(error+"", "beizi unified failed");
            }

            @Override
            public void onAdLoaded(NativeUnifiedAdResponse response) {
                AMPSLogUtil.d("amps_log_tag", "BZSDK loadUnifiedNativeAd loaded");

                if (response != null) {
                    // The conversion API takes a list, so the single response is wrapped in a
                    // one-element list.
                    List<NativeUnifiedAdResponse> responseList = new ArrayList<>();
                    responseList.add(response);
                    convertAdapterResponse(responseList);
                    // The first converted item is taken as this response's entry; the cast relies
                    // on convertEntryFromAdapterResponse returning this entry type.
                    transformEntry = (BeiziTransformEntry) mUnifiedNativeItemsList.get(0);

                    // The price defaults to 0 if reading it throws; catching Throwable also covers
                    // errors, not only exceptions.
                    int ecpm = 0;
                    try {
                        ecpm = response.getECPM();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    // In bidding mode the price is reported as a bid result; in waterfall mode
                    // only the load is reported.
                    if (isBidding) {
                        onC2SBiddingSuccess(ecpm);
                    } else {
                        onAdLoad();
                    }
                } else {
                    // A null response is treated as a failure with the framework's ad-is-null code
                    // and message.
                    BZUnifiedNativeAdapter.super.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                }
            }

            @Override
            public void onAdShown() {
                AMPSLogUtil.d("amps_log_tag", "BZSDK loadUnifiedNativeAd shown");
                BZUnifiedNativeAdapter.super.onAdShow();
                // Exposure reaches the host's per-item listener only when an entry exists and a
                // listener has been set on it; the base adapter is notified either way.
                if(transformEntry!=null&&transformEntry.getAdEventListener()!=null) {
                    transformEntry.getAdEventListener().onADExposed();
                }
            }

            @Override
            public void onAdClick() {
                AMPSLogUtil.d("amps_log_tag", "BZSDK loadUnifiedNativeAd clicked");
                BZUnifiedNativeAdapter.super.onAdClicked();
                // Clicks are forwarded the same way as exposure, base adapter first, then the
                // item's listener if any.
                if(transformEntry!=null&&transformEntry.getAdEventListener()!=null) {
                    transformEntry.getAdEventListener().onADClicked();
                }
            }
        }, 5000, 1);

        // Both display flags are set before loadAd so they apply to the request about to be made.
        mUnifiedAd.setHideDownloadInfo(true);
        mUnifiedAd.setHideAdLogo(true);//隐藏sdk角标
        mUnifiedAd.loadAd();
    }

    @Override
    public boolean isValid() {
        return mUnifiedAd != null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference makes isValid return false and makes later win or loss notices
        // return early.
        if(mUnifiedAd!=null){
            mUnifiedAd.destroy();
            mUnifiedAd = null;
        }
    }
    /**
     * Wraps one SDK response as the framework's native item and app detail. Each getter returns
     * null when the response is absent, except getAdPattern, which returns the unknown pattern,
     * and getAppDetail, which returns the entry itself.
     */
    public static class BeiziTransformEntry extends AMPSBaseTransformEntry {
        private NativeUnifiedAdResponse mSrc;

        private BeiziTransformEntry(NativeUnifiedAdResponse src, Context context, int ecpm) {
            super(context, ecpm, null, null);
            this.mSrc = src;
        }
        /**
         * Lets the enclosing adapter reach the listener held in the base class, so it can forward
         * exposure and clicks.
         */
        private AMPSUnifiedAdEventListener getAdEventListener(){
            return mAdEventListener;
        }

        public void setEcpm(int winPrice) {
            // Overwrites the price given at construction; called from sendWinNotice with the
            // winning price.
            ecpm = winPrice;
        }

        /**
         * 判断对象是否可用
         *
         * @return true:当前对象可用
         */
        @Override
        public boolean isValid() {
            return mSrc != null;
        }

        /**
         * 广告标题
         *
         * @return 广告标题
         */
        @Override
        public String getTitle() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getTitle();
        }

        /**
         * 广告描述
         *
         * @return 广告描述
         */
        @Override
        public String getDesc() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getDescription();
        }

        /**
         * 广告操作行为文本
         *
         * @return 广告操作行为文本
         */
        @Override
        public String getActionButtonText() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getActionText();
        }

        @Override
        public View getAdSourceLogo() {
            if (mSrc == null || mContext == null) {
                return null;
            }
            // The logo image is decoded from an embedded Base64 string by the util; a decode
            // result of null triggers the text fallback below.
            Bitmap bitmap = BZBase64Util.base64ToBitmap("iVBORw0KGgoAAAANSUhEUgAAACoAAAAqCAYAAAGyxPnNAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAACCVJREFUeNpiYEACX79+0YSxGUHEq1cv/yMrEBMTZ2QBMS5evMiADsASly9fAXP+A/UxAs24f//+OqYbN24wKSurMIiIiDIwMzMxgNhv3rwVhWs9ffr0gc2bt8DtAgggOHr58gVckBHdNWBLv3z5ynD37h24ADc3NwPLkydPwC4BSfLwcDMICwszML1//wFsM0gARAsICCLM2bhxE9xsgABiRLYAm6VcXNysPDw8f8CKQU5kZIToef36NcOzZ8/gCpmZmRl0dHQQrn3x4uWf379/g4Pq1q2bDHfu3IVLsrGxM/Dx8SMUv3z58t/37z8Yfvz4wQDUCHQ4D4ozgKHGICUljermCxcu1D98+KgB3c1AX/9wdnbmBLEBAggDffz4/vDbt29+oovDTf306dPkHz++5yBLAj33W1hYhA2s8PPnz27fv3/byYAHsLKyPUWJRPRUpKury8DExMQAM9HqxInjR/GZaGpqcpfxzJkzYBN//frFsGfPHhQFNjY2wDDlg4QnyOgDBw5Ag4MHrOHPn7/A6OQEBRtY3M7OjoHp8eMn4BSCiBk2sCIYAMk9ffqMgQUU7/+BSR2mGJYQlZSUGWBpAiUckZMZMvD392PESHrIGtTUVBU0NTUfwsQBAogRX7B8/Phx88+fP3wwopOR6T8nJ6cI0PPvsOlDMfTz5095379/n8hAImBhYf4sJCTCBzcU6Jr1QNcE4NIACsk3b14juZKRQVtbG5x5cFoCVPMLWeDDhw8MDx8+xKkBFEtXrlxBiVJgeKJ6/+nTp2zPnz8HZ4O/f/+AUj2aS58yPHr0GCkHMDGYmJjA0ywkkbMCExcvmC0gIHCO8fLlyz9+/vzJjuzSS5cugdm/f/9hAAYNZkQAvQcqyECAl5eXwdDQEFUeVKLevn3nL9BgsLcZGRnIAiCXiouLM8jIyOxi3LVr1y9gecOKrujr16/A8uc5vnzNICcnx4A3SV25cjXy7t27yxjIBIKCgm/t7GxF8Cb+c+fOLQZm3hhc8uzs7P9UVJT5VFRUvqLLAQQgvep1EgajaCuoNWpITAjQSrAhcdGQ2NnEQRejL+DiAzg5+wLOTu66GHeZiAn+LCbIoMCAiaiRRIWiQnSggOd+TbHYForcwFBCT27vd89Pe35AiFkSSRJ8COaFm3scO63ValNgV6nVavLWLoW4z+dbcw368fHu0TTtu9FoDPfqSBDG9qGIW11BVbX8CcDJfkcE8G2A73WAqqr6qGn1MDdgwXXXoVwntjnAKIyAy2QyjO9GUeyQJLFL18KxLWiz2eSy2SwDdapQSEQs8tsKjgU0l8sx13FbkUiERMQ83wNeF5HKHTqLEjX/W9FolALdEmZ6xufz+VsI9Zy+m1UoU71jDKnUNbxSa/8WDochGlIHIBmtx+Nljy6KoqftzOYiTaXgQsrVrTNZlplImwvXmvfvn9PpNKhZZcJLszWfvIlRiJIv7BuLxTpmSg/IQ5nilUpllU67VCrZnCbHga5sFCMjw5bOjCI3oGihKArvLZfVcdgJHtX+xEm0zbHC3rcogr6B4roV8X8TRLH4zDpzW5I0TQtvzst1y0yNVEnWAuo6ggUCQUsqNZZ/KBgMXDktNQUkWhVzEU31fD5ha4grK8ujbZVKJs9fQQL/AMu/OT8/d2irp4nE6RfehcbcgsnyzC7Waqen8sO2hfv7Qg176phtwKwjRVnY6MtO9FevG6lQeHjCjvK/ByleIiQvdrvvR4BirB+0iTgK3yWXpHf1mhDvYgQDsdiQoR3FRcTFRTqKqNhBECqKOrmJ0MVNCp0T6WAQQZdW0VURHNoswSIYCRpaS6/JFkN6ZxK/99OES7nk/sSmDwodQn5f3vve9773+GFEGZ2XaLV+P9N145xV53WKh4b5iIJfR3F/eH3LFVAM2DEAywDYFWTE7+VB+LoWgL+AtNwURan+34BCBBd0fe8BgIncAYTP52+EQsEnsjzx0BVQlPMqGn4J8q9whxDIdBV/9+FLcz1AyeKAXp/glk/zHt0uzTTSUuhGd5YJgsCmgarGmLB7CeI9JPUDlvfzPKaH3mo1XX0TTRVN07jdXQ3/t51xDEmIxWIArg7clKyCNnceVlZ3YhgxxZj7N0//YYIyHo/H2U3GHqhP59HJvmbTeN9o7J01l56G/vb2T45OJKMIURwD8OPde0KnhbBUvIVdv9hFVi6XL8OYLWFhOEaj2Y3joyzTrQemmavX6/+Mr8hFo1GWNcqe0yCTgnWflrwKdPcedrTnDHKpVFrFA7P9QRjMU5hLTiTf2dE4Oq2ZzaFNNzOTSBumuXL0IwiYIPRnH+jxms/n8+1+U6WXo1W6NDKXZBg6ayiPgs+2WSrx5ORJRxylH8bj8acAccNCTwHsO5OcQRaPMoqBYFPOEMvoIPUjKUsmk/s42vFXSoY3OZG5YvFbplj8GuQOOSgBqVRKn5o6dTudTmdZVlH63Obm1rX9H6ZmouaAPxsJuPHxI6z5rBw/GirHr6ysOuIodTMBt7r3eAmiA/FTkiRnuosV+CUyesl+z5Z6vpQ4TA1GFzFnAh9gGSMf73ZUJxInXplPRhcw97OVSjXhnlNtBhzDoytXgYDAyknN4cVDKMrRrXA4Mo+94c1Am1coFO6g1I8hRxOj4ChsXk1VlUczM9OLno3z2tq6HxlahBG5ZXUF9DgyDZiULNzRXXS2LX88+TpIWbRW+7UM9zQLt88746jQxn76TpblOUhP9UBXkX6xsfElBRnLYBs4A54G/8qNpINj65FIeB7APg/7xh+EMLWAv37IkQAAAABJRU5ErkJggg==");
            if (bitmap == null) {
                // Fallback logo is a centred 12sp text label in white on a black background with
                // alpha 0x33, about 20% opaque (51 of 255), padded 5 by 4 pixels.
                TextView logoView = new TextView(mContext);
                logoView.setText("倍孜");
                logoView.setTextColor(Color.parseColor("#FFFFFF"));
                logoView.setPadding(5, 4, 5, 4);
                logoView.setBackgroundColor(Color.parseColor("#33000000"));
                logoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                logoView.setGravity(Gravity.CENTER);
                return logoView;
            } else {
                // A new view is created on every call, so each caller gets its own logo instance.
                ImageView logoView = new ImageView(mContext);
                logoView.setImageBitmap(bitmap);
                return logoView;
            }
        }

        /**
         * 获取icon地址
         *
         * @return icon地址
         */
        @Override
        public String getIconUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getIconUrl();
        }

        /**
         * 获取主要素材的url
         *
         * @return 主要素材图片的地址
         */
        @Override
        public String getMainImageUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getImageUrl();
        }

        /**
         * 获取广告样式，如果未知类型则将AMPSUnifiedPattern设置为UNKNOWN
         *
         * @return AMPSUnifiedPattern广告样式
         */
        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mSrc == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }

            // Only material type 1 is mapped, to the text-image pattern; any other value is
            // reported as unknown.
            if(mSrc.getMaterialType()==1){
                return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
            } else {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
        }

        /**
         * 获取主要素材的url列表
         *
         * @return 主要素材图片的地址
         */
        @Override
        public List<String> getImagesUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getImgList();
        }

        /**
         * 返回app相关细节对象信息
         *
         * @return 当前对象
         */
        @Override
        public AMPSAppDetail getAppDetail() {
            // The entry itself provides the app getters below, so it serves as its own app detail
            // object.
            return this;
        }

        /**
         * 绑定Root跟可点击view
         *
         * @param activity       上下文
         * @param rootContainer  广告根容器
         * @param clickViewList  可点击的View集合
         * @param creativeViewList 创意View集合，同样注册交互
         */
        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> clickViewList, List<View> creativeViewList) {
            // The SDK's own view container is inserted into the host root before the views are
            // registered with the SDK.
            AMPSRootInsertHelper.insertRootView(rootContainer, mSrc.getViewContainer());
            // Click views and creative views are merged into one list, click views first, because
            // the SDK takes a single list; if both inputs are null or empty, an empty list is
            // registered.
            ArrayList<View> clickViews = new ArrayList<>();
            if(clickViewList != null && !clickViewList.isEmpty()){
                clickViews.addAll(clickViewList);
            }
            if(creativeViewList != null && !creativeViewList.isEmpty()){
                clickViews.addAll(creativeViewList);
            }
            mSrc.registerViewForInteraction(clickViews);
        }

        /**
         * 绑定素材容器 主要用来展示视频素材
         *
         * @param activity       上下文
         * @param mediaView      素材容器
         * @param videoListener  视频事件监听器
         */
        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaView, AMPSUnifiedVideoListener videoListener) {
            // Only a video view that the response provides is added; for responses without one the
            // media view is left unchanged.
            View view = mSrc.getVideoView();
            if(view!=null){
                mediaView.addView(view);
            }
        }

        /**
         app名称
         * */
        @Override
        public String getAppName() {
            if (mSrc == null) {
                return null;
            }
            // The download app info is read again on each call; without it the app name comes back
            // as an empty string, unlike the other app getters, which return null.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppName();
            }
            return "";
        }

        /**
        app版本号
         * */
        @Override
        public String getAppVersion() {
            if (mSrc == null) {
                return null;
            }
            // Same lookup as getAppName; a missing download info gives null.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppVersion();
            }
            return null;
        }

        /**
         应用权限信息
         * */
        @Override
        public String getAppPermissionInfo() {
            if (mSrc == null) {
                return null;
            }
            // Permission info comes from the download app info; null if that info is absent.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppPermission();
            }
            return null;
        }

        /**
         应用隐私协议链接
         * */
        @Override
        public String getAppPrivacyPolicy() {
            if (mSrc == null) {
                return null;
            }
            // Privacy data comes from the download app info's privacy field; null when that info
            // is missing.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppPrivacy();
            }
            return null;
        }

        /**
         应用介绍页
         * */
        @Override
        public String getAppDescription() {
            if (mSrc == null) {
                return null;
            }
            // Description maps to the download app info's intro field; null when that info is
            // missing.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppIntro();
            }
            return null;
        }

        /**
         应用开发者
         * */
        @Override
        public String getAppDeveloper() {
            if (mSrc == null) {
                return null;
            }
            // Developer name comes from the download app info; null when the response has none.
            UnifiedAdDownloadAppInfo appInfo = mSrc.getDownloadAppInfo();
            if (appInfo != null) {
                return appInfo.getAppDeveloper();
            }
            return null;
        }

    }
}
