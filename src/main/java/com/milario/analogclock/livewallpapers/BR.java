/*
 * Holds the single binding-resource constant _all, fixed at zero.
 */
package com.milario.analogclock.livewallpapers;

public class BR {
  public static final int _all = 0;
}
