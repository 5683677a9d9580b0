package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class WithoutAlarm.
 * 
 */
public class WithoutAlarm extends XmlObject
{
   /**
    * Element name that marshal writes through get_TagName. Parents compare child tag names against
    * this field when reading.
    */
   public static String _tagName = "without-alarm";

   //
   //-- Fields
   //

   //-- Element : value, Required, Maps To Collection
   protected ArrayList _objValue = new ArrayList();


   //
   //-- Methods
   //

   /**
    * Method getValue.
    * 
    * @return Value[]
    */
   public Value[] getValue( )
   {
      // Returns a fresh array whose Value objects are shared with the list.
      return (Value[])_objValue.toArray( new Value[ 0 ] );
   }


   /**
    * Method setValue.
    * 
    * @param valueArray
    */
   public void setValue( Value[] valueArray )
   {
      // A null or empty array empties the list in place, and validate then reports the missing
      // value.
      if( ( valueArray == null ) || ( valueArray.length == 0 ) )
      {
         _objValue.clear( );
         return;
      }

      // A non-empty array replaces the list with a copy. Views from an earlier getValueList keep
      // showing the old list. Null entries are kept but skipped by marshal and validate.
      _objValue = new ArrayList( Arrays.asList( valueArray ) );
      for( int i = 0; i < valueArray.length; i++ )
      {
         if( valueArray[ i ] != null )
         {
            valueArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getValue.
    * 
    * @param index
    * @return Value
    */
   public Value getValue( int index )
   {
      return (Value)_objValue.get( index );
   }


   /**
    * Method setValue.
    * 
    * @param index
    * @param value
    */
   public void setValue( int index, Value value )
   {
      // Null removes the entry at index and shifts later entries down.
      if( value == null )
      {
         removeValue( index );
      }
      else
      {
         _objValue.set( index, value );
         value._setParent( this );
      }
   }


   /**
    * Method getValueCount.
    * 
    * @return int
    */
   public int getValueCount( )
   {
      return _objValue.size( );
   }


   /**
    * Method isNoValue.
    * 
    * @return boolean
    */
   public boolean isNoValue( )
   {
      return _objValue.size( ) == 0;
   }


   /**
    * Method getValueList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getValueList( )
   {
      return Collections.unmodifiableList( _objValue );
   }


   /**
    * Method addValue.
    * 
    * @param value
    * @return boolean
    */
   public boolean addValue( Value value )
   {
      // Null is refused with false, so this path never stores a null entry.
      if( value == null )
      {
         return false;
      }

      value._setParent( this );

      return _objValue.add( value );
   }


   /**
    * Method addValue.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addValue( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      // Entries are not type-checked, and nulls are added too. Anything that is not a Value later
      // fails the casts in getValue and marshal.
      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objValue.addAll( collection );
   }


   /**
    * Method removeValue.
    * 
    * @param index
    * @return Value
    */
   public Value removeValue( int index )
   {
      return (Value)_objValue.remove( index );
   }


   /**
    * Method removeValue.
    * 
    * @param value
    * @return boolean
    */
   public boolean removeValue( Value value )
   {
      return _objValue.remove( value );
   }


   /**
    * Method clearValueList.
    */
   public void clearValueList( )
   {
      _objValue.clear( );
   }


   /**
    * Method marshal.
    * 
    * @return Element
    */
   public Element marshal( )
   {
      // Values are written in list order, each preceded by its own comments. Null entries are
      // skipped, and trailing comments go last.
      Element element = new Element( get_TagName( ) );

      //-- Add Comments if available
      Iterator iter = _objValue.iterator( );
      while( iter.hasNext( ) )
      {
         Value currObj = (Value)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      element.addComment( _marshalBottomCommentList( ) );

      return element;
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return WithoutAlarm
    */
   public static WithoutAlarm unmarshal( Element element )
   {
      // A null element gives null, not an empty object.
      if( element == null )
      {
         return null;
      }
      WithoutAlarm withoutAlarm = new WithoutAlarm( );
      ArrayList commentList = null;
      List children = element.getChildObjects( );
      Iterator iter = children.iterator( );
      while( iter.hasNext( ) )
      {
         Object obj = iter.next( );
         if( obj instanceof Comment )
         {
            if( commentList == null )
            {
               commentList = new ArrayList( 2 );
            }
            commentList.add( obj );
         }
         else if( obj instanceof Element )
         {
            Element currElement = (Element)obj;
            String strName = currElement.getName( );

            // A child with any other tag is dropped, together with the comments gathered before
            // it.
            if( Value._tagName.equals( strName ) )
            {
               Value value = Value.unmarshal( currElement );
               withoutAlarm.addValue( value );
               value._unmarshalCommentList( commentList );
            }

            // clear the comment list on each occurence of an Element, because the comments then belong to the Element that was just processed
            commentList = null;
            continue;
         }
      }

      //-- handle any left over comments at the End of this XmlObject
      withoutAlarm._unmarshalBottomCommentList( commentList );

      return withoutAlarm;
   }


   /**
    * Method validate.
    * 
    * @return ErrorList
    */
   public ErrorList validate( boolean stopAtFirstError )
   {
      // At least one value is required: an empty list adds an ElementError naming Value.
      ErrorList errorList = new ErrorList( );

      // test for existence of subElement
      if( _objValue.size( ) == 0 )
      {
         ElementError subElementError = new ElementError( this, Value.class );
         errorList.add( subElementError );
         if( stopAtFirstError )
         {
            return errorList;
         }
      }
      else
      {
         // validate child elements in this collection
         Iterator iter = _objValue.iterator( );
         while( iter.hasNext( ) )
         {
            Value currSubObj = (Value)iter.next( );
            if( currSubObj != null )
            {
               ErrorList elementErrorList = currSubObj.validate( stopAtFirstError );
               errorList.add( elementErrorList );
               if( stopAtFirstError && errorList.size( ) > 0 )
               {
                  return errorList;
               }
            }
         }
      }

      // No errors gives null rather than an empty list.
      if( errorList.size( ) == 0 )
         return null;
      return errorList;
   }


   /**
    * Method _getChildren.
    * 
    * @return List
    */
   public List _getChildren( )
   {
      ArrayList children = new ArrayList( );
      // The whole list is added as a single entry, and only when it is non-empty.
      if( _objValue != null && _objValue.size( ) > 0 )
      {
         children.add( _objValue );
      }
      return children;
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
