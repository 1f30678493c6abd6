package consent.ui;

/**
 * Assigns CategoryDetailDialog.config directly and replaces any earlier value.
 */
public final class ConfigMembersInjector {
  public static void injectConfig(CategoryDetailDialog instance, PurposesViewModel config) {
    instance.model = config;
  }
}
