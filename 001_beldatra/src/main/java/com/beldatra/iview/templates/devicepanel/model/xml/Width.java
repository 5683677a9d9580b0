package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class Width.
 * 
 */
public class Width extends TextElement
{
   /**
    * Element name matched by parents when reading, and written through get_TagName.
    */
   public static String _tagName = "width";

   //
   //-- Methods
   //

   /**
    * Creates an empty width element.
    */
   public Width( )
   {
      super( );
   }


   /**
    * Creates a width element holding the given text.
    * @param newVal 
    */
   public Width( String newVal )
   {
      super( newVal );
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return Width
    */
   public static Width unmarshal( Element element )
   {
      // A fresh Width is filled from the element. The cast relies on the object returned being
      // that instance's type.
      return (Width)TextElement.unmarshal( element, new Width( ) );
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
