/*
 * Abstraction for any object that can render itself as a byte array.
 */
package consent.ui;

public interface ByteSource {

    byte[] toBytes();

}
