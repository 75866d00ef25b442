package xyz.calretra.amps.ad.unified.inter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;

/** Stand-in for the AMPS host: one loaded unified native ad as the app sees it. */
public interface AMPSUnifiedNativeItem {
    boolean isValid();

    String getTitle();

    String getDesc();

    String getActionButtonText();

    String getAdSourceLogoUrl();

    View getAdSourceLogo();

    String getIconUrl();

    String getMainImageUrl();

    AMPSUnifiedPattern getAdPattern();

    List<String> getImagesUrl();

    AMPSAppDetail getAppDetail();

    void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer container, List<View> clickViewList, List<View> creativeViewList);

    void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener);

    void setAdEventListener(AMPSUnifiedAdEventListener adEventListener);

    int getECPM();
}
