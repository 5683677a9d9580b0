/*
 * Turns the parameters held by a DescContainer into a ListResourceBundle, copying each parameter's
 * name and value once, in the constructor.
 */
package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

import java.util.ListResourceBundle;

public class XMLResourceBundle extends ListResourceBundle
{
  Object[][] contents = null;

  public XMLResourceBundle(DescContainer stringResourceDesc)
  {
    int counter = stringResourceDesc.getParasItemCount();
    // Row i holds parameter i's name as the key and its value.
    contents = new Object[counter][2];
    for(int i=0; i<counter; i++)
    {
      PARA para = stringResourceDesc.getParasItem(i);

      contents[i][0] = para.getName();
      contents[i][1] = para.getValue();     
    }
  }

  @Override
  public Object[][] getContents()
  { 
    // The same array is returned on every call, not a copy.
    return contents;
  }
}
