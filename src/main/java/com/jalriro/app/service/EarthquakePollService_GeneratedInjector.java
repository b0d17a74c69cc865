/*
 * Declares the hook through which an EarthquakePollService receives its injected dependencies.
 */
package com.jalriro.app.service;

public interface EarthquakePollService_GeneratedInjector {
  void injectEarthquakePollService(EarthquakePollService earthquakePollService);
}
