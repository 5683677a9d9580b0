package com.beldatra.iview.framework.dockingmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Docking views of a perspective frame (docking-frames 1.1.1): views added, hidden and shown, the
 * layout saved to a file and loaded back.
 */
public class PerspectiveViewsTest
{
    public static class LabelView extends ViewPart
    {
        public Container createPartControl()
        {
            JPanel panel = new JPanel();
            panel.add(new JLabel(getTitle()));
            return panel;
        }
    }

    private static LabelView view(String name, String id)
    {
        LabelView v = new LabelView();
        v.setViewInfo(new ViewInfo(name, id, LabelView.class.getName(), null, null));
        return v;
    }

    private static View dockable(ViewManager views, String id) throws Exception
    {
        java.lang.reflect.Field f = ViewManager.class.getDeclaredField("handler");
        f.setAccessible(true);
        ViewHandler handler = (ViewHandler) f.get(views);
        java.lang.reflect.Field m = ViewHandler.class.getDeclaredField("viewMap");
        m.setAccessible(true);
        return ((java.util.Map<String, View>) m.get(handler)).get(id);
    }

    @Test(timeout = 60000)
    public void addHideShowSaveLoad() throws Exception
    {
        UiManagersFixture.start();
        final File dir = Files.createTempDirectory("layout").toFile();
        final File layout = new File(dir, "p1.xml");
        final Exception[] failed = new Exception[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        PerspectiveFrame frame = new PerspectiveFrame("Perspective", "p1");
                        FrameworkUtilities.getWindowManager().registerWindow(frame);
                        ViewManager views = PerspectiveManager.getInstance().getStore().getViewManager(frame, true);
                        LabelView a = view("Alarms", "view.a");
                        views.addView(a);
                        views.addView(view("Topology", "view.b"));
                        assertEquals(2, views.getAllViews().size());
                        assertSame(a, views.findView("view.a"));

                        views.hideView("view.a");
                        assertFalse(dockable(views, "view.a").isVisible());
                        views.showView("view.a");
                        assertTrue(dockable(views, "view.a").isVisible());

                        views.saveWorkPage(layout);
                        String xml = new String(Files.readAllBytes(layout.toPath()), StandardCharsets.UTF_8);
                        assertTrue(xml.contains("stations") && xml.contains("V3R1") && xml.contains("view.b"));
                        views.hideView("view.b");
                        views.loadWorkPage(layout);
                        assertTrue(dockable(views, "view.b").isVisible());
                    }
                    catch (Exception e)
                    {
                        failed[0] = e;
                    }
                }
            });
            if (null != failed[0])
                throw failed[0];
        }
        finally
        {
            layout.delete();
            dir.delete();
        }
    }
}
