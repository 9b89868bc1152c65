package com.selvobex.xietong.view.timessquare;

/**
 * Logging class whose methods do nothing.
 */
final class Logr {

  /**
   * Discards the message and args, so these logging calls have no effect.
   */
  public static void d(String message, Object... args) {
  }
  
  public static void d(String message) {
  }
}
