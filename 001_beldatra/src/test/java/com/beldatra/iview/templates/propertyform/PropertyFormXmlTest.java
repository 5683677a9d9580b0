/*
 * Builds property forms in two ways. One runs PropertyFormXMLFileReader's main in a separate JVM
 * to compile an XML description into a style file, then loads that file into a
 * PropertyFormTemplate. The other makes a template from an empty style object and adds properties
 * to it. The compile runs with the test's own java and classpath, with its output sent to a file,
 * and the exit code and the style file are both checked. A duplicated property name must make the
 * compiler exit with 1 and write no style file.
 */
package com.beldatra.iview.templates.propertyform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * PropertyFormXMLFileReader.main run as a command turns a property-form XML into a style
 * file, and a PropertyFormTemplate is made from it.
 */
public class PropertyFormXmlTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two properties: Host, which is editable and names an editor class, and Port, which is not
     * editable. The background is 250,250,250 and the foreground black.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<iViewPropertyForm>"
        + "<GeneralProperties><BackgroundColor r=\"250\" g=\"250\" b=\"250\"/><ForegroundColor r=\"0\" g=\"0\" b=\"0\"/>"
        + "</GeneralProperties>"
        + "<SimpleProperties property_name=\"Host\" editable=\"true\""
        + " cell_editor=\"com.beldatra.iview.templates.propertyform.PropertyFormDefaultEditor\"/>"
        + "<SimpleProperties property_name=\"Port\" editable=\"false\"/>"
        + "</iViewPropertyForm>\n";

    /** Runs the compiler command in its own process, in the temp folder, and returns its exit code. */
    private int compile(File xml, File out) throws Exception
    {
        // The same java binary and classpath as the test, so the reader class and its dependencies
        // resolve. The arguments are the input XML, then the output path.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), PropertyFormXMLFileReader.class.getName(), xml.getPath(), out.getPath());
        pb.directory(tmp.getRoot());
        pb.redirectErrorStream(true);
        // Output goes to a file, so an unread pipe cannot stall the child process before waitFor
        // returns.
        pb.redirectOutput(new File(tmp.getRoot(), "out.txt"));
        return pb.start().waitFor();
    }

    @Test
    public void compiledStyleFileMakesTheForm() throws Exception
    {
        File xml = tmp.newFile("form.xml");
        Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        File style = new File(tmp.getRoot(), "form.obj");
        assertEquals(0, compile(xml, style));
        assertTrue(style.length() > 0);

        PropertyFormTemplate form = new PropertyFormTemplate(new PropertyFormStyleInformationManager(style.getPath()));
        assertEquals(2, form.getRowCount());
        // Column 0 holds the property name, in the XML's order.
        assertEquals("Host", form.getValueAt(0, 0));
        form.setPropertyValue("Host", "10.0.0.1");
        assertEquals("10.0.0.1", form.getPropertyValue("Host"));
        // Editability of the value column follows each property's editable attribute.
        assertTrue(form.isCellEditable(0, 1));
        assertFalse(form.isCellEditable(1, 1));
        assertEquals(new Color(250, 250, 250), form.getBackground());
    }

    /** Properties inserted, added and renamed on a made form keep their rows and their listeners. */
    @Test
    public void formTakesNewPropertiesAndTheirListeners() throws Exception
    {
        PropertyFormStyleInformation info = new PropertyFormStyleInformation();
        info.setPropertyNames(new String[0]);
        PropertyFormTemplate form = new PropertyFormTemplate(info);
        // Inserting at index 3 into the empty form still succeeds; the later checks treat Host as
        // row 0, Port as row 1 and User as row 2.
        assertTrue(form.insertProperty("Host", 3));
        form.addProperty("Port");
        form.addProperty("User");
        assertEquals(3, form.getRowCount());

        final List<String> told = new ArrayList<String>();
        IPropertyFormListener first = new IPropertyFormListener()
        {
            public void valueChanged(PropertyFormTemplate f, String name, Object value)
            {
                told.add("first " + name + "=" + value);
            }
        };
        IPropertyFormListener second = new IPropertyFormListener()
        {
            public void valueChanged(PropertyFormTemplate f, String name, Object value)
            {
                told.add("second " + name + "=" + value);
            }
        };
        form.addListener("Port", first);
        form.addListener("Port", second);
        form.removeListener("Port", first);
        // Only the second listener remains, so setting Port's value reports once.
        form.setValueAt("8080", 1, PropertyFormTemplate.VALUE_COLUMN);
        assertEquals("[second Port=8080]", told.toString());

        // Hiding row 0 (Host) shifts the visible rows, so User becomes row 1 and Port's value is
        // read from row 0.
        form.setVisible(0, false);
        assertTrue(form.updateProperty("User", "Login"));
        assertEquals("Login", form.getValueAt(1, PropertyFormTemplate.NAME_COLUMN));
        assertEquals("8080", form.getValueAt(0, PropertyFormTemplate.VALUE_COLUMN));
    }

    @Test
    public void failedCompileExitsNonZero() throws Exception
    {
        File xml = tmp.newFile("dup.xml");
        // Renaming Port to Host gives two properties with the same name.
        Files.write(xml.toPath(), XML.replace("\"Port\"", "\"Host\"").getBytes(StandardCharsets.UTF_8));
        File style = new File(tmp.getRoot(), "dup.obj");
        assertEquals(1, compile(xml, style));
        assertFalse(style.exists());
    }
}
