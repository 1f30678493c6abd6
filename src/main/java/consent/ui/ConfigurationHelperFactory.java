package consent.ui;

import android.content.Context;

import xm.a_2;

public final class ConfigurationHelperFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public ConfigurationHelperFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new DeviceLocationResolver on every call. DidomiComponent uses this factory without
   * r8.a_2.a, so each get() yields a new one.
   */
  @Override
  public DeviceLocationResolver get() {
    return provideConfigurationHelper(contextProvider.get());
  }

  public static ConfigurationHelperFactory create(a_2<Context> contextProvider) {
    return new ConfigurationHelperFactory(contextProvider);
  }

  public static DeviceLocationResolver provideConfigurationHelper(Context context) {
    return new DeviceLocationResolver(context);
  }
}
