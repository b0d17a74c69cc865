/*
 * Registers EventDetailViewModel in Hilt's view-model map. BindsModule binds the class key to the
 * injectable instance, and KeyModule places that key in the key set with a true value.
 */
package com.jalriro.app.ui.screen.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EventDetailViewModel_HiltModules {
  /**
   * The private constructor leaves only the nested modules in use.
   */
  private EventDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EventDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EventDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EventDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
