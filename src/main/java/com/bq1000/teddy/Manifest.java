/*
 * Holds three permission name strings as constants in a nested permission class, each under the
 * com.bq1000.teddy prefix.
 */
package com.bq1000.teddy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bq1000.teddy.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.bq1000.teddy.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.bq1000.teddy.permission.MIPUSH_RECEIVE";
  }
}
