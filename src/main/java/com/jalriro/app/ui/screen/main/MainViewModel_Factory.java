/*
 * Creates MainViewModel objects for dependency injection from two providers, one for
 * EarthquakeRepository and one for SettingsRepository; get() draws one value from each and passes
 * them to newInstance, which calls the constructor.
 */
package com.jalriro.app.ui.screen.main;

import com.jalriro.app.data.repository.EarthquakeRepository;
import com.jalriro.app.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<EarthquakeRepository> earthquakeRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MainViewModel_Factory(Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.earthquakeRepositoryProvider = earthquakeRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are called in the constructor's argument order, earthquake repository first,
    // and a fresh view model is built on each call.
    return newInstance(earthquakeRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MainViewModel_Factory(earthquakeRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Callers that already hold both repositories can build the view model here without going
   * through the providers.
   */
  public static MainViewModel newInstance(EarthquakeRepository earthquakeRepository,
      SettingsRepository settingsRepository) {
    return new MainViewModel(earthquakeRepository, settingsRepository);
  }
}
