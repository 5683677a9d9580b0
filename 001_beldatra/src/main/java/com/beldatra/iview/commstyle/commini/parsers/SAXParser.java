/*
 * Converts comm-style XML to and from CommStyleInfo objects, with one AreaDescContainer per
 * AREADESC element. Every read first registers an in-memory DTD under the name "commini.dtd" and
 * installs the shared resolver in XmlUtil, so documents that reference that DTD are resolved from
 * this text. XmlUtil supplies the root Element, which is walked into the model. Writing goes the
 * other way: as an Element tree, as a document carrying the model's public and system ids, or as
 * text built by the model itself.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

public class SAXParser implements IParser
{
    
    /**
     * Grammar for the format: a root with one or more AREADESC, each holding nested DESC entries
     * with a PARAS list of PARA name/value pairs.
     */
    private static final String DTD_STRING = "<?xml version='1.0' encoding='UTF-8' ?>"
        + "<!ELEMENT COMMINIDATA ( AREADESC+ ) >"
        + "<!ELEMENT AREADESC ( DESC* ) >"
        + "<!ATTLIST AREADESC areaname CDATA #IMPLIED >"
        + "<!ELEMENT DESC ( PARAS, DESC* ) >"
        + "<!ATTLIST DESC descname CDATA #IMPLIED >"
        + "<!ELEMENT PARAS ( PARA* ) >"
        + "<!ELEMENT PARA ( VALUE* ) >"
        + "<!ATTLIST PARA name CDATA #REQUIRED >"
        + "<!ATTLIST PARA type CDATA #IMPLIED >"
        + "<!ATTLIST PARA value CDATA #IMPLIED >"
        + "<!ELEMENT VALUE EMPTY >"
        + "<!ATTLIST VALUE type CDATA #IMPLIED >"
        + "<!ATTLIST VALUE value CDATA #REQUIRED >";
    
    /**
     * One stream and source are shared by every instance and every call, so the stream must be
     * rewound before each parse.
     */
    private static final StringBufferInputStream IS = new StringBufferInputStream(
        DTD_STRING);
    
    private static final InputSource SOURCE = new InputSource(IS);
        
    /**
     * Set only by the Writer form of marshal; it is true only after a write and flush finish
     * without an exception.
     */
    private boolean writeStyleInfoSuccess = false;
    
    public CommStyleInfo unmarshal(InputStream is)
    {
        setEntityResolver();
        Element root = XmlUtil.getDocRootElement(is);
        return unmarshal(root);
    }
    
    private void setEntityResolver()
    {
        // Rewinds the shared stream to its start; without this, a second parse would read the DTD
        // from an already consumed stream.
        IS.reset();
        DynamicEntityResolver.addNewDTDSupport("commini.dtd", SOURCE);
        XmlUtil.setEntityResolver(DynamicEntityResolver.getInstance());
    }
    
    public CommStyleInfo unmarshal(File file)
    {
        setEntityResolver();
        Element root = XmlUtil.getDocRootElement(file);
        return unmarshal(root);
    }

    public CommStyleInfo unmarshal(String sStyleFile)
    {
    	File file = CommonUtil.getAbsoluteFile(sStyleFile);
        setEntityResolver();
        Element root = XmlUtil.getDocRootElement(file);
        return unmarshal(root);
    }
    
    public CommStyleInfo unmarshal(Reader r)
    {
    	setEntityResolver();
        Element root = XmlUtil.getDocRootElement(r);
        return unmarshal(root);
    }
    
    public CommStyleInfo unmarshal(Element commStyleElement)
    {
        // A null root gives null rather than an empty CommStyleInfo.
        if (commStyleElement == null)
        {
            return null;
        }
        
        CommStyleInfo commStyleInfo = new CommStyleInfo();
        List<Element> areaDescElementList = (List<Element>) commStyleElement.getChildren("AREADESC");
        AreaDescContainer areaDescContainer;
        // Containers are added in document order; child tags other than AREADESC are not read.
        for (Element areaDescElement : areaDescElementList)
        {
           areaDescContainer =  AreaDescContainer.unmarshal(areaDescElement);
           
           commStyleInfo.addAreaDescContainer(areaDescContainer);
        }
        
        return commStyleInfo;
    }
    
    public void marshal(CommStyleInfo commStyleInfo, OutputStream os)
            throws IOException
    {
        Element element = marshal(commStyleInfo);
        // Writes the element tree through XmlUtil together with the model's public and system ids.
        XmlUtil.writeDocument(os, element, commStyleInfo.getPublicId(),
                commStyleInfo.getSystemId());
    }
    
    public void marshal(CommStyleInfo commStyleInfo, String sFile)
            throws IOException
    {
        File file = CommonUtil.getAbsoluteFile(sFile);
        // Writing here is left to CommStyleInfo itself, using the resolved file.
        commStyleInfo.marshal(file);
    }
    
    public void marshal(CommStyleInfo commStyleInfo, File file)
            throws IOException
    {
    
    }
    
    public void marshal(CommStyleInfo commStyleInfo, Writer write)
            throws IOException
    {
        // Cleared first, so a null writer or a failed write leaves the flag false.
        writeStyleInfoSuccess = false;
        
        if (write == null)
        {
            return;
        }

        // Initial capacity is 10 * 1024 = 10240 characters; the model's toString receives both the
        // writer and this buffer, and the buffer's contents are then written in one call.
        IViewStringBuffer sb = new IViewStringBuffer(1024 * 10);
        commStyleInfo.toString(write, sb);
        
        write.write(sb.getValue(), 0, sb.length());
        write.flush();
        writeStyleInfoSuccess = true;
    }
    
    public Element marshal(CommStyleInfo commStyleInfo)
    {
        Element commStyleElement;
        commStyleElement = new Element(commStyleInfo.get_TagName());
        
        AreaDescContainer areaDescContainer;
        Element areaDescElement;
        List<AreaDescContainer> areaDescList = (List<AreaDescContainer>) commStyleInfo.getAreaDescContainerList();
        Iterator<AreaDescContainer> iter = areaDescList.iterator();
        while (iter.hasNext())
        {
            areaDescContainer = iter.next();
            // Null entries in the model's list are skipped and produce no element.
            if (areaDescContainer == null)
            {
                continue;
            }
            
            areaDescElement = areaDescContainer.marshal();
            commStyleElement.addContent(areaDescElement);
        }
        
        return commStyleElement;
    }
    
    public boolean isWriteInfoSuccess()
    {
        return writeStyleInfoSuccess;
    }
}
