package com.belrero.manager;

public final class Manifest {
  /**
   * Name of the GCM receive permission, prefixed with the package name.
   */
  public static final class permission {
    /**
     * Permission required to receive Google Cloud Messaging messages
     */
    public static final String C2D_MESSAGE = "com.belrero.manager.permission.C2D_MESSAGE";
  }
}
