package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class W.
 * 
 */
public class W extends TextElement
{
   /**
    * Element name matched by parents when reading, and written through get_TagName.
    */
   public static String _tagName = "w";

   //
   //-- Methods
   //

   /**
    * Creates an empty w element.
    */
   public W( )
   {
      super( );
   }


   /**
    * Creates a w element holding the given text.
    * @param newVal 
    */
   public W( String newVal )
   {
      super( newVal );
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return W
    */
   public static W unmarshal( Element element )
   {
      // A fresh instance is filled from the element. The cast relies on the object returned being
      // that instance's type.
      return (W)TextElement.unmarshal( element, new W( ) );
   }


   /**
    * Method get_TagName.
    * 
    * @return String
    */
   public String get_TagName( )
   {
      return _tagName;
   }

}
