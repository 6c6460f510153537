// Stand-in for the legacy Decoder.BASE64Encoder jar (not served): hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    /** Base64 text with a line break after each 76 characters, as the legacy encoder writes it. */
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data);
    }
}
