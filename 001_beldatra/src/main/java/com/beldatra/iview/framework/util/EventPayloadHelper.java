package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;

/**
 * An utility class to get a specific EventPayload item value.
 *
 */
public class EventPayloadHelper {

	/**
	 * Exposing method to get a desired property value.
	 * @param propertyName property/key name to get value.
	 * @param payload EventPayload object
	 * @return the property value, or null if no item found.
	 */
	public static String getValueForProperty(String propertyName, EventPayload payload) {
		// Stays null when no property matches, including when the payload has no properties.
		String value = null;
		// properties and values are parallel arrays; the value at the same index as the first
		// matching name is returned.
		int itemCount = payload.properties.length;
		for (int i = 0; i < itemCount; i++) {
			// Names are compared with ResourceUtil.areEquals rather than String.equals.
			if (ResourceUtil.areEquals(payload.properties[i], propertyName)) {
				value = payload.values[i];
				break;
			}
		}
		return value;
	}
}
