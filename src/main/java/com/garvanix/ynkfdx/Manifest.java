/*
 * Declares three custom permission name strings as compile-time constants, grouped in a nested
 * permission class.
 */
package com.garvanix.ynkfdx;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.garvanix.ynkfdx.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.garvanix.ynkfdx.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.garvanix.ynkfdx.permission.MIPUSH_RECEIVE";
  }
}
