/*
 * Lets a caller give UserInfoDialog its UserInformationViewModel by writing the field directly.
 */
package consent.ui;

/**
 * Field setters for UserInfoDialog.
 */
public final class UserInfoDialogInjector {
  public static void injectModel(UserInfoDialog instance, UserInformationViewModel model) {
    instance.model = model;
  }
}
