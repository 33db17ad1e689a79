/*
 * Assigns integer ids to bindable property names for data binding; _all, 0, stands for every
 * property.
 */
package com.galrelor.view.ktx;

public class BR {
  public static final int _all = 0;

  public static final int error = 1;

  public static final int loading = 2;

  public static final int roomLayoutDescription = 3;

  public static final int roomLayoutName = 4;

  public static final int title = 5;

  public static final int viewState = 6;
}
