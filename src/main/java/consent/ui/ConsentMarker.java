/*
 * Declares no members of its own and only extends EventMarker, so it serves as a type tag.
 */
package consent.ui;

public interface ConsentMarker extends EventMarker {
}
