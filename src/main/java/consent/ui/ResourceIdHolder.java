/*
 * A single int constant. Being static final with a literal, it is copied by javac into each class
 * that reads it.
 */
package consent.ui;

public final class ResourceIdHolder {
	public static final int resourceId = 2131361801;
}
