/*
 * Registers EmergencyContactsViewModel with Hilt's view-model lookup in two parts. BindsModule
 * maps the view-model class key to the injectable instance, and KeyModule adds the same class key
 * to Hilt's key set with a true marker.
 */
package com.jalriro.app.ui.screen.contacts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmergencyContactsViewModel_HiltModules {
  /**
   * The private constructor means this type only groups the two nested modules.
   */
  private EmergencyContactsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmergencyContactsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmergencyContactsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmergencyContactsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
