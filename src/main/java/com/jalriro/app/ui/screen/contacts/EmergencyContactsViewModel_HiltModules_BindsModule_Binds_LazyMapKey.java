/*
 * Stores the view-model's class name as the string key for the lazy class-keyed binding.
 */
package com.jalriro.app.ui.screen.contacts;

public final class EmergencyContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EmergencyContactsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.contacts.EmergencyContactsViewModel";
}
