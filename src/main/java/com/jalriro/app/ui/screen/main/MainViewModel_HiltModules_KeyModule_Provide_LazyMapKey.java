/*
 * Gives the MainViewModel class name as a string for KeyModule's lazy class key.
 */
package com.jalriro.app.ui.screen.main;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.main.MainViewModel";

  static MainViewModel keepFieldType;
}
