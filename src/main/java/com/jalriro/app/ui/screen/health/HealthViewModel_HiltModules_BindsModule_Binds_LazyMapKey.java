/*
 * Gives the HealthViewModel class name as a string for the lazy class key of BindsModule's map
 * entry.
 */
package com.jalriro.app.ui.screen.health;

public final class HealthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.health.HealthViewModel";

  static HealthViewModel keepFieldType;
}
