package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.adapter.ResourceMngHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Support ssl tunneling.
 */
public class SSLConnector {

    /**
     * Store the certificate file path and the key store password.
     */
    private String sslCert = null;

    /**
     * Holds the key store password.
     */
    private String ksCnts = null;

    private SSLSocketFactory socketFactory = null;

    /**
     * Constructor the SSLConnector instance.
     *
     */
    public SSLConnector() {
        this(null, null);
    }

    /**
     * Constructor the SSLConnector instance.
     * @param sslCert_ The key store file path.
     * @param keyStorePassword_ The key store password.
     */
    public SSLConnector(String sslCert_, String keyStorePassword_) {
        this.sslCert = sslCert_;
        this.ksCnts=keyStorePassword_;
    }

    /**
     * @param sslCert_ The key store file path.
     */
    public void setSSLCert(String sslCert_) {
        this.sslCert = sslCert_;
    }

    /**
     * Get the key store file path.
     * @return The key store file path.
     */
    public String getSSLCert() {
        return sslCert;
    }

    /**
     * @param password The key store password
     */
    public void setKeyStorePassword(String password) {
        this.ksCnts =password;
    }

    /**
     * Get the key store password.
     * @return  The key store password
     */
    public String getKeyStorePassword() {
        return this.ksCnts;
    }

    /**
     * Set the SSL socket factory, if this factory is not null, the connector will
     * create socket with this factory.
     * @param factory_ The SSL socket factory.
     */
    public void setSocketFactory(SSLSocketFactory factory_) {
        this.socketFactory = factory_;
    }

    /**
     * Create the SSL Socket.
     * @param ip Remote host
     * @param port Remote port
     * @return  An connected SSL socket
     */
    Socket createSSLSocket(String ip, int port) {
        // A factory set by the caller takes precedence; the key store path and password are not
        // used in that case.
        if(null!=this.socketFactory){
            CommHandle.logTrace("Creating Socket from business module Factory implemention");
            return bindSocketWithLocal(this.socketFactory,ip,port);
        }

        // Without both a password and a key store path, no socket is made. Callers get null, not
        // an exception.
        if (null == this.ksCnts || null == this.sslCert) {
                CommHandle.logError("Create SSL Socket failed: ksCnts or sslCert is null.");
            return null;
        }
        CommHandle.logTrace(new StringBuffer(16).append(
                "Create SSL Socket with ").append(ip).append(":").append(port)
                .toString());

        Socket socket = null;
        
        InputStream kFis = null;

        try {
            char[] passphrase = this.ksCnts.toCharArray();

            if (null == passphrase) {
                return null;
            }

            KeyStore ks = KeyStore.getInstance("JKS");
            // The key store is looked up first as a file, resolved through
            // CommonUtil.getAbsolutePath, and then as a resource inside a jar. If neither is
            // found, null is returned.
            try {
                kFis = new FileInputStream(CommonUtil.getAbsolutePath(this.sslCert));
            } catch (IOException ioe) {
                CommHandle.logTrace("Create SSL Socket failed from folder. ");
                CommHandle.logException(3,ioe);
            }

            //read the file in jar
            if(kFis == null){
                URL url = ResourceMngHelper.getURLFromJar(this.sslCert);
               if(null != url)
                   kFis = url.openStream();
            }

            if (kFis != null) {
                // The key store must be JKS. The same password opens the store and its private
                // keys.
                ks.load(kFis, passphrase);

                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
                        .getDefaultAlgorithm());
                kmf.init(ks, passphrase);

                KeyManager[] keyManagers = kmf.getKeyManagers();

                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance("SunX509");

                // The same key store supplies both client key material and trusted certificates.
                tmf.init(ks);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null SecureRandom makes the context use its default source.
                sslContext.init(keyManagers, trustManagers, null);

                socket  = bindSocketWithLocal(sslContext.getSocketFactory(),ip,port);

                if (socket != null) {
                    CommHandle.logTrace("Create SSL Socket success:" + socket.toString());
                    return socket;
                }
            }
        } catch (Exception e) {
            // Any failure here is logged and ends in a null return.
            CommHandle.logTrace("Create SSL Socket failed. ");
            CommHandle.logException(3, e);
        }  finally{
            // The key store stream is closed on every path, including failures.
            if (kFis != null) {
                try {
                    kFis.close();
                }catch(IOException e){
                    CommHandle.logTrace("IOException on closing the Stream"+e);
                }
            }
        }


        return null;

    }

    private Socket bindSocketWithLocal(SSLSocketFactory factory,String ip,int port){

        Socket socket = null;

        try {
            // When set, the system property USED_LOCAL_IP_ENV fixes the local address; local port
            // 0 lets the system pick a free port.
            String usedIP = System.getProperty("USED_LOCAL_IP_ENV");
            if(null != usedIP && !usedIP.trim().equals("")){
                InetAddress tmpip = InetAddress.getByName(usedIP);
                socket = factory.createSocket(ip,port,tmpip,0);
            }else{
                socket = factory.createSocket(ip,port);
                // When unset, the first connected socket's local address is written to the
                // property. Later sockets in this JVM then bind to that same address.
                usedIP = socket.getLocalAddress().getHostAddress();

                CommHandle.logTrace("System Property USED_LOCAL_IP_ENV is set:"+usedIP);

                //store in system property
                System.setProperty("USED_LOCAL_IP_ENV", usedIP);
            }
        }catch (UnknownHostException e){
            CommHandle.logException(e);
            CommHandle.logError("Not able to connect to Host: " + ip + " Port:" + port);
        }catch(IOException e){
            CommHandle.logException(e);
            CommHandle.logError("IOError: Host " + ip + " Port " + port);
        }

        // Null after an UnknownHostException or IOException.
        return socket;
    }
}
