/*
 * Registers HealthViewModel with Hilt's view-model map through two Dagger modules that share one
 * lazy class key: BindsModule binds the HealthViewModel type as a ViewModel entry, and KeyModule
 * puts that same key into the key set.
 */
package com.jalriro.app.ui.screen.health;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HealthViewModel_HiltModules {
  private HealthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HealthViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HealthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HealthViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters in the key set; the true value just marks that the entry is present.
      return true;
    }
  }
}
