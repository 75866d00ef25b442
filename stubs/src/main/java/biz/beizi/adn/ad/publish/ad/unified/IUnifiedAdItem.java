package biz.beizi.adn.ad.publish.ad.unified;

import android.app.Activity;
import android.view.View;

import java.util.List;

import biz.beizi.adn.ad.publish.ad.IBidding;
import biz.beizi.adn.ad.publish.ad.nativead.INativeExpressListener;
import biz.beizi.adn.ad.publish.ad.nativead.INativeInteractiveListener;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedExpressContainer;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedMediaView;

/** Stand-in for the ASNP network SDK, which can't be had: one loaded unified ad. */
public interface IUnifiedAdItem {
    IBidding getBidding();

    String getTitle();

    String getDesc();

    String getActionButtonText();

    String getAdLogoUrl();

    String getIconUrl();

    String getMainImageUrl();

    ASNPUnifiedPattern getAdPattern();

    List<String> getImagesUrl();

    IUnifiedDownloadInfo getDownloadInfo();

    void setBindAdListener(IUnifiedAdBindListener bindAdListener);

    void setExpressListener(INativeExpressListener expressListener);

    void setInteractiveListener(INativeInteractiveListener interactiveListener);

    void bindAdToRootContainer(Activity activity, ASNPUnifiedExpressContainer container, List<View> clickViews);

    void bindAdActionView(List<View> actionViews);

    void bindAdToMediaView(Activity activity, ASNPUnifiedMediaView mediaView);
}
