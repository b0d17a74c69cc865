/*
 * Supplies the key-set marker for EmergencyContactsViewModel. get boxes the boolean from provide,
 * which forwards to KeyModule.provide and so yields true.
 */
package com.jalriro.app.ui.screen.contacts;

import dagger.internal.Factory;

public final class EmergencyContactsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmergencyContactsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmergencyContactsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily creates the single factory that create hands out. The factory has no fields, so one
   * instance serves all callers.
   */
  private static final class InstanceHolder {
    private static final EmergencyContactsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmergencyContactsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
