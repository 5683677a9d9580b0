/*
 * Reads and writes COMMINIDATA style XML with StAX. Unmarshalling streams through AREADESC, DESC,
 * PARAS, PARA and VALUE events and builds matching container and binding objects inside a
 * CommStyleInfo. Marshalling walks the same object tree and writes it back with fixed tab
 * indentation. The File, filename and stream entry points funnel into parseSTAXReader or
 * writeStoxXml. Stream and file-not-found errors during reading are logged and yield null, while
 * write errors surface as IOException. The input and output factories are static and shared, and
 * the only instance state is the success flag set by marshalling to a Writer.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * StAX based parser for COMMINIDATA style information.
 */
public class WoodstoxParser implements IParser {

	private static IviewLogger logger = IviewLogger.getLogger(CommStyleParserFactory.class, "IVIEW");

	/**
	 * In expression context a variable obscures a type of the same name, so PARA.equals(...) below
	 * compares these strings while new PARA() still names the bound classes.
	 */
	private static final String COMMINIDATA = "COMMINIDATA";
	private static final String AREADESC = "AREADESC";
	private static final String DESC = "DESC";
	private static final String PARA = "PARA";
	private static final String PARAS = "PARAS";
	private static final String VALUE = "VALUE";

	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String AREANAME = "areaname";
	private static final String VALUE_ATTR = "value";
	private static final String DESCNAME = "descname";

	/**
	 * Shared by every instance; the static block below configures the input factory once at class
	 * load.
	 */
	private static XMLInputFactory factory = XMLInputFactory.newInstance();
	private static XMLOutputFactory factoryOut = XMLOutputFactory.newInstance();

	/**
	 * Only marshal(CommStyleInfo, Writer) sets or clears this; the OutputStream and file variants
	 * leave it unchanged.
	 */
	private boolean writeStyleInfoSuccess = false;

	static {
		// With validation and DTD support off, the DOCTYPE header that marshalling writes is not
		// resolved or validated when the file is read back.
		factory.setProperty("javax.xml.stream.isValidating", Boolean.FALSE);
		factory.setProperty("javax.xml.stream.supportDTD", Boolean.FALSE);
	}

	public WoodstoxParser() {
	}
	/*
	 *  Unmarshaling -------------------------------------------------
	 */
	public CommStyleInfo unmarshal(InputStream in) {
		CommStyleInfo ret = null;
		if (null == factory) factory = XMLInputFactory.newInstance();

		XMLStreamReader sr;
		try {
			// Bytes are decoded with CommStyleInfo's resource encoding passed explicitly to the
			// reader.
			sr = factory.createXMLStreamReader(in,CommStyleInfo.getResourceEncoding());
			ret = parseSTAXReader(sr);			
	    } catch (XMLStreamException e) {
	    	logger.trace(e.getMessage(),e);
	    }
	    // A parse that found no AREADESC counts as no result, so callers see null both for failed
	    // parses and for documents without areas.
	    if (null != ret && ret.getAreaDescCount() == 0) ret = null;
	    return ret;
	}
	/**
	 * Opens the file, delegates to the stream variant and closes the stream in finally; a missing
	 * file is logged and gives null.
	 */
	public CommStyleInfo unmarshal(File file) {
		InputStream in = null;
		CommStyleInfo ret = null;
		try {
			in = new FileInputStream(file);
			ret = unmarshal(in);
		} catch (FileNotFoundException e) {
			logger.trace(e.getMessage(),e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					// A close failure is only logged; an already parsed result is still returned.
					logger.trace("Failed to close the strem ");
				}
			}
		}
		return ret;
	}
	public CommStyleInfo unmarshal(String filename) {
		InputStream in = null;
		CommStyleInfo ret = null;
		try {
			in = new FileInputStream(filename);
			ret = unmarshal(in);
		} catch (FileNotFoundException e) {
			logger.trace(filename + " File not Found." + e.getMessage());
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					logger.trace("Failed to close the strem ");
				}
			}
		}
		return ret;
	}
	public CommStyleInfo unmarshal(Reader reader) {
		CommStyleInfo ret = null;
		if (null == factory) factory = XMLInputFactory.newInstance();
		XMLStreamReader sr;
		try {
			// The Reader already supplies characters, so no resource encoding is applied here.
			sr = factory.createXMLStreamReader(reader);
			ret = parseSTAXReader(sr);
	    } catch (XMLStreamException e) {
	    	logger.trace(e);
	    }
	    if (null != ret && ret.getAreaDescCount() == 0) ret = null;
	    return ret;
	}
	/**
	 * No Element form is parsed; this always returns null.
	 */
	public CommStyleInfo unmarshal(Element el) {
		return null;
	}
	/**
	 * Single-pass event loop: start events create objects and copy attributes, end events attach
	 * finished objects to their parent. The stack tracks open DESC elements so nested descriptions
	 * attach to the right parent.
	 */
	private static CommStyleInfo parseSTAXReader(XMLStreamReader sr) throws XMLStreamException		{

        CommStyleInfo ret = new CommStyleInfo();

        int iFlgPara = 0;
        int iInParas = 0;
        // Open DESC containers, innermost on top; PARAS and nested DESC ends attach to the top
        // entry.
        Stack stk = new Stack();

        PARAS tmpParas = null;
        PARA tmpPara = null;
        VALUE tmpValue = null;
        DescContainer tmpDescCo = null;
        AreaDescContainer tmpAreaDescCo = null;

        for (int event = sr.next(); event != XMLStreamConstants.END_DOCUMENT; event = sr.next()) {
            String localName;
            switch (event) {
            case XMLStreamConstants.START_ELEMENT:
    			localName = sr.getLocalName();

                // PARA elements are only recognised while iInParas is set, that is between a PARAS
                // start and its end.
                if (PARA.equals(localName) && iInParas != 0) {
                	tmpPara = new PARA();
	                startPara(sr, tmpPara);
        		} else if (PARAS.equals(localName) && iFlgPara == 0) {
        			iInParas = 1;
        			tmpParas = new PARAS();
        		} else if (DESC.equals(localName)) {
        			tmpDescCo = new DescContainer();
        			startDesc(sr, tmpDescCo);
        			stk.push(tmpDescCo);
        		} else if (AREADESC.equals(localName)) {
        			tmpAreaDescCo = new AreaDescContainer();
        			stratAreaDesc(sr, tmpAreaDescCo);
        		} else if (VALUE.equals(localName)) {
        			tmpValue = new VALUE();
        			startValue(sr, tmpValue);
        		}
                break;
            case XMLStreamConstants.END_ELEMENT:
    			localName = sr.getLocalName();
                if (PARA.equals(localName) && iInParas != 0) {
                	if (null != tmpParas) {
                		tmpParas.addPARA(tmpPara);
                	}
                } else if (PARAS.equals(localName) && null != tmpParas) {
                	// PARAS belongs to the innermost open DESC; if no DESC is open the stack is
                	// empty and lastElement throws NoSuchElementException.
                	DescContainer descCO = (DescContainer)stk.lastElement();
                	descCO.setPARAS(tmpParas);
                	iFlgPara = 0;
                	// Clearing the flag stops later PARA elements from being collected until the
                	// next PARAS starts.
                	iInParas = 0;
                 } else if (DESC.equals(localName)) {
                	endDesc(stk, tmpAreaDescCo);
                } else if (AREADESC.equals(localName) && null != tmpAreaDescCo) {
                	// Clearing the reference makes a repeated AREADESC end without a new start a
                	// no-op.
                	ret.addAreaDescContainer(tmpAreaDescCo);
                	tmpAreaDescCo = null;
                } else if (VALUE.equals(localName) && null != tmpPara) {
                	tmpPara.addVALUE(tmpValue);
                }
                break;
            default:
            	break;
            }
        }
        return ret;
    }

    /**
     * Attribute names come from QName.toString(), so a namespaced attribute reads as {uri}local
     * and matches none of the plain names.
     */
    private static void startPara(XMLStreamReader sr, PARA paraObj) {
    	String attrName = null;
        int cnt = sr.getAttributeCount();

        for(int i=0; i < cnt; i++) {
            attrName = sr.getAttributeName(i).toString();
            if (NAME.equals(attrName)) {
            	paraObj.name.setValue(sr.getAttributeValue(i));
            } else if (TYPE.equals(attrName)){
            	paraObj.type.setValue(sr.getAttributeValue(i));
            } else if (VALUE_ATTR.equals(attrName)){
            	paraObj.value.setValue(sr.getAttributeValue(i));
            }
        }
    }

    private static void startValue(XMLStreamReader sr, VALUE valueObj) {
    	String attrName = null;
        int cnt = sr.getAttributeCount();
        for(int i=0; i < cnt; i++) {
            attrName = sr.getAttributeName(i).toString();
            if (TYPE.equals(attrName)){
            	valueObj.setType(sr.getAttributeValue(i));
            } else if (VALUE_ATTR.equals(attrName)){
            	valueObj.setValue(sr.getAttributeValue(i));
            }
        }
    }

    private static void stratAreaDesc(XMLStreamReader sr, AreaDescContainer areaDescCo) {
    	String attrName = null;
        int cnt = sr.getAttributeCount();
        for(int i=0; i < cnt; i++) {
        	// getLocalPart matches areaname whatever namespace the attribute carries.
        	attrName = sr.getAttributeName(i).getLocalPart();
        	if (AREANAME.equals(attrName)) {
        		areaDescCo.areaname.setValue(sr.getAttributeValue(i));
        	}
        }
    }

    private static void startDesc(XMLStreamReader sr, DescContainer descCont) {
    	String attrName = null;
        int cnt = sr.getAttributeCount();
        for(int i=0; i < cnt; i++) {
        	attrName = sr.getAttributeName(i).getLocalPart();
        	if (DESCNAME.equals(attrName)) {
        		descCont.descname.setValue(sr.getAttributeValue(i));
        	}
        }
    }

    /**
     * Pops the closing DESC and attaches it to its parent. Example: AREADESC > DESC A > DESC B. At
     * B's end the stack is [A, B], so B is added to A. At A's end the stack is [A], so A goes to
     * the area container. With an empty stack nothing happens.
     */
    private static void endDesc(Stack stk, AreaDescContainer areaDescCo) {
        if (stk.size() > 1) {
          DescContainer tmp = (DescContainer)stk.pop();
          DescContainer descCO = (DescContainer)stk.lastElement();
          descCO.addDescContainer(tmp);
        } else if (1 == stk.size()) {
        	DescContainer tmp = (DescContainer)stk.pop();
        	areaDescCo.addDescContainer(tmp);
            stk.clear();
        }
    }

/*
 * Stax Marshaling -------------------------------------------------
 */
	public void marshal(CommStyleInfo info, OutputStream out) throws IOException {
    	// Writes straight to the caller's stream; the stream stays open and the success flag is
    	// not touched.
    	writeStoxXml(info, out);
	}
	public void marshal(CommStyleInfo info, String filename) throws IOException {
		OutputStream out = null;
		try {
			CommonUtil.checkDirectory(filename);
			out = new FileOutputStream(filename);
			writeStoxXml(info, out);
		} catch (FileNotFoundException e) {
			logger.trace(e.getMessage(), e);
			// Logged and rethrown unchanged so the caller still sees the missing path or
			// directory.
			throw e;
		} finally {
			if (null != out) {
				try {
					// The file stream is closed here because closing the StAX writer does not
					// close its underlying stream.
					out.close();
				} catch (IOException e) {
					logger.trace(e.getMessage(), e);
				}
			}
		}
	}
	public void marshal(CommStyleInfo info, File file) throws IOException {
		OutputStream out = null;
		try {
			CommonUtil.checkDirectory(file.getAbsolutePath());
			out = new FileOutputStream(file);
			writeStoxXml(info, out);
		} catch (FileNotFoundException e) {
			logger.trace(e.getMessage(), e);
			throw e;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					logger.trace(e.getMessage(), e);
				}
			}
		}
	}
	public void marshal(CommStyleInfo info, Writer out) throws IOException {
		// Reset first so that a failed write leaves the flag false; it becomes true only after the
		// whole document is written.
		writeStyleInfoSuccess = false;
		XMLStreamWriter sw = null;
		try {
			sw = factoryOut.createXMLStreamWriter(out);
			writeStoxXml(info, sw);
			writeStyleInfoSuccess = true;
		} catch (XMLStreamException e) {
			logger.trace(e.getMessage(), e);
			// The StAX exception is only logged; the new IOException carries no cause or message.
			throw new IOException();
		}
	}
	public Element marshal(CommStyleInfo info) {
		return null;
	}

	/**
	 * Return true when the last marshal to a Writer completed successfully.
	 */
	public boolean isWriteInfoSuccess() {
		return writeStyleInfoSuccess;
	}

    private void writeStoxXml(CommStyleInfo info, OutputStream out) throws IOException {
    	XMLStreamWriter sw = null;
		try {
			// Encodes output with the same resource encoding that unmarshal(InputStream) reads
			// with.
			sw = factoryOut.createXMLStreamWriter(out, CommStyleInfo.getResourceEncoding());
			writeStoxXml(info, sw);
		} catch (XMLStreamException e) {
			logger.trace(e.getMessage(), e);
			throw new IOException();
		}
    }

    private void writeStoxXml(CommStyleInfo info, XMLStreamWriter sw) throws IOException, XMLStreamException {
    	sw.writeStartDocument(info.getEncoding(), "1.0");
    	// The DOCTYPE is put on its own line after the XML declaration; the header text comes from
    	// the info object.
    	String dtdHead = System.getProperty("line.separator") + info.getDTDHeader();
    	sw.writeDTD(dtdHead);
		sw.writeCharacters("\n");
    	sw.writeStartElement(COMMINIDATA);

		for (Iterator  iterator = info.getAreaDescContainerList().iterator();iterator.hasNext();) {
			sw.writeCharacters("\n\t");
			sw.writeStartElement(AREADESC);
			AreaDescContainer areadescCont = (AreaDescContainer)iterator.next();
			if (areadescCont != null) {
				String tmp = areadescCont.getAreaName();
				// A null area name leaves the attribute off, and reading then leaves areaname
				// unset.
				if (null != tmp) sw.writeAttribute(AREANAME, tmp);
                // Descオブジェクトテーブルを整形
				int cnt = areadescCont.getDescContainerCount();
				for (int i = 0; i < cnt; i++) {
					writeStoxXmlDescData(sw, areadescCont.getDescContainer(i));
				}
				sw.writeCharacters("\n\t");
				sw.writeEndElement(); // AREADESC
				sw.writeCharacters("\n");
			}
		}
		sw.writeEndElement(); // COMMINIDATA
	  	sw.flush();
	  	// Closing the StAX writer ends the document but leaves the underlying Writer or stream
	  	// open for the caller.
	  	sw.close();
    }

    /**
     * Recursive: each DESC writes its PARAS block, which is always emitted even when empty, and
     * then its child DESC elements one tab deeper. This order matches the parser, which gives each
     * PARAS to the innermost open DESC.
     */
    private void writeStoxXmlDescData(XMLStreamWriter sw, DescContainer descCont) throws XMLStreamException {
    	sw.writeCharacters("\n\t\t");
    	sw.writeStartElement(DESC);
    	String tmp = descCont.getDescName();
		if (null != tmp) sw.writeAttribute(DESCNAME, tmp);

		sw.writeCharacters("\n\t\t\t");
		sw.writeStartElement(PARAS);
    	PARA paraObj = null;
    	String attr = null;
    	int cnt = descCont.getParasItemCount();
    	for (int i = 0; i < cnt; i++) {
        	sw.writeCharacters("\n\t\t\t\t");
        	sw.writeStartElement(PARA);
    		paraObj = descCont.getParasItem(i);
    		// Attributes are written in the order name, value, type; each is skipped when null.
    		attr = paraObj.getName();
    		if (null != attr) sw.writeAttribute(NAME, attr);
    		attr = paraObj.getValue();
    		if (null != attr) sw.writeAttribute(VALUE_ATTR, attr);
    		attr = paraObj.getType();
    		if (null != attr) sw.writeAttribute(TYPE, attr);
    		int valueCount = writeStoxXmlValueData(sw, paraObj);
    		// The extra line break goes in only when VALUE children were written, so a PARA
    		// without values closes on its own line.
    		if (valueCount > 0)
    			sw.writeCharacters("\n\t\t\t\t");
        	sw.writeEndElement(); // PARA
        }
    	sw.writeCharacters("\n\t\t\t");
		sw.writeEndElement(); // PARAS

		cnt = descCont.getDescContainerCount();
    	for (int i = 0; i < cnt; i++) {
    		writeStoxXmlDescData(sw, descCont.getDescContainer(i));
    	}
		sw.writeCharacters("\n\t\t");
    	sw.writeEndElement(); // DESC
    }

    private int writeStoxXmlValueData(XMLStreamWriter sw, PARA paraObj) throws XMLStreamException {
    	int cnt = paraObj.getVALUECount();
		// A zero or negative count writes nothing and is returned as is, which the caller uses to
		// decide on the line break.
		if (cnt <= 0) return cnt;

		VALUE valueObj = null;
    	String attr = null;

    	for (int i = 0; i < cnt; i++) {
    		valueObj = paraObj.getVALUE(i);
        	sw.writeCharacters("\n\t\t\t\t\t");
            sw.writeStartElement(VALUE);

    		attr = valueObj.getType();
    		if (null != attr) sw.writeAttribute(TYPE, attr);
    		attr = valueObj.getValue();
    		if (null != attr) sw.writeAttribute(VALUE_ATTR, attr);

        	sw.writeEndElement(); // VALUE
        }
		return cnt;
    }

}
