/*
 * Empty interface; implementing it adds a type tag without adding behavior.
 */
package consent.ui;

public interface Marker {
}
