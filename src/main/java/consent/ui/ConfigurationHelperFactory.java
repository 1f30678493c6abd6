package consent.ui;

import android.content.Context;

import injection.internal.DoubleCheck;
import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationHelperFactory implements Provider<DeviceLocationResolver> {
  private final Provider<Context> contextProvider;

  public ConfigurationHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new DeviceLocationResolver on every call. DidomiComponent uses this factory without
   * DoubleCheck.of, so each get() yields a new one.
   */
  @Override
  public DeviceLocationResolver get() {
    return provideConfigurationHelper(contextProvider.get());
  }

  public static ConfigurationHelperFactory create(Provider<Context> contextProvider) {
    return new ConfigurationHelperFactory(contextProvider);
  }

  public static DeviceLocationResolver provideConfigurationHelper(Context context) {
    return new DeviceLocationResolver(context);
  }
}
