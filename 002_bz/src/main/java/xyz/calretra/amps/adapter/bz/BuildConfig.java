package xyz.calretra.amps.adapter.bz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "xyz.calretra.amps.adapter.bz";
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 51102L;
  public static final String VERSION_NAME = "5.1.5220.0";
}
