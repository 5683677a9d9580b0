// Stand-in for the maker's SSL settings (com.beldatra.external.sf.ssl.IOption).
package com.beldatra.external.sf.ssl;

public interface IOption {
    String getEncryptLevel();

    boolean isEnableAuthPeer();

    boolean isLoadDH();
}
