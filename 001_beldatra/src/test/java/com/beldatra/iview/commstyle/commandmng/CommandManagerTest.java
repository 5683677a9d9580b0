/*
 * Checks that menus, a toolbar and a popup built from a style file run their commands through the
 * CommandManager singleton, and that commands marked as unusable leave their items disabled. The
 * class-wide setup writes two style files under style/defaultstyle/conf/cstest and points the
 * window manager and CommandManager at one recording ModuleManager. It then loads the command
 * definitions once for every test. Each handler appends to the shared calls list, so a test can
 * compare the order of calls with the order of its clicks. The static framework state is restored
 * and the files are removed after the last test.
 */
package com.beldatra.iview.commstyle.commandmng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menus, a toolbar and a popup built from a style file through UIObjMng; their commands run
 * through CommandManager by actionType (ici, sci, cic), and an item whose command is not defined,
 * or needs a security service that is not there, stays disabled.
 */
public class CommandManagerTest
{
    /**
     * Shared by every handler and by the recording module manager; a test that checks it clears it
     * first, because its entries would otherwise carry over from earlier tests.
     */
    static final List<String> calls = new ArrayList<String>();

    /** The processor of the ici commands. */
    public static class Processor implements ICommandProcessor
    {
        /**
         * Named by methodName in the cs.ici and cs.secured definitions; the test expects an ici
         * command to call this method on the processor given to addMenuSet, addToolGroupSet or
         * addJPopupMenu.
         */
        public void doIci()
        {
            calls.add("ici");
        }
    }

    /**
     * Static because cs.sci names this class through className and no instance is supplied; the
     * test expects an sci command to reach it this way.
     */
    public static void staticSci()
    {
        calls.add("sci");
    }

    /** Records the cross-module calls of the cic commands. */
    static class RecordingModuleManager extends ModuleManager
    {
        /**
         * Records one entry shaped as cic:module.method:returnType:args, with a null args array
         * written as "-". It always returns "result", which the cross test expects to be handed on
         * to the processor.
         */
        public Object crossInvoke(String module, String method, String returnType, String[] args)
        {
            calls.add("cic:" + module + "." + method + ":" + returnType + ":" + (args == null ? "-" : String.join(",", args)));
            return "result";
        }
    }

    /** A processor that supplies the arguments of a cross-module command and takes its result. */
    public static class CrossProcessor implements ICommandProcessor, ICrossCommandProcessor
    {
        /**
         * Set only by setCrossInvokeResult; stays null until a cross-module command has run.
         */
        Object result;

        /**
         * Ignores the command name and always supplies the single argument p1, which appears after
         * the last colon in the recorded entry.
         */
        public String[] getCrossInvokeParameters(String command)
        {
            return new String[] {"p1"};
        }

        /**
         * This return type replaces the void that a plain processor's cic call is recorded with.
         */
        public String getCrossInvokeReturnType(String command)
        {
            return "String";
        }

        public void setCrossInvokeResult(String command, Object result)
        {
            this.result = result;
        }
    }

    /** An item's own action, named in the style file, with a name of its own. */
    public static class NamedAction extends AuthorityAction
    {
        /**
         * Gives the action a name that differs from the style name, so a test can see which of the
         * two the menu item shows.
         */
        public NamedAction()
        {
            putValue(NAME, "Action name");
        }

        public void actionPerformed(ActionEvent e)
        {
        }
    }

    /** Disables every element of its command. */
    public static class Disabling implements AuthorityView
    {
        /**
         * Returns false for any command, so an element whose command names this view is expected
         * to be disabled.
         */
        public boolean isEnabled(String command)
        {
            return false;
        }

        public boolean isVisible(String command)
        {
            return true;
        }
    }

    /**
     * Creates missing parent directories and overwrites any existing file, writing the text as
     * UTF-8.
     */
    static void write(String path, String text) throws IOException
    {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f))
        {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Deletes depth first, because a directory must be empty before it can be deleted. listFiles
     * gives null for a plain file or a missing path, which ends the recursion. Failed deletions
     * are ignored.
     */
    static void delete(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    /**
     * Builds a menu item DESC whose id serves as both descname and name; find relies on that name.
     * Values are pasted in unescaped, so ids and commands must not contain quotes or markup.
     */
    static String item(String id, String command)
    {
        return "<DESC descname=\"" + id + "\"><PARAS><PARA name=\"type\" value=\"JMenuItem\"/>"
            + "<PARA name=\"itemType\" value=\"JMenuItem\"/><PARA name=\"name\" value=\"" + id + "\"/>"
            + "<PARA name=\"command\" value=\"" + command + "\"/></PARAS></DESC>";
    }

    /**
     * Wraps already-built PARA elements into a DESC with the given id; command definitions are
     * read by this id.
     */
    static String command(String id, String params)
    {
        return "<DESC descname=\"" + id + "\"><PARAS>" + params + "</PARAS></DESC>";
    }

    /**
     * Builds one PARA element; name and value are inserted unescaped.
     */
    static String para(String name, String value)
    {
        return "<PARA name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    @BeforeClass
    public static void setUp() throws Exception
    {
        // The path matches the style name conf/cstest/menus used below, under style/defaultstyle.
        // The file menu holds six command items and a separator; the toolbar holds one button for
        // a defined command and one for an undefined one; the popup holds one sci item.
        write("style/defaultstyle/conf/cstest/menus.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"ui\">"
            + "<DESC descname=\"mainMenu\"><PARAS>" + para("type", "MenuSet") + "</PARAS>"
            + "<DESC descname=\"file\"><PARAS>" + para("type", "JMenu") + para("name", "File") + para("mnemonic", "F") + "</PARAS>"
            + item("iciItem", "cs.ici") + item("sciItem", "cs.sci") + item("cicItem", "cs.cic") + item("crossItem", "cs.cross")
            + item("undefItem", "cs.undefined") + item("secItem", "cs.secured")
            + "<DESC descname=\"sep\"><PARAS>" + para("type", "Separator") + "</PARAS></DESC>"
            + "</DESC></DESC>"
            + "<DESC descname=\"mainTools\"><PARAS>" + para("type", "ToolGroupSet") + "</PARAS>"
            + "<DESC descname=\"tools\"><PARAS>" + para("type", "JToolBar") + para("name", "Tools") + "</PARAS>"
            + "<DESC descname=\"iciButton\"><PARAS>" + para("type", "AbstractButton") + para("command", "cs.ici") + para("description", "run") + "</PARAS></DESC>"
            + "<DESC descname=\"undefButton\"><PARAS>" + para("type", "AbstractButton") + para("command", "cs.undefined") + "</PARAS></DESC>"
            + "</DESC></DESC>"
            + "<DESC descname=\"popup\"><PARAS>" + para("type", "JPopupMenu") + "</PARAS>" + item("popSci", "cs.sci") + "</DESC>"
            + "</AREADESC></COMMINIDATA>");
        // cs.undefined is left out on purpose. cs.secured differs from cs.ici only in security 2,
        // the level the test expects to stay disabled. cs.viewed is used only by the toggle test.
        write("style/defaultstyle/conf/cstest/commands.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"cmd\">"
            + "<DESC descname=\"cstestCommands\"><PARAS/>"
            + command("cs.ici", para("actionType", "ici") + para("methodName", "doIci") + para("security", "1"))
            + command("cs.sci", para("actionType", "sci") + para("className", CommandManagerTest.class.getName())
                + para("methodName", "staticSci") + para("security", "1"))
            + command("cs.cic", para("actionType", "cic") + para("moduleID", "mod") + para("methodName", "run") + para("security", "1"))
            + command("cs.cross", para("actionType", "cic") + para("moduleID", "mod") + para("methodName", "calc") + para("security", "1"))
            + command("cs.secured", para("actionType", "ici") + para("methodName", "doIci") + para("security", "2"))
            + command("cs.viewed", para("actionType", "ici") + para("methodName", "doIci") + para("security", "1")
                + para("authorityView", Disabling.class.getName()))
            + "</DESC></AREADESC></COMMINIDATA>");
        // The same instance is given to the window manager and to CommandManager, so every cic
        // call lands in calls whichever path makes it.
        RecordingModuleManager mm = new RecordingModuleManager();
        // Saved because the window manager is global framework state that tearDown must put back.
        previousWindowManager = FrameworkUtilities.getWindowManager();
        FrameworkUtilities.setWindowManager(new WindowManager(mm, "cstest"));
        CommandManager.getInstance().setModuleManager(mm);
        // Reads the definitions from the cstestCommands DESC of the commands file. The file is
        // named without its .xml ending, as the other style names in this class are.
        CommandManager.getInstance().loadSecurityCommands("conf/cstest/commands", "cstestCommands");
    }

    /**
     * Holds whatever was installed before setUp, possibly null, so that tearDown restores it
     * exactly.
     */
    private static WindowManager previousWindowManager;

    /**
     * Deleting the whole cstest directory also removes own.xml and toggle.xml written by single
     * tests.
     */
    @AfterClass
    public static void tearDown()
    {
        FrameworkUtilities.setWindowManager(previousWindowManager);
        CommandManager.getInstance().setModuleManager(null);
        delete(new File("style/defaultstyle/conf/cstest"));
    }

    /**
     * Scans the menu's items in order and returns the first with the given component name, or
     * null. The null check skips entries that are not menu items, such as the separator.
     */
    static JMenuItem find(Menu menu, String name)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            JMenuItem item = menu.getItem(i);
            if (item != null && name.equals(item.getName()))
                return item;
        }
        return null;
    }

    @Test
    public void menusToolbarAndPopupRunTheirCommands()
    {
        // Clears the shared list, because the expected list below must contain only this test's
        // calls.
        calls.clear();
        CommandManager cm = CommandManager.getInstance();
        Processor processor = new Processor();

        MenuSet menus = UIObjMng.getInstance().getMenuSet("conf/cstest/menus", "mainMenu");
        assertNotNull(menus);
        Menu file = menus.getMenu("file");
        assertEquals("File", file.getText());
        // Items are expected to be enabled and wired to the processor only once the set has been
        // added here.
        cm.addMenuSet(menus, processor);

        JMenuItem ici = find(file, "iciItem");
        assertTrue(ici.isEnabled());
        // doClick fires the item's action synchronously, so calls is updated before the next line
        // runs.
        ici.doClick();
        find(file, "sciItem").doClick();
        find(file, "cicItem").doClick();
        // undefined commands, and commands that need the security service, stay disabled
        assertFalse(find(file, "undefItem").isEnabled());
        assertFalse(find(file, "secItem").isEnabled());

        ToolGroupSet tools = UIObjMng.getInstance().getToolGroupSet("conf/cstest/menus", "mainTools");
        assertNotNull(tools);
        ToolGroup bar = tools.getToolGroup("tools");
        cm.addToolGroupSet(tools, processor);
        AbstractButton toolButton = null;
        AbstractButton undefButton = null;
        // Buttons are found by action command, not by position, because the toolbar may hold other
        // components.
        for (int i = 0; i < bar.getComponentCount(); i++)
        {
            if (bar.getComponent(i) instanceof AbstractButton)
            {
                AbstractButton b = (AbstractButton) bar.getComponent(i);
                if ("cs.ici".equals(b.getActionCommand()))
                    toolButton = b;
                if ("cs.undefined".equals(b.getActionCommand()))
                    undefButton = b;
            }
        }
        assertTrue(toolButton.isEnabled());
        assertFalse(undefButton.isEnabled());
        toolButton.doClick();

        JPopupMenu popup = UIObjMng.getInstance().getPopupMenu("conf/cstest/menus", "popup");
        cm.addJPopupMenu(popup, processor);
        ((JMenuItem) popup.getComponent(0)).doClick();

        // The five entries follow the five clicks. cicItem gives cic:mod.run:void:- because
        // Processor supplies neither a return type nor arguments; the toolbar repeats ici and the
        // popup repeats sci.
        assertEquals("[ici, sci, cic:mod.run:void:-, ici, sci]", calls.toString());
    }

    @Test
    public void exceptionFlagOfACommandNeverRunIsFalse()
    {
        // Asks about a command id that is never defined, and so never run; the expected flag is
        // false.
        assertFalse(CommandManager.getInstance().getExceptionFlag("cs.neverRun"));
    }

    @Test
    public void crossCommandProcessorGivesArgumentsAndTakesResult()
    {
        calls.clear();
        CrossProcessor processor = new CrossProcessor();
        // Invoked directly, without a menu item. The recorded entry cic:mod.calc:String:p1 carries
        // CrossProcessor's return type and argument, and the recording manager's return value must
        // reach setCrossInvokeResult.
        CommandManager.getInstance().invoke("cs.cross", processor);
        assertEquals("[cic:mod.calc:String:p1]", calls.toString());
        assertEquals("result", processor.result);
    }

    @Test
    public void menuItemsKeepTheirStyleTextOverTheirAction() throws Exception
    {
        // The same action class is attached to a check box item and a radio item, so both kinds
        // are covered.
        String action = para("action", NamedAction.class.getName());
        write("style/defaultstyle/conf/cstest/own.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"ui\">"
            + "<DESC descname=\"ownMenu\"><PARAS>" + para("type", "MenuSet") + "</PARAS>"
            + "<DESC descname=\"m\"><PARAS>" + para("type", "JMenu") + para("name", "M") + "</PARAS>"
            + "<DESC descname=\"check\"><PARAS>" + para("type", "JMenuItem") + para("itemType", "CheckBox") + para("name", "Checked") + action + "</PARAS></DESC>"
            + "<DESC descname=\"radio\"><PARAS>" + para("type", "JMenuItem") + para("itemType", "RadioButton") + para("name", "Radio") + action + "</PARAS></DESC>"
            + "</DESC></DESC></AREADESC></COMMINIDATA>");
        // The expected text is the style name, not NamedAction's "Action name".
        Menu m = UIObjMng.getInstance().getMenuSet("conf/cstest/own", "ownMenu").getMenu("m");
        assertEquals("Checked", find(m, "Checked").getText());
        assertEquals("Radio", find(m, "Radio").getText());
    }

    @Test
    public void aToggleButtonsCommandDecidesWhetherItIsEnabled() throws Exception
    {
        write("style/defaultstyle/conf/cstest/toggle.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"ui\">"
            + "<DESC descname=\"ownTools\"><PARAS>" + para("type", "ToolGroupSet") + "</PARAS>"
            + "<DESC descname=\"t\"><PARAS>" + para("type", "JToolBar") + para("name", "T") + "</PARAS>"
            + "<DESC descname=\"toggle\"><PARAS>" + para("type", "AbstractButton") + para("itemType", "CheckBox") + para("name", "Toggle")
            + para("command", "cs.viewed") + "</PARAS></DESC>"
            + "</DESC></DESC></AREADESC></COMMINIDATA>");
        ToolGroup bar = UIObjMng.getInstance().getToolGroupSet("conf/cstest/toggle", "ownTools").getToolGroup("t");
        ToggleButton toggle = null;
        for (int i = 0; i < bar.getComponentCount(); i++)
            if (bar.getComponent(i) instanceof ToggleButton)
                toggle = (ToggleButton) bar.getComponent(i);
        // Asks the button to refresh its state before the check; it was never added through
        // addToolGroupSet.
        toggle.updateToggleButton();
        // the command's authority view disables it
        assertFalse(toggle.isEnabled());
    }
}
