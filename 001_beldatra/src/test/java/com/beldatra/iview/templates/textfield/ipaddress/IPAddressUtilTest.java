package com.beldatra.iview.templates.textfield.ipaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The subnet rules behind the IP address fields: masks, network and broadcast addresses, same-subnet check. */
public class IPAddressUtilTest {
    @Test
    public void subnetRules() {
        assertTrue(IPAddressUtil.isValidSubMask("255.255.255.0"));
        // A zero octet sits before a 255, so the mask's one bits are not contiguous and the mask
        // is rejected.
        assertFalse(IPAddressUtil.isValidSubMask("255.0.255.0"));
        // The mask keeps 192.168.1 and zeroes the host octet, so .77 becomes .0. The end address
        // below sets that octet to 255 instead.
        assertEquals("192.168.1.0", IPAddressUtil.calculateStartIP("192.168.1.77", "255.255.255.0"));
        assertEquals("192.168.1.255", IPAddressUtil.calculateEndIP("192.168.1.77", "255.255.255.0"));
        assertTrue(IPAddressUtil.verifyIPSeg("10.1.2.3", "10.1.9.9", "255.255.0.0"));
        assertFalse(IPAddressUtil.verifyIPSeg("10.1.2.3", "10.2.2.3", "255.255.0.0"));
        // Each octet fills one byte, high to low: C0 is 192, A8 is 168, 01 is 1 and 0A is 10.
        assertEquals(0xC0A8010A, IPAddressUtil.translateIPtoInt("192.168.1.10"));
        assertEquals("192.168.1.10", IPAddressUtil.translateIntToIP(0xC0A8010A));
    }

    @Test
    public void addressChecks() {
        assertTrue(IPAddressUtil.isValidIP("1.2.3.4"));
        assertFalse(IPAddressUtil.isValidIP("1.2.3"));
        assertFalse(IPAddressUtil.isValidIP(""));
        assertFalse(IPAddressUtil.isValidIP("127.0.0.1", null));
        assertFalse(IPAddressUtil.isValidIP("224.0.0.1", null));
        assertTrue(IPAddressUtil.isValidIP("10.0.0.1", null));
    }
}
