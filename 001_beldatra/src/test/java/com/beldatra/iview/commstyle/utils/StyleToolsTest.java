/*
 * Runs each style tool from a static entry point on files written into a per-test temporary
 * folder, then reads the results back with CommStyleInfo or Properties to check them. The helpers
 * style, desc and para build style XML as strings, and makeInstall combines them into an install
 * tree of a new default style, a user's copy and a deletion list, which the merge tests then read
 * back through userFile. The static save-user-config flag of CommStyleMergeTool is shared by every
 * test, so resetFlag restores it around each one. The update-tool test sees its callback only
 * through the static counter updates.
 */
package com.beldatra.iview.commstyle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleMergeTool;
import com.beldatra.iview.commstyle.commini.OBJ2XML;
import com.beldatra.iview.commstyle.commini.XML2OBJ;
import com.beldatra.iview.commstyle.resource.GenerateProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ListResourceBundle;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standalone tools, each run on files made here: XML2OBJ and OBJ2XML round trip a style
 * file, GenerateProperties writes a Res class into a .properties file, ReserveMergeXML and
 * ReplaceMergeXML carry user values into new default style files (absolute Linux paths), and
 * UpdateTool runs the update methods listed in updateclient files.
 */
public class StyleToolsTest
{
    /**
     * Gives each test its own empty directory, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static so the test can read how many times the update tool called Callback.update without
     * holding the instance the tool used; the test zeroes it before the run.
     */
    static int updates = 0;

    /** An update callback listed in a plugin's updateclient.xml. */
    public static class Callback
    {
        /**
         * Public and without arguments; its class and method names are what updateclient.xml lists
         * under ClassName and MethodName.
         */
        public void update()
        {
            updates++;
        }
    }

    /** A resource bundle class as the program's Res classes are. */
    public static class Res extends ListResourceBundle
    {
        /**
         * The value of "title" holds a non-ASCII character, so the test also checks that it is
         * encoded in a way Properties.load reads back unchanged.
         */
        protected Object[][] getContents()
        {
            return new Object[][] {{"title", "T\u00eete"}, {"new", "fresh"}};
        }
    }

    /**
     * Creates the parent directories first, because makeInstall writes into nested paths such as
     * style/users/u1/conf/mainfrm; the bytes are UTF-8 to match the encoding the XML declares.
     */
    static void write(File f, String text) throws IOException
    {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f))
        {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Wraps the body in one AREADESC named "a", the area the tests later look up with
     * getAreaDescContainer("a").
     */
    static String style(String body)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"a\">" + body
            + "</AREADESC></COMMINIDATA>";
    }

    /**
     * Inserts name and paras without escaping, so callers must pass text that is already valid
     * XML.
     */
    static String desc(String name, String paras)
    {
        return "<DESC descname=\"" + name + "\"><PARAS>" + paras + "</PARAS></DESC>";
    }

    /**
     * The type attribute is empty, "reserved" or "replaced"; the merge tests below show how each
     * one is merged.
     */
    static String para(String name, String value, String type)
    {
        return "<PARA name=\"" + name + "\" value=\"" + value + "\" type=\"" + type + "\"/>";
    }

    /**
     * Runs both before and after each test because the flag is static, so a test that sets it to
     * false cannot affect a later test in the same JVM.
     */
    @Before
    @After
    public void resetFlag()
    {
        CommStyleMergeTool.setSaveUserCfg(true);
    }

    @Test
    public void xml2objAndObj2xmlRoundTrip() throws Exception
    {
        File xml = tmp.newFile("menu.xml");
        // The label's value is entity-escaped in the XML. The "list" PARA carries its value in a
        // nested VALUE element rather than in a value attribute.
        write(xml, style(desc("main", para("label", "Cafe &amp; &lt;more&gt;", "") + "<PARA name=\"list\"><VALUE value=\"0x1001\"/></PARA>")));
        // The tool writes menu.obj beside its input: same folder, same base name with the
        // extension .obj.
        XML2OBJ.main(new String[] {xml.getPath()});
        File obj = new File(tmp.getRoot(), "menu.obj");
        assertTrue(obj.isFile());
        File back = new File(tmp.getRoot(), "back.xml");
        OBJ2XML.main(new String[] {obj.getPath(), back.getPath()});
        CommStyleInfo info = CommStyleInfo.unmarshal(back);
        // The escaped entities come back as plain characters after the XML to .obj to XML round
        // trip.
        assertEquals("Cafe & <more>", info.getParasItemValue("main", "label"));
        // The nested VALUE element also survives the round trip.
        assertEquals("0x1001", info.getAreaDescContainer("a").getDescContainer("main").getParasItem("list").getVALUE(0).getValue());
    }

    @Test
    public void generatePropertiesMergesTheBundleIntoTheFile() throws Exception
    {
        File file = tmp.newFile("Res.properties");
        // The existing "kept" key is not in the bundle and must stay; "title" is in both and must
        // take the bundle's value.
        write(file, "kept=old\ntitle=stale\n");
        // Takes the bundle's class name and the target file. Afterwards the file holds kept=old,
        // the bundle's title and new=fresh.
        GenerateProperties.main(new String[] {Res.class.getName(), file.getPath()});
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file))
        {
            p.load(in);
        }
        assertEquals("old", p.getProperty("kept"));
        assertEquals("T\u00eete", p.getProperty("title"));
        assertEquals("fresh", p.getProperty("new"));
    }

    /** A new default style, a user's old copy and a deletion list, under an absolute base. */
    private String makeInstall() throws IOException
    {
        File base = tmp.newFolder("install");
        // In the new default, d1 has an untyped "plain", a reserved "keep", a replaced "repl" and
        // an "added" that the user's copy lacks, plus a desc "obsolete".
        write(new File(base, "style/defaultstyle/conf/mainfrm/a.xml"), style(desc("d1",
            para("plain", "new", "") + para("keep", "new", "reserved") + para("repl", "new", "replaced")
                + para("added", "new", "")) + desc("obsolete", para("x", "new", ""))));
        // The user's copy has its own values for plain, keep and repl, a "useronly" item, a
        // "userdesc" desc, and its own "obsolete".
        write(new File(base, "style/users/u1/conf/mainfrm/a.xml"), style(desc("d1",
            para("plain", "user", "") + para("keep", "user", "") + para("repl", "user", "") + para("useronly", "user", ""))
            + desc("userdesc", para("u", "1", "")) + desc("obsolete", para("x", "user", ""))));
        // The deletion list names "obsolete" with operation=delete, so neither merge keeps that
        // desc.
        write(new File(base, "style/updatedelete/conf/mainfrm/a.xml"), style(desc("obsolete", para("operation", "delete", ""))));
        // The trailing "/" matters because userFile and the tools append relative paths directly
        // to this base.
        return base.getAbsolutePath() + "/";
    }

    private CommStyleInfo userFile(String base)
    {
        // The merge rewrites the user's copy in place, so the result is read from that file.
        return CommStyleInfo.unmarshal(new File(base + "style/users/u1/conf/mainfrm/a.xml"));
    }

    @Test
    public void reserveMergeCarriesUserValuesIntoTheNewDefault() throws Exception
    {
        String base = makeInstall();
        // Reserve merge: untyped and replaced items keep the user's value, reserved items take the
        // new default, new items come in, user-only items and descs stay, and "obsolete" is
        // removed.
        assertTrue(ReserveMergeXML.commStyleMergeTool(new String[0], base));
        CommStyleInfo merged = userFile(base);
        assertEquals("user", merged.getParasItemValue("d1", "plain"));
        assertEquals("new", merged.getParasItemValue("d1", "keep"));
        assertEquals("user", merged.getParasItemValue("d1", "repl"));
        assertEquals("new", merged.getParasItemValue("d1", "added"));
        assertEquals("user", merged.getParasItemValue("d1", "useronly"));
        assertEquals("1", merged.getParasItemValue("userdesc", "u"));
        assertNull(merged.getAreaDescContainer("a").getDescContainer("obsolete"));
    }

    @Test
    public void replaceMergeTakesOnlyReplacedValuesAndNoUserOnlyItems() throws Exception
    {
        String base = makeInstall();
        // With false as the first argument, updateStyle gives replace-merge results: only the
        // "replaced" item keeps the user's value, and user-only items are dropped.
        assertTrue(CommStyleMergeTool.updateStyle(false, base));
        CommStyleInfo merged = userFile(base);
        assertEquals("new", merged.getParasItemValue("d1", "plain"));
        assertEquals("new", merged.getParasItemValue("d1", "keep"));
        assertEquals("user", merged.getParasItemValue("d1", "repl"));
        assertNull(merged.getParasItemValue("d1", "useronly"));
        assertNull(merged.getAreaDescContainer("a").getDescContainer("userdesc"));
    }

    @Test
    public void mergeAfterAFailedOneReportsSuccess() throws Exception
    {
        // no style/users under this base: that merge fails, the next one on a full install succeeds
        assertFalse(CommStyleMergeTool.updateStyle(false, tmp.newFolder("empty").getAbsolutePath() + "/"));
        // A failed merge must not leave a failure result that later calls return.
        assertTrue(CommStyleMergeTool.updateStyle(false, makeInstall()));
    }

    @Test
    public void reserveMergeWithoutUserOnlyItemsWhenAsked() throws Exception
    {
        String base = makeInstall();
        // With the flag off, user values of items that also exist in the default (plain) still
        // carry over, but user-only items and descs are dropped.
        CommStyleMergeTool.setSaveUserCfg(false);
        assertTrue(ReserveMergeXML.commStyleMergeTool(new String[0], base));
        CommStyleInfo merged = userFile(base);
        assertEquals("user", merged.getParasItemValue("d1", "plain"));
        assertNull(merged.getParasItemValue("d1", "useronly"));
        assertNull(merged.getAreaDescContainer("a").getDescContainer("userdesc"));
    }

    @Test
    public void updateToolRunsTheListedUpdateMethods() throws Exception
    {
        File oldDir = tmp.newFolder("old");
        File newDir = tmp.newFolder("new");
        // A serialized cache under the new folder; the update is expected to delete it.
        File cache = new File(newDir, "configuration/Serializable/cache.ser");
        write(cache, "x");
        // Area "updatelist" holds one desc per client, giving the class, the method and a
        // serialnumber of 5.
        write(new File(newDir, "plugins/p1/style/conf/updateclient.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<COMMINIDATA><AREADESC areaname=\"updatelist\">" + desc("p1",
                para("ClassName", Callback.class.getName(), "") + para("MethodName", "update", "") + para("serialnumber", "5", ""))
            + "</AREADESC></COMMINIDATA>");
        updates = 0;
        // the tool writes its trace under tracefile/ in the working directory: removed afterwards
        File traces = new File("tracefile");
        // Records which trace files already existed, so the cleanup removes only the ones this run
        // created.
        boolean tracesExisted = traces.exists();
        java.util.List<String> before = tracesExisted ? java.util.Arrays.asList(traces.list()) : java.util.Collections.<String>emptyList();
        try
        {
            UpdateTool.startUpdate(oldDir.getPath(), newDir.getPath());
        }
        finally
        {
            // File.list returns null when the folder does not exist, which an empty array replaces
            // here.
            for (String name : traces.list() == null ? new String[0] : traces.list())
                if (!before.contains(name))
                    new File(traces, name).delete();
            // Removes the folder only if this test created it.
            if (!tracesExisted)
                traces.delete();
        }
        // The listed method ran exactly once, the cache file is gone, and the new working
        // directory is stored with a trailing "/".
        assertEquals(1, updates);
        assertFalse(cache.exists());
        assertEquals(newDir.getPath() + "/", UpdateTool.getNewWorkingDir());
    }

    @Test
    public void updateToolTakesOnlyTheExtFoldersAsExtensions()
    {
        // conf/ holds mainfrm, common and skins beside ext_mainfrm
        for (String path : UpdateTool.extPaths)
            assertTrue(path, path.startsWith("ext_"));
    }
}
