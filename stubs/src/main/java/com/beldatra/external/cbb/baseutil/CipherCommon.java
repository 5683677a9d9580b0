// Stand-in for the maker's cipher library (com.beldatra.external.cbb.baseutil): encrypted bytes
// as printable text (Base64).
package com.beldatra.external.cbb.baseutil;

import java.util.Base64;

public final class CipherCommon {
    private CipherCommon() {
    }

    public static char[] encodeEncryptedText(byte[] encrypted) {
        return Base64.getEncoder().encodeToString(encrypted).toCharArray();
    }

    public static byte[] decodeEncryptedText(char[] text) {
        return Base64.getDecoder().decode(new String(text));
    }
}
