/*
 * Writes a two-column table description to a temporary XML file and reads it with
 * TableXMLFileReader. The reader saves what it read into a style file through
 * TableStyleInformationManager, and a TableTemplate is then built from a second manager on the
 * same path. The tests check the columns, row height and background taken from the file, ascending
 * sort, and header-click sorting after a column is moved. A separate test covers rows added and
 * inserted while the model's row filter is on.
 */
package com.beldatra.iview.templates.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A TableTemplate made from a table XML file through TableXMLFileReader and the style file
 * it saves.
 */
public class TableTemplateXmlTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Each test gets a fresh folder, so both tests can create hosts.xml.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one ColumnProperty element with a fixed minimum of 20, maximum of 400, default
     * renderer, empty editor and sorting allowed. Only the name and width vary.
     */
    private static String column(String name, String width)
    {
        return "<ColumnProperty column_name=\"" + name + "\" column_width=\"" + width
            + "\" minimum_column_width=\"20\" maximum_column_width=\"400\" column_resizable=\"true\""
            + " cell_renderer=\"javax.swing.table.DefaultTableCellRenderer\" cell_editor=\"\" sorting_allowed=\"true\"/>";
    }

    /**
     * Holds the attributes and the closing "/>" shared by the TableCallbacks and
     * ColumnHeaderCallbacks elements. It is appended right after each element name.
     */
    private static final String CALLBACK = " click_action_object=\"com.beldatra.iview.templates.table.DefaultListeners\""
        + " click_action_function=\"tableHeaderClicked\""
        + " double_click_action_object=\"com.beldatra.iview.templates.table.DefaultListeners\""
        + " double_click_action_function=\"tableHeaderDoubleClicked\""
        + " right_click_action_object=\"com.beldatra.iview.templates.table.DefaultListeners\""
        + " right_click_action_function=\"tableHeaderClicked\"/>";

    /**
     * The DOCTYPE names TableStyle.dtd by a relative system id. The content gives Host (width 120)
     * and Port (width 60), a row height of 22 and a background of 255,255,240.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE iViewTable SYSTEM \"TableStyle.dtd\">\n"
        + "<iViewTable><iViewTableProperties>"
        + "<CommonColumnProperties column_selection_allowed=\"false\" vertical_lines_visible=\"true\""
        + " column_autoresize=\"false\" row_margin=\"1\" model=\"com.beldatra.iview.templates.table.TableTemplateModel\""
        + " row_selection_allowed=\"true\" multiple_row_selection_allowed=\"true\" horizontal_lines_visible=\"true\""
        + " row_height=\"22\"><BackgroundColor r=\"255\" g=\"255\" b=\"240\"/><ForegroundColor r=\"0\" g=\"0\" b=\"128\"/>"
        + "</CommonColumnProperties><IndividualColumnProperties>" + column("Host", "120") + column("Port", "60")
        + "</IndividualColumnProperties></iViewTableProperties>"
        + "<iViewTableCallbacks><TableCallbacks" + CALLBACK + "<ColumnHeaderCallbacks" + CALLBACK
        + "</iViewTableCallbacks></iViewTable>\n";

    @Test
    public void tableTemplateFromTableXml() throws Exception
    {
        File xml = tmp.newFile("hosts.xml");
        Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        // Only the path is made here; saveInformation writes the file.
        File style = new File(tmp.getRoot(), "hosts.obj");

        TableXMLFileReader reader = new TableXMLFileReader();
        assertTrue(reader.readXMLFile(xml.getPath()));
        // The embedded DTD serves a second parse as well.
        assertTrue(new TableXMLFileReader().readXMLFile(xml.getPath()));
        assertTrue(reader.saveInformation(new TableStyleInformationManager(style.getPath())));

        TableTemplate table = new TableTemplate(new TableStyleInformationManager(style.getPath()));
        assertEquals(2, table.getColumnCount());
        assertEquals("Port", table.getColumnName(1));
        assertEquals(22, table.getRowHeight());
        assertEquals(new Color(255, 255, 240), table.getBackground());
        assertNotNull(table.getTableHeader());

        TableTemplateModel model = (TableTemplateModel) table.getModel();
        // b-host is added before a-host, so an ascending sort must move a-host to row 0.
        for (String[] row : new String[][] { { "b-host", "22" }, { "a-host", "80" } })
        {
            Vector<Object> v = new Vector<Object>();
            v.add(row[0]);
            v.add(row[1]);
            model.addRow(v);
        }
        table.sortTable(new int[] { 0 }, true);
        assertEquals("a-host", table.getValueAt(0, 0));
    }

    @Test
    public void headerClicksAfterMovingColumnsSortByTheClickedColumn() throws Exception
    {
        File xml = tmp.newFile("hosts.xml");
        // Only the Port column is changed to refuse sorting.
        String portNotSortable = column("Port", "60").replace("sorting_allowed=\"true\"", "sorting_allowed=\"false\"");
        Files.write(xml.toPath(), XML.replace(column("Port", "60"), portNotSortable).getBytes(StandardCharsets.UTF_8));
        File style = new File(tmp.getRoot(), "hosts.obj");
        TableXMLFileReader reader = new TableXMLFileReader();
        assertTrue(reader.readXMLFile(xml.getPath()));
        assertTrue(reader.saveInformation(new TableStyleInformationManager(style.getPath())));
        TableTemplate table = new TableTemplate(new TableStyleInformationManager(style.getPath()));
        TableTemplateModel model = (TableTemplateModel) table.getModel();
        model.addRow(new Vector<Object>(Arrays.asList("b-host", "22")));
        model.addRow(new Vector<Object>(Arrays.asList("a-host", "80")));

        // Port, which may not be sorted, is dragged before Host.
        table.moveColumn(1, 0);
        // The first click on Host sorts ascending, which puts a-host first.
        clickHeader(table, 1);
        assertEquals("a-host", table.getValueAt(0, 1));
        // The click on Port is refused; a second click on Host reverses the order.
        clickHeader(table, 0);
        assertEquals("a-host", table.getValueAt(0, 1));
        // A second click on Host reverses the order, which puts b-host first.
        clickHeader(table, 1);
        assertEquals("b-host", table.getValueAt(0, 1));
    }

    /**
     * Calls DefaultListeners.tableHeaderClicked directly, with a click at the centre of the view
     * column's header rectangle. The column is passed by its place on screen, so the listener has
     * to find the column from the click point.
     */
    private static void clickHeader(TableTemplate table, int viewColumn)
    {
        Rectangle r = table.getTableHeader().getHeaderRect(viewColumn);
        new DefaultListeners().tableHeaderClicked(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
            r.x + r.width / 2, r.y + r.height / 2, 1, false), table);
    }

    @Test
    public void rowsAddedAndInsertedUnderAFilter()
    {
        TableTemplateModel model = new TableTemplateModel(0, 2);
        model.setFilterEnabled(true, new ITableRowFilter()
        {
            public boolean filter(Object[] values)
            {
                // Hides every row whose second value is "22".
                return !"22".equals(values[1]);
            }
        });
        model.addRow(new Vector<Object>(Arrays.asList("a-host", "80")));
        model.addRow(new Vector<Object>(Arrays.asList("b-host", "22")));
        model.addRow(new Vector<Object>(Arrays.asList("c-host", "443")));
        // b-host is filtered out, which leaves a-host and c-host visible.
        assertEquals(2, model.getRowCount());
        // Inserted at the display row of c-host, so it shows before c-host.
        model.insertRow(1, new Vector<Object>(Arrays.asList("d-host", "21")));
        assertEquals("d-host", model.getValueAt(1, 0));
        assertEquals("c-host", model.getValueAt(2, 0));
    }
}
