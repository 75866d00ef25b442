package com.beizi.fusion.model;

/** Stand-in for the BZ network SDK, which can't be had: the app that a download ad offers. */
public class UnifiedAdDownloadAppInfo {
    private final String appName, appVersion, appPermission, appPrivacy, appIntro, appDeveloper;

    public UnifiedAdDownloadAppInfo(String appName, String appVersion, String appPermission, String appPrivacy, String appIntro, String appDeveloper) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appPermission = appPermission;
        this.appPrivacy = appPrivacy;
        this.appIntro = appIntro;
        this.appDeveloper = appDeveloper;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }
}
