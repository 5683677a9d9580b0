package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The <code>XMLDocumentUtil</code> class helps in getting <code>Document</code> objects and File paths.
 * It is a singleton 
 * 
 */
public final class XMLDocumentUtil 
{
    private static IviewLogger logger = IviewLogger.getLogger(XMLDocumentUtil.class,"IVIEW");
    /** singleton instance of XMLDocumentUtil class */
    private static final XMLDocumentUtil INSTANCE = new XMLDocumentUtil();
    /** string variable containing dtd for helpset */
    private static final String DTDSTRING = "<?xml version='1.0' encoding='UTF-8'?><!ELEMENT helpset (title, maps, view+, subhelpset*, presentation*, impl?)><!ATTLIST helpset version ( 1.0 | 2.0) #IMPLIED><!ATTLIST helpset xml:lang CDATA #IMPLIED><!ELEMENT title (#PCDATA)><!ELEMENT maps (homeID, mapref+)><!ELEMENT homeID (#PCDATA)><!ELEMENT mapref EMPTY><!ATTLIST mapref location CDATA #REQUIRED><!ELEMENT view (name | label | image? | type | data?)*><!ATTLIST view xml:lang CDATA #IMPLIED><!ATTLIST view mergetype CDATA #IMPLIED><!ELEMENT name (#PCDATA)><!ELEMENT label (#PCDATA)><!ELEMENT image (#PCDATA)><!ELEMENT type (#PCDATA)><!ELEMENT data (#PCDATA)><!ATTLIST data engine CDATA #IMPLIED><!ELEMENT subhelpset EMPTY><!ATTLIST subhelpset location CDATA #IMPLIED><!ELEMENT presentation (name, size?, location?, title?, image?, toolbar?)*><!ATTLIST presentation xml:lang CDATA #IMPLIED><!ATTLIST presentation default (true | false) #IMPLIED><!ATTLIST presentation displayviews (true | false) #IMPLIED><!ATTLIST presentation displayviewimages (true | false) #IMPLIED><!ELEMENT size EMPTY><!ATTLIST size width CDATA #REQUIRED><!ATTLIST size height CDATA #REQUIRED><!ELEMENT location EMPTY><!ATTLIST location x CDATA #REQUIRED><!ATTLIST location y CDATA #REQUIRED><!ELEMENT toolbar (helpaction*)><!ELEMENT helpaction (#PCDATA)><!ATTLIST helpaction image CDATA #IMPLIED><!ELEMENT impl (helpsetregistry?, viewerregistry*)><!ELEMENT helpsetregistry EMPTY><!ATTLIST helpsetregistry helpbrokerclass CDATA #REQUIRED><!ELEMENT viewerregistry EMPTY><!ATTLIST viewerregistry viewertype CDATA #REQUIRED><!ATTLIST viewerregistry viewerclass CDATA #REQUIRED>";
    /**
     * returns the single existing instance of <code>XMLDocumentUtil</code> object
     * 
     * @return Returns <code>XMLDocumentUtil</code> instance
     */
    public static XMLDocumentUtil getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * writes the given <code>Document</code> object to a file using the provided filename
     * 
     * @param doc
     *            <code>Document</code> object containing the document to be written to file
     * @param encoding
     *            encoding to be used when writing to file
     * @param strFileName
     *            file name of resulting file 
     */
    void writeToXMLDoc(Document doc, String encoding, String strFileName)
    {
        //a new organizer for output file
        OutputFormat format = new OutputFormat(doc);
        //we want this for readability
        format.setIndenting(true);
        //specify encoding
        format.setEncoding(encoding);
        //set up the writer and serializer to put in file doc with the right indentation 
        //and encoding
        FileOutputStream fwriter = null;
        // A failed open or serialize is only traced; the method returns normally and the caller
        // gets no sign that the file was not written.
        try {
            fwriter = new FileOutputStream(strFileName);
            XMLSerializer serial = new XMLSerializer(fwriter, format);
            //actually write the file
            serial.serialize(doc);
        } catch (IOException e) {
            logger.trace("writeToDoc : " + e.toString());
        } finally {
            // Runs even when serialize throws, so the file handle is always released; a failure
            // while closing is traced as well.
            try {
                //close the file writer
                if (fwriter != null)
                fwriter.close();
            } catch (IOException e) {
                logger.trace("writeToDoc : " + e.toString());
            }
        }
    }
    
    /**
     * creates a <code>Document</code> object using the contents of the given <code>File</code> object
     * 
     * @param file
     * <code>File</code> object containing the contents to be used to create <code>Document</code> object
     * @param dtdPattern
     * pattern of the system id that is answered with the built-in helpset dtd
     * @return Returns the <code>Document</code> object containing the contents of the file
     */
    Document createXMLDocument(File file, final String dtdPattern)
    {
        //get a Document Builder Factory for xml files
        DocumentBuilderFactory dbfact = DocumentBuilderFactory.newInstance();
        //keep external entities out of the parsed document
        try {
            // If the parser does not support these features, the error is only traced and parsing
            // goes ahead with the factory defaults.
            dbfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            logger.trace("XMLDocumentUtil | createXMLDocument |" + e.toString());
        }
        Document doc = null;
        //create a document builder
        DocumentBuilder docbuild;
        try {
            docbuild = dbfact.newDocumentBuilder();
            // Any system id in which the dtdPattern regex is found anywhere (find, not a full
            // match) is answered with the built-in helpset DTD, so that DTD is not read from disk
            // or the network. Other ids return null, which leaves resolution to the parser's
            // default.
            docbuild.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException
                {
                    // dtdPattern is a regular expression, so dots and similar characters are
                    // metacharacters. An invalid pattern throws an unchecked
                    // PatternSyntaxException out of parse, which the catches below do not handle.
                    Matcher matcher = Pattern.compile(dtdPattern).matcher(systemId);
                    if(matcher.find())
                    {
                        return new InputSource(new ByteArrayInputStream(DTDSTRING.getBytes())); 
                    }
                    else
                    {
                        return null;
                    }
                }
            });
            // Any configuration, parse or I/O failure is traced and null is returned, so callers
            // must check the result for null.
            doc = docbuild.parse(file);
        } catch (ParserConfigurationException e) {
            logger.trace("XMLDocumentUtil | createXMLDocument |" + e.toString());
        } catch (ConnectException e) {
            logger.trace("XMLDocumentUtil | createXMLDocument |" + e.toString());
        } catch (SAXException e) {
            logger.trace("XMLDocumentUtil | createXMLDocument |" + e.toString());
        } catch (IOException e) {
            logger.trace("XMLDocumentUtil | createXMLDocument |" + e.toString());
        }
        return doc;
    }
    
    /**
     * gets all the file locations that end with the extension passed in the given directory in
     * the local machine
     * 
     * @param strDirLocn
     * folder at which the files are present
     * @param strExnsn
     * extension that the files to be found should end with 
     * @return Returns an array of strings containing the file locations
     */
    String[] getFileLocations(String strDirLocn, final String strExnsn)
    {
        logger.trace("Getting " + strExnsn + " file locations from " + strDirLocn);
        String[] strFileLocns;
        File dir = new File(strDirLocn);
        // A missing directory gives an empty array, never null.
        if (dir.exists())
        {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The match is a case-sensitive suffix test with no dot added: "xml" also
                    // accepts a name like "fooxml". Subdirectories whose names end this way are
                    // accepted too.
                    return name.endsWith(strExnsn);
                }
            };
            // listFiles returns null when the path is not a directory or cannot be read.
            File[] files = dir.listFiles(filter);
            //the location is not a readable directory
            if (files == null)
            {
                files = new File[0];
            }
            strFileLocns = new String[files.length];
            for(int i=0; i<files.length; i++)
            {
                // getPath keeps the form of strDirLocn, so a relative directory gives relative
                // paths.
                strFileLocns[i] = files[i].getPath();
            }
            logger.trace("Got all the " + strExnsn + " files from " + strDirLocn);
        }
        else
        {
            strFileLocns = new String[0];
        }
        return strFileLocns;
    }
}
