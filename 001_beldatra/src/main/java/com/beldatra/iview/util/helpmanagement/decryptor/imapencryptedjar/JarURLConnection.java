/*
 * Wraps a JDK jar URL connection so that reading it gives the output of
 * DecrypterFactory.DefaultDecryptStream over the entry's stream, while the other overridden
 * methods pass through to the wrapped connection unchanged. Unlike the file wrapper, it extends
 * plain URLConnection, so it does not pass instanceof checks for the JDK jar connection type. Only
 * the overridden methods delegate; inherited ones such as the timeout setters act on this object's
 * own fields.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedjar;

import com.beldatra.iview.util.helpmanagement.decryptor.DecrypterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Map;

public class JarURLConnection extends URLConnection {
    /**
     * Connection that does the real work. It is null when the constructor got another type, and
     * each delegating method then throws NullPointerException.
     */
    private final sun.net.www.protocol.jar.JarURLConnection urlConnection;

    /**
     * url becomes this object's own inherited URL field, while the second argument is kept only if
     * it is a JDK jar connection; the two are not checked against each other.
     */
    public JarURLConnection(URL url, final URLConnection proxyURLConnection) throws MalformedURLException, IOException {
        super(url);
        if (proxyURLConnection instanceof sun.net.www.protocol.jar.JarURLConnection) {
            this.urlConnection = (sun.net.www.protocol.jar.JarURLConnection)proxyURLConnection;
        } else {
            this.urlConnection = null;
        }
    }

    @Override
    public void addRequestProperty(final String s, final String s2) {
        this.urlConnection.addRequestProperty(s, s2);
    }

    @Override
    public void connect() throws IOException {
        this.urlConnection.connect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return this.urlConnection.getAllowUserInteraction();
    }

    /**
     * The jar connection answers this on its own, so the content is not read through the decrypt
     * stream.
     */
    @Override
    public Object getContent() throws IOException {
        return this.urlConnection.getContent();
    }

    /**
     * Taken from the jar connection, not from the stream that getInputStream returns.
     */
    @Override
    public int getContentLength() {
        return this.urlConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        return this.urlConnection.getContentType();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return this.urlConnection.getDefaultUseCaches();
    }

    @Override
    public String getHeaderField(final String name) {
        return this.urlConnection.getHeaderField(name);
    }

    /**
     * Each call wraps a fresh input stream from the jar connection in a new DefaultDecryptStream;
     * unlike the file wrapper, this method is not synchronized.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return new DecrypterFactory.DefaultDecryptStream(this.urlConnection.getInputStream());
    }

    @Override
    public Permission getPermission() throws IOException {
        return this.urlConnection.getPermission();
    }

    @Override
    public Map getRequestProperties() {
        return this.urlConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(final String key) {
        return this.urlConnection.getRequestProperty(key);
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
    public void setIfModifiedSince(final long ifModifiedSince) {
        this.urlConnection.setIfModifiedSince(ifModifiedSince);
    }

    @Override
    public void setRequestProperty(final String s, final String s2) {
        this.urlConnection.setRequestProperty(s, s2);
    }

    @Override
    public void setUseCaches(final boolean useCaches) {
        this.urlConnection.setUseCaches(useCaches);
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
    public String getHeaderField(final int n) {
        return this.urlConnection.getHeaderField(n);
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
    public String getHeaderFieldKey(final int n) {
        return this.urlConnection.getHeaderFieldKey(n);
    }

    @Override
    public Map getHeaderFields() {
        return this.urlConnection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return this.urlConnection.getIfModifiedSince();
    }

    @Override
    public long getLastModified() {
        return this.urlConnection.getLastModified();
    }

    /**
     * Writes go to the jar connection's stream with no wrapping.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.urlConnection.getOutputStream();
    }

    /**
     * Returns the wrapped connection's URL, not the url given to the constructor and stored in
     * this object's inherited field, and the two can differ.
     */
    @Override
    public URL getURL() {
        return this.urlConnection.getURL();
    }

    @Override
    public void setDoInput(final boolean doInput) {
        this.urlConnection.setDoInput(doInput);
    }

    @Override
    public void setDoOutput(final boolean doOutput) {
        this.urlConnection.setDoOutput(doOutput);
    }

    /**
     * Delegates, so the text describes the jar connection rather than this wrapper.
     */
    @Override
    public String toString() {
        return this.urlConnection.toString();
    }
}
