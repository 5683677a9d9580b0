/*
 * Records which startup plugins were present when plugin metadata was saved, and on the next start
 * reuses the serialized metadata only if the same plugins are present in the same order.
 * saveLinksData writes the names from StartupFactory.getStartupElements(1) as TextElement entries
 * under a pluginStartupElements root, in an XML file in the serialization directory. initialize
 * reads that file back through readData and compares it with the current list; only on a match
 * does it initialize the plugin definition and comm style handlers. dispose and clear save or
 * clear the serialized handler data, and like initialize they do nothing when serialization is
 * disabled.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.spi.PluginCommStyleHandler;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FileMetaDataManager
{

    private static IviewLogger logger = IviewLogger.getLogger(
            FileMetaDataManager.class, "IVIEW");
    /**
     * Created lazily on the first getInstance call.
     */
    private static FileMetaDataManager instance = null;
    /**
     * Base name of the plugin list file: MetaDataTool.getFileName derives the actual name, and
     * .xml is appended both when writing and when reading.
     */
    private static final String METADATAFILENAME = "startupPlugins";

    private FileMetaDataManager()
    {
        super();
    }

    public static FileMetaDataManager getInstance()
    {
        if (null == instance)
        {
            instance = new FileMetaDataManager();
        }
        return instance;
    }

    public void initialize()
    {
        // The && short-circuits, so the saved list is not read at all when serialization is
        // disabled. On a mismatch the handlers are left uninitialized.
        if (SerializationHandler.isEnableSerialization() && checkReadData())
        {
            PluginDefinitionHandler.getPluginDefinitionHandler().initialize();
            PluginCommStyleHandler.getInstance().initialize();
        }
    }

    /**
     * Checks whether the saved startup plugin list matches the current one.
     */
    private boolean checkReadData()
    {
        // The result depends on three cases. No readable file gives false. A non-null current list
        // gives the ordered comparison. With no current list, the check passes only when the saved
        // list is empty too.
        boolean retValue = false;

        String fileDir = MetaDataTool.getSerializeDirectory();
        // StartupElement list:
        List startupElements = StartupFactory
                .getStartupElements(1);
        // Must build the same path as saveLinksData (serialize directory, then file name, then
        // .xml), or the saved list is never found.
        String fileStartupElements = fileDir
                + MetaDataTool.getFileName(FileMetaDataManager.METADATAFILENAME)
                + ".xml";
        List xmlStartupElements = readData(fileStartupElements, null);

        if (null == xmlStartupElements)
        {
            return retValue;
        }
        // startupElements is a raw List; compareServerPluginLists casts each of its elements to
        // IStartupElement.
        if (startupElements != null)
        {
            return compareServerPluginLists(xmlStartupElements,
                    startupElements);
        }
        else if (false == xmlStartupElements.isEmpty())
        {
            return retValue;
        }
        retValue = true;
        return retValue;
    }


    public void dispose()
    {
        if (SerializationHandler.isEnableSerialization())
        {
            // Saves the handler data that initialize later loads; ClassURLHandler is saved and
            // cleared here but is not initialized by initialize.
            PluginDefinitionHandler.getPluginDefinitionHandler()
                    .savePluginDef();
            PluginCommStyleHandler.getInstance().saveStyleURL();
            ClassURLHandler.getInstance().saveStyleURL();
        }
    }

    public void clear()
    {
        if (SerializationHandler.isEnableSerialization())
        {
            PluginDefinitionHandler.getPluginDefinitionHandler().clear();
            PluginCommStyleHandler.getInstance().clear();
            ClassURLHandler.getInstance().clear();
        }
    }

    public void saveLinksData()
    {

        List startupElementList = StartupFactory
                .getStartupElements(1);
        // Names are joined as "A;B;". The trailing separator yields no empty entry because the
        // StringTokenizer in makeDoc skips empty tokens.
        StringBuffer buffer = new StringBuffer(16);
        if (startupElementList != null)
        {
            for (Iterator iterator = startupElementList.iterator(); iterator
                    .hasNext();)
            {
                IStartupElement element = (IStartupElement) iterator.next();
                buffer.append(element.getName()).append(";");
            }
        }
        String fileName = MetaDataTool.getFileName(METADATAFILENAME);
        String fileLocation = MetaDataTool.getSerializeDirectory();
        String filePath = fileLocation + fileName + ".xml";
        CommonUtil.checkDirectory(filePath);
        File file = new File(filePath);
        BufferedWriter bw = null;
        try
        {
            // An existing file is deleted and recreated, so the write starts from an empty file.
            if (false == file.exists())
            {
                file.createNewFile();
            }
            else
            {
                file.delete();
                file.createNewFile();
            }
            bw = new BufferedWriter(new FileWriter(file));
        }
        catch (IOException ioe)
        {
            // A failure here is only logged.
            logger.trace("IOException, file not found" + ioe);
        }
        Document doc = makeDoc(buffer.toString());
        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try
        {
            transformer = transFactory.newTransformer();
        }
        catch (TransformerConfigurationException tce)
        {
            logger.trace("TransformerConfigurationException" + tce);
        }

        DOMSource domSource = new DOMSource(doc);
        StreamResult streamResult = new StreamResult(bw);
        try
        {
            if (null != transformer)
            {
                // The output is indented and declares standalone="no" in the XML header.
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
                transformer.transform(domSource, streamResult);
            }
        }
        catch (TransformerException te)
        {
            logger.trace("TransformerException" + te);
        }
        finally
        {
            // Closing the writer flushes the buffered XML to the file.
            if (bw != null)
            {
                try
                {
                    bw.close();
                }
                catch (IOException e)
                {
                    logger.info(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Builds a document with one TextElement per ';'-separated plugin name.
     * 
     * @param data
     * 
     * @return the document, or null on failure
     */
    public Document makeDoc(final String data)
    {

        Document doc = null;
        try 
        {

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("pluginStartupElements");
            doc.appendChild(rootElement);

            // Each ';'-separated token becomes one TextElement holding the trimmed name; for "A;
            // B;" the root gets TextElement A and TextElement B. Consecutive separators give no
            // empty entries, and a name containing ';' would be split in two.
            StringTokenizer st = new StringTokenizer(data, ";", false);
            String pluginName = null;
            while (st.hasMoreTokens())
            {
                pluginName = st.nextToken();
                Element pluginElement = doc.createElement("TextElement");
                pluginElement.appendChild(doc.createTextNode(pluginName
                        .trim()));
                rootElement.appendChild(pluginElement);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including parser setup, is logged and yields null instead of a partial
            // document.
            logger.error(ex);
            return null;
        }
        return doc;
    }

    /**
     * Reads the plugin names saved in the given file.
     * 
     * @param filePath
     * 
     * @return the names, or null if the file is missing or cannot be read
     */
    public List<String> readData(final String filePath, final String opt)
    {

        String path = CommonUtil.getAbsolutePath(filePath);

        File file = new File(path);
        // A missing file returns null, which checkReadData treats as having no saved list, unlike
        // an empty list.
        if (false == file.exists())
        {
            return null;
        }
        NodeList nodeList = null;
        int errFlag = 0;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try
        {
            // This parser feature makes any document with a DOCTYPE declaration fail to parse,
            // which leads to a null result below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            docBuilder = factory.newDocumentBuilder();
            doc = docBuilder.parse(path);
        }
        catch (ParserConfigurationException pce)
        {
            errFlag = 1;
            logger.trace("while reading data from" + filePath
                    + "parserConfigurationException happened");
        }
        catch (SAXException se)
        {
            errFlag = 1;
            logger.trace(se);
        }
        catch (IOException ioe)
        {
            errFlag = 1;
            logger.trace("file not found:" + ioe);
        }
        finally
        {
            // Returning from finally ends the method with null after any of the three parse
            // failures, so doc is used only when parsing succeeded.
            if (errFlag != 0)
            {
                return null;
            }
        }
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xpath = xpathFactory.newXPath();
        // Selects the text of each TextElement under any pluginStartupElements element. A
        // TextElement with no text has no text node, so it adds no entry to the list.
        String expression = "//pluginStartupElements/TextElement/text()";
        XPathExpression xpathExpression = null;
        Object result = null;
        try
        {
            xpathExpression = xpath.compile(expression);
            result = xpathExpression.evaluate(doc, XPathConstants.NODESET);
        }
        catch (XPathExpressionException xpee)
        {
            errFlag = 1;
            logger.trace("XPathExpressionException" + xpee);
        }
        finally
        {
            if (errFlag != 0)
            {
                return null;
            }
        }
        nodeList = (NodeList) result;
        // Values keep document order, which is the order compareServerPluginLists relies on.
        List<String> nodeValuesList = new ArrayList<String>(10);
        int length = nodeList.getLength();
        if (null != nodeList)
        {
            for (int i = 0; i < length; i++)
            {
                nodeValuesList.add(nodeList.item(i).getNodeValue());
            }
        }
        return nodeValuesList;
    }

    /**
     * Compares the saved plugin names with the current startup elements, in
     * order.
     * 
     * @param xmlList
     * @param selectedList
     * 
     * @return true if both lists hold the same names in the same order
     */
    private static boolean compareServerPluginLists(List<String> xmlList,
            List<IStartupElement> selectedList)
    {
        boolean retValue = false;

        int xmlLength = xmlList.size();
        int selectedLength = selectedList.size();
        // Different sizes fail at once. Otherwise names are compared position by position, so
        // saved [A, B] matches current A, B but not B, A.
        if (xmlLength != selectedLength)
        {
            return retValue;
        }

        String name = null;
        for (int i = 0; i < selectedLength; i++)
        {
            name = selectedList.get(i).getName();
            // equals is called on the saved value, so a null name from getName simply fails the
            // match.
            if (false == xmlList.get(i).equals(name))
            {
                return retValue;
            }
        }
        retValue = true;
        return retValue;
    }
}
