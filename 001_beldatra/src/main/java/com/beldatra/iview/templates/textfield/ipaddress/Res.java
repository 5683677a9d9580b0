/*
 * Supplies English error messages, looked up by key through Java's ResourceBundle, each saying
 * that an address lacks one property.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		// Returns the shared array itself, not a copy, so nothing may change it after loading.
		return contents;
	}

	/**
	 * Each key equals the name of a java.net.InetAddress boolean method, and its message says that
	 * check failed; a null key or value would fail on load.
	 */
	final static Object[][] contents = { { "isAnyLocalAddress", "The address is not a local IP address." },
			{ "isIPv4CompatibleAddress", "The address is not an IPv4-compatible IP address." },
			{ "isIPv4MappedAddress", "The address is not an IPv4-mapped IP address." },
			{ "isLinkLocalAddress", "The address is not a link local IP address." },
			{ "isLoopbackAddress", "The address is not a loopback IP address." },
			{ "isMCGlobal", "The address is not a global multicast IP address." },
			{ "isMCLinkLocal", "The address is not a  link local multcast IP address." },
			{ "isMCNodeLocal", "The address is not a  node local multcast IP address." },
			{ "isMCOrgLocal", "The address is not a  organization local multcast IP address." },
			{ "isMCSiteLocal", "The address is not a  site local multcast IP address." },
			{ "isMulticastAddress", "The address is not a  multcast IP address." },
			{ "isSiteLocalAddress", "The address is not a  site local IP address." } };
}
