/*
 * Holds the app's one plurals resource id as a constant.
 */
package com.talratra.print.label;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0f0000;

  private R$plurals() {
  }
}
