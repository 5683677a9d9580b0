/*
 * Supplies Simplified Chinese messages for the zh_CN locale, each keyed by the name of an
 * InetAddress address-type check and saying that an address is not of that type.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {

	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key and its message, which ListResourceBundle reads when the bundle is first
	 * used.
	 */
	static final Object[][] contents = {
			
			{ "isAnyLocalAddress", "该地址不是本地地址。" },
			{ "isIPv4CompatibleAddress","该地址不是IPv4兼容地址。" },
			{ "isIPv4MappedAddress", "该地址不是IPv4映象地址。" },
			{ "isLinkLocalAddress", "该地址不是链路本地地址。" },
			{ "isLoopbackAddress", "该地址不是环回地址。" },
			{ "isMCGlobal", "该地址不是全球组播地址。" },
			{ "isMCLinkLocal", "该地址不是链路本地组播地址。" },
			{ "isMCNodeLocal", "该节点不是节点本地组播地址。" },
			{ "isMCOrgLocal", "该节点不是机构本地组播地址。" },
			{ "isMCSiteLocal", "该地址不是站点本地组播地址。" },
			{ "isMulticastAddress", "该地址不是组播地址。" },
			{ "isSiteLocalAddress", "该地址不是站点本地地址。" }			
	};

}
