/*
 * Stores the view-model class name as the string key for the key-set entry.
 */
package com.jalriro.app.ui.screen.contacts;

public final class EmergencyContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EmergencyContactsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.contacts.EmergencyContactsViewModel";
}
