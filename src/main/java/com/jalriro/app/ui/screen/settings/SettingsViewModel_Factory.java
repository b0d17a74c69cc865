/*
 * Creates SettingsViewModel objects for dependency injection from four providers: a settings
 * repository, an earthquake repository, an OkHttp client and an Android Context. Each get() takes
 * one value from every provider and passes them, in that fixed order, to newInstance, which calls
 * the view model constructor.
 */
package com.jalriro.app.ui.screen.settings;

import android.content.Context;

import com.jalriro.app.data.repository.EarthquakeRepository;
import com.jalriro.app.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<EarthquakeRepository> earthquakeRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.earthquakeRepositoryProvider = earthquakeRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The argument order here has to match newInstance's parameter list; each call yields a new
    // view model built from freshly requested dependencies.
    return newInstance(settingsRepositoryProvider.get(), earthquakeRepositoryProvider.get(), okHttpClientProvider.get(), contextProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider, earthquakeRepositoryProvider, okHttpClientProvider, contextProvider);
  }

  public static SettingsViewModel newInstance(SettingsRepository settingsRepository,
      EarthquakeRepository earthquakeRepository, OkHttpClient okHttpClient, Context context) {
    // The Context is passed on exactly as received, so which kind of context the view model gets
    // depends on what the bound provider supplies.
    return new SettingsViewModel(settingsRepository, earthquakeRepository, okHttpClient, context);
  }
}
