/*
 * Serves file URLs by letting the JDK file handler open the connection. Each resulting
 * FileURLConnection is wrapped so that its input passes through the decrypt stream, and any other
 * connection type is returned as it is.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class Handler extends sun.net.www.protocol.file.Handler {
	@Override
	protected void parseURL (final URL url, final String spec, final int start, final int limit) {
		super.parseURL (url, spec.replace (File.separatorChar, '/'), start, limit);
	}

	public synchronized URLConnection openConnection (final URL url) throws IOException {
		return this.openConnection (url, null);
	}

	@Override
	public synchronized URLConnection openConnection (final URL url, final Proxy proxy) throws IOException {
		final URLConnection urlConnection = super.openConnection (url, proxy);
		if (!(urlConnection instanceof sun.net.www.protocol.file.FileURLConnection)) {
			return urlConnection;
		}
		return new FileURLConnection (urlConnection);
	}
}
