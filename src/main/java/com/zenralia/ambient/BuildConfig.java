package com.zenralia.ambient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenralia.ambient";
  public static final String CORE_SHA_DEV = "91FFB14D67CCCB16EF98C64D2BBA35DD8A4ECB";
  public static final String CORE_SHA_PROD = "B571AB284896BCAC6DA797C7BFA5E2A1447242A";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1030400;
  public static final String VERSION_NAME = "1.3.4-SNAPSHOT";
}
