/*
 * Drives the curve chart classes through JUnit, partly on the Swing event thread, and checks them
 * by reading back plot data and counting rendered colours. The first test builds a time-based
 * panel, feeds ten points five seconds apart, and then checks the dataset, the domain bound and
 * the axis pointer. The second creates a lock file before asking for the package tracer and checks
 * that its polling thread is a daemon. It then fills a numeric panel that has a scroll bar. The
 * third draws bare numeric axes under a locale whose decimal separator is a comma. The colours
 * helper renders a component to an image and counts distinct sampled colours as a sign that
 * something was drawn.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.charts.curve.AxisInfo;
import com.beldatra.iview.templates.charts.curve.ChartGraphPanel;
import com.beldatra.iview.templates.charts.curve.ExtendDateAxis;
import com.beldatra.iview.templates.charts.curve.TaskInfo;
import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;
import com.beldatra.iview.templates.charts.curve.expand.dyntrace.FileChecker;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/** Time curve, numeric-X chart with its scroll bar, and the lock-file tracer. */
public class CurveChartsTest {

    @Test(timeout = 30000)
    public void timeCurveShowsItsTasks() throws Exception {
        // Fixes the default locale so that axis formatting does not depend on the machine running
        // the test.
        Locale.setDefault(Locale.US);
        // A one-element array lets the lambda run on the event thread hand the panel back, since
        // captured locals must be effectively final.
        ChartGraphPanel[] panel = new ChartGraphPanel[1];
        TaskInfo cpu = new TaskInfo("cpu", "CPU", Color.red, 1, 1, "cpu load");
        // invokeAndWait blocks until the panel is built and the task added, so the data feed below
        // starts on a finished panel. A failed assertion inside is rethrown as
        // InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new ChartGraphPanel("Load", new AxisInfo(), null, true, true);
            assertTrue(panel[0].addTask(cpu));
        });
        // Point i is stamped start + i*5000 ms, so the ten points span 45 seconds. For example,
        // i=9 gives start+45000 with value 20+45=65.
        long start = System.currentTimeMillis();
        // the first point sets the time origin; the total-time clock then runs for the next ones
        cpu.addData(20, new Date(start));
        panel[0].startTotalTime();
        for (int i = 1; i < 10; i++) {
            cpu.addData(20 + 5 * i, new Date(start + i * 5000L));
        }
        panel[0].stopTotalTime();
        // The plot may hold several datasets, so the one whose first series key is the task's last
        // constructor argument, "cpu load", is searched for. Its item count and last X value are
        // kept.
        XYPlot plot = panel[0].getChartPanel().getChart().getXYPlot();
        int items = 0;
        double last = 0;
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            if (plot.getDataset(i) != null && plot.getDataset(i).getSeriesCount() > 0
                    && "cpu load".equals(plot.getDataset(i).getSeriesKey(0))) {
                items = plot.getDataset(i).getItemCount(0);
                last = plot.getDataset(i).getXValue(0, items - 1);
            }
        }
        // One point added before startTotalTime plus nine from the loop gives 10.
        assertEquals(10, items);
        // The 1000 ms delta lets the axis upper bound differ from the last point's time by up to
        // one second.
        assertEquals("the time axis follows the data", last, plot.getDomainAxis().getUpperBound(), 1000);
        // More than three distinct sampled colours is taken as evidence that curve, axes and
        // background were painted rather than a blank panel.
        assertTrue(colours(panel[0]) > 3);
        // once drawn, a drag moves the pointer to a position inside the data area
        ExtendDateAxis axis = (ExtendDateAxis) plot.getDomainAxis();
        // colours above has already laid out and painted the panel at 500x350. The asserted
        // pointer of exactly 200 therefore relies on x=200 lying inside that data area.
        axis.setPointPostion(200, 100);
        assertEquals(200, axis.getCurrentPointerPostion(), 0);
    }

    @Test(timeout = 30000)
    public void numericChartWithScrollBarAndTracer() throws Exception {
        // The tracer of the package traces while <user.dir>/dynLock/<package>.lock exists.
        File dir = new File(System.getProperty("user.dir"), "dynLock");
        // mkdir returns false when the directory already exists, so madeDir records whether the
        // finally block may remove it.
        boolean madeDir = dir.mkdir();
        File lock = new File(dir, ChartGraphPanelEx.class.getPackage().getName() + ".lock");
        // createNewFile returns false when the lock file already exists, so a leftover lock fails
        // the test here.
        assertTrue(lock.createNewFile());
        try {
            // made on the event thread, as the charts are; a new thread takes the daemon state of the thread making it
            DynDebugTracer[] tracer = new DynDebugTracer[1];
            SwingUtilities.invokeAndWait(() -> tracer[0] = DynDebugTracer.getInstance(ChartGraphPanelEx.class));
            assertTrue(tracer[0].isEnableDynDebug());
            // its lock-file polling thread runs for the life of the JVM, so it must not hold the JVM open
            boolean polled = false;
            // The polling thread is not reachable from the tracer, so it is found among all live
            // threads by a class name nested in FileChecker (prefix "FileChecker$").
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().startsWith(FileChecker.class.getName() + "$")) {
                    assertTrue(t.isDaemon());
                    polled = true;
                }
            }
            // Without this check the loop would pass when no polling thread exists at all.
            assertTrue(polled);

            ChartGraphPanelEx[] panel = new ChartGraphPanelEx[1];
            // The scroll bar is made off the event thread and attached in the block below, before
            // any task is added.
            ChartScrollBar scroll = new ChartScrollBar(20, 1.0);
            SeriesTaskInfo line = new SeriesTaskInfo("rx", "Received", "received", Color.blue, ScatterTaskInfo.SHAPE_CIRCLE);
            BarTaskInfo bars = new BarTaskInfo("tx", "Sent", "sent", Color.orange, 0.5);
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new ChartGraphPanelEx();
                panel[0].addScrollBar(scroll);
                assertTrue(panel[0].addTask(line));
                assertTrue(panel[0].addTask(bars));
            });
            // x runs 0..39 with labels t0..t39. Line values cycle 10..16 (i % 7) and bar values
            // cycle 5..7 (i % 3).
            for (int i = 0; i < 40; i++) {
                line.addData(i, "t" + i, 10 + i % 7);
                bars.addData(i, "t" + i, 5 + i % 3);
            }
            line.modifyLineType(TaskLineType.SIMPLE_DASH_TYPE);
            // This empty task is queued behind whatever the data calls and the line type change
            // posted to the event thread, so those run before the assertions.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(2, panel[0].getTaskCount());
            assertTrue("the scroll bar follows the data", scroll.getScrollBar().isEnabled());
            assertTrue(colours(panel[0]) > 3);
        } finally {
            // The lock is deleted before the directory, because File.delete does not remove a
            // non-empty directory.
            lock.delete();
            if (madeDir) {
                dir.delete();
            }
        }
    }

    @Test(timeout = 30000)
    public void numericAxesWithoutMinorMarksUnderCommaLocale() throws Exception {
        // The old default is restored in finally so the German locale does not leak into later
        // tests in the same JVM.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            HorizontalNumberAxis x = new HorizontalNumberAxis();
            x.setRange(-20, 0);
            x.setPointerVisible(true);
            // The range -20..0 is 20 wide, and 0.6375 * 20 = 12.75 above the lower end gives -20 +
            // 12.75 = -7.25.
            x.setPointerPercent(0.6375);
            assertEquals(-7.25, x.getPointerPositionValue(), 1e-9);
            VerticalNumberAxis y = new VerticalNumberAxis();
            // A zero base scale unit with an empty dataset. The draw below must return, or the 30
            // s timeout fails the test.
            y.setBasicScaleUnit(0);
            JFreeChart chart = new JFreeChart(new XYPlot(new XYSeriesCollection(), x, y, new XYLineAndShapeRenderer()));
            // ends, drawn off the event thread
            chart.draw(new BufferedImage(500, 350, BufferedImage.TYPE_INT_RGB).createGraphics(), new Rectangle(500, 350));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Lays out and prints the component into a 500x350 RGB image on the event thread. It then
     * samples every third pixel in each direction (167 x 117 samples) and returns how many
     * distinct RGB values appear.
     */
    static int colours(JComponent c) throws Exception {
        BufferedImage img = new BufferedImage(500, 350, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            c.setSize(500, 350);
            c.doLayout();
            c.validate();
            // printAll paints the whole component tree into the image even though the component is
            // in no shown window.
            c.printAll(img.getGraphics());
        });
        Set<Integer> seen = new HashSet<Integer>();
        for (int y = 0; y < 350; y += 3) {
            for (int x = 0; x < 500; x += 3) {
                seen.add(img.getRGB(x, y));
            }
        }
        return seen.size();
    }
}
