/*
 * Turns the bytes of a ByteSource into Base64 text that can sit in a URL.
 */
package consent.ui;

import android.util.Base64;

public class Base64Encoder {
  public static String encode(ByteSource byteSource) {
    byte[] bytes = byteSource.toBytes();
    // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_PADDING drops the trailing '=', and
    // NO_WRAP keeps the output on one line, so 2 bytes give exactly 3 characters.
    return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }
}
