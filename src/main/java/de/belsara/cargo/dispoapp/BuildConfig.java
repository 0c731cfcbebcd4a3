package de.belsara.cargo.dispoapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.belsara.cargo.dispoapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.4.0-121";
  public static final long VERSION_CODE = 40121L;
}
