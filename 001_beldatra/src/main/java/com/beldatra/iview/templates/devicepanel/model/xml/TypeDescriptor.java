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
 * Class TypeDescriptor.
 * 
 */
public class TypeDescriptor extends XmlObject
{
   /**
    * Element name that marshal writes through get_TagName. Parents compare child tag names against
    * this field when reading.
    */
   public static String _tagName = "type-descriptor";

   //
   //-- Fields
   //

   //-- Element : description, Optional
   protected Description _objDescription;

   //-- Element : frame, Required, Maps To Collection
   protected ArrayList _objFrame = new ArrayList();

   //-- Element : env-item, Optional, Maps To Collection
   protected ArrayList _objEnvItem = new ArrayList();

   //-- Element : shelf, Required, Maps To Collection
   protected ArrayList _objShelf = new ArrayList();

   //-- Element : card, Optional, Maps To Collection
   protected ArrayList _objCard = new ArrayList();

   //-- Element : buckled-card, Optional, Maps To Collection
   protected ArrayList _objBuckledCard = new ArrayList();

   //-- Element : port, Optional, Maps To Collection
   protected ArrayList _objPort = new ArrayList();


   //
   //-- Methods
   //

   /**
    * Method getDescriptionText.
    * 
    * @return String
    */
   public String getDescriptionText( )
   {
      // Null when no description element is held.
      return _objDescription == null ? null : _objDescription.getText( );
   }


   /**
    * Method setDescriptionText.
    * 
    * @param text Capture an optional text
    */
   public void setDescriptionText( String text )
   {
      // A null text removes the whole description element rather than leaving an empty one.
      if( text == null )
      {
         _objDescription = null;
         return;
      }

      // An existing description is reused, so only its text changes.
      if( _objDescription == null )
      {
         _objDescription = new Description( );
      }

      _objDescription.setText( text );
      _objDescription._setParent( this );
   }


   /**
    * Returns the value of field 'description'.
    * 
    * @return 'description'.
    */
   public Description getDescription( )
   {
      return this._objDescription;
   }


   /**
    * Sets the value of field 'description'.
    * 
    * @param description the value of field 'description'.
    */
   public void setDescription( Description description )
   {
      // Null removes the description element, so marshal and validate then skip it.
      this._objDescription = description;
      if( description == null )
      {
         return;
      }

      description._setParent( this );
   }


   /**
    * Method getFrame.
    * 
    * @return Frame[]
    */
   public Frame[] getFrame( )
   {
      // Returns a fresh array. Changing the array does not change the list, but the Frame objects
      // are shared. A non-Frame entry added through addFrame(Collection) makes this throw
      // ArrayStoreException.
      return (Frame[])_objFrame.toArray( new Frame[ 0 ] );
   }


   /**
    * Method setFrame.
    * 
    * @param frameArray
    */
   public void setFrame( Frame[] frameArray )
   {
      // A null or empty array empties the current list in place, so a view from getFrameList stays
      // attached and shows it empty.
      if( ( frameArray == null ) || ( frameArray.length == 0 ) )
      {
         _objFrame.clear( );
         return;
      }

      // A non-empty array replaces the list object with a copy. Later writes to the caller's array
      // do not reach it, and views from an earlier getFrameList keep showing the old list. Null
      // entries are kept; they are skipped here, in marshal and in validate.
      _objFrame = new ArrayList( Arrays.asList( frameArray ) );
      for( int i = 0; i < frameArray.length; i++ )
      {
         if( frameArray[ i ] != null )
         {
            frameArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getFrame.
    * 
    * @param index
    * @return Frame
    */
   public Frame getFrame( int index )
   {
      // Throws IndexOutOfBoundsException unless 0 <= index < getFrameCount().
      return (Frame)_objFrame.get( index );
   }


   /**
    * Method setFrame.
    * 
    * @param index
    * @param frame
    */
   public void setFrame( int index, Frame frame )
   {
      // Null removes the entry at index, so later entries move down by one and the count drops; a
      // null slot is never stored this way.
      if( frame == null )
      {
         removeFrame( index );
      }
      else
      {
         // A bad index throws here, before the frame is given this parent.
         _objFrame.set( index, frame );
         frame._setParent( this );
      }
   }


   /**
    * Method getFrameCount.
    * 
    * @return int
    */
   public int getFrameCount( )
   {
      return _objFrame.size( );
   }


   /**
    * Method isNoFrame.
    * 
    * @return boolean
    */
   public boolean isNoFrame( )
   {
      return _objFrame.size( ) == 0;
   }


   /**
    * Method getFrameList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getFrameList( )
   {
      // Read-only live view. It follows add, remove and clear, but not a replacement made by
      // setFrame(Frame[]).
      return Collections.unmodifiableList( _objFrame );
   }


   /**
    * Method addFrame.
    * 
    * @param frame
    * @return boolean
    */
   public boolean addFrame( Frame frame )
   {
      // Null is refused with false, so this path never stores a null entry.
      if( frame == null )
      {
         return false;
      }

      // The parent is set before adding. The result is always true here, since ArrayList.add
      // accepts every element.
      frame._setParent( this );

      return _objFrame.add( frame );
   }


   /**
    * Method addFrame.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addFrame( Collection collection )
   {
      // A null collection returns false and leaves the list unchanged.
      if( collection == null )
      {
         return false;
      }

      // Entries are not type-checked. Only XmlObject entries get this parent, but everything is
      // added, including nulls. Anything that is not a Frame later fails the casts in getFrame and
      // marshal.
      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      // False for an empty collection, true otherwise.
      return _objFrame.addAll( collection );
   }


   /**
    * Method removeFrame.
    * 
    * @param index
    * @return Frame
    */
   public Frame removeFrame( int index )
   {
      // Returns the removed frame; later entries shift down by one.
      return (Frame)_objFrame.remove( index );
   }


   /**
    * Method removeFrame.
    * 
    * @param frame
    * @return boolean
    */
   public boolean removeFrame( Frame frame )
   {
      // Removes only the first entry equal to frame and reports whether one was found.
      return _objFrame.remove( frame );
   }


   /**
    * Method clearFrameList.
    */
   public void clearFrameList( )
   {
      _objFrame.clear( );
   }


   /**
    * Method getEnvItem.
    * 
    * @return EnvItem[]
    */
   public EnvItem[] getEnvItem( )
   {
      // Env items are optional. Their accessors keep the same null, copy and index rules as the
      // frame methods.
      return (EnvItem[])_objEnvItem.toArray( new EnvItem[ 0 ] );
   }


   /**
    * Method setEnvItem.
    * 
    * @param envItemArray
    */
   public void setEnvItem( EnvItem[] envItemArray )
   {
      if( ( envItemArray == null ) || ( envItemArray.length == 0 ) )
      {
         _objEnvItem.clear( );
         return;
      }

      _objEnvItem = new ArrayList( Arrays.asList( envItemArray ) );
      for( int i = 0; i < envItemArray.length; i++ )
      {
         if( envItemArray[ i ] != null )
         {
            envItemArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getEnvItem.
    * 
    * @param index
    * @return EnvItem
    */
   public EnvItem getEnvItem( int index )
   {
      return (EnvItem)_objEnvItem.get( index );
   }


   /**
    * Method setEnvItem.
    * 
    * @param index
    * @param envItem
    */
   public void setEnvItem( int index, EnvItem envItem )
   {
      if( envItem == null )
      {
         removeEnvItem( index );
      }
      else
      {
         _objEnvItem.set( index, envItem );
         envItem._setParent( this );
      }
   }


   /**
    * Method getEnvItemCount.
    * 
    * @return int
    */
   public int getEnvItemCount( )
   {
      return _objEnvItem.size( );
   }


   /**
    * Method isNoEnvItem.
    * 
    * @return boolean
    */
   public boolean isNoEnvItem( )
   {
      return _objEnvItem.size( ) == 0;
   }


   /**
    * Method getEnvItemList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getEnvItemList( )
   {
      return Collections.unmodifiableList( _objEnvItem );
   }


   /**
    * Method addEnvItem.
    * 
    * @param envItem
    * @return boolean
    */
   public boolean addEnvItem( EnvItem envItem )
   {
      if( envItem == null )
      {
         return false;
      }

      envItem._setParent( this );

      return _objEnvItem.add( envItem );
   }


   /**
    * Method addEnvItem.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addEnvItem( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objEnvItem.addAll( collection );
   }


   /**
    * Method removeEnvItem.
    * 
    * @param index
    * @return EnvItem
    */
   public EnvItem removeEnvItem( int index )
   {
      return (EnvItem)_objEnvItem.remove( index );
   }


   /**
    * Method removeEnvItem.
    * 
    * @param envItem
    * @return boolean
    */
   public boolean removeEnvItem( EnvItem envItem )
   {
      return _objEnvItem.remove( envItem );
   }


   /**
    * Method clearEnvItemList.
    */
   public void clearEnvItemList( )
   {
      _objEnvItem.clear( );
   }


   /**
    * Method getShelf.
    * 
    * @return Shelf[]
    */
   public Shelf[] getShelf( )
   {
      // Shelves are required like frames: validate reports an empty list. The accessors keep the
      // frame rules.
      return (Shelf[])_objShelf.toArray( new Shelf[ 0 ] );
   }


   /**
    * Method setShelf.
    * 
    * @param shelfArray
    */
   public void setShelf( Shelf[] shelfArray )
   {
      if( ( shelfArray == null ) || ( shelfArray.length == 0 ) )
      {
         _objShelf.clear( );
         return;
      }

      _objShelf = new ArrayList( Arrays.asList( shelfArray ) );
      for( int i = 0; i < shelfArray.length; i++ )
      {
         if( shelfArray[ i ] != null )
         {
            shelfArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getShelf.
    * 
    * @param index
    * @return Shelf
    */
   public Shelf getShelf( int index )
   {
      return (Shelf)_objShelf.get( index );
   }


   /**
    * Method setShelf.
    * 
    * @param index
    * @param shelf
    */
   public void setShelf( int index, Shelf shelf )
   {
      if( shelf == null )
      {
         removeShelf( index );
      }
      else
      {
         _objShelf.set( index, shelf );
         shelf._setParent( this );
      }
   }


   /**
    * Method getShelfCount.
    * 
    * @return int
    */
   public int getShelfCount( )
   {
      return _objShelf.size( );
   }


   /**
    * Method isNoShelf.
    * 
    * @return boolean
    */
   public boolean isNoShelf( )
   {
      return _objShelf.size( ) == 0;
   }


   /**
    * Method getShelfList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getShelfList( )
   {
      return Collections.unmodifiableList( _objShelf );
   }


   /**
    * Method addShelf.
    * 
    * @param shelf
    * @return boolean
    */
   public boolean addShelf( Shelf shelf )
   {
      if( shelf == null )
      {
         return false;
      }

      shelf._setParent( this );

      return _objShelf.add( shelf );
   }


   /**
    * Method addShelf.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addShelf( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objShelf.addAll( collection );
   }


   /**
    * Method removeShelf.
    * 
    * @param index
    * @return Shelf
    */
   public Shelf removeShelf( int index )
   {
      return (Shelf)_objShelf.remove( index );
   }


   /**
    * Method removeShelf.
    * 
    * @param shelf
    * @return boolean
    */
   public boolean removeShelf( Shelf shelf )
   {
      return _objShelf.remove( shelf );
   }


   /**
    * Method clearShelfList.
    */
   public void clearShelfList( )
   {
      _objShelf.clear( );
   }


   /**
    * Method getCard.
    * 
    * @return Card[]
    */
   public Card[] getCard( )
   {
      // Cards, buckled cards and ports are optional. Their accessors keep the frame rules.
      return (Card[])_objCard.toArray( new Card[ 0 ] );
   }


   /**
    * Method setCard.
    * 
    * @param cardArray
    */
   public void setCard( Card[] cardArray )
   {
      if( ( cardArray == null ) || ( cardArray.length == 0 ) )
      {
         _objCard.clear( );
         return;
      }

      _objCard = new ArrayList( Arrays.asList( cardArray ) );
      for( int i = 0; i < cardArray.length; i++ )
      {
         if( cardArray[ i ] != null )
         {
            cardArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getCard.
    * 
    * @param index
    * @return Card
    */
   public Card getCard( int index )
   {
      return (Card)_objCard.get( index );
   }


   /**
    * Method setCard.
    * 
    * @param index
    * @param card
    */
   public void setCard( int index, Card card )
   {
      if( card == null )
      {
         removeCard( index );
      }
      else
      {
         _objCard.set( index, card );
         card._setParent( this );
      }
   }


   /**
    * Method getCardCount.
    * 
    * @return int
    */
   public int getCardCount( )
   {
      return _objCard.size( );
   }


   /**
    * Method isNoCard.
    * 
    * @return boolean
    */
   public boolean isNoCard( )
   {
      return _objCard.size( ) == 0;
   }


   /**
    * Method getCardList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getCardList( )
   {
      return Collections.unmodifiableList( _objCard );
   }


   /**
    * Method addCard.
    * 
    * @param card
    * @return boolean
    */
   public boolean addCard( Card card )
   {
      if( card == null )
      {
         return false;
      }

      card._setParent( this );

      return _objCard.add( card );
   }


   /**
    * Method addCard.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addCard( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objCard.addAll( collection );
   }


   /**
    * Method removeCard.
    * 
    * @param index
    * @return Card
    */
   public Card removeCard( int index )
   {
      return (Card)_objCard.remove( index );
   }


   /**
    * Method removeCard.
    * 
    * @param card
    * @return boolean
    */
   public boolean removeCard( Card card )
   {
      return _objCard.remove( card );
   }


   /**
    * Method clearCardList.
    */
   public void clearCardList( )
   {
      _objCard.clear( );
   }


   /**
    * Method getBuckledCard.
    * 
    * @return BuckledCard[]
    */
   public BuckledCard[] getBuckledCard( )
   {
      return (BuckledCard[])_objBuckledCard.toArray( new BuckledCard[ 0 ] );
   }


   /**
    * Method setBuckledCard.
    * 
    * @param buckledCardArray
    */
   public void setBuckledCard( BuckledCard[] buckledCardArray )
   {
      if( ( buckledCardArray == null ) || ( buckledCardArray.length == 0 ) )
      {
         _objBuckledCard.clear( );
         return;
      }

      _objBuckledCard = new ArrayList( Arrays.asList( buckledCardArray ) );
      for( int i = 0; i < buckledCardArray.length; i++ )
      {
         if( buckledCardArray[ i ] != null )
         {
            buckledCardArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getBuckledCard.
    * 
    * @param index
    * @return BuckledCard
    */
   public BuckledCard getBuckledCard( int index )
   {
      return (BuckledCard)_objBuckledCard.get( index );
   }


   /**
    * Method setBuckledCard.
    * 
    * @param index
    * @param buckledCard
    */
   public void setBuckledCard( int index, BuckledCard buckledCard )
   {
      if( buckledCard == null )
      {
         removeBuckledCard( index );
      }
      else
      {
         _objBuckledCard.set( index, buckledCard );
         buckledCard._setParent( this );
      }
   }


   /**
    * Method getBuckledCardCount.
    * 
    * @return int
    */
   public int getBuckledCardCount( )
   {
      return _objBuckledCard.size( );
   }


   /**
    * Method isNoBuckledCard.
    * 
    * @return boolean
    */
   public boolean isNoBuckledCard( )
   {
      return _objBuckledCard.size( ) == 0;
   }


   /**
    * Method getBuckledCardList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getBuckledCardList( )
   {
      return Collections.unmodifiableList( _objBuckledCard );
   }


   /**
    * Method addBuckledCard.
    * 
    * @param buckledCard
    * @return boolean
    */
   public boolean addBuckledCard( BuckledCard buckledCard )
   {
      if( buckledCard == null )
      {
         return false;
      }

      buckledCard._setParent( this );

      return _objBuckledCard.add( buckledCard );
   }


   /**
    * Method addBuckledCard.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addBuckledCard( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objBuckledCard.addAll( collection );
   }


   /**
    * Method removeBuckledCard.
    * 
    * @param index
    * @return BuckledCard
    */
   public BuckledCard removeBuckledCard( int index )
   {
      return (BuckledCard)_objBuckledCard.remove( index );
   }


   /**
    * Method removeBuckledCard.
    * 
    * @param buckledCard
    * @return boolean
    */
   public boolean removeBuckledCard( BuckledCard buckledCard )
   {
      return _objBuckledCard.remove( buckledCard );
   }


   /**
    * Method clearBuckledCardList.
    */
   public void clearBuckledCardList( )
   {
      _objBuckledCard.clear( );
   }


   /**
    * Method getPort.
    * 
    * @return Port[]
    */
   public Port[] getPort( )
   {
      return (Port[])_objPort.toArray( new Port[ 0 ] );
   }


   /**
    * Method setPort.
    * 
    * @param portArray
    */
   public void setPort( Port[] portArray )
   {
      if( ( portArray == null ) || ( portArray.length == 0 ) )
      {
         _objPort.clear( );
         return;
      }

      _objPort = new ArrayList( Arrays.asList( portArray ) );
      for( int i = 0; i < portArray.length; i++ )
      {
         if( portArray[ i ] != null )
         {
            portArray[ i ]._setParent( this );
         }
      }
   }


   /**
    * Method getPort.
    * 
    * @param index
    * @return Port
    */
   public Port getPort( int index )
   {
      return (Port)_objPort.get( index );
   }


   /**
    * Method setPort.
    * 
    * @param index
    * @param port
    */
   public void setPort( int index, Port port )
   {
      if( port == null )
      {
         removePort( index );
      }
      else
      {
         _objPort.set( index, port );
         port._setParent( this );
      }
   }


   /**
    * Method getPortCount.
    * 
    * @return int
    */
   public int getPortCount( )
   {
      return _objPort.size( );
   }


   /**
    * Method isNoPort.
    * 
    * @return boolean
    */
   public boolean isNoPort( )
   {
      return _objPort.size( ) == 0;
   }


   /**
    * Method getPortList.
    * 
    * @return all members of this list
    * 
    * @return List
    */
   public List getPortList( )
   {
      return Collections.unmodifiableList( _objPort );
   }


   /**
    * Method addPort.
    * 
    * @param port
    * @return boolean
    */
   public boolean addPort( Port port )
   {
      if( port == null )
      {
         return false;
      }

      port._setParent( this );

      return _objPort.add( port );
   }


   /**
    * Method addPort.
    * 
    * @param collection
    * @return boolean
    */
   public boolean addPort( Collection collection )
   {
      if( collection == null )
      {
         return false;
      }

      for( Iterator it = collection.iterator( ) ; it.hasNext( ) ; )
      {
         Object obj = it.next( );
         if( obj != null && obj instanceof XmlObject )
         {
            ( (XmlObject)obj )._setParent( this );
         }
      }

      return _objPort.addAll( collection );
   }


   /**
    * Method removePort.
    * 
    * @param index
    * @return Port
    */
   public Port removePort( int index )
   {
      return (Port)_objPort.remove( index );
   }


   /**
    * Method removePort.
    * 
    * @param port
    * @return boolean
    */
   public boolean removePort( Port port )
   {
      return _objPort.remove( port );
   }


   /**
    * Method clearPortList.
    */
   public void clearPortList( )
   {
      _objPort.clear( );
   }


   /**
    * Method marshal.
    * 
    * @return Element
    */
   public Element marshal( )
   {
      // Children are written in a fixed order: description, frames, env items, shelves, cards,
      // buckled cards, ports. Interleaved input is written back grouped this way, whatever order
      // it was read in.
      Element element = new Element( get_TagName( ) );

      //-- Add Comments if available
      if( _objDescription != null )
      {
         // Each child's leading comments go directly before it, matching how unmarshal attached
         // them.
         element.addComment( _objDescription._marshalCommentList( ) );
         element.addContent( _objDescription.marshal( ) );
      }

      Iterator iter = _objFrame.iterator( );
      while( iter.hasNext( ) )
      {
         Frame currObj = (Frame)iter.next( );
         // Null entries, possible through setFrame(Frame[]) or addFrame(Collection), are skipped
         // along with their comments.
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      iter = _objEnvItem.iterator( );
      while( iter.hasNext( ) )
      {
         EnvItem currObj = (EnvItem)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      iter = _objShelf.iterator( );
      while( iter.hasNext( ) )
      {
         Shelf currObj = (Shelf)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      iter = _objCard.iterator( );
      while( iter.hasNext( ) )
      {
         Card currObj = (Card)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      iter = _objBuckledCard.iterator( );
      while( iter.hasNext( ) )
      {
         BuckledCard currObj = (BuckledCard)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      iter = _objPort.iterator( );
      while( iter.hasNext( ) )
      {
         Port currObj = (Port)iter.next( );
         if( currObj != null )
         {
            element.addComment( currObj._marshalCommentList( ) );
            element.addContent( currObj.marshal( ) );
         }
      }

      // Comments that followed the last child when read are written last.
      element.addComment( _marshalBottomCommentList( ) );

      return element;
   }


   /**
    * Method unmarshal.
    * 
    * @param element
    * @return TypeDescriptor
    */
   public static TypeDescriptor unmarshal( Element element )
   {
      // A null element gives null, not an empty descriptor.
      if( element == null )
      {
         return null;
      }
      TypeDescriptor typeDescriptor = new TypeDescriptor( );
      // Comments gather here until the next element takes them as its leading comments. The list
      // stays null until a comment is seen.
      ArrayList commentList = null;
      List children = element.getChildObjects( );
      Iterator iter = children.iterator( );
      while( iter.hasNext( ) )
      {
         Object obj = iter.next( );
         // Child objects that are neither comments nor elements are ignored.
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

            // Tag names are compared exactly. A repeated description replaces the earlier one,
            // while the other tags accumulate. An element matching no tag is dropped, and the
            // comments gathered before it are discarded with it.
            if( Description._tagName.equals( strName ) )
            {
               Description description = Description.unmarshal( currElement );
               typeDescriptor.setDescription( description );
               // Comments are attached after the child is stored. The list is null when no comment
               // preceded the child.
               description._unmarshalCommentList( commentList );
            }

            if( Frame._tagName.equals( strName ) )
            {
               Frame frame = Frame.unmarshal( currElement );
               typeDescriptor.addFrame( frame );
               frame._unmarshalCommentList( commentList );
            }

            if( EnvItem._tagName.equals( strName ) )
            {
               EnvItem envItem = EnvItem.unmarshal( currElement );
               typeDescriptor.addEnvItem( envItem );
               envItem._unmarshalCommentList( commentList );
            }

            if( Shelf._tagName.equals( strName ) )
            {
               Shelf shelf = Shelf.unmarshal( currElement );
               typeDescriptor.addShelf( shelf );
               shelf._unmarshalCommentList( commentList );
            }

            if( Card._tagName.equals( strName ) )
            {
               Card card = Card.unmarshal( currElement );
               typeDescriptor.addCard( card );
               card._unmarshalCommentList( commentList );
            }

            if( BuckledCard._tagName.equals( strName ) )
            {
               BuckledCard buckledCard = BuckledCard.unmarshal( currElement );
               typeDescriptor.addBuckledCard( buckledCard );
               buckledCard._unmarshalCommentList( commentList );
            }

            if( Port._tagName.equals( strName ) )
            {
               Port port = Port.unmarshal( currElement );
               typeDescriptor.addPort( port );
               port._unmarshalCommentList( commentList );
            }

            // clear the comment list on each occurence of an Element, because the comments then belong to the Element that was just processed
            commentList = null;
            continue;
         }
      }

      //-- handle any left over comments at the End of this XmlObject
      typeDescriptor._unmarshalBottomCommentList( commentList );

      return typeDescriptor;
   }


   /**
    * Method validate.
    * 
    * @return ErrorList
    */
   public ErrorList validate( boolean stopAtFirstError )
   {
      // Children are checked in the order marshal writes them. Frame and shelf are required: an
      // empty list adds an ElementError naming the missing class. Null entries are not checked.
      ErrorList errorList = new ErrorList( );

      // validate child elements first
      if( _objDescription != null )
      {
         ErrorList elementErrorList = _objDescription.validate( stopAtFirstError );
         errorList.add( elementErrorList );
         // With stopAtFirstError, returns as soon as any error is collected, so the list then
         // covers only the first failing child.
         if( stopAtFirstError && errorList.size( ) > 0 )
         {
            return errorList;
         }
      }

      // test for existence of subElement
      if( _objFrame.size( ) == 0 )
      {
         ElementError subElementError = new ElementError( this, Frame.class );
         errorList.add( subElementError );
         if( stopAtFirstError )
         {
            return errorList;
         }
      }
      else
      {
         // validate child elements in this collection
         Iterator iter = _objFrame.iterator( );
         while( iter.hasNext( ) )
         {
            Frame currSubObj = (Frame)iter.next( );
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

      // validate child elements in this collection
      Iterator iter = _objEnvItem.iterator( );
      while( iter.hasNext( ) )
      {
         EnvItem currSubObj = (EnvItem)iter.next( );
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

      // test for existence of subElement
      if( _objShelf.size( ) == 0 )
      {
         ElementError subElementError = new ElementError( this, Shelf.class );
         errorList.add( subElementError );
         if( stopAtFirstError )
         {
            return errorList;
         }
      }
      else
      {
         // validate child elements in this collection
         iter = _objShelf.iterator( );
         while( iter.hasNext( ) )
         {
            Shelf currSubObj = (Shelf)iter.next( );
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

      // validate child elements in this collection
      iter = _objCard.iterator( );
      while( iter.hasNext( ) )
      {
         Card currSubObj = (Card)iter.next( );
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

      // validate child elements in this collection
      iter = _objBuckledCard.iterator( );
      while( iter.hasNext( ) )
      {
         BuckledCard currSubObj = (BuckledCard)iter.next( );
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

      // validate child elements in this collection
      iter = _objPort.iterator( );
      while( iter.hasNext( ) )
      {
         Port currSubObj = (Port)iter.next( );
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

      // No errors gives null rather than an empty list, so callers must test for null.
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
      // Each non-empty list is added as a single entry, not element by element, so the result
      // mixes single objects and Lists. Empty lists are left out, and the order matches marshal.
      ArrayList children = new ArrayList( );
      if( _objDescription != null )
      {
         children.add( _objDescription );
      }
      if( _objFrame != null && _objFrame.size( ) > 0 )
      {
         children.add( _objFrame );
      }
      if( _objEnvItem != null && _objEnvItem.size( ) > 0 )
      {
         children.add( _objEnvItem );
      }
      if( _objShelf != null && _objShelf.size( ) > 0 )
      {
         children.add( _objShelf );
      }
      if( _objCard != null && _objCard.size( ) > 0 )
      {
         children.add( _objCard );
      }
      if( _objBuckledCard != null && _objBuckledCard.size( ) > 0 )
      {
         children.add( _objBuckledCard );
      }
      if( _objPort != null && _objPort.size( ) > 0 )
      {
         children.add( _objPort );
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
