package com.lorsania.skillworker;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lorsania.swapp";

  public static final String BUILD_TYPE = "release";

  public static final String ELEVEN_LABS_API_KEY = "YOUR_ELEVEN_LABS_API_KEY";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
