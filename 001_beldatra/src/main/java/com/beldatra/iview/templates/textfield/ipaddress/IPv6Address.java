/*
 * Converts IPv6 addresses between a 16-byte numeric form and text, validates typed text, and tests
 * byte arrays for well-known address kinds. Text can take four layouts: eight plain groups, eight
 * groups with a /prefix, six groups plus a dotted IPv4 tail, or plain IPv4. An instance holds the
 * bytes plus a display mode and two abbreviation flags that toString reads, so set them with
 * setAddressMode and useAbbreviatory before formatting. Parsing first validates with
 * checkIPAddress, then expands '::' with doubleColon2basic, then tokenizes the groups into bytes.
 * The validators tolerate spaces around a group's digits, and with allowBlank they also accept
 * groups made only of spaces.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Ordering is by unsigned byte value from the first byte on, so instances sort numerically; equals
 * and hashCode both depend only on the 16 bytes, which keeps them consistent with compareTo.
 */
public class IPv6Address implements Comparable {
  public static final int MODE_BASIC = 0;
  public static final int MODE_PREFIX = 1;
  public static final int MODE_IPv6_4 = 2;
  public static final int MODE_IPv4 = 3;
  public static final int ILLEGAL_IP_ADDRESS = -1;
  /**
   * Loaded once when the class initializes; it supplies the messages returned by the is* checks.
   */
  private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/ipaddress/Res");
  private static final int INADDRSZ = 16;
  /**
   * Never reassigned, so it is always 16 bytes; bytes 2i and 2i+1 form hex group i, high byte
   * first.
   */
  private byte[] ipaddress = new byte[16];
  /**
   * Read only by toString; setAddressMode refuses MODE_IPv4, so an instance is never formatted in
   * that mode.
   */
  private int mode = MODE_BASIC;
  private boolean trimZero = false;
  /**
   * Takes effect only when trimZero is also true; see the end of toString.
   */
  private boolean useDoubleColon = false;
  private static final int DIVISOR = 256;
  private static final int BEGIN_INDEX = 12;
  private static final int IPv4_MAX_VALUE = 255;
  private static final int PREFIX_MAX_VALUE = 128;
  private static final int HEX = 16;
  
  public IPv6Address(byte[] address)
  {
    if (address == null) {
      throw new IllegalArgumentException("address can not be null.");
    }
    // Copies at most 16 bytes, and a shorter array leaves the rest zero: a 4-byte array fills
    // bytes 0-3, and bytes 4-15 stay 0.
    System.arraycopy(address, 0, this.ipaddress, 0, address.length > 16 ? 
      16 : address.length);
  }

  private byte[] getIPAddress() {
    return this.ipaddress;
  }

  public int compareTo(Object other)
  {
    if (!(other instanceof IPv6Address)) {
      throw new IllegalArgumentException("o is not IPv6Address type.");
    }
    byte[] bytes = getIPAddress();
    byte[] otherBytes = ((IPv6Address)other).getIPAddress();

    for (int i = 0; i < 16; ++i) {
      // Adding 256 and taking the remainder maps a signed byte to 0..255, so 0xff (-1) counts as
      // 255 and sorts above 0x7f (127).
      if ((bytes[i] + 256) % 256 > (otherBytes[i] + 256) % 256) {
        return 1;
      }
      if ((bytes[i] + 256) % 256 < (otherBytes[i] + 256) % 256) {
        return -1;
      }
    }
    return 0;
  }

  public boolean equals(Object other)
  {
    if (null != other) {
      if ((other instanceof IPv6Address))
        return (0 == compareTo(other)); 
    }
    return false;
  }

  public int hashCode() {
    // Hashes the same array that compareTo compares, so addresses that are equal also have equal
    // hashes.
    return Arrays.hashCode(getIPAddress());
  }

  public void setAddressMode(int mode) {
    // MODE_IPv4 is rejected because toString has no layout for it.
    if ((mode != MODE_BASIC) && (mode != MODE_PREFIX) && (mode != MODE_IPv6_4)) {
      throw new IllegalArgumentException("mode must be one of the 'MODE_BASIC','MODE_PREFIX','MODE_IPv6_4'.");
    }
    this.mode = mode;
  }

  public int getAddressMode() {
    return this.mode;
  }

  public boolean getTrimZero()
  {
    return this.trimZero;
  }

  public boolean getUseDoubleColon()
  {
    return this.useDoubleColon;
  }

  public void useAbbreviatory(boolean trimZero, boolean useDoubleColon) {
    this.trimZero = trimZero;
    this.useDoubleColon = useDoubleColon;
  }

  public void useAbbreviatory(boolean trimZero) {
    // Trims leading zeros, but never compresses zero runs into '::'.
    useAbbreviatory(trimZero, false);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    int i;

    // The first six groups are written the same way in every mode, each followed by a colon.
    if (this.trimZero) {
      for (i = 0; i < 6; ++i) {
        buffer.append(trimZeroString(byteToHexString(this.ipaddress[(i * 2)], 
          this.ipaddress[(i * 2 + 1)])));
        buffer.append(":");
      }
    } else {
      for (i = 0; i < 6; ++i) {
        buffer.append(byteToHexString(this.ipaddress[(i * 2)], this.ipaddress[(i * 2 + 1)]));
        buffer.append(":");
      }
    }

    // The loop counter is reused to hold the mode; 2 is MODE_IPv6_4.
    i = this.mode;
    if (i != 2) {
      if (this.trimZero) {
        for (i = 6; i < 8; ++i) {
          buffer.append(trimZeroString(byteToHexString(this.ipaddress[(i * 2)], 
            this.ipaddress[(i * 2 + 1)])));
          buffer.append(":");
        }
      } else {
        for (i = 6; i < 8; ++i) {
          buffer.append(byteToHexString(this.ipaddress[(i * 2)], this.ipaddress[(i * 2 + 1)]));
          buffer.append(":");
        }
      }

      // Drops the colon left after the eighth group.
      buffer.setLength(buffer.length() - 1);
      // No prefix length is stored, so prefix mode always writes /0.
      if (this.mode == MODE_PREFIX) {
        buffer.append("/");
        buffer.append("0");
      }
    }
    else
    {
      // last four bytes are written as a dotted IPv4 address
      if (this.trimZero) {
        for (i = 12; i < 16; ++i) {
          // Negative bytes get 256 added, e.g. -64 prints as 192.
          if (this.ipaddress[i] >= 0)
            buffer.append(this.ipaddress[i]);
          else {
            buffer.append(this.ipaddress[i] + 256);
          }
          buffer.append(".");
        }
      } else {
        for (i = 0; i < 4; ++i) {
          if (this.ipaddress[(i + 12)] >= 0)
            buffer.append(fillZeroString(Byte.toString(this.ipaddress[(i + 12)]), 3));
          else {
            buffer.append(fillZeroString(Integer.toString(this.ipaddress[(i + 12)] + 256), 3));
          }

          buffer.append(".");
        }
      }

      buffer.setLength(buffer.length() - 1);
    }

    // Compression runs on the finished text, so it also sees any /0 or dotted tail.
    if ((this.trimZero) && (this.useDoubleColon)) {
      return getDoubleColonString(buffer.toString());
    }

    return buffer.toString();
  }

  private static final String getDoubleColonString(String text)
  {
    String result = null;
    String head = null;
    String padded;
    String tail;
    // With an IPv4 tail, head keeps its final colon, so only a leading colon is added to wrap
    // every group in colons for matching.
    if (text.indexOf(".") != -1) {
      head = text.substring(0, text.lastIndexOf(":") + 1);
      padded = ':' + head;
      tail = text.substring(text.lastIndexOf(":") + 1);
    } else {
      // With a prefix, only the part before '/' is searched, and the '/...' is put back from tail.
      if (text.indexOf("/") != -1) {
        head = text.substring(0, text.lastIndexOf("/"));
        padded = ':' + head + ':';
        tail = text.substring(text.lastIndexOf("/"));
      } else {
        padded = ':' + text + ':';
        tail = "";
      }

    }

    StringBuffer zeros = new StringBuffer(":0:0:0:0:0:0:0:0:");

    // replace the longest run of zero groups (at least two) with "::"
    for (int i = 8; i > 1; --i) {
      // Example: "0:0:0:0:0:0:0:1" is padded to ":0:0:0:0:0:0:0:1:"; the eight-group pattern
      // misses, the seven-group one matches, and the result is "::1:", which becomes "::1" once
      // the extra trailing colon is cut.
      if (padded.indexOf(zeros.toString()) != -1) {
        result = padded.replaceFirst(zeros.toString(), "::");
        // Removes the colon added in front unless it is part of the '::' just inserted.
        if ((result.charAt(0) == ':') && 
          (!(result.startsWith("::")))) {
          result = result.substring(1);
        }
        // Keeps a trailing colon when it is part of '::' or when a dotted IPv4 tail follows;
        // otherwise it is the padding colon and is cut.
        if ((!(result.endsWith(":"))) || 
          (result.endsWith("::")) || (tail.length() != 0) && 
          (tail.charAt(0) != '/')) break;
        result = result.substring(0, result.length() - 1);
        break;
      }
      // Shortens the pattern by one ':0' group, so the search tries runs of eight down to two
      // groups.
      zeros.setLength(zeros.length() - 2);
    }

    // No run of two or more zero groups, so the text is returned as built.
    if (result == null) {
      return text;
    }
    return result + tail;
  }
  /**
   * Each byte becomes two lowercase hex digits, so (0x0a, -1) gives "0aff".
   */
  private String byteToHexString(byte high, byte low) {
    String hex = null;
    StringBuffer buffer = new StringBuffer();

    if (high >= 0) {
      hex = Integer.toHexString(high);
    } else {
      hex = Integer.toHexString(high + 256);
    }
    buffer.append(fillZeroString(hex.toLowerCase(), 2));

    if (low >= 0) {
      hex = Integer.toHexString(low);
    } else {
      hex = Integer.toHexString(low + 256);
    }
    buffer.append(fillZeroString(hex.toLowerCase(), 2));

    return buffer.toString();
  }

  /**
   * Keeps at least one character: "0000" becomes "0" and "00a1" becomes "a1".
   */
  static final String trimZeroString(String text)
  {
    while ((text.length() > 1) && 
      (text.charAt(0) == '0')) text = text.substring(1);

    return text;
  }
  /**
   * Left-pads with '0'; text already longer than length comes back unchanged because missing is
   * negative and the loop does not run.
   */
  static final String fillZeroString(String text, int length) {
    if (text.length() == length) {
      return text;
    }

    StringBuffer buffer = new StringBuffer(4);

    int missing = length - text.length();

    for (int j = 0; j < missing; ++j) {
      buffer.append('0');
    }

    buffer.append(text);

    return buffer.toString();
  }

  /**
   * Right-pads with spaces; text longer than length is returned unchanged.
   */
  static final String fillspaceString(String text, int length) {
    if (text.length() == length) {
      return text;
    }

    StringBuffer buffer = new StringBuffer(text);

    int missing = length - text.length();

    for (int j = 0; j < missing; ++j) {
      buffer.append(" ");
    }

    return buffer.toString();
  }

  /**
   * Tries the modes in the order basic, prefix, IPv6-with-IPv4, IPv4 and returns the first that
   * validates; -1 matches ILLEGAL_IP_ADDRESS.
   */
  public static int getIPAddressMode(String text, boolean allowDoubleColon, boolean allowBlank)
  {
    if ((text == null) || (text.length() == 0)) {
      return -1;
    }
    if (checkIPAddress(text, 0, allowDoubleColon, allowBlank))
      return 0;
    if (checkIPAddress(text, 1, allowDoubleColon, allowBlank))
      return 1;
    if (checkIPAddress(text, 2, allowDoubleColon, allowBlank))
      return 2;
    if (checkIPAddress(text, 3, allowDoubleColon, allowBlank)) {
      return 3;
    }
    return -1;
  }

  public static boolean checkIPAddress(String text, int mode, boolean allowDoubleColon, boolean allowBlank)
  {
    if ((mode != MODE_BASIC) && (mode != MODE_PREFIX) && (mode != MODE_IPv6_4) && (mode != MODE_IPv4)) {
      throw new IllegalArgumentException("The mode must be one of the 'MODE_BASIC','MODE_PERFIX','MODE_IPv6_4' or 'MODE_IPv4'.");
    }

    // This '::' rule is checked once here, before any mode-specific parsing.
    if ((!(allowDoubleColon)) && 
      (text != null) && (text.indexOf("::") != -1)) {
      return false;
    }

    if (mode == MODE_BASIC) {
      return checkBasicIP(text, allowBlank);
    }
    if (mode == MODE_PREFIX) {
      return checkPerfixIP(text, allowBlank);
    }
    if (mode == MODE_IPv6_4) {
      return checkIPv6_4(text, allowBlank);
    }
    return checkIPv4(text, allowBlank);
  }

  // rejects repeated separators and characters not allowed in the given mode
  private static boolean check(String text, int mode)
  {
    if (text == null) {
      return false;
    }
    // replaceFirst removes one '::' or '/', so any second occurrence left over means the separator
    // appeared twice.
    if ((text.indexOf("//") != -1) || (text.indexOf("..") != -1) || (text.indexOf(":::") != -1) || (text.replaceFirst("::", "").indexOf("::") != -1) || (text.replaceFirst("/", "").indexOf("/") != -1))
    {
      return false;
    }
    // Only basic mode may end in '::'; in the other modes '::' would sit right before the prefix
    // or IPv4 part.
    if ((mode != MODE_BASIC) && (text.endsWith("::"))) {
      return false;
    }
    String pattern = null;

    if (mode == MODE_BASIC) {
      pattern = "[0-9a-f: ]*";
    }
    else if (mode == MODE_PREFIX) {
      pattern = "[0-9a-f:/ ]*";
    }
    else if (mode == MODE_IPv6_4) {
      pattern = "[0-9a-f:/. ]*";
    }
    else {
      pattern = "[0-9. ]*";
    }
    // Input is lower-cased first, so upper-case hex digits pass.
    return Pattern.compile(pattern).matcher(text.toLowerCase()).matches();
  }

  private static boolean checkIPv6_4(String text, boolean allowBlank)
  {
    if ((text == null) || (text.indexOf(":") == -1)) {
      return false;
    }
    // Splitting at the last colon leaves head ending with ':' and tail holding the dotted part.
    String head = text.substring(0, text.lastIndexOf(":") + 1);

    String tail = text.substring(text.lastIndexOf(":") + 1);

    // Appending two zero groups lets the six-group head be checked as a full eight-group address,
    // e.g. "::ffff:" becomes "::ffff:0:0".
    return ((checkBasicIP(head + "0:0", allowBlank)) && (checkIPv4(tail, allowBlank)));
  }

  private static boolean checkBasicIP(String text, boolean allowBlank) {
    if (!(check(text, 0))) {
      return false;
    }
    StringTokenizer tokenizer = new StringTokenizer(text, ":");

    // StringTokenizer skips empty tokens, so without '::' exactly eight groups are needed, and
    // with '::' at most six, meaning '::' must cover at least two groups.
    if (((text.indexOf("::") == -1) && 
      (tokenizer.countTokens() != 8)) || ((text.indexOf("::") != -1) && 
      (tokenizer.countTokens() >= 7))) {
      return false;
    }

    String segment = null;

    while (tokenizer.hasMoreTokens()) {
      segment = tokenizer.nextToken();
      // Rejects spaces inside a group and groups over four characters after trimming.
      if ((segment.trim().length() != segment.trim().replaceAll(" ", "").length()) || (segment.trim().length() > 4)) {
        return false;
      }
      // A group of spaces only is allowed only when allowBlank is set.
      if ((segment.length() == 0) || ((!(allowBlank)) && (segment.trim().length() == 0))) {
        return false;
      }
    }
    return true;
  }

  private static boolean checkPerfixIP(String text, boolean allowBlank) {
    if ((text == null) || (text.indexOf("/") == -1)) {
      return false;
    }
    if (!(checkBasicIP(text.substring(0, text.indexOf("/")), allowBlank))) {
      return false;
    }
    String prefix = text.substring(text.indexOf("/") + 1);

    // With allowBlank, a prefix of spaces only is accepted.
    if ((allowBlank) && (prefix.trim().length() == 0) && (prefix.length() != 0)) {
      return true;
    }

    // The prefix may hold at most three characters after trimming, with no space inside it.
    if ((prefix.trim().length() != prefix.trim().replaceAll(" ", "").length()) || (prefix.trim().length() > 3))
    {
      return false;
    }
    if ((prefix.length() == 0) || ((!(allowBlank)) && (prefix.trim().length() == 0)))
    {
      return false;
    }

    if ((allowBlank) && (prefix.trim().length() == 0)) {
      return true;
    }
    try
    {
      // Non-numeric prefixes throw and fall through to false.
      return (Integer.parseInt(prefix.trim()) <= 128); } catch (NumberFormatException e) {
    }
    return false;
  }

  private static boolean checkIPv4(String text, boolean allowBlank)
  {
    if ((text == null) || (text.indexOf("..") != -1)) {
      return false;
    }
    StringTokenizer tokenizer = new StringTokenizer(text, ".");

    // Needs exactly four dot-separated parts; '..' was already rejected above.
    if (tokenizer.countTokens() != 4) {
      return false;
    }
    try
    {
      String segment = null;

      while (tokenizer.hasMoreTokens()) {
        segment = tokenizer.nextToken();
        // Each octet must be up to three digits after trimming, with no space inside.
        if ((segment.trim().length() != segment.trim().replaceAll(" ", "").length()) || (segment.trim().length() > 3) || (!(segment.trim().matches("[0-9]*"))))
        {
          return false;
        }
        if ((segment.length() == 0) || ((!(allowBlank)) && (segment.trim().length() == 0)))
        {
          return false;
        }

        // Blank octets pass only with allowBlank; any other octet must be at most 255.
        if (((allowBlank) && (segment.trim().length() == 0)) || 
          (Integer.parseInt(segment.trim()) <= 255)) continue; return false; } return true;
    }
    catch (NumberFormatException e)
    {
    }
    return false;
  }

  private static byte[] checkAddress(byte[] address)
  {
    // Shorter arrays are zero-padded into a new array, while a 16-byte array is returned as it is.
    if ((address != null) && (address.length <= 16)) {
      if (address.length < 16) {
        byte[] padded = new byte[16];
        System.arraycopy(address, 0, padded, 0, address.length);
        for (int i = address.length; i < 16; ++i) padded[i] = 0;
        return padded; }
      return address;
    }
    throw new IllegalArgumentException("ipaddress can not benull and ipaddress's length can not more than 16.");
  }

  public static String numericToTextFormat(byte[] address, int mode, boolean trimZero, boolean useDoubleColon)
  {
    // Same three modes that setAddressMode accepts; MODE_IPv4 throws here too.
    if ((mode != MODE_BASIC) && (mode != MODE_PREFIX) && (mode != MODE_IPv6_4)) {
      throw new IllegalArgumentException("The mode must be one of the 'MODE_BASIC','MODE_PERFIX' or 'MODE_IPv6_4'.");
    }

    IPv6Address ipv6Address = new IPv6Address(address);
    ipv6Address.setAddressMode(mode);
    ipv6Address.useAbbreviatory(trimZero, useDoubleColon);
    return ipv6Address.toString();
  }

  public static String numericToTextFormat(byte[] address, int mode, boolean trimZero)
  {
    return numericToTextFormat(address, mode, trimZero, false);
  }

  // expands "::" into the missing zero groups, keeping a prefix or IPv4 tail as it is
  static final String doubleColon2basic(String text) {
    String suffix = "";
    int hasIPv4Tail = 0;
    // For a prefix, the split is at '/'; for an IPv4 tail, it moves to the last colon.
    int splitIndex = text.indexOf("/");
    if (text.indexOf(".") != -1) {
      splitIndex = text.lastIndexOf(":");
      hasIPv4Tail = 1;
    }
    if (splitIndex != -1) {
      suffix = text.substring(splitIndex);
      text = text.substring(0, splitIndex);
      if ((hasIPv4Tail != 0) && (text.endsWith(":"))) {
        text = text + ":";
      }
    }
    StringTokenizer tokenizer = new StringTokenizer(text, ":");

    StringBuffer zeros = new StringBuffer();
    // An IPv4 tail takes the place of two groups, so only six hex groups are counted.
    int groupCount = (hasIPv4Tail != 0) ? 6 : 8;

    // Builds one "0:" per missing group, e.g. "1::2" has two tokens and gets six.
    for (int k = 0; k < groupCount - tokenizer.countTokens(); ++k) {
      zeros.append("0:");
    }
    if (text.startsWith("::")) {
      text = zeros.toString() + text.substring(2);
      if (text.endsWith(":"))
        text = text.substring(0, text.length() - 1);
    }
    else if (text.endsWith("::")) {
      // Example "1::/64" becomes "1:" plus seven "0:" groups, and the trailing colon is cut.
      text = text.substring(0, text.indexOf("::") + 1) + zeros;

      if (text.endsWith(":")) text = text.substring(0, text.length() - 1); 
    }
    else if (text.indexOf("::") != -1)
    {
      // Inserts right after the first colon of '::': "1::2" becomes "1:" + "0:0:0:0:0:0" + ":2".
      int insertAt = text.indexOf("::") + 1;
      zeros.setLength(zeros.length() - 1);
      text = text.substring(0, insertAt) + zeros.toString() + text.substring(insertAt);
    }

    return text + suffix;
  }

  public static byte[] textToNumericFormat(String text)
  {
    String basic = null;
    // Blanks are not allowed, so every group has digits to parse.
    if ((checkIPAddress(text, 0, true, false)) || (checkIPAddress(text, 1, true, false)))
    {
      basic = doubleColon2basic(text);
      byte[] bytes = new byte[16];

      // Splitting on '/' too puts any prefix in a ninth token, which is never read, so the prefix
      // length is dropped.
      StringTokenizer tokenizer = new StringTokenizer(basic, ":/");

      String group = null;

      for (int l = 0; l < 8; ++l) {
        group = fillZeroString(tokenizer.nextToken().trim(), 4);
        // Each group is padded to four hex digits and split: "a1" becomes "00a1", giving bytes
        // 0x00 and 0xa1.
        bytes[(l * 2)] = ((byte)Integer.parseInt(group.substring(0, 2), 16));
        bytes[(l * 2 + 1)] = ((byte)Integer.parseInt(group.substring(2), 16));
      }
      return bytes;
    }
    // Tried second because dotted text fails the basic and prefix character checks.
    if (checkIPAddress(text, 2, true, false)) {
      basic = doubleColon2basic(text);
      byte[] bytes = new byte[16];

      StringTokenizer tokenizer = new StringTokenizer(basic, ":.");

      String group = null;

      for (int k = 0; k < 6; ++k) {
        group = fillZeroString(tokenizer.nextToken().trim(), 4);
        bytes[(k * 2)] = ((byte)Integer.parseInt(group.substring(0, 2), 16));
        bytes[(k * 2 + 1)] = ((byte)Integer.parseInt(group.substring(2), 16));
      }

      for (int k = 0; k < 4; ++k) {
        // The octets are parsed in base 10; zero-padding to three digits does not change the
        // value.
        bytes[(k + 12)] = ((byte)Integer.parseInt(
          fillZeroString(
          tokenizer.nextToken().trim(), 3)));
      }

      return bytes;
    }
    // Returns null for text that validates in none of the three IPv6 modes, including plain IPv4.
    return null;
  }

  // The is* checks return null when the address has the property, otherwise a localized message.
  public static String isAnyLocalAddress(byte[] address)
  {
    address = checkAddress(address);
    int combined = 0;
    for (int j = 0; j < 16; ++j) {
      // OR-ing all bytes gives zero only when every byte is zero.
      combined |= address[j];
    }
    return ((combined == 0) ? null : res.getString("isAnyLocalAddress"));
  }

  public static String isIPv4CompatibleAddress(byte[] address) {
    address = checkAddress(address);
    // Holds when the first twelve bytes are zero, whatever the last four bytes are.
    return (((address[0] == 0) && (address[1] == 0) && (address[2] == 0) && (address[3] == 0) && (address[4] == 0) && (address[5] == 0) && (address[6] == 0) && (address[7] == 0) && (address[8] == 0) && (address[9] == 0) && (address[10] == 0) && (address[11] == 0)) ? null : res.getString("isIPv4CompatibleAddress"));
  }

  public static String isIPv4MappedAddress(byte[] address)
  {
    address = checkAddress(address);
    // -1 is byte 0xff, so bytes 10 and 11 must both be 0xff after ten zero bytes.
    return (((address[0] == 0) && (address[1] == 0) && (address[2] == 0) && (address[3] == 0) && (address[4] == 0) && (address[5] == 0) && (address[6] == 0) && (address[7] == 0) && (address[8] == 0) && (address[9] == 0) && (address[10] == -1) && (address[11] == -1)) ? null : res.getString("isIPv4MappedAddress"));
  }

  public static String isLinkLocalAddress(byte[] address)
  {
    address = checkAddress(address);
    // First byte 0xfe and top two bits of the second byte equal to 10 binary, i.e. fe80::/10.
    return ((((address[0] & 0xFF) == 254) && ((address[1] & 0xC0) == 128)) ? null : res.getString("isLinkLocalAddress"));
  }

  public static String isLoopbackAddress(byte[] address)
  {
    address = checkAddress(address);
    int combined = 0;
    // The first fifteen bytes must be zero and the last byte exactly 1.
    for (int j = 0; j < 15; ++j) {
      combined |= address[j];
    }
    return (((combined == 0) && (address[15] == 1)) ? null : res.getString("isLoopbackAddress"));
  }

  public static String isMCGlobal(byte[] address)
  {
    address = checkAddress(address);
    // The multicast checks read the scope from the low four bits of the second byte: 14 for global
    // here, and 2, 1, 8 and 5 in the methods below.
    return ((((address[0] & 0xFF) == 255) && ((address[1] & 0xF) == 14)) ? null : res.getString("isMCGlobal"));
  }

  public static String isMCLinkLocal(byte[] address)
  {
    address = checkAddress(address);
    return ((((address[0] & 0xFF) == 255) && ((address[1] & 0xF) == 2)) ? null : res.getString("isMCLinkLocal"));
  }

  public static String isMCNodeLocal(byte[] address)
  {
    address = checkAddress(address);
    return ((((address[0] & 0xFF) == 255) && ((address[1] & 0xF) == 1)) ? null : res.getString("isMCNodeLocal"));
  }

  public static String isMCOrgLocal(byte[] address)
  {
    address = checkAddress(address);
    return ((((address[0] & 0xFF) == 255) && ((address[1] & 0xF) == 8)) ? null : res.getString("isMCOrgLocal"));
  }

  public static String isMCSiteLocal(byte[] address)
  {
    address = checkAddress(address);
    return ((((address[0] & 0xFF) == 255) && ((address[1] & 0xF) == 5)) ? null : res.getString("isMCSiteLocal"));
  }

  public static String isMulticastAddress(byte[] address)
  {
    address = checkAddress(address);
    // Only the first byte is checked, and it must be 0xff.
    return (((address[0] & 0xFF) == 255) ? null : res.getString("isMulticastAddress"));
  }

  public static String isSiteLocalAddress(byte[] address)
  {
    address = checkAddress(address);
    // Like the link-local check, but the top two bits of the second byte must be 11 binary, i.e.
    // fec0::/10.
    return ((((address[0] & 0xFF) == 254) && ((address[1] & 0xC0) == 192)) ? null : res.getString("isSiteLocalAddress"));
  }
}
