package com.beldatra.iview.framework.subsystemmanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Subsystem's Utilities.
 */
public class SubsystemUtilities
{

  /**
   * Get subsystemslist by the splited string.
   * @param subsystemList A string which split with ';'.
   * @return A list from string.
   */
  public static List<String> getSubsystemList(String subsystemList)
  {
    // Null input returns null, not an empty list.
    List<String> list = null;
    if (null != subsystemList)
    {
      list = new ArrayList<String>(10);
      // Empty segments are dropped: "a;;b;" gives [a, b] and "" gives an empty list.
      StringTokenizer token = new StringTokenizer(subsystemList, ";", false);
      while (token.hasMoreTokens())
      {
        list.add(token.nextToken());
      }
    }
    return list;

  }

}
