/*
 * Holds the single data binding variable id, _all, set to 0.
 */
package com.branovel.melodify;

public class BR {
  public static final int _all = 0;
}
