package consent.ui;

import android.content.Context;

import injection.internal.DoubleCheck;
import injection.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceLocationResolverProvider implements Provider<DeviceLocationResolver> {
  private final Provider<Context> contextProvider;

  public DeviceLocationResolverProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new DeviceLocationResolver on every call. DidomiComponent uses this factory without
   * DoubleCheck.of, so each get() yields a new one.
   */
  @Override
  public DeviceLocationResolver get() {
    return provideDeviceLocationResolver(contextProvider.get());
  }

  public static DeviceLocationResolverProvider create(Provider<Context> contextProvider) {
    return new DeviceLocationResolverProvider(contextProvider);
  }

  public static DeviceLocationResolver provideDeviceLocationResolver(Context context) {
    return new DeviceLocationResolver(context);
  }
}
