package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class Value.
 * 
 */
public class Value extends TextElement
{
   /**
    * Element name matched by parents when reading, and written through get_TagName.
    */
   public static String _tagName = "value";

   //
   //-- Methods
   //

   /**
    * Creates an empty value element.
    */
   public Value( )
   {
      super( );
   }


   /**
    * Creates a value element holding the given text.
    * @param newVal 
    */
   public Value( String newVal )
   {
      super( newVal );
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return Value
    */
   public static Value unmarshal( Element element )
   {
      // A fresh Value is filled from the element. The cast relies on the object returned being
      // that instance's type.
      return (Value)TextElement.unmarshal( element, new Value( ) );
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
