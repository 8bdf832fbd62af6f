/*
 * Holds the id of the app's one raw resource, beep.
 */
package com.talratra.print.label;

public final class R$raw {
  public static final int beep = 0x7f100000;

  private R$raw() {
  }
}
