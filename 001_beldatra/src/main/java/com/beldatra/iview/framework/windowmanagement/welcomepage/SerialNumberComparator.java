/*
 * Orders TextButton instances by ascending serial number. Any pair in which either object is not a
 * TextButton compares as equal, and so does any pair with the same number.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.TextButton;

import java.io.Serializable;
import java.util.Comparator;

public class SerialNumberComparator implements Comparator<Object>,Serializable
{
  public int compare(Object o1, Object o2)
  {
  	if ((o1 instanceof TextButton)&&(o2 instanceof TextButton))
  	{
  		TextButton button1 = (TextButton)o1;
  		TextButton button2 = (TextButton)o2;
  		int result = 0;
  		int serialNumber1 = button1.getSerialNumber();
  		int serialNumber2 = button2.getSerialNumber();
  		// Example: serial numbers 3 and 7 give -1, 7 and 3 give 1. Direct comparison avoids the
  		// overflow that subtracting two far-apart ints could give.
  		if (serialNumber1 < serialNumber2)
  		{
  			result = -1;
  		}
  		else if (serialNumber1 > serialNumber2)
  		{
  			result = 1;
  		}
  		
  		return result;
  	}
  	else
  	{
  		return 0;
  	}
  	
  }
}
