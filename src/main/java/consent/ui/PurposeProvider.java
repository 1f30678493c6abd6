package consent.ui;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies a ConsentVendorRegistry from ConsentViewFactory.createViewModel, using the
 * configuration and the localized texts.
 */
public final class PurposeProvider implements a_2<ConsentVendorRegistry> {
  private final ConsentViewFactory module;

  private final a_2<ConfigurationRepository> configProvider;

  private final a_2<LocalizedTexts> vendorProvider;

  public PurposeProvider(ConsentViewFactory module,
      a_2<ConfigurationRepository> configProvider, a_2<LocalizedTexts> vendorProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.vendorProvider = vendorProvider;
  }

  @Override
  public ConsentVendorRegistry get() {
    // Both values are fetched on each call, configuration first, and nothing is kept between
    // calls.
    return providePurposeSet(module, configProvider.get(), vendorProvider.get());
  }

  public static PurposeProvider create(ConsentViewFactory module,
      a_2<ConfigurationRepository> configProvider, a_2<LocalizedTexts> vendorProvider) {
    return new PurposeProvider(module, configProvider, vendorProvider);
  }

  /**
   * The parameter named vendorProvider holds the LocalizedTexts value, not a provider.
   */
  public static ConsentVendorRegistry providePurposeSet(ConsentViewFactory module,
      ConfigurationRepository config, LocalizedTexts vendorProvider) {
    return b_2.c(module.createViewModel(config, vendorProvider));
  }
}
