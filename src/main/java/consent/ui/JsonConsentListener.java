/*
 * Listener handed two JSON objects, one for preferences and one for configuration.
 */
package consent.ui;

import org.json.JSONObject;

public interface JsonConsentListener extends ConsentListener {
  void applyPreferencesJson(JSONObject displayConfig);

  void applyConfigJson(JSONObject displayConfig);
}
