/*
 * Holds the single binding-resource id, _all, numbered 0.
 */
package com.evdanix.video;

public class BR {
  public static final int _all = 0;
}
