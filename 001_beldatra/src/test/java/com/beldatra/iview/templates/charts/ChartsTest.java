/*
 * Writes bar and pie chart XML into a temporary folder, reads each file with its reader and saves
 * a style file. It then builds both templates on the event thread from those style files, sets a
 * two-point, three-series dataset and checks the title, the dataset size and one value. Each chart
 * is painted into an image, and more than three distinct colours count as drawn. The second test
 * shows that a read failing on a non-numeric font size throws NumberFormatException, after which
 * saveInformation returns false.
 */
package com.beldatra.iview.templates.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldatra.iview.templates.charts.bar.BarChartStyleInformationManager;
import com.beldatra.iview.templates.charts.bar.BarChartTemplate;
import com.beldatra.iview.templates.charts.bar.BarChartXMLFileReader;
import com.beldatra.iview.templates.charts.pie.PieChartStyleInformationManager;
import com.beldatra.iview.templates.charts.pie.PieChartTemplate;
import com.beldatra.iview.templates.charts.pie.PieChartXMLFileReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Bar and pie charts: chart XML through the readers to a style file, then the templates with data. */
public class ChartsTest {
    /**
     * A fresh folder for each test, deleted afterwards, so both tests can use the same file names.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String COMMON = "title=\"Traffic\" width=\"400\" height=\"300\" depth=\"10\" elevation=\"30\" rotation=\"20\""
            + " legend_font_name=\"Dialog\" legend_font_style=\"0\" legend_font_size=\"12\" legend_position=\"SOUTH\"";
    /**
     * Two point labels and three series, matching the shape of data().
     */
    private static final String BODY = "<PointLabels Name=\"Mon\"/><PointLabels Name=\"Tue\"/>"
            + "<BackgroundColor r=\"255\" g=\"255\" b=\"255\"/><LegendBackgroundColor r=\"240\" g=\"240\" b=\"240\"/>"
            + "<SeriesInformation label=\"in\" r=\"200\" g=\"0\" b=\"0\"/><SeriesInformation label=\"out\" r=\"0\" g=\"0\" b=\"200\"/>"
            + "<SeriesInformation label=\"lost\" r=\"0\" g=\"160\" b=\"0\"/>";

    /**
     * newFile fails if the name already exists in this test's folder.
     */
    private File write(String name, String xml) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** 2 points of 3 series each */
    private static Vector<Vector<Double>> data() {
        // Outer vector is the points (Mon, Tue), inner is the series values (in, out, lost).
        return new Vector<Vector<Double>>(Arrays.asList(new Vector<Double>(Arrays.asList(1d, 2d, 3d)),
                new Vector<Double>(Arrays.asList(4d, 5d, 6d))));
    }

    @Test(timeout = 30000)
    public void barAndPieFromChartXml() throws Exception {
        File barXml = write("bar.xml", "<BarChart><BarChartInformation " + COMMON + " bar_width=\"10\" cluster_distance=\"5\""
                + " x_axis_label=\"Day\" x_axis_scale=\"1\" y_axis_label=\"MB\" y_axis_scale=\"1\">" + BODY + "</BarChartInformation></BarChart>");
        BarChartXMLFileReader barReader = new BarChartXMLFileReader();
        assertTrue(barReader.readXMLFile(barXml.getPath()));
        String barStyle = new File(tmp.getRoot(), "bar.style").getPath();
        assertTrue(barReader.saveInformation(barStyle));

        File pieXml = write("pie.xml", "<PieChart><PieChartInformation " + COMMON + " start_angle=\"90\">" + BODY
                + "</PieChartInformation></PieChart>");
        PieChartXMLFileReader pieReader = new PieChartXMLFileReader();
        assertTrue(pieReader.readXMLFile(pieXml.getPath()));
        String pieStyle = new File(tmp.getRoot(), "pie.style").getPath();
        assertTrue(pieReader.saveInformation(pieStyle));

        JComponent[] charts = new JComponent[2];
        // Checked exceptions are rethrown unchecked, which invokeAndWait hands back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                BarChartTemplate bar = new BarChartTemplate(new BarChartStyleInformationManager(barStyle));
                bar.setChartData(data());
                PieChartTemplate pie = new PieChartTemplate(new PieChartStyleInformationManager(pieStyle));
                pie.setChartData(data());
                charts[0] = bar;
                charts[1] = pie;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("Traffic", ((BarChartTemplate) charts[0]).getInformation().getChartTitle());
        // 2 points × 3 series give 6 cells, whichever way the dataset orients them.
        assertEquals(6, ((PieChartTemplate) charts[1]).dataset.getRowCount() * ((PieChartTemplate) charts[1]).dataset.getColumnCount());
        // Mon is the first point, and lost is its third series value, 3.0.
        assertEquals(3.0, ((PieChartTemplate) charts[1]).dataset.getValue("Mon", "lost").doubleValue(), 0);
        for (JComponent c : charts) {
            // More than three colours means something beyond background, legend background and one
            // more colour was painted.
            assertTrue("chart draws", colours(c) > 3);
        }
    }

    @Test(timeout = 30000)
    public void readersSaveNothingAfterAFailedRead() throws Exception {
        // Only legend_font_size changes, to "big", so that attribute alone makes the read fail.
        String bad = COMMON.replace("legend_font_size=\"12\"", "legend_font_size=\"big\"");
        BarChartXMLFileReader barReader = new BarChartXMLFileReader();
        PieChartXMLFileReader pieReader = new PieChartXMLFileReader();
        String[] xml = { "<BarChart><BarChartInformation " + COMMON + " bar_width=\"10\" cluster_distance=\"5\" x_axis_scale=\"1\""
                + " y_axis_scale=\"1\">" + BODY + "</BarChartInformation></BarChart>",
                "<PieChart><PieChartInformation " + COMMON + " start_angle=\"90\">" + BODY + "</PieChartInformation></PieChart>" };
        // Both readers succeed once first, so the false results from saveInformation later come
        // from the failed read and not from a reader that never read.
        assertTrue(barReader.readXMLFile(write("bar.xml", xml[0]).getPath()));
        assertTrue(pieReader.readXMLFile(write("pie.xml", xml[1]).getPath()));
        try {
            // The failed read throws instead of returning false, so the test needs fail after the
            // call.
            barReader.readXMLFile(write("bad-bar.xml", xml[0].replace(COMMON, bad)).getPath());
            fail("the bar font size is not a number");
        } catch (NumberFormatException expected) {
        }
        try {
            pieReader.readXMLFile(write("bad-pie.xml", xml[1].replace(COMMON, bad)).getPath());
            fail("the pie font size is not a number");
        } catch (NumberFormatException expected) {
        }
        assertFalse(barReader.saveInformation(new File(tmp.getRoot(), "bar.style").getPath()));
        assertFalse(pieReader.saveInformation(new File(tmp.getRoot(), "pie.style").getPath()));
    }

    /** The number of distinct colours the component paints at 400x300. */
    static int colours(JComponent c) throws Exception {
        // Prints the component into a 400x300 RGB image on the event thread, then samples every
        // third pixel in each direction: 134 columns × 100 rows = 13,400 samples.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // The component is not in a shown window, so it is sized and laid out here to give its
            // children bounds before printAll.
            c.setSize(400, 300);
            c.doLayout();
            c.validate();
            c.printAll(img.getGraphics());
        });
        java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
        for (int y = 0; y < 300; y += 3) {
            for (int x = 0; x < 400; x += 3) {
                seen.add(img.getRGB(x, y));
            }
        }
        return seen.size();
    }
}
