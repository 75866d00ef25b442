package biz.beizi.adn.ad.publish.ad.unified;

import java.util.List;

/** Stand-in for the ASNP network SDK, which can't be had: the app that a download ad offers. */
public interface IUnifiedDownloadInfo {
    String getName();

    String getSize();

    String getPackageName();

    String getIconUrl();

    String getVersion();

    String getPermissionUrl();

    List<IPermissionInfo> getPermission();

    String getPolicyUrl();

    String getPolicy();

    String getAppIntroduction();

    String getDeveloper();

    interface IPermissionInfo {
        String getTitle();

        String getDescribe();
    }
}
