package xyz.calretra.amps.ad.unified.inter;

/** Stand-in for the AMPS host: the app that a download ad offers. */
public interface AMPSAppDetail {
    String getAppName();

    String getAppSize();

    String getAppPackageName();

    String getAppIconUrl();

    String getAppVersion();

    String getAppPermissionInfo();

    String getAppPrivacyPolicy();

    String getAppDescription();

    String getAppDeveloper();
}
