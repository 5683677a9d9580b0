package com.beldatra.external.sf.clientutil;

import com.beldatra.external.cbb.baseutil.AESCipher;
import com.beldatra.external.cbb.baseutil.CipherException;
import com.beldatra.external.cbb.baseutil.RSACipher;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.clientutil.ClientStartItem;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.util.log.IviewLogger;

import java.security.Key;

/**
 * Client utilities; most calls are delegated to ClientUtilModule.
 */
public class ClientUtil {

    /**
     * Kept only for existing callers; the call is passed straight to ClientUtilModule.
     */
    @Deprecated
    public static RpcResponse invoker(RpcRequest rpcRequest) throws Exception {
        return ClientUtilModule.invoker(rpcRequest);
    }

    /**
     * Deprecated, use the function without "Vaild"
     * 
     * @param host
     * @param port
     *            client port like 8001
     * @return ip address
     */
    @Deprecated
    public static String getVaildIPAddress(String host, int port) {
        return ClientUtilModule.getVaildIPAddress(host, port);
    }

    /**
     * Replaces getVaildIPAddress. FileManagerMetaInfo calls this with port 0 on the host it gets
     * from the server.
     */
    public static String getValidIP(String host, int port) {
        return ClientUtilModule.getValidIP(host, port);
    }

    /**
     * Get HTTP Server address info
     * 
     * @return String array of address info
     */
    public static String[] getHTTPServerAddressInfo() {
        return ClientUtilModule.getInstance().getHedexIpAndPort();
    }

    @Deprecated
    public static String getIpByKey(String orgIP, String biNo) {
        return ClientUtilModule.getIpByKey(orgIP, biNo);
    }

    private final static IviewLogger logger = IviewLogger.getLogger(ClientUtil.class, "FRM");

    /**
     * public key decoded from the given bytes
     */
    private static Key publicKey;
    /**
     * dynamic key encrypted by the public key
     */
    private static byte[] encryptedDynamicKey;
    /**
     * dynamic key is produced by client
     */
    private static Key dynamicKey;

    /**
     * Initialize dynamic keys
     * 
     * @param publicKeyBytes
     *            public key bytes
     */
    public static void setPublicKey(byte[] publicKeyBytes) {
        // A null argument leaves any earlier public key and dynamic key in place.
        if (publicKeyBytes == null) {
            logger.info("Setting public key null.");
            return;
        }
        try {
            logger.info("Setting public key begin.");
            // The public key must be decoded first because it encrypts the new dynamic key. Every
            // successful call makes a new dynamic key, so text encrypted under an earlier key will
            // no longer decrypt.
            publicKey = RSACipher.decodePublicKey(publicKeyBytes);
            dynamicKey = AESCipher.generateDynamicKey();
            byte[] dkey = AESCipher.encodeKey(dynamicKey);
            encryptedDynamicKey = RSACipher.encrypt(dkey, publicKey);
            logger.info("Setting public key end.");
        }
        catch (CipherException e) {
            // If a step throws, fields assigned before it keep their new values and the later
            // fields keep their old ones.
            logger.error("failed to set public key. ", e);
        }

    }

    /**
     * 
     * @param plainText
     *            text to encrypt
     * @return encrypted of given text
     */
    public static byte[] encryptByPublicKey(byte[] plainText) {
        // Returns null on CipherException, so callers must check for null.
        try {
            return RSACipher.encrypt(plainText, publicKey);
        }
        catch (CipherException e) {
            logger.error("failed to encryptByPublicKey. ", e);
        }
        return null;
    }

    /**
     * 
     * @return dynamic key that is encrypted
     */
    public static byte[] getEncryptedDynamicKey() {
        // Null until setPublicKey has completed at least once.
        return encryptedDynamicKey;
    }

    /**
     * 
     * @param cipherText
     * @return decrypt of cipherText by dynamicKey of client
     */
    public static char[] decryptByDynamicKey(char[] cipherText) {
        // Uses the dynamic key made by setPublicKey. Returns null on CipherException.
        try {
            return AESCipher.decrypt(cipherText, dynamicKey);
        }
        catch (CipherException e) {
            logger.error("failed to decryptByDynamicKey. ", e);
        }
        return null;
    }

    /**
     * Returns null on CipherException.
     */
    public static char[] encryptByDynamicKey(char[] plainText) {
        try {
            return AESCipher.encrypt(plainText, dynamicKey);
        }
        catch (CipherException e) {
            logger.error("failed to encryptByDynamicKey. ", e);
        }
        return null;
    }

    /**
     * Check whether the component module is enabled or not.
     * 
     * @param componentName
     * @param componentType
     */
    public static boolean isComponentEnable(String componentName, int componentType) {
        return ClientStartItem.isComponentEnable(componentName, componentType);
    }
}
