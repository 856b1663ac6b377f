/*
 * Holds the custom push-message permission name as a constant.
 */
package com.hc.app.seejiujiang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.hc.app.seejiujiang.permission.JPUSH_MESSAGE";
  }
}
