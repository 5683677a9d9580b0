/*
 * Maps a device-panel XML element to an object tree and back. The object holds at most one type
 * descriptor, one assembly descriptor and one isfacility panel, plus an ordered list of link
 * files, and each setter and adder that stores a non-null child points that child's parent at this
 * object. marshal() builds an Element from those children in a fixed order. The OutputStream,
 * String, File and Writer overloads pass that Element, with the public and system ids and an
 * Outputter, to XmlUtil.writeDocument. The static unmarshal overloads get a root Element through
 * XmlUtil and rebuild the tree with unmarshal(Element), while validate checks the required
 * children and the _set* formatting methods configure one shared Outputter.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class DevicePanel extends XmlObject {

   /**
    * Root element name returned by get_TagName, and so the name marshal() gives the element it
    * builds.
    */
   public static String _tagName = "device-panel";

   /**
    * Single child; null means the element is absent, which marshal skips and validate reports as
    * an error.
    */
   protected TypeDescriptor _objTypeDescriptor;
   /**
    * Same rule as the type descriptor: marshal skips it when null and validate reports it as
    * missing.
    */
   protected AssemblyDescriptor _objAssemblyDescriptor;
   /**
    * Optional child; when null, marshal skips it and validate raises no error for it.
    */
   protected IsfacilityPanel _objIsfacilityPanel;
   /**
    * Raw list of LinkFile children in document order; setLinkFile(array) and
    * addLinkFile(Collection) can leave null entries in it, which marshal and validate step over.
    */
   protected ArrayList _objLinkFile = new ArrayList();
   /**
    * Passed with systemId to XmlUtil.writeDocument by each marshal overload; both ids default to
    * the tag name.
    */
   protected String publicId = "device-panel";
   protected String systemId = "device-panel";
   /**
    * Formatting used by the marshal overloads that take no Outputter; it stays null until
    * _setOutputter or one of the _set* formatting methods is called.
    */
   protected Outputter _outputter = null;

   public TypeDescriptor getTypeDescriptor() {
      return _objTypeDescriptor;
   }

   /**
    * Replaces any current child; a null argument clears the field and returns before the parent
    * link, which needs an object to call on.
    */
   public void setTypeDescriptor(TypeDescriptor pType) {
      _objTypeDescriptor = pType;
      if(pType == null) {
         return;
      }

      pType._setParent(this);
   }

   public AssemblyDescriptor getAssemblyDescriptor() {
      return _objAssemblyDescriptor;
   }

   /**
    * Same null handling as setTypeDescriptor.
    */
   public void setAssemblyDescriptor(AssemblyDescriptor pType) {
      _objAssemblyDescriptor = pType;
      if(pType == null) {
         return;
      }

      pType._setParent(this);
   }

   /**
    * Null when no isfacility-panel child is held.
    */
   public String getIsfacilityPanelText() {
      return _objIsfacilityPanel == null?null:_objIsfacilityPanel.getText();
   }

   /**
    * Null removes the child entirely; otherwise an existing child is reused so only its text
    * changes, or a new one is created when none exists, and the parent is set again so a newly
    * created child is linked.
    */
   public void setIsfacilityPanelText(String pType) {
      if(pType == null) {
         _objIsfacilityPanel = null;
      } else {
         if(_objIsfacilityPanel == null) {
            _objIsfacilityPanel = new IsfacilityPanel();
         }

         _objIsfacilityPanel.setText(pType);
         _objIsfacilityPanel._setParent(this);
      }
   }

   public IsfacilityPanel getIsfacilityPanel() {
      return _objIsfacilityPanel;
   }

   /**
    * Swaps in the whole child object, unlike setIsfacilityPanelText, which keeps an existing
    * object and changes only its text.
    */
   public void setIsfacilityPanel(IsfacilityPanel pType) {
      _objIsfacilityPanel = pType;
      if(pType == null) {
         return;
      }

      pType._setParent(this);
   }

   /**
    * Returns a new array, so changing it does not alter the list; the zero-length argument only
    * tells toArray the element type.
    */
   public LinkFile[] getLinkFile() {
      return (LinkFile[])this._objLinkFile.toArray(new LinkFile[0]);
   }

   /**
    * A non-empty array replaces the list with a new ArrayList copy, so later writes to the
    * caller's array do not reach this object, and null entries are kept but get no parent. A null
    * or empty array clears the current list in place instead. Example: setLinkFile(new
    * LinkFile[]{a, null}) leaves a count of 2, with only a given this panel as parent.
    */
   public void setLinkFile(LinkFile[] pArray) {
      if(pArray != null && pArray.length != 0) {
         this._objLinkFile = new ArrayList(Arrays.asList(pArray));

         for(int i = 0; i < pArray.length; ++i) {
            if(pArray[i] != null) {
               pArray[i]._setParent(this);
            }
         }
      } else {
         this._objLinkFile.clear();
      }

   }

   /**
    * Throws IndexOutOfBoundsException from ArrayList when the index is outside 0..count-1.
    */
   public LinkFile getLinkFile(int pLinkFileIndex) {
      return (LinkFile)this._objLinkFile.get(pLinkFileIndex);
   }

   /**
    * A null value removes the entry at that index rather than storing null, so later entries shift
    * down one place and the count drops by one; a non-null value replaces in place.
    */
   public void setLinkFile(int pLinkFileIndex, LinkFile pType) {
      if(pType == null) {
         this.removeLinkFile(pLinkFileIndex);
      } else {
         this._objLinkFile.set(pLinkFileIndex, pType);
         pType._setParent(this);
      }

   }

   public int getLinkFileCount() {
      return this._objLinkFile.size();
   }

   public boolean isNoLinkFile() {
      return this._objLinkFile.size() == 0;
   }

   /**
    * Read-only view backed by the current list, so it shows later adds and removals, but not a
    * non-empty setLinkFile(array), which swaps in a new list; writes through the view throw
    * UnsupportedOperationException.
    */
   public List getLinkFileList() {
      return Collections.unmodifiableList(this._objLinkFile);
   }

   /**
    * Null is rejected with false and nothing is added; otherwise the parent is set before
    * appending.
    */
   public boolean addLinkFile(LinkFile pType) {
      if(pType == null) {
         return false;
      } else {
         pType._setParent(this);
         return this._objLinkFile.add(pType);
      }
   }

   /**
    * Parents are set only on entries that are XmlObjects, but addAll then appends every entry,
    * nulls included; the result is false for a null collection and, as ArrayList.addAll defines,
    * for an empty one.
    */
   public boolean addLinkFile(Collection pCol) {
      if(pCol == null) {
         return false;
      } else {
         Iterator iter = pCol.iterator();

         while(iter.hasNext()) {
            Object i = iter.next();
            if(i != null && i instanceof XmlObject) {
               ((XmlObject)i)._setParent(this);
            }
         }

         return this._objLinkFile.addAll(pCol);
      }
   }

   /**
    * Later entries shift down one index; an index outside 0..count-1 throws
    * IndexOutOfBoundsException.
    */
   public LinkFile removeLinkFile(int pIndex) {
      return (LinkFile)this._objLinkFile.remove(pIndex);
   }

   public boolean removeLinkFile(LinkFile pType) {
      return this._objLinkFile.remove(pType);
   }

   /**
    * Empties the list in place, so views from getLinkFileList show it empty.
    */
   public void clearLinkFileList() {
      this._objLinkFile.clear();
   }

   public void marshal(OutputStream pOut) throws IOException {
      // Uses the shared _outputter, which is still null if no formatting setter has run; the
      // String, File and Writer groups below repeat these same five forms.
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), this._outputter);
   }

   public void marshal(OutputStream pOut, String pEncoding) throws IOException {
      // Builds an Outputter for this call only and leaves the shared _outputter unchanged.
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pEncoding));
   }

   public void marshal(OutputStream pOut, String pIndent, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pEncoding));
   }

   public void marshal(OutputStream pOut, String pIndent, boolean pNewlines, String pEncoding, boolean pPrintEncoding, boolean pPrintDeclaration) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pNewlines, pEncoding, pPrintEncoding, pPrintDeclaration));
   }

   public void marshal(OutputStream pOut, Outputter pOutputter) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), pOutputter);
   }

   public void marshal(String pOut) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), this._outputter);
   }

   public void marshal(String pOut, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pEncoding));
   }

   public void marshal(String pOut, String pIndent, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pEncoding));
   }

   public void marshal(String pOut, String pIndent, boolean pNewlines, String pEncoding, boolean pPrintEncoding, boolean pPrintDeclaration) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pNewlines, pEncoding, pPrintEncoding, pPrintDeclaration));
   }

   public void marshal(String pOut, Outputter pOutputter) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), pOutputter);
   }

   public void marshal(File pOut) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), this._outputter);
   }

   public void marshal(File pOut, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pEncoding));
   }

   public void marshal(File pOut, String pIndent, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pEncoding));
   }

   public void marshal(File pOut, String pIndent, boolean pNewlines, String pEncoding, boolean pPrintEncoding, boolean pPrintDeclaration) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pNewlines, pEncoding, pPrintEncoding, pPrintDeclaration));
   }

   public void marshal(File pOut, Outputter pOutputter) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), pOutputter);
   }

   public void marshal(Writer pOut) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), this._outputter);
   }

   public void marshal(Writer pOut, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pEncoding));
   }

   public void marshal(Writer pOut, String pIndent, String pEncoding) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pEncoding));
   }

   public void marshal(Writer pOut, String pIndent, boolean pNewlines, String pEncoding, boolean pPrintEncoding, boolean pPrintDeclaration) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(pIndent, pNewlines, pEncoding, pPrintEncoding, pPrintDeclaration));
   }

   public void marshal(Writer pOut, Outputter pOutputter) throws IOException {
      XmlUtil.writeDocument(pOut, this.marshal(), this.getPublicId(), this.getSystemId(), pOutputter);
   }

   public static DevicePanel unmarshal(InputStream pIn, String pUri, boolean pValidate, EntityResolver pResolver, DTDHandler pDtdHandler, ErrorHandler pErrorHandler) {
      // Passes the caller's parser handlers to XmlUtil.getDocRootElement and hands the root to
      // unmarshal(Element); the root's name is not checked, so any root element is read as a
      // device panel.
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate, pResolver, pDtdHandler, pErrorHandler);
      return unmarshal(elem);
   }

   /**
    * Same path with default handlers; only this three-argument form declares
    * DOMAdapterNotFoundException.
    */
   public static DevicePanel unmarshal(InputStream pIn, String pUri, boolean pValidate) throws DOMAdapterNotFoundException {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(InputStream pIn) {
      Element elem = XmlUtil.getDocRootElement(pIn);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(File pIn, String pUri, boolean pValidate, EntityResolver pResolver, DTDHandler pDtdHandler, ErrorHandler pErrorHandler) {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate, pResolver, pDtdHandler, pErrorHandler);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(File pIn, String pUri, boolean pValidate) throws DOMAdapterNotFoundException {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(File pIn) {
      Element elem = XmlUtil.getDocRootElement(pIn);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(String pIn, String pUri, boolean pValidate, EntityResolver pResolver, DTDHandler pDtdHandler, ErrorHandler pErrorHandler) {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate, pResolver, pDtdHandler, pErrorHandler);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(String pIn, String pUri, boolean pValidate) throws DOMAdapterNotFoundException {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(String pIn) {
      Element elem = XmlUtil.getDocRootElement(pIn);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(URL pIn, String pUri, boolean pValidate, EntityResolver pResolver, DTDHandler pDtdHandler, ErrorHandler pErrorHandler) {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate, pResolver, pDtdHandler, pErrorHandler);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(URL pIn, String pUri, boolean pValidate) throws DOMAdapterNotFoundException {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(URL pIn) {
      Element elem = XmlUtil.getDocRootElement(pIn);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(Reader pIn, String pUri, boolean pValidate, EntityResolver pResolver, DTDHandler pDtdHandler, ErrorHandler pErrorHandler) {
      Element elem = XmlUtil.getDocRootElement(pIn, pUri, pValidate, pResolver, pDtdHandler, pErrorHandler);
      return unmarshal(elem);
   }

   public static DevicePanel unmarshal(Reader pIn) {
      Element elem = XmlUtil.getDocRootElement(pIn);
      return unmarshal(elem);
   }

   /**
    * Replaces the formatter outright, so settings made earlier through the _set* methods go with
    * the old instance; null returns to the unset state.
    */
   public void _setOutputter(Outputter pOutputter) {
      this._outputter = pOutputter;
   }

   public Outputter _getOutputter() {
      return this._outputter;
   }

   /**
    * Each _set* formatting method creates a default Outputter on first use and then changes one
    * setting on it, so successive calls add up on the one instance. Example: _setIndent("  ")
    * followed by _setNewlines(true) leaves both in force for marshal(pOut).
    */
   public void _setIndent(String pIndent) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setIndent(pIndent);
   }

   public void _setIndentSize(int pIndentSize) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setIndentSize(pIndentSize);
   }

   public void _setNewlines(boolean pNewlines) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setNewlines(pNewlines);
   }

   public void _setEncoding(String pEncoding) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setEncoding(pEncoding);
   }

   public void _setPrintEncoding(boolean pPrintEncoding) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setPrintEncoding(pPrintEncoding);
   }

   public void _setPrintXMLDeclaration(boolean pPrintDeclaration) {
      if(this._outputter == null) {
         this._outputter = new Outputter();
      }

      this._outputter.setPrintXMLDeclaration(pPrintDeclaration);
   }

   public String getPublicId() {
      return this.publicId;
   }

   /**
    * A new id is used only by later marshal calls; unmarshal builds its object with the default
    * ids, not ones read from the parsed document.
    */
   public void setPublicId(String pVal) {
      this.publicId = pVal;
   }

   public String getSystemId() {
      return this.systemId;
   }

   public void setSystemId(String pVal) {
      this.systemId = pVal;
   }

   /**
    * Children are written in a fixed order: type descriptor, assembly descriptor, isfacility
    * panel, then the link files in list order. Each is preceded by the comments stored on it, and
    * this object's bottom comments come last. Absent children and null list entries are skipped
    * along with their comments. A parsed document therefore comes back out with each comment still
    * in front of the element it preceded.
    */
   public Element marshal() {
      Element elem = new Element(this.get_TagName());
      if(this._objTypeDescriptor != null) {
         elem.addComment(this._objTypeDescriptor._marshalCommentList());
         elem.addContent(this._objTypeDescriptor.marshal());
      }

      if(this._objAssemblyDescriptor != null) {
         elem.addComment(this._objAssemblyDescriptor._marshalCommentList());
         elem.addContent(this._objAssemblyDescriptor.marshal());
      }

      if(this._objIsfacilityPanel != null) {
         elem.addComment(this._objIsfacilityPanel._marshalCommentList());
         elem.addContent(this._objIsfacilityPanel.marshal());
      }

      Iterator iter = this._objLinkFile.iterator();

      while(iter.hasNext()) {
         LinkFile i = (LinkFile)iter.next();
         if(i != null) {
            elem.addComment(i._marshalCommentList());
            elem.addContent(i.marshal());
         }
      }

      elem.addComment(this._marshalBottomCommentList());
      return elem;
   }

   /**
    * Walks the child nodes once, buffering comments until the next element. A recognised element
    * takes the buffered comments, and every element clears the buffer, so comments in front of an
    * unknown element are dropped. A repeated single child overwrites the earlier one, while each
    * link-file is appended. Example: [comment A, link-file, comment B, unknown element, comment C]
    * puts A on the link file, drops B and stores C as a bottom comment. Null input returns null.
    */
   public static DevicePanel unmarshal(Element pElement) {
      if(pElement == null) {
         return null;
      } else {
         DevicePanel obj = new DevicePanel();
         List comments = null;
         List objChildren = pElement.getChildObjects();
         Iterator iter = objChildren.iterator();

         while(true) {
            while(true) {
               while(iter.hasNext()) {
                  Object child = iter.next();
                  if(child instanceof Comment) {
                     if(comments == null) {
                        comments = new ArrayList(2);
                     }

                     comments.add(child);
                  } else if(child instanceof Element) {
                     Element childElement = (Element)child;
                     String childName = childElement.getName();
                     if(TypeDescriptor._tagName.equals(childName)) {
                        TypeDescriptor typeDescriptor = TypeDescriptor.unmarshal(childElement);
                        obj.setTypeDescriptor(typeDescriptor);
                        // Gets null when no comment came right before this element.
                        typeDescriptor._unmarshalCommentList(comments);
                     }

                     if(AssemblyDescriptor._tagName.equals(childName)) {
                        AssemblyDescriptor assemblyDescriptor = AssemblyDescriptor.unmarshal(childElement);
                        obj.setAssemblyDescriptor(assemblyDescriptor);
                        assemblyDescriptor._unmarshalCommentList(comments);
                     }

                     if(IsfacilityPanel._tagName.equals(childName)) {
                        IsfacilityPanel isfacilityPanel = IsfacilityPanel.unmarshal(childElement);
                        obj.setIsfacilityPanel(isfacilityPanel);
                        isfacilityPanel._unmarshalCommentList(comments);
                     }

                     if(LinkFile._tagName.equals(childName)) {
                        LinkFile linkFile = LinkFile.unmarshal(childElement);
                        obj.addLinkFile(linkFile);
                        linkFile._unmarshalCommentList(comments);
                     }

                     // Reset after every element, matched or not, so no comment carries past more
                     // than one element.
                     comments = null;
                  }
               }

               // What is left followed the last element, or is null if nothing did.
               obj._unmarshalBottomCommentList(comments);
               return obj;
            }
         }
      }
   }

   /**
    * The type descriptor and assembly descriptor are required, and a missing one adds an
    * ElementError naming the absent class. The isfacility panel and the non-null link files are
    * checked only when present. With pRequired true the method returns as soon as the list is
    * non-empty after a step; with false it gathers every error. It returns null rather than an
    * empty list when there are none.
    */
   public ErrorList validate(boolean pRequired) {
      ErrorList errors = new ErrorList();
      if(this._objTypeDescriptor != null) {
         errors.add(this._objTypeDescriptor.validate(pRequired));
      } else {
         errors.add(new ElementError(this, TypeDescriptor.class));
      }

      if(pRequired && errors.size() > 0) {
         return errors;
      } else {
         if(this._objAssemblyDescriptor != null) {
            errors.add(this._objAssemblyDescriptor.validate(pRequired));
         } else {
            errors.add(new ElementError(this, AssemblyDescriptor.class));
         }

         if(pRequired && errors.size() > 0) {
            return errors;
         } else {
            if(this._objIsfacilityPanel != null) {
               errors.add(this._objIsfacilityPanel.validate(pRequired));
               if(pRequired && errors.size() > 0) {
                  return errors;
               }
            }

            Iterator iter = this._objLinkFile.iterator();

            while(iter.hasNext()) {
               LinkFile i = (LinkFile)iter.next();
               if(i != null) {
                  errors.add(i.validate(pRequired));
                  if(pRequired && errors.size() > 0) {
                     return errors;
                  }
               }
            }

            return errors.size() == 0?null:errors;
         }
      }
   }

   /**
    * Lists the single children that are present, in marshal order, then the link-file list itself
    * as one entry, not its members, and only when it is non-empty.
    */
   public List _getChildren() {
      ArrayList children = new ArrayList();
      if(this._objTypeDescriptor != null) {
         children.add(this._objTypeDescriptor);
      }

      if(this._objAssemblyDescriptor != null) {
         children.add(this._objAssemblyDescriptor);
      }

      if(this._objIsfacilityPanel != null) {
         children.add(this._objIsfacilityPanel);
      }

      if(this._objLinkFile != null && this._objLinkFile.size() > 0) {
         children.add(this._objLinkFile);
      }

      return children;
   }

   /**
    * Reads the static field on each call, so marshal() uses whatever value _tagName holds at that
    * moment.
    */
   public String get_TagName() {
      return _tagName;
   }
}
