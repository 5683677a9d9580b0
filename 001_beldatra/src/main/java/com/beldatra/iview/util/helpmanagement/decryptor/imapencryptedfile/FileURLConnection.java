/*
 * Wraps a JDK file URL connection so that reading it gives the output of
 * DecrypterFactory.DefaultDecryptStream over the file's stream. Every other overridden query or
 * setting is passed unchanged to the wrapped connection. Handler in this package creates one from
 * each FileURLConnection that the JDK file handler opens. The wrapper keeps no state of its own
 * beyond the wrapped connection.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile;

import com.beldatra.iview.util.helpmanagement.decryptor.DecrypterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Map;

import sun.net.www.MessageHeader;

public class FileURLConnection extends sun.net.www.protocol.file.FileURLConnection {
    /**
     * Connection that does the real work; the overridden methods read or change it, not this
     * object's inherited fields. It is null when the constructor got any other connection type,
     * and the delegating methods then throw NullPointerException.
     */
    private final sun.net.www.protocol.file.FileURLConnection urlConnection;

    protected FileURLConnection(final URLConnection urlConnection) {
        // The superclass gets a null URL and a null file, so its inherited state is not what the
        // overridden methods report.
        super(null, null);
        // Handler only passes connections that already passed this same check, so on that path the
        // field is never null.
        if (urlConnection instanceof sun.net.www.protocol.file.FileURLConnection) {
            this.urlConnection = (sun.net.www.protocol.file.FileURLConnection)urlConnection;
        } else {
            this.urlConnection = null;
        }
    }

    @Override
    public void addRequestProperty(final String s, final String s2) {
        this.urlConnection.addRequestProperty(s, s2);
    }

    @Override
    public boolean canCache() {
        return this.urlConnection.canCache();
    }

    @Override
    public void close() {
        this.urlConnection.close();
    }

    @Override
    public String getContentType() {
        return this.urlConnection.getContentType();
    }

    @Override
    public Map getRequestProperties() {
        return this.urlConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(final String key) {
        return this.urlConnection.getRequestProperty(key);
    }

    /**
     * Sets the length on the wrapped connection by reflection. getDeclaredMethod searches only the
     * runtime class of the wrapped connection for a setContentLength method that takes one
     * Integer. setAccessible opens it even if it is not public, and invoke calls it with n boxed.
     * Any exception from the lookup or the call is caught and dropped, so the method returns
     * quietly and leaves the length as it was.
     */
    protected void setContentLength(final int n) {
        try {
            final Method declaredMethod = this.urlConnection.getClass().getDeclaredMethod("setContentLength", Integer.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(this.urlConnection, new Integer(n));
        }
        catch (Exception ex) {}
    }

    @Override
    public void connect() throws IOException {
        this.urlConnection.connect();
    }

    /**
     * Reports the wrapped connection's length, which is worked out without the decrypt stream that
     * getInputStream returns.
     */
    @Override
    public int getContentLength() {
        return this.urlConnection.getContentLength();
    }

    @Override
    public String getHeaderField(final int n) {
        return this.urlConnection.getHeaderField(n);
    }

    @Override
    public String getHeaderField(final String name) {
        return this.urlConnection.getHeaderField(name);
    }

    @Override
    public String getHeaderFieldKey(final int n) {
        return this.urlConnection.getHeaderFieldKey(n);
    }

    /**
     * Each call returns a new DefaultDecryptStream around the wrapped connection's input stream,
     * so reads give that stream's output instead of the raw file bytes. The lock is this wrapper,
     * not the wrapped connection.
     */
    @Override
    public synchronized InputStream getInputStream() throws IOException {
        return new DecrypterFactory.DefaultDecryptStream ( urlConnection.getInputStream());
    }

    @Override
    public long getLastModified() {
        return this.urlConnection.getLastModified();
    }

    @Override
    public Permission getPermission() throws IOException {
        return this.urlConnection.getPermission();
    }

    @Override
    public MessageHeader getProperties() {
        return this.urlConnection.getProperties();
    }

    @Override
    public void setContentType(final String contentType) {
        this.urlConnection.setContentType(contentType);
    }

    @Override
    public void setProperties(final MessageHeader properties) {
        this.urlConnection.setProperties(properties);
    }

    @Override
    public void setRequestProperty(final String s, final String s2) {
        this.urlConnection.setRequestProperty(s, s2);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return this.urlConnection.getAllowUserInteraction();
    }

    /**
     * The wrapped connection answers this on its own and knows nothing of this wrapper, so the
     * content is not read through the decrypt stream of getInputStream.
     */
    @Override
    public Object getContent() throws IOException {
        return this.urlConnection.getContent();
    }

    @Override
    public Object getContent(final Class[] array) throws IOException {
        return this.urlConnection.getContent(array);
    }

    @Override
    public String getContentEncoding() {
        return this.urlConnection.getContentEncoding();
    }

    @Override
    public long getDate() {
        return this.urlConnection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return this.urlConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return this.urlConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return this.urlConnection.getDoOutput();
    }

    @Override
    public long getExpiration() {
        return this.urlConnection.getExpiration();
    }

    @Override
    public long getHeaderFieldDate(final String s, final long n) {
        return this.urlConnection.getHeaderFieldDate(s, n);
    }

    @Override
    public int getHeaderFieldInt(final String s, final int n) {
        return this.urlConnection.getHeaderFieldInt(s, n);
    }

    @Override
    public Map getHeaderFields() {
        return this.urlConnection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return this.urlConnection.getIfModifiedSince();
    }

    /**
     * Output is not wrapped: writes go straight to the wrapped connection's stream.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.urlConnection.getOutputStream();
    }

    @Override
    public URL getURL() {
        return this.urlConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return this.urlConnection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(final boolean allowUserInteraction) {
        this.urlConnection.setAllowUserInteraction(allowUserInteraction);
    }

    @Override
    public void setDefaultUseCaches(final boolean defaultUseCaches) {
        this.urlConnection.setDefaultUseCaches(defaultUseCaches);
    }

    @Override
    public void setDoInput(final boolean doInput) {
        this.urlConnection.setDoInput(doInput);
    }

    @Override
    public void setDoOutput(final boolean doOutput) {
        this.urlConnection.setDoOutput(doOutput);
    }

    @Override
    public void setIfModifiedSince(final long ifModifiedSince) {
        this.urlConnection.setIfModifiedSince(ifModifiedSince);
    }

    @Override
    public void setUseCaches(final boolean useCaches) {
        this.urlConnection.setUseCaches(useCaches);
    }

    /**
     * Delegates, so the text describes the wrapped connection rather than this wrapper.
     */
    @Override
    public String toString() {
        return this.urlConnection.toString();
    }
}
