package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class VisibleAllowed.
 * 
 */
public class VisibleAllowed extends TextElement
{
   /**
    * Element name matched by parents when reading, and written through get_TagName.
    */
   public static String _tagName = "visible-allowed";

   //
   //-- Methods
   //

   /**
    * Creates an empty visible-allowed element.
    */
   public VisibleAllowed( )
   {
      super( );
   }


   /**
    * Creates a visible-allowed element holding the given text.
    * @param newVal 
    */
   public VisibleAllowed( String newVal )
   {
      super( newVal );
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return VisibleAllowed
    */
   public static VisibleAllowed unmarshal( Element element )
   {
      // A fresh VisibleAllowed is filled from the element. The cast relies on the object returned
      // being that instance's type.
      return (VisibleAllowed)TextElement.unmarshal( element, new VisibleAllowed( ) );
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
