package com.jalriro.app;

/**
 * SingletonC extends this, so the application component can inject JalriRoApp.
 */
public interface JalriRoApp_GeneratedInjector {
  void injectJalriRoApp(JalriRoApp jalriroApp);
}
