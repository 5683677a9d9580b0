/*
 * Maps a TreeInfo XML element to and from an object that holds up to four child style objects:
 * TreeStyle, CellRendererStyle, CellEditorStyle and SelectionModelStyle. For writing, the
 * no-argument marshal() builds an Element tree from whichever children are set. Each marshal
 * overload then passes that tree, the public and system ids and an Outputter to
 * XmlUtil.writeDocument, aimed at a stream, a file name, a File or a Writer. Reading runs the
 * other way: each static unmarshal overload gets a root Element from XmlUtil.getDocRootElement and
 * hands it to unmarshal(Element), which rebuilds the children and reattaches the XML comments that
 * stood before each one. Setters link each child back to this object as its parent, and validate
 * and _getChildren walk the same four children in the same fixed order.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Each of the four child slots may be null: marshal skips a null slot, validate reports it as an
 * error and _getChildren leaves it out.
 */
public class TreeInfo       extends XmlObject {

    
        /**
         * Element name that marshal writes through get_TagName. Because the field is static and
         * not final, assigning it changes the name for every instance at once.
         */
        public static String _tagName = "TreeInfo";
    
    
    
            /**
             * Owned child. The getter returns the stored object itself, so changes made through it
             * show up in the next marshal.
             */
            protected TreeStyle  _objTreeStyle;
        public TreeStyle getTreeStyle() {
            return this._objTreeStyle;
    }
        /**
         * Stores the child and, when it is not null, makes this object its parent. Passing null
         * empties the slot, so marshal omits the element and validate reports it as missing.
         * Whatever child was stored before is simply replaced.
         */
        public void setTreeStyle(TreeStyle _param) {
                        
            this._objTreeStyle = _param;
            
            
            // The early return keeps _setParent from being called on a null argument.
            if(_param == null)
                        {
            
                            return;
            
                        }
            
            _param._setParent(this);
    }
            protected CellRendererStyle  _objCellRendererStyle;
        public CellRendererStyle getCellRendererStyle() {
            return this._objCellRendererStyle;
    }
        /**
         * Same contract as setTreeStyle: the value is stored first, and the parent link is set
         * only for a non-null child.
         */
        public void setCellRendererStyle(CellRendererStyle _param) {
                        
            this._objCellRendererStyle = _param;
            
            
            if(_param == null)
                        {
            
                            return;
            
                        }
            
            _param._setParent(this);
    }
            protected CellEditorStyle  _objCellEditorStyle;
        public CellEditorStyle getCellEditorStyle() {
            return this._objCellEditorStyle;
    }
        /**
         * Same contract as the other child setters; unmarshal calls this once for every
         * CellEditorStyle element it finds.
         */
        public void setCellEditorStyle(CellEditorStyle _param) {
                        
            this._objCellEditorStyle = _param;
            
            
            if(_param == null)
                        {
            
                            return;
            
                        }
            
            _param._setParent(this);
    }
            protected SelectionModelStyle  _objSelectionModelStyle;
        public SelectionModelStyle getSelectionModelStyle() {
            return this._objSelectionModelStyle;
    }
        /**
         * Same contract as the other child setters; null leaves the slot empty for validate to
         * report.
         */
        public void setSelectionModelStyle(SelectionModelStyle _param) {
                        
            this._objSelectionModelStyle = _param;
            
            
            if(_param == null)
                        {
            
                            return;
            
                        }
            
            _param._setParent(this);
    }

        
    /**
     * Writes with this object's own _outputter, passed as it is. It stays null until _setOutputter
     * or one of the _set* formatting setters has been called.
     */
    public void marshal(OutputStream _out)
        throws IOException
    {
        XmlUtil.writeDocument(_out,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            this._outputter);
    }
    
    /**
     * Builds a fresh Outputter from the indent alone and ignores any settings held in _outputter,
     * without changing them.
     */
    public void marshal(OutputStream _out,String _indent)
        throws IOException
    {
        XmlUtil.writeDocument(_out,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent) );
    }
    
    /**
     * Builds a new Outputter from the indent and encoding; the stored _outputter is neither used
     * nor changed.
     */
    public void marshal(OutputStream _out,String _indent,String _encoding)
        throws IOException
    {
        XmlUtil.writeDocument(_out,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_encoding) );
    }
    
    /**
     * All five formatting options go straight to a new Outputter for this one write.
     */
    public void marshal(OutputStream _out,String _indent,boolean _newlines,String _encoding,boolean _printEncoding,boolean _printXMLDeclaration)
        throws IOException
    {
        XmlUtil.writeDocument(_out,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_newlines,_encoding,_printEncoding,_printXMLDeclaration) );
    }
    
    
    /**
     * Uses the caller's Outputter for this write only and does not store it in _outputter.
     */
    public void marshal( OutputStream _out, Outputter _out_properties )
        throws IOException
    {
        XmlUtil.writeDocument(_out,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            _out_properties );
    }

    
    /**
     * The file name is first passed through CommonUtil.getAbsolutePath; apart from that this
     * matches marshal(OutputStream).
     */
    public void marshal(String _filename)
        throws IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(_filename),this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            this._outputter);
    }
    
    /**
     * The name is resolved as in marshal(String), and formatting comes from a new Outputter built
     * from the indent.
     */
    public void marshal(String _filename,String _indent)
        throws IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(_filename),this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent) );
    }
    
    public void marshal(String _filename,String _indent,String _encoding)
        throws IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(_filename),this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_encoding) );
    }
    
    public void marshal(String _filename,String _indent,boolean _newlines,String _encoding,boolean _printEncoding,boolean _printXMLDeclaration)
        throws IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(_filename),this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_newlines,_encoding,_printEncoding,_printXMLDeclaration) );
    }
    
    
    public void marshal( String _filename, Outputter _out_properties )
        throws IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(_filename),this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            _out_properties );
    }

    
    /**
     * A File target is passed on unchanged, without the getAbsolutePath step that the String
     * overloads apply.
     */
    public void marshal(File _file)
        throws IOException
    {
        XmlUtil.writeDocument(_file,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            this._outputter);
    }
    
    public void marshal(File _file,String _indent)
        throws IOException
    {
        XmlUtil.writeDocument(_file,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent) );
    }
    
    public void marshal(File _file,String _indent,String _encoding)
        throws IOException
    {
        XmlUtil.writeDocument(_file,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_encoding) );
    }
    
    public void marshal(File _file,String _indent,boolean _newlines,String _encoding,boolean _printEncoding,boolean _printXMLDeclaration)
        throws IOException
    {
        XmlUtil.writeDocument(_file,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_newlines,_encoding,_printEncoding,_printXMLDeclaration) );
    }
    
    
    public void marshal( File _file, Outputter _out_properties )
        throws IOException
    {
        XmlUtil.writeDocument(_file,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            _out_properties );
    }

    
    /**
     * The Writer variants follow the same five-way pattern as the stream, name and File ones.
     */
    public void marshal(Writer _io)
        throws IOException
    {
        XmlUtil.writeDocument(_io,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            this._outputter);
    }
    
    public void marshal(Writer _io,String _indent)
        throws IOException
    {
        XmlUtil.writeDocument(_io,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent) );
    }
    
    public void marshal(Writer _io,String _indent,String _encoding)
        throws IOException
    {
        XmlUtil.writeDocument(_io,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_encoding) );
    }
    
    public void marshal(Writer _io,String _indent,boolean _newlines,String _encoding,boolean _printEncoding,boolean _printXMLDeclaration)
        throws IOException
    {
        XmlUtil.writeDocument(_io,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            new Outputter(_indent,_newlines,_encoding,_printEncoding,_printXMLDeclaration) );
    }
    
    
    public void marshal( Writer _io, Outputter _out_properties )
        throws IOException
    {
        XmlUtil.writeDocument(_io,this.marshal(),
            this.getPublicId(),
            this.getSystemId(),
            _out_properties );
    }

    
    /**
     * Parses with the caller's validation flag and SAX handlers; _filename is forwarded to
     * getDocRootElement together with the stream.
     */
    public static TreeInfo unmarshal(InputStream _in,
        String _filename,
        boolean _validating,
        EntityResolver _resolver,
        DTDHandler _dtdhandler,
        ErrorHandler _errorhandler)
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_in,
            _filename,
            _validating,
            _resolver,
            _dtdhandler,
            _errorhandler));
    }
    
    /**
     * Picks the parser by adapter name. The adapter-name overloads are the only ones here declared
     * to throw DOMAdapterNotFoundException.
     */
    public static TreeInfo unmarshal(InputStream _in,
        String _adaptername,
        boolean _validating)
             throws DOMAdapterNotFoundException
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_in,
                _adaptername,
                _validating) );
    }

    /**
     * Default parsing. If getDocRootElement yields null, unmarshal(Element) returns null rather
     * than an empty TreeInfo.
     */
    public static TreeInfo unmarshal(InputStream _in )
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_in));
        
    }
        
    
    /**
     * File input is handed to getDocRootElement as it is; the String overloads below resolve their
     * path first.
     */
    public static TreeInfo unmarshal(File _file,
        String _filename,
        boolean _validating,
        EntityResolver _resolver,
        DTDHandler _dtdhandler,
        ErrorHandler _errorhandler)
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_file,
            _filename,
            _validating,
            _resolver,
            _dtdhandler,
            _errorhandler));
    }
    
    
    public static TreeInfo unmarshal(File _file,
        String _adaptername,
        boolean _validating)
             throws DOMAdapterNotFoundException
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_file,
                                         _adaptername,
                                         _validating) );
    }

    
    public static TreeInfo unmarshal(File _file )
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_file));
    }

    
        
    
    /**
     * Only _filename is resolved through CommonUtil.getAbsolutePath; _filename2 is forwarded
     * untouched as the second argument.
     */
    public static TreeInfo unmarshal(String _filename,
        String _filename2,
        boolean _validating,
        EntityResolver _resolver,
        DTDHandler _dtdhandler,
        ErrorHandler _errorhandler)
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(_filename),
            _filename2,
            _validating,
            _resolver,
            _dtdhandler,
            _errorhandler));
    }
    
    
    /**
     * The path is resolved through CommonUtil.getAbsolutePath before the adapter-name parse.
     */
    public static TreeInfo unmarshal(String _filename,
        String _adaptername,
        boolean _validating)
             throws DOMAdapterNotFoundException
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(_filename),
                                         _adaptername,
                                         _validating) );
    }

    
    public static TreeInfo unmarshal(String _filename )
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(_filename)));
    }

    
        
    
    /**
     * URL input is handed to getDocRootElement as it is, with the same handler arguments as the
     * stream variant.
     */
    public static TreeInfo unmarshal(URL _url,
        String _filename,
        boolean _validating,
        EntityResolver _resolver,
        DTDHandler _dtdhandler,
        ErrorHandler _errorhandler)
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_url,
            _filename,
            _validating,
            _resolver,
            _dtdhandler,
            _errorhandler));
    }
    
    
    public static TreeInfo unmarshal(URL _url,
        String _adaptername,
        boolean _validating)
             throws DOMAdapterNotFoundException
    {        
        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_url, _adaptername,_validating));
    }

    
    public static TreeInfo unmarshal(URL _url )
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_url));
    }

    
        
    
    /**
     * Reader input offers only the handler and default variants; there is no adapter-name overload
     * for it.
     */
    public static TreeInfo unmarshal(Reader _io,
        String _filename,
        boolean _validating,
        EntityResolver _resolver,
        DTDHandler _dtdhandler,
        ErrorHandler _errorhandler)
    {        
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_io,
            _filename,
            _validating,
            _resolver,
            _dtdhandler,
            _errorhandler));
    }
    
    public static TreeInfo unmarshal(Reader _io )
    {
        return TreeInfo.unmarshal(XmlUtil.getDocRootElement(_io));
    }

    
    
    /**
     * Stored formatting for the marshal overloads that take no formatting arguments; it is null
     * until set.
     */
    protected Outputter  _outputter        = null;        
    
        
    /**
     * The object is kept by reference, so later _set* calls change the caller's Outputter too.
     * Passing null returns to the unset state, and the next _set* call then creates a new default
     * Outputter.
     */
    public void _setOutputter(Outputter  _out)
    {
        this._outputter        = _out;
    }
    
    public Outputter _getOutputter()
    {
        return _outputter;
    }
        
    /**
     * Creates a default Outputter on first use, so the _set* formatting calls can come in any
     * order and all of them add up on one shared instance.
     */
    public void _setIndent(String  _indent)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setIndent(_indent);
    }
    
    /**
     * Same lazy creation as _setIndent, so this works even if no Outputter was ever supplied.
     */
    public void _setIndentSize(int  _indentSize)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setIndentSize(_indentSize);
    }
    
    public void _setNewlines(boolean  _newlines)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setNewlines(_newlines);
    }
    public void _setEncoding(String  _encoding)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setEncoding(_encoding);
    }

    public void _setPrintEncoding(boolean  _printEncoding)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setPrintEncoding(_printEncoding);
    }
    
    public void _setPrintXMLDeclaration(boolean  _printXML)
    {
        if (_outputter == null)
            _outputter        = new Outputter();
        _outputter.setPrintXMLDeclaration(_printXML);
    }

        
    /**
     * Passed together with systemId to every XmlUtil.writeDocument call. Both default to the same
     * string as the tag name.
     */
    protected String publicId        ="TreeInfo"; 
    public String getPublicId()
    {
        return this.publicId;
    }
    public void setPublicId(String _publicId)
    {
        this.publicId        = _publicId;
    }

    
    protected String systemId        ="TreeInfo"; 
    public String getSystemId()
    {
        return this.systemId;
    }
    public void setSystemId(String _systemId)
    {
        this.systemId        = _systemId;
    }
    
    

    
    /**
     * Children are written in the fixed order TreeStyle, CellRendererStyle, CellEditorStyle,
     * SelectionModelStyle, each preceded by its own comment list, and the bottom comments go last.
     * unmarshal reads this same layout back, so comments keep their places on a round trip.
     */
    public  com.beldatra.iview.commstyle.commini.xmlimpl.write.Element  marshal()
    {
        
                    
                    
            com.beldatra.iview.commstyle.commini.xmlimpl.write.Element _element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(this.get_TagName());
                    
        // A null child is skipped entirely, so no empty placeholder element is written for it.
        if(this._objTreeStyle != null)
                    {
                                    
                            
                // The comments are added before the child's element, so they appear directly above
                // it in the output.
                _element.addComment(this._objTreeStyle._marshalCommentList());
                            
                _element.addContent(this._objTreeStyle.marshal());
            }
                if(this._objCellRendererStyle != null)
                    {
                                    
                            
                _element.addComment(this._objCellRendererStyle._marshalCommentList());
                            
                _element.addContent(this._objCellRendererStyle.marshal());
            }
                if(this._objCellEditorStyle != null)
                    {
                                    
                            
                _element.addComment(this._objCellEditorStyle._marshalCommentList());
                            
                _element.addContent(this._objCellEditorStyle.marshal());
            }
                if(this._objSelectionModelStyle != null)
                    {
                                    
                            
                _element.addComment(this._objSelectionModelStyle._marshalCommentList());
                            
                _element.addContent(this._objSelectionModelStyle.marshal());
            }

                    
          
        
        
        
        // Comments that followed the last child element when the document was read.
        _element.addComment(this._marshalBottomCommentList());
        return _element;
                        
    }
    
    
    
    /**
     * Example: the children Comment A, TreeStyle, Comment B, Comment C, CellEditorStyle, Comment D
     * give TreeStyle the list [A], CellEditorStyle [B, C] and the bottom list [D]. A null element
     * gives null. A missing child just leaves its slot null, and validate reports it later.
     */
    public static TreeInfo unmarshal(Element _element)
    {
        if(_element==null)
            return null;
        
        TreeInfo _instance = new TreeInfo();
        
                    
                    
            
        // Holds the comments seen since the last child element. It stays null, not empty, when
        // there were none.
        ArrayList commentList = null;
        
        java.util.Iterator _it =_element.getChildObjects().iterator();
        
        while(_it.hasNext())
        {
            Object _obj = _it.next();
            
            if(_obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment)
            {
                if( commentList == null)
                                {
                                    // Created only when needed, so an element without comments
                                    // allocates no list.
                                    commentList = new ArrayList(2);
                                }
                        
                commentList.add(_obj);
            } else if(_obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element)
            {
                
                                  
                // The name is compared case-sensitively, with String.equals, against each child
                // class's static _tagName.
                Element            _value      = (Element) _obj;
                String              _nodeName   = _value.getName();
                                    
                    
                
                    // A repeated child element replaces the earlier one, because each match calls
                    // the setter again.
                    if(TreeStyle._tagName.equals(_nodeName))
                    {
                    
                    
                    
                        
                        TreeStyle _tmp_object = TreeStyle.unmarshal(_value);
                        _instance.setTreeStyle(_tmp_object);
                        
                        // The pending comments go to the child just created. This runs after
                        // setTreeStyle, so the child already has its parent.
                        _tmp_object._unmarshalCommentList(commentList);
                    
                    
                        
                          
                          
                    }
                
                    if(CellRendererStyle._tagName.equals(_nodeName))
                    {
                    
                    
                    
                        
                        CellRendererStyle _tmp_object = CellRendererStyle.unmarshal(_value);
                        _instance.setCellRendererStyle(_tmp_object);
                        
                        _tmp_object._unmarshalCommentList(commentList);
                    
                    
                        
                          
                          
                    }
                
                    if(CellEditorStyle._tagName.equals(_nodeName))
                    {
                    
                    
                    
                        
                        CellEditorStyle _tmp_object = CellEditorStyle.unmarshal(_value);
                        _instance.setCellEditorStyle(_tmp_object);
                        
                        _tmp_object._unmarshalCommentList(commentList);
                    
                    
                        
                          
                          
                    }
                
                    if(SelectionModelStyle._tagName.equals(_nodeName))
                    {
                    
                    
                    
                        
                        SelectionModelStyle _tmp_object = SelectionModelStyle.unmarshal(_value);
                        _instance.setSelectionModelStyle(_tmp_object);
                        
                        _tmp_object._unmarshalCommentList(commentList);
                    
                    
                        
                          
                          
                    }
                
                                  

                
                // Reset after every child element, matched or not, so comments before an element
                // with an unknown name reach neither the next child nor the bottom list.
                commentList = null;

            }
        }
        
        

                    
        // What remains are the comments after the last child element, or null if there were none.
        _instance._unmarshalBottomCommentList(commentList);
        
         
        return _instance;
                    
    }

    /**
     * All four children are required. A missing child adds an ElementError naming its class, and a
     * present one adds the result of its own validate. With failFast, the method returns as soon
     * as the list is non-empty after a check, so later children go unchecked; otherwise every
     * child is checked.
     */
    @Override
    public  com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList  validate(boolean failFast)
    {
        
       

                    
                    
                    
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errors = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        

                    
            
                if(this._objTreeStyle != null)
                {
                    _errors.add(this._objTreeStyle.validate(failFast));
                     
                    
                    
                }
                else
                {
                _errors.add(new ElementError(this,TreeStyle.class));
                }
                // This early return runs after each child's check, so the order of the checks
                // decides which error failFast reports.
                if(failFast && _errors.size()>0)
                return _errors;
                
                      
                      
            
                if(this._objCellRendererStyle != null)
                {
                    _errors.add(this._objCellRendererStyle.validate(failFast));
                     
                    
                    
                }
                else
                {
                _errors.add(new ElementError(this,CellRendererStyle.class));
                }
                if(failFast && _errors.size()>0)
                return _errors;
                
                      
                      
            
                if(this._objCellEditorStyle != null)
                {
                    _errors.add(this._objCellEditorStyle.validate(failFast));
                     
                    
                    
                }
                else
                {
                _errors.add(new ElementError(this,CellEditorStyle.class));
                }
                if(failFast && _errors.size()>0)
                return _errors;
                
                      
                      
            
                if(this._objSelectionModelStyle != null)
                {
                    _errors.add(this._objSelectionModelStyle.validate(failFast));
                     
                    
                    
                }
                else
                {
                _errors.add(new ElementError(this,SelectionModelStyle.class));
                }
                if(failFast && _errors.size()>0)
                return _errors;
                
                      
                      
        // Returns null rather than an empty list, so callers treat null as valid.
        if(_errors.size()==0)
            return null;
        else
            return _errors;
        
        
    }
    
    
    /**
     * Returns a new list of the non-null children in marshal order, or an empty list when none are
     * set. Adding to it or removing from it leaves this object unchanged.
     */
    public java.util.List _getChildren()
    {
        java.util.List _ret = new ArrayList();
        
        if(this._objTreeStyle != null)
                {
            _ret.add(this._objTreeStyle);
            }
                if(this._objCellRendererStyle != null)
                {
            _ret.add(this._objCellRendererStyle);
            }
                if(this._objCellEditorStyle != null)
                {
            _ret.add(this._objCellEditorStyle);
            }
                if(this._objSelectionModelStyle != null)
                {
            _ret.add(this._objSelectionModelStyle);
            }
            
        return _ret;
        
    }
    
    /**
     * Reads the static _tagName, so it reflects any reassignment of that field.
     */
    @Override
    public String get_TagName()
    {
        return this._tagName;
    }
    }
