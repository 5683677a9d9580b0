// Stand-in for the maker's cipher library (com.beldatra.external.cbb.baseutil): RSA through the
// JDK.
package com.beldatra.external.cbb.baseutil;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSACipher {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSACipher() {
    }

    public static Key decodePublicKey(byte[] encoded) throws CipherException {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static byte[] encrypt(byte[] plain, Key key) throws CipherException {
        return run(Cipher.ENCRYPT_MODE, plain, key);
    }

    public static byte[] decrypt(byte[] encrypted, Key key) throws CipherException {
        return run(Cipher.DECRYPT_MODE, encrypted, key);
    }

    private static byte[] run(int mode, byte[] data, Key key) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
