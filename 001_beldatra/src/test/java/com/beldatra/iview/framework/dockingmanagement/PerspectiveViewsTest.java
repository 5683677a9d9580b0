/*
 * Installs a throwaway feature and plugin on disk that declare two views and one perspective, and
 * boots the plugin runtime once for the class. One test builds a single view directly and checks
 * that its plain button action lands on the view's tool panel. The other runs a sequence on the
 * event thread through PerspectiveManager: load persp.test, hide and show views, save the layout
 * to a temporary file and load it back, reset through the Window menu, and switch between the
 * fixed and docking styles. A reflection helper reads the docking View objects out of ViewManager,
 * and cleanup removes everything the setup wrote.
 */
package com.beldatra.iview.framework.dockingmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.dockingmanagement.action.IViewAction;
import com.beldatra.iview.framework.dockingmanagement.action.IViewButton;
import com.beldatra.iview.framework.dockingmanagement.layout.IPageLayout;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.startup.StartupClassLoader;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Docking views of a perspective (docking-frames 1.1.1) declared in a plugin's perspective style
 * file: loaded, views hidden and shown, the layout saved to a file and loaded back, then reset to
 * the perspective's default layout with the Window menu command.
 */
public class PerspectiveViewsTest
{
    /**
     * The class named by ClassName in the plugin's module.xml; it only passes the manager to
     * BaseModule.
     */
    public static class PerspModule extends BaseModule
    {
        public PerspModule(ModuleManager manager)
        {
            super(manager);
        }
    }

    /**
     * The class both declared views use, so Alarms and Topology differ only in the title shown in
     * their label.
     */
    public static class LabelView extends ViewPart
    {
        public Container createPartControl()
        {
            JPanel panel = new JPanel();
            panel.add(new JLabel(getTitle()));
            return panel;
        }
    }

    /** The default layout: Alarms on the left, Topology on the right. */
    public static class TwoViewPerspective implements IPerspective
    {
        /**
         * Returns null, yet the test still expects the frame title Monitor, which appears only in
         * the style file's name PARA.
         */
        public PerspectiveInfo getPerspectiveInfo()
        {
            return null;
        }

        /**
         * Places view.a and view.b side by side at half width each. The test reads width 0.5 for
         * view.a and x 0.5 for view.b, which matches these arguments in the order x, y, width,
         * height.
         */
        public void createPerspective(IPageLayout layout, PerspectiveInfo info, ViewInfo[] viewInfoArray)
        {
            try
            {
                layout.addView(0, 0, 0.5, 1, "view.a");
                layout.addView(0.5, 0, 0.5, 1, "view.b");
            }
            catch (ViewInitException e)
            {
                // Wraps the checked exception, so a failure to add either view surfaces from
                // createPerspective unchecked.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Accepts every view offered to this perspective.
         */
        public boolean acceptView(ViewInfo viewInfo)
        {
            return true;
        }
    }

    /**
     * The views area declares view.a and view.b with a display name and the LabelView class. The
     * perspectives area declares persp.test, named Monitor, with the TwoViewPerspective class and
     * both view ids. These ids must match the ones createPerspective and the tests use.
     */
    private static final String PERSPECTIVE_XML = "<COMMINIDATA><AREADESC areaname=\"perspective\">"
            + "<DESC descname=\"views\">"
            + "<DESC descname=\"view.a\"><PARAS><PARA name=\"name\" value=\"Alarms\"/><PARA name=\"class\" value=\""
            + LabelView.class.getName() + "\"/></PARAS></DESC>"
            + "<DESC descname=\"view.b\"><PARAS><PARA name=\"name\" value=\"Topology\"/><PARA name=\"class\" value=\""
            + LabelView.class.getName() + "\"/></PARAS></DESC></DESC>"
            + "<DESC descname=\"perspectives\"><DESC descname=\"persp.test\"><PARAS><PARA name=\"name\" value=\"Monitor\"/>"
            + "<PARA name=\"class\" value=\"" + TwoViewPerspective.class.getName() + "\"/></PARAS>"
            + "<DESC descname=\"view.a\"><PARAS><PARA name=\"id\" value=\"view.a\"/></PARAS></DESC>"
            + "<DESC descname=\"view.b\"><PARAS><PARA name=\"id\" value=\"view.b\"/></PARAS></DESC>"
            + "</DESC></DESC></AREADESC></COMMINIDATA>";

    /**
     * All files the setup writes sit under the working directory.
     */
    private static final File HOME = new File(System.getProperty("user.dir"));

    private static final File FEATURE = new File(HOME, "features/persptestfeature");

    /** The folder name differs from the module id, as plugin folders may. */
    private static final File FOLDER = new File(HOME, "plugins/persptestfolder");

    private static final File CONFIGURATION = new File(HOME, "configuration");

    /**
     * Recorded before setup writes anything, so cleanup knows whether it may remove the whole
     * configuration folder or only the registry cache.
     */
    private static boolean hadConfiguration;

    /**
     * Creates missing parent folders first; FileWriter writes in the platform default charset.
     */
    private static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    @BeforeClass
    public static void installPlugin() throws Exception
    {
        hadConfiguration = CONFIGURATION.exists();
        // The feature id matches the subsystem property set below. The plugins PARA names the
        // plugin folder, persptestfolder, with an empty value.
        write(new File(FEATURE, "feature.xml"), "<COMMINIDATA><AREADESC areaname=\"feature\">"
                + "<DESC descname=\"feature\"><PARAS><PARA name=\"id\" value=\"persptestfeature\"/></PARAS></DESC>"
                + "<DESC descname=\"extra\"><PARAS><PARA name=\"label\" value=\"Perspective test\"/></PARAS></DESC>"
                + "<DESC descname=\"plugins\"><PARAS><PARA name=\"persptestfolder\" value=\"\"/></PARAS></DESC>"
                + "</AREADESC></COMMINIDATA>");
        // Registers module persptest.views, run as a Java module and not in a separate process.
        write(new File(FOLDER, "module.xml"), "<COMMINIDATA><AREADESC areaname=\"modulelist\"><DESC descname=\"persptest.views\">"
                + "<PARAS><PARA name=\"ClassName\" value=\"" + PerspModule.class.getName() + "\"/>"
                + "<PARA name=\"RunInProcess\" value=\"false\"/><PARA name=\"ProcessKey\" value=\"0\"/>"
                + "<PARA name=\"ToBeLoaded\" value=\"true\"/><PARA name=\"IsJavaModule\" value=\"true\"/>"
                + "</PARAS></DESC></AREADESC></COMMINIDATA>");
        // The perspective style file goes under the plugin folder's style/conf.
        write(new File(FOLDER, "style/conf/perspective.xml"), PERSPECTIVE_XML);
        // Selects the feature written above as the subsystem to start.
        System.setProperty("subsystem", "persptestfeature");
        // -Dperspective=true: the Window menu offers Reset Perspective
        System.setProperty("perspective", "true");
        // what Startup and Main do at start
        StartupClassLoader.createInstance().initializeURLAndPath(true);
        Main.loadSubsystemManager();
        Main.installPluginList(Main.getPluginsList(true), true);
        // as the login does
        PluginManager.getInstance().createProcessInstance();
    }

    @AfterClass
    public static void removePlugin()
    {
        // Clears both properties so other test classes start without them.
        System.clearProperty("subsystem");
        System.clearProperty("perspective");
        CommonUtil.deleteDir(FEATURE);
        CommonUtil.deleteDir(FOLDER);
        // the registry keeps its cache under configuration/
        CommonUtil.deleteDir(hadConfiguration ? new File(CONFIGURATION, "setting/com.beldatra.iview.registry") : CONFIGURATION);
    }

    /**
     * Reads the private handler field of ViewManager and that handler's private viewMap by
     * reflection, then looks up the id. It returns null for an unknown id, and renaming either
     * field makes it throw NoSuchFieldException.
     */
    private static View dockable(ViewManager views, String id) throws Exception
    {
        java.lang.reflect.Field f = ViewManager.class.getDeclaredField("handler");
        f.setAccessible(true);
        ViewHandler handler = (ViewHandler) f.get(views);
        java.lang.reflect.Field m = ViewHandler.class.getDeclaredField("viewMap");
        m.setAccessible(true);
        return ((java.util.Map<String, View>) m.get(handler)).get(id);
    }

    /**
     * Needs no plugin runtime: the View is built directly from a part whose context offers one
     * IViewButton.
     */
    @Test
    public void aPlainButtonActionOfTheViewIsOnTheToolPanel()
    {
        // A fresh 16x16 icon; assertSame later proves the button shows this exact instance and not
        // a copy.
        final Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
        // Counter in an array so the anonymous button can increment it.
        final int[] pressed = new int[1];
        ViewPart part = new LabelView()
        {
            public IViewContext getContext()
            {
                return new IViewContext()
                {
                    public IViewAction[] getActions()
                    {
                        return new IViewAction[] {new IViewButton()
                        {
                            public Icon getIcon()
                            {
                                return icon;
                            }

                            public String getText()
                            {
                                return "Refresh";
                            }

                            public String getTooltip()
                            {
                                return "Refresh";
                            }

                            public void actionPerformed()
                            {
                                pressed[0]++;
                            }
                        }};
                    }
                };
            }
        };
        // view.c is not in the style file, since this view never goes through PerspectiveManager.
        part.setViewInfo(new ViewInfo("Alarms", "view.c", LabelView.class.getName(), null, null));
        // the panel the fixed style (Window > Default Style) puts above the view
        JPanel panel = new View(part).getToolPanel();
        // Exactly one component, so the single button action becomes a single button.
        assertEquals(1, panel.getComponentCount());
        AbstractButton button = (AbstractButton) panel.getComponent(0);
        assertSame(icon, button.getIcon());
        // One click calls actionPerformed once.
        button.doClick();
        assertEquals(1, pressed[0]);
    }

    @Test(timeout = 60000)
    public void pluginPerspectiveShowHideSaveReset() throws Exception
    {
        // Starts the UI managers that are reached below through FrameworkUtilities, including the
        // menu and window managers.
        UiManagersFixture.start();
        final File dir = Files.createTempDirectory("layout").toFile();
        final File layout = new File(dir, "persp.test.xml");
        // run cannot throw checked exceptions, so they are caught here and rethrown on the test
        // thread once invokeAndWait returns. Assertion errors are not Exceptions and reach the
        // test wrapped by invokeAndWait.
        final Exception[] failed = new Exception[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        PerspectiveManager manager = PerspectiveManager.getInstance();
                        manager.loadPerspective("persp.test");
                        PerspectiveFrame frame = manager.getStore().getWorkPage("persp.test");
                        assertNotNull(frame);
                        assertEquals("Monitor", frame.getTitle());
                        ViewManager views = manager.getStore().getViewManager(frame, false);
                        // Both declared views are loaded.
                        assertEquals(2, views.getAllViews().size());
                        assertEquals("Alarms", views.findView("view.a").getTitle());
                        // each visible view reports its place in the default layout
                        assertEquals(0.5, manager.getLayout("persp.test", "view.a").getWidth(), 0.05);
                        assertEquals(0.5, manager.getLayout("persp.test", "view.b").getX(), 0.05);

                        // Hiding keeps the View in the map but makes it invisible; showing makes
                        // it visible again.
                        manager.hideView("persp.test", "view.a");
                        assertFalse(dockable(views, "view.a").isVisible());
                        manager.showView("persp.test", "view.a");
                        assertTrue(dockable(views, "view.a").isVisible());

                        // Saved while both views are visible. The text check looks only for those
                        // three markers, not for the whole format.
                        manager.savePerspective("persp.test", layout);
                        String xml = new String(Files.readAllBytes(layout.toPath()), StandardCharsets.UTF_8);
                        assertTrue(xml.contains("stations") && xml.contains("V3R1") && xml.contains("view.b"));
                        // view.b is hidden after the save, so its return after loading proves the
                        // saved layout was applied.
                        manager.hideView("persp.test", "view.b");
                        manager.loadPerspective("persp.test", layout);
                        assertTrue(dockable(views, "view.b").isVisible());

                        // Window > Reset Perspective on the active perspective frame
                        manager.hideView("persp.test", "view.a");
                        // Makes the perspective frame the active window, so the Window menu
                        // command applies to it.
                        FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());
                        Menu window = (Menu) FrameworkUtilities.getMenuManager().getBaseMenuSet().getMenu("WindowMenu");
                        AbstractButton reset = (AbstractButton) window.getMenuItem("ResetPerspective");
                        // The item exists because the perspective property was set in setup; it
                        // must be enabled for the click to act.
                        assertTrue(reset.isEnabled());
                        reset.doClick();
                        // The reset restores the default layout: both views are present and
                        // visible, including view.a, hidden just before.
                        assertEquals(2, views.getAllViews().size());
                        assertTrue(dockable(views, "view.a").isVisible());
                        assertTrue(dockable(views, "view.b").isVisible());

                        // Window > Default Style (fixed) takes close and maximize off the views;
                        // back in the docking style they return
                        manager.setGUIStyle(false);
                        try
                        {
                            assertFalse(dockable(views, "view.a").isCloseable());
                            // showing a view applies the style to it again
                            manager.showView("persp.test", "view.a");
                        }
                        finally
                        {
                            manager.setGUIStyle(true);
                        }
                        // Back in the docking style, the view is closeable and maximizable again.
                        assertTrue(dockable(views, "view.a").isCloseable());
                        assertTrue(dockable(views, "view.a").isMaximizable());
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
            // File.delete removes the folder only once the layout file is gone, so the file is
            // deleted first.
            layout.delete();
            dir.delete();
        }
    }
}
