package com.beldatra.external.sf.clientutil;

/**
 * Common constants for the clientutil module interface
 */
public interface IClientUtilModule {

    // module name
    public static final String                MODULE_NAME                            = "ClientUtilModule";

    // string keys
    public static final String                SERVER_ENCODING_STRING_KEY             = "ServerEncoding";
    /**
     * Name of a system property. FileManagerFactory reads it to set the remote file name encoding.
     */
    public static final String                Client_FILENAME_ENCODING_STRING_KEY    = "Client_fileName_Encoding";

}
