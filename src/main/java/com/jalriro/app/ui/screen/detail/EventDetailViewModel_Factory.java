/*
 * Builds EventDetailViewModel instances for Dagger. get reads the earthquake repository from the
 * stored provider on each call and passes it to newInstance, so each call returns a new view
 * model.
 */
package com.jalriro.app.ui.screen.detail;

import com.jalriro.app.data.repository.EarthquakeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailViewModel_Factory implements Factory<EventDetailViewModel> {
  private final Provider<EarthquakeRepository> earthquakeRepositoryProvider;

  public EventDetailViewModel_Factory(
      Provider<EarthquakeRepository> earthquakeRepositoryProvider) {
    this.earthquakeRepositoryProvider = earthquakeRepositoryProvider;
  }

  @Override
  public EventDetailViewModel get() {
    return newInstance(earthquakeRepositoryProvider.get());
  }

  public static EventDetailViewModel_Factory create(
      Provider<EarthquakeRepository> earthquakeRepositoryProvider) {
    return new EventDetailViewModel_Factory(earthquakeRepositoryProvider);
  }

  /**
   * Static path that builds the view model from a repository the caller already holds, skipping
   * the provider.
   */
  public static EventDetailViewModel newInstance(EarthquakeRepository earthquakeRepository) {
    return new EventDetailViewModel(earthquakeRepository);
  }
}
