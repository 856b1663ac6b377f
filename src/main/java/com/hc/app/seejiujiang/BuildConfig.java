package com.hc.app.seejiujiang;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
