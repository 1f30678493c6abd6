/*
 * Listener told of a new title and a new description, each passed as the new string.
 */
package consent.ui;

public interface ConsentTextListener extends ConsentListener {
  void onTitleChanged(String newTitle);

  void onDescriptionChanged(String newDescription);
}
