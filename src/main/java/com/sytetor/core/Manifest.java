/*
 * Exposes one declared permission name as a string constant for code.
 */
package com.sytetor.core;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.radioserver.kmyz.permission.C2D_MESSAGE";
  }
}
