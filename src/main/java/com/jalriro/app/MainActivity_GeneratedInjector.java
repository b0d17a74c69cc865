/*
 * Declares the method that ActivityC implements to inject a MainActivity.
 */
package com.jalriro.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
