package biz.beizi.adn.ad.publish.ad;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import biz.beizi.adn.ad.publish.ad.nativead.INativeAdItem;
import biz.beizi.adn.ad.publish.ad.nativead.INativeExpressListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeInteractiveListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeRenderListener;
import biz.beizi.adn.ad.publish.ad.unified.ASNPUnifiedPattern;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdBindListener;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedAdItem;
import biz.beizi.adn.ad.publish.ad.unified.IUnifiedDownloadInfo;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedExpressContainer;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedMediaView;

/**
 * Stand-in for the ASNP network SDK, which can't be had, and for its ad server: one ad as the
 * caller puts it in, served for a space id. Views it is bound to turn a user's actions into its
 * callbacks; the auction notices that reach it are kept in {@link #wins} and {@link #losses}.
 */
public class StubAd implements IUnifiedAdItem, INativeAdItem, IBidding, IUnifiedDownloadInfo {
    public static final int NO_AD = 40001;
    private static final Map<String, List<IUnifiedAdItem>> SERVED = new HashMap<>();

    public String title, desc, actionButtonText, adLogoUrl, iconUrl, mainImageUrl;
    public ASNPUnifiedPattern pattern;
    public List<String> imagesUrl;
    public int ecpm;
    /** The app of a download ad, whose icon is the ad's; an ad with no app name carries no download info. */
    public String name, size, packageName, version, permissionUrl, policyUrl, policy, appIntroduction, developer;
    public List<IPermissionInfo> permission;
    /** The creative of an express ad; without one its render fails. */
    public View expressView;
    public final List<Map<String, Object>> wins = new ArrayList<>();
    public final List<Map<String, Object>> losses = new ArrayList<>();

    private IUnifiedAdBindListener bindAdListener;
    private INativeExpressListener expressListener;
    private INativeInteractiveListener interactiveListener;

    public static void serve(String spaceId, IUnifiedAdItem... ads) {
        SERVED.put(spaceId, List.of(ads));
    }

    public static List<IUnifiedAdItem> served(String spaceId) {
        return SERVED.get(spaceId);
    }

    public static IPermissionInfo permission(String title, String describe) {
        return new IPermissionInfo() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getDescribe() {
                return describe;
            }
        };
    }

    @Override
    public IBidding getBidding() {
        return this;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public void notifyBidWin(Map<String, Object> map) {
        wins.add(map);
    }

    @Override
    public void notifyBidLose(Map<String, Object> map) {
        losses.add(map);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getActionButtonText() {
        return actionButtonText;
    }

    @Override
    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    @Override
    public ASNPUnifiedPattern getAdPattern() {
        return pattern;
    }

    @Override
    public List<String> getImagesUrl() {
        return imagesUrl;
    }

    @Override
    public IUnifiedDownloadInfo getDownloadInfo() {
        return name == null ? null : this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getPermissionUrl() {
        return permissionUrl;
    }

    @Override
    public List<IPermissionInfo> getPermission() {
        return permission;
    }

    @Override
    public String getPolicyUrl() {
        return policyUrl;
    }

    @Override
    public String getPolicy() {
        return policy;
    }

    @Override
    public String getAppIntroduction() {
        return appIntroduction;
    }

    @Override
    public String getDeveloper() {
        return developer;
    }

    @Override
    public void setBindAdListener(IUnifiedAdBindListener bindAdListener) {
        this.bindAdListener = bindAdListener;
    }

    @Override
    public void setExpressListener(INativeExpressListener expressListener) {
        this.expressListener = expressListener;
    }

    @Override
    public void setInteractiveListener(INativeInteractiveListener interactiveListener) {
        this.interactiveListener = interactiveListener;
    }

    @Override
    public void bindAdToRootContainer(Activity activity, ASNPUnifiedExpressContainer container, List<View> clickViews) {
        if (clickViews == null || clickViews.isEmpty()) {
            if (bindAdListener != null) {
                bindAdListener.onAdBindError();
            }
            return;
        }
        bindAdActionView(clickViews);
        watchWindow(container);
    }

    @Override
    public void bindAdActionView(List<View> actionViews) {
        if (actionViews != null) {
            for (View view : actionViews) {
                view.setOnClickListener(v -> {
                    if (interactiveListener != null) {
                        interactiveListener.onAdClicked();
                    }
                });
            }
        }
    }

    /** No video is played here: the media view stays as the caller made it. */
    @Override
    public void bindAdToMediaView(Activity activity, ASNPUnifiedMediaView mediaView) {
    }

    @Override
    public View getExpressView() {
        return expressView;
    }

    @Override
    public void renderAdView(INativeRenderListener renderListener) {
        if (expressView == null) {
            if (renderListener != null) {
                renderListener.renderFailed();
            }
            return;
        }
        bindAdActionView(List.of(expressView));
        watchWindow(expressView);
        if (renderListener != null) {
            renderListener.renderSuccess(expressView);
        }
    }

    /** Shown and exposed once the view is in a window; closed when it leaves it. */
    private void watchWindow(View view) {
        if (view.isAttachedToWindow()) {
            shown();
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (expressListener != null) {
                    expressListener.onAdClosed();
                }
            }
        });
    }

    private void shown() {
        if (expressListener != null) {
            expressListener.onAdShown();
            expressListener.onAdExposure();
        }
    }
}
