package com.vallevan.colossalapiary.gametest;

/**
 * Names of the structure templates the game tests run in.
 */
final class Templates {

  /** The empty box the apiary shells are built in. */
  static final String EMPTY16 = "empty16";

  /**
   * Holds constants only and is never instantiated.
   */
  private Templates() {}
}
