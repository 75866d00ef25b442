package xyz.calretra.amps.adapter.asnp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "xyz.calretra.amps.adapter.asnp";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final long VERSION_CODE = 51103L;
  // Field from default config.
  public static final String VERSION_NAME = "5.1.5305.0";
}
