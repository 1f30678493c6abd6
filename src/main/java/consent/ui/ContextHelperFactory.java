package consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import injection.internal.b_2;

import xm.a_2;

/**
 * ServiceFactory is held directly. Context and parameters are resolved from their providers on
 * every get().
 */
public final class ContextHelperFactory implements a_2 {
  private final ServiceFactory serviceFactory;

  private final a_2<Context> contextProvider;

  private final a_2<DidomiInitializeParameters> parametersProvider;

  public ContextHelperFactory(ServiceFactory serviceFactory, a_2<Context> contextProvider,
      a_2<DidomiInitializeParameters> parametersProvider) {
    this.serviceFactory = serviceFactory;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public ContextHelper get() {
    return provideContextHelper(serviceFactory, contextProvider.get(), parametersProvider.get());
  }

  public static ContextHelperFactory create(ServiceFactory serviceFactory,
      a_2<Context> contextProvider,
      a_2<DidomiInitializeParameters> parametersProvider) {
    return new ContextHelperFactory(serviceFactory, contextProvider, parametersProvider);
  }

  /**
   * The module's result passes through b_2.c before it is returned.
   */
  public static ContextHelper provideContextHelper(ServiceFactory serviceFactory, Context context,
      DidomiInitializeParameters initializeParameters) {
    return b_2.c(serviceFactory.createContextHelper(context, initializeParameters));
  }
}
