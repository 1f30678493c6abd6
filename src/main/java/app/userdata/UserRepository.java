package app.userdata;

import eu.fenrifen.core.models.ModelMainUser;

/**
 * The signed-in main user kept on the device between starts: the last one persisted, or null
 * when none is.
 */
public interface UserRepository {
    ModelMainUser currentUser();

    /** Persists the user as the current one. */
    void save(ModelMainUser user);

    void clear();
}
