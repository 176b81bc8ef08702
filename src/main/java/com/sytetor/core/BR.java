/*
 * Holds the data-binding variable id table, which has only the catch-all id zero.
 */
package com.sytetor.core;

public class BR {
  public static final int _all = 0;
}
