/*
 * Creates FileManager instances for the protocols "FTP" and "SFTP", matched case-insensitively.
 * Any other protocol name gives null. createFileManager returns a manager with no connection
 * details. defaultFileManager builds one from the server that FileManagerMetaInfo picks, using its
 * ip, port, user and decrypted password.
 */
package com.beldatra.external.sf.filemanager;

import com.beldatra.external.sf.clientutil.IClientUtilModule;
import com.beldatra.sf.filemanager.FTPFileManager;
import com.beldatra.sf.filemanager.SFTPFileManager;

/**
 * factory of FileManager,default file manager is based on FileManagerMetaInfo.
 */
public class FileManagerFactory {
    private static final String ftp = "FTP";

    private static final String sftp = "SFTP";

    public static FileManager createFileManager(final String protocol) {
        /*
         * FTP, SFTP
         */
        if (ftp.equalsIgnoreCase(protocol))
            return new FTPFileManager();
        else if (sftp.equalsIgnoreCase(protocol))
            return new SFTPFileManager();
        return null;
    }

    public static FileManager defaultFileManager() {
        // A new FileManagerMetaInfo is created on each call, so the server info is fetched again
        // every time.
        FileManagerMetaInfo.MetaInfo info = new FileManagerMetaInfo().getDefaultServer();
        if (info == null)
            return null;
        /**
         * handle encoding
         */
        String serverEncodding = System.getProperty(IClientUtilModule.Client_FILENAME_ENCODING_STRING_KEY);
        FileManager fm = getFileManager(info);
        // The Client_fileName_Encoding system property overrides the remote encoding only if it is
        // set and non-empty.
        if (fm != null && (!(serverEncodding == null || serverEncodding.isEmpty()))) {
            fm.setRemoteFileEncoding(serverEncodding);
        }
        return fm;
    }

    static FileManager getFileManager(final FileManagerMetaInfo.MetaInfo info) {
        String protocol = info.type;
        FileManager fm;
        if (ftp.equalsIgnoreCase(protocol)) {
            // getPassword decrypts with the client's dynamic key and gives null if the decryption
            // fails or no password was read.
            fm = new FTPFileManager(info.ip, info.port, info.user, info.getPassword());
        }
        else if (sftp.equalsIgnoreCase(protocol)) {
            fm = new SFTPFileManager(info.ip, info.port, info.user, info.getPassword());
        }
        else
            fm = null;
        return fm;
    }
}
