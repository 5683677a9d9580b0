// Stand-in for the maker's SSL manager (com.beldatra.external.sf.ssl.SSLManager): the JDK's
// default SSL context (trust store from javax.net.ssl.* settings) and fixed options.
package com.beldatra.external.sf.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SSLManager {
    private static final SSLManager clientManager = new SSLManager();

    public static SSLManager defaultClientManager() {
        return clientManager;
    }

    public SSLContext getSSLContext() throws NoSuchAlgorithmException {
        return SSLContext.getDefault();
    }

    public SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException {
        return getSSLContext().getSocketFactory();
    }

    public IOption getOption() {
        return new IOption() {
            public String getEncryptLevel() {
                return "high";
            }

            public boolean isEnableAuthPeer() {
                return false;
            }

            public boolean isLoadDH() {
                return false;
            }
        };
    }
}
