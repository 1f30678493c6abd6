/*
 * Produces the SdkConfig binding from the Android Context and the DidomiInitializeParameters.
 * get() resolves both providers on each call and passes them, with the ServiceFactory module, to
 * provideContextHelper, where the module's createContextHelper builds the result. Nothing is
 * cached here. DidomiComponent wraps the factory in DoubleCheck.of and stores it as contextHelper.
 */
package consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ContextHelperFactory implements Provider<SdkConfig> {
  /**
   * All construction is delegated to this module. The same ServiceFactory also builds
   * connectivityHelper, httpRequestHelper, remoteFilesHelper and resourcesHelper in
   * DidomiComponent.
   */
  private final ServiceFactory serviceFactory;

  private final Provider<Context> contextProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  public ContextHelperFactory(ServiceFactory serviceFactory, Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    this.serviceFactory = serviceFactory;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public SdkConfig get() {
    // Both inputs are resolved only when an SdkConfig is requested, not when the factory is
    // created.
    return provideContextHelper(serviceFactory, contextProvider.get(), parametersProvider.get());
  }

  public static ContextHelperFactory create(ServiceFactory serviceFactory,
      Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    return new ContextHelperFactory(serviceFactory, contextProvider, parametersProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullProvided before it is returned.
   */
  public static SdkConfig provideContextHelper(ServiceFactory serviceFactory, Context context,
      DidomiInitializeParameters initializeParameters) {
    return Preconditions.checkNotNullProvided(serviceFactory.createContextHelper(context, initializeParameters));
  }
}
