/*
 * Builds EmergencyContactsViewModel instances for Dagger. Each one is given an EarthquakeDao taken
 * from the stored provider at the time of the get call.
 */
package com.jalriro.app.ui.screen.contacts;

import com.jalriro.app.data.local.dao.EarthquakeDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmergencyContactsViewModel_Factory implements Factory<EmergencyContactsViewModel> {
  private final Provider<EarthquakeDao> daoProvider;

  public EmergencyContactsViewModel_Factory(Provider<EarthquakeDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public EmergencyContactsViewModel get() {
    return newInstance(daoProvider.get());
  }

  public static EmergencyContactsViewModel_Factory create(Provider<EarthquakeDao> daoProvider) {
    return new EmergencyContactsViewModel_Factory(daoProvider);
  }

  /**
   * Static path for callers that already hold a DAO and want to bypass the provider.
   */
  public static EmergencyContactsViewModel newInstance(EarthquakeDao dao) {
    return new EmergencyContactsViewModel(dao);
  }
}
