// Stand-in for the maker's cipher library (com.beldatra.external.cbb.baseutil): AES through the
// JDK. Encrypted text is Base64 of a random IV followed by the AES/CBC cipher text of the UTF-8
// plain text.
package com.beldatra.external.cbb.baseutil;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AESCipher() {
    }

    public static Key generateDynamicKey() throws CipherException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            return generator.generateKey();
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static byte[] encodeKey(Key key) {
        return key.getEncoded();
    }

    public static Key decodeKey(byte[] encoded) {
        return new SecretKeySpec(encoded, "AES");
    }

    public static char[] encrypt(char[] plainText, Key key) throws CipherException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            ByteBuffer plain = StandardCharsets.UTF_8.encode(CharBuffer.wrap(plainText));
            byte[] encrypted = cipher.doFinal(Arrays.copyOf(plain.array(), plain.limit()));
            byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
            return CipherCommon.encodeEncryptedText(all);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static char[] decrypt(char[] cipherText, Key key) throws CipherException {
        try {
            byte[] all = CipherCommon.decodeEncryptedText(cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plain));
            return Arrays.copyOf(chars.array(), chars.limit());
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
