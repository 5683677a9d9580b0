package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Builds an .xlsx by copying every entry of the bundled template.xlsx into the output zip, then
 * streaming the first sheet's XML. Call order: constructor, setColumnCount, beginSheet, then
 * insertRow, createCell and endRow for each row, then endSheet and closeWriter. The template must
 * not already contain xl/worksheets/sheet1.xml or docProps/core.xml, since ZipOutputStream rejects
 * duplicate entry names.
 */
class SpreadsheetWriter
{

    /** Logger for SpreadsheetWriter. */
    private static IviewLogger logger = IviewLogger.getLogger( SpreadsheetWriter.class, "IVIEW" );

    /** Sheet path in the zipped template .xlsx file. */
    private static final String sheetReference = "xl/worksheets/sheet1.xml";

    /** Place holder for template .xlsx file. */
    private File templateXMLFile;

    /** Encoding for XML output. */
    private String encoding = "UTF-8";

    /** The zip output stream. */
    private ZipOutputStream zipOutputStream;

    /** The row tracker. */
    private int rowTracker;

    /** The column count. */
    private int columnCount;

    /** XML version. */
    private String xmlVersionInfo = "";

    /**
     * Instantiates a new spreadsheet writer.
     *
     * @param templateOutputStream
     *            the template output stream
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public SpreadsheetWriter(OutputStream templateOutputStream) throws IOException
    {
        this.zipOutputStream = new ZipOutputStream( templateOutputStream );
        substitueTemplateXMLContent();
    }

    /**
     * Substitute template xml content.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void substitueTemplateXMLContent() throws IOException
    {
        createTemplateXMLFile();
        final ZipFile templateXMLZipFile = new ZipFile( templateXMLFile );
        final Enumeration zipEntries = templateXMLZipFile.entries();
        ZipEntry zipEntry = null;
        try
        {
            while (zipEntries.hasMoreElements())
            {
                zipEntry = (ZipEntry) zipEntries.nextElement();
                // A fresh entry carrying only the name lets ZipOutputStream compute size, CRC and
                // compressed size itself instead of taking the template's values.
                zipOutputStream.putNextEntry( new ZipEntry( zipEntry.getName() ) );
                InputStream in = templateXMLZipFile.getInputStream( zipEntry );
                try
                {
                    copyStream( in, zipOutputStream );
                }
                finally
                {
                    in.close();
                }
            }
        }
        finally
        {
            // Release the template so it can be deleted in closeWriter()
            templateXMLZipFile.close();
        }

        zipEntry = null;

        zipOutputStream.flush();
        // This entry stays open; sheet XML is written into it until writeDocProperties starts the
        // next entry, which closes it.
        zipOutputStream.putNextEntry( new ZipEntry( sheetReference ) );
    }

    /**
     * Creates the temporary template xml file in temp folder.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void createTemplateXMLFile() throws IOException
    {
        // The millisecond timestamp keeps names apart between runs; a leftover file with the same
        // name is deleted first.
        final File templateFileInTmp = new File( System.getProperty( "java.io.tmpdir" ),
                "iView_template_" + System.currentTimeMillis() + ".xlsx" );
        if (templateFileInTmp.exists())
        {
            final boolean isDeleted = templateFileInTmp.delete();
            logger.trace( "template.xlsx file exist in tmp directory and deleted from configuration = "
                    + isDeleted );
        }
        templateFileInTmp.createNewFile();

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream( templateFileInTmp );

            // Resolved relative to this class's package. If the resource is absent, getResource
            // returns null and openStream throws NullPointerException.
            URL templateXlsx = SpreadsheetWriter.class.getResource( "template.xlsx" );
            inputStream = templateXlsx.openStream();

            copyStream( inputStream, fileOutputStream );
            fileOutputStream.flush();
        }
        finally
        {
            if (null != fileOutputStream)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException ioe1)
                {
                    logger.trace( "Failed to close tmp o/p stream : " + ioe1 );
                }
            }
            if (null != inputStream)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ioe2)
                {
                    logger.trace( "Failed to close tmp i/p stream : " + ioe2 );
                }
            }
        }

        // Set only after the copy succeeded; closeWriter deletes whichever file this holds then.
        templateXMLFile = templateFileInTmp;
    }

    /**
     * Copy InputStream to the OutputStream.
     *
     * @param in
     *            the in
     * @param out
     *            the out
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] chunk = new byte[1024];
        int count;
        // read returns -1 only at end of stream; a zero-byte read just writes nothing.
        while ((count = in.read( chunk )) >= 0)
        {
            out.write( chunk, 0, count );
        }
    }

    /**
     * Begins the sheet.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void beginSheet() throws IOException
    {
        // Kept in a field because writeDocProperties reuses it. If beginSheet was never called,
        // core.xml gets no declaration.
        xmlVersionInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\"  standalone=\"yes\"?>\n";
        // The declaration names UTF-8 whatever encoding holds, so the bytes match it only while
        // encoding stays UTF-8.
        zipOutputStream.write( ( xmlVersionInfo + "<worksheet xmlns=\"http://"
                + "schemas.openxmlformats.org/spreadsheetml/2006/main\">" + "<sheetData>"
                + "" ).getBytes( encoding ) );
    }

    /**
     * End sheet.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void endSheet() throws IOException
    {
        zipOutputStream.write( ( "</sheetData>" + "</worksheet>" ).getBytes( encoding ) );
    }

    /**
     * Insert row.
     *
     * @param rowNum
     *            the row num
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void insertRow(int rowNum) throws IOException
    {
        // rowNum is zero-based and written one-based: rowNum 0 with columnCount 3 gives r="1"
        // spans="1:3". setColumnCount must come first.
        zipOutputStream.write( ( "\n<row r=\"" + ( rowNum + 1 ) + "\"" + " spans=\"1:"
                + columnCount + "\">" ).getBytes( encoding ) );
        // Cells take their row number from this, so each createCell belongs to the latest
        // insertRow.
        this.rowTracker = rowNum;
    }

    /**
     * End row.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void endRow() throws IOException
    {
        zipOutputStream.write( "</row>".getBytes( encoding ) );
    }

    /**
     * Creates the cell.
     *
     * @param columnIndex
     *            index of column
     * @param value
     *            value for the cell
     * @param stylesValueCellIndex
     *            the value cell index
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void createCell(int columnIndex, String value, int stylesValueCellIndex)
            throws IOException
    {
        String ref;
        // value must not be null: escaping returns null and startsWith then throws.
        String value1 = escapeSpecialXMLChars( value );
        // Column 0 in rowNum 0 gives "A1".
        ref = convertNumToColString( columnIndex ) + ( rowTracker + 1 );
        StringBuilder cellXML = new StringBuilder( "<c r=\"" ).append( ref ).append( "\"" )
                .append( " t=\"inlineStr\"" );
        // -1 means no style attribute, so the cell uses the default style.
        if (stylesValueCellIndex != -1)
        {
            cellXML.append( " s=\"" ).append( stylesValueCellIndex ).append( "\"" );
        }
        cellXML.append( ">" );
        // Without xml:space="preserve", leading and trailing spaces of the text may be dropped by
        // readers.
        if (value1.startsWith( " " ) || value1.endsWith( " " ))
        {
            cellXML.append( "<is><t xml:space=\"preserve\">" );
        }
        else
        {
            cellXML.append( "<is><t>" );
        }
        cellXML.append( value1 ).append( "</t></is>" ).append( "</c>" );

        zipOutputStream.write( cellXML.toString().getBytes( encoding ) );
    }

    /**
     * Creates the cell.
     *
     * @param columnIndex
     *            index of column
     * @param value
     *            value for the cell
     * @param stylesValueCellIndex
     *            the value cell index
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */

    void createCell(int columnIndex, double value, int stylesValueCellIndex) throws IOException
    {
        String cellReferenceNumber;

        cellReferenceNumber = convertNumToColString( columnIndex ) + ( rowTracker + 1 );
        final StringBuilder cellXML = new StringBuilder( "<c r=\"" + cellReferenceNumber + "\"" );

        cellXML.append( " s=\"" ).append( stylesValueCellIndex ).append( "\"" );
        cellXML.append( ">" );

        // Double.toString is used, so 3 is written as "3.0" and 1e7 as "1.0E7".
        cellXML.append( "<v>" ).append( value ).append( "</v>" );
        cellXML.append( "</c>" );

        // Only ASCII markup and digits are written here, so default-charset bytes match UTF-8.
        zipOutputStream.write( cellXML.toString().getBytes() );
    }

    /**
     * Converts special XML characters to their equivalent values and replace it with the original
     * string.
     *
     * @param input
     *            the input string
     * @return the string
     */
    private String escapeSpecialXMLChars(String input)
    {
        String outputStr;

        if (input == null) {
            return null;
        }
        outputStr = input;

        boolean modified = false;
        StringBuffer outputStrBuffer = new StringBuffer( 32 );

        int inputLen = input.length();
        for (int i = 0; i < inputLen; i++)
        {
            char c = input.charAt( i );
            // Characters above '~' and below 0x20 become numeric references, e.g. 'é' becomes
            // "&#233;". Quotes are left as they are because values only appear in element content.
            final boolean specialCharCond = ( '<' == c || '&' == c || '>' == c );
            final boolean encodeCond = c > '~';
            final boolean controlCharCond = c < 0x20;

            if (specialCharCond || encodeCond || controlCharCond)
            {
                final int codePoint = input.codePointAt( i );
                outputStrBuffer.append( "&#" + codePoint + ";" );
                i += Character.charCount( codePoint ) - 1;
                modified = true;
            }
            else
            {
                outputStrBuffer.append( c );
            }
        }

        // The unchanged input string is returned when nothing needed escaping.
        if (modified)
        {
            outputStr = outputStrBuffer.toString();
        }

        return outputStr;
    }

    /**
     * Creates the cell.
     *
     * @param columnIndex
     *            column index
     * @param value
     *            value for the cell
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */

    public void createCell(int columnIndex, String value) throws IOException
    {
        createCell( columnIndex, value, -1 );
    }

    /**
     * Creates the cell.
     *
     * @param columnIndex
     *            the column index
     * @param value
     *            the value
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void createCell(int columnIndex, double value) throws IOException
    {
        String cellReferenceNumber;

        cellReferenceNumber = convertNumToColString( columnIndex ) + ( rowTracker + 1 );
        final StringBuilder cellXML = new StringBuilder( "<c r=\"" + cellReferenceNumber + "\"" );

        // Style index 1 is fixed for plain numeric cells.
        cellXML.append( " s=\"" ).append( 1 ).append( "\"" );
        cellXML.append( ">" );

        cellXML.append( "<v>" ).append( value ).append( "</v>" );
        cellXML.append( "</c>" );

        zipOutputStream.write( cellXML.toString().getBytes( encoding ) );
    }

    /**
     * Convert num to col string.
     *
     * @param columnIndex
     *            the column index
     * @return the string
     */
    public static String convertNumToColString(int columnIndex)
    {
        // Zero-based index to letters in bijective base 26: 0 gives "A", 25 "Z", 26 "AA". For 27,
        // column becomes 28: 28 % 26 = 2 gives 'B', (28 - 2) / 26 = 1 gives 'A', so "AB". Negative
        // input gives "".
        int column;

        column = columnIndex;
        column++;

        int remainder = 0;
        String columnAlpha = "";
        while (column > 0)
        {
            remainder = column % 26;
            // A remainder of 0 stands for 'Z', since this numbering has no zero digit.
            if (remainder == 0)
            {
                remainder = 26;
            }
            columnAlpha = (char) ( remainder + 64 ) + columnAlpha;
            column = ( column - remainder ) / 26;
        }
        return columnAlpha;
    }

    /**
     * Close writer.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void closeWriter() throws IOException
    {
        // endSheet must already have been written. Even when writing core.xml fails, the zip is
        // flushed and closed and the temporary template is deleted; the failure is then rethrown.
        try
        {
            writeDocProperties();
        }
        catch (IOException ioe1)
        {
            logger.debug( "Failed to write doc properties to .xlsx file" );
            throw ioe1;
        }
        finally
        {
            try
            {
                zipOutputStream.flush();
            }
            catch (final IOException ioe2)
            {
                logger.trace( "Exception while flushing zip stream = " + ioe2 );
            }
            try
            {
                zipOutputStream.close();
            }
            catch (final IOException ioe3)
            {
                logger.trace( "Exception while closing zip stream = " + ioe3 );
            }
            if (null != templateXMLFile)
            {
                if (templateXMLFile.exists())
                {
                    final boolean isDeleted = templateXMLFile.delete();
                    logger.trace( "Temporary template file: " + templateXMLFile.getName()
                            + " deleted = " + isDeleted );
                }
            }

            System.gc();
        }
    }

    /**
     * Write document properties - Author.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void writeDocProperties() throws IOException
    {
        zipOutputStream.putNextEntry( new ZipEntry( "docProps/core.xml" ) );
        zipOutputStream.write( xmlVersionInfo.getBytes( encoding ) );
        zipOutputStream
                .write( ( "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package"
                        + "/2006/metadata/core-properties\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
                        + "xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:dcmitype=\"http://purl.org/dc/dcmitype/\" "
                        + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + "<dc:creator>" )
                        .getBytes( encoding ) );

        SecurityService secService = null;
        try
        {
            // A failed lookup is only logged, and the author falls back to "IView".
            secService = (SecurityService) FrameworkUtilities.getTerminalManager().getReference(
                    FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "" );
        }
        catch (final Exception e)
        {
            logger.trace( "Failed to get the module = " + e );
        }
        if (null != secService && null != secService.getUsername())
        {
            // The user name is escaped like cell text before going into the XML.
            final String username = escapeSpecialXMLChars( secService.getUsername() );
            zipOutputStream.write( username.getBytes( encoding ) );
        }
        else
        {
            zipOutputStream.write( "IView".getBytes( encoding ) );
        }
        zipOutputStream.write( "</dc:creator></cp:coreProperties>".getBytes( encoding ) );
    }

    /**
     * Gets the encoding.
     *
     * @return the encoding
     */
    public String getEncoding()
    {
        return encoding;
    }

    /**
     * Sets the encoding.
     *
     * @param encoding
     *            the encoding to set
     */
    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    /**
     * Gets the column count.
     *
     * @return the columnCount
     */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Sets the column count.
     *
     * @param columnCount
     *            the columnCount to set
     */
    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

}
