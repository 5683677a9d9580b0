/*
 * Checks style files loaded by name through CommStyleManager. It covers merging the default with
 * the product style, preferring the user's copy after login, round trips in XML and .obj form, and
 * the name lookup of DescContainer children. Each test starts from default and product files
 * written in setUp. CommStyleManager is a singleton whose user name and login flag persist between
 * tests, so tearDown restores them along with removing the written files.
 */
package com.beldatra.iview.commstyle.commini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A style file loaded by name is the default merged with the product style, and the user's
 * copy once logged in; a value changed and written back is read again, in XML and .obj form.
 */
public class CommStyleManagerTest
{
    /**
     * Written without an extension. It resolves to the same relative path under
     * style/defaultstyle, style/productstyle and, for the user copy, style/users/cstestuser.
     */
    private static final String NAME = "conf/cstest/merged";

    private final File productDir = new File("style/productstyle");

    /**
     * Recorded so tearDown removes the whole product directory only when this test created it, and
     * otherwise only its cstest part.
     */
    private boolean productDirExisted;

    /**
     * The singleton's user name is global, so it is saved here and restored after each test.
     */
    private String previousUser;

    static void write(String path, String text) throws IOException
    {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f))
        {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void delete(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    @Before
    public void setUp() throws IOException
    {
        productDirExisted = productDir.exists();
        previousUser = CommStyleManager.getInstance().getUsername();
        // Default: a has k=default and keep=1, b has x=1, and there is a DESC named gone. The
        // product file below overrides only a.k, adds c with y=2, and marks gone with
        // operation=delete.
        write("style/defaultstyle/" + NAME + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<COMMINIDATA><AREADESC areaname=\"merged\">"
            + "<DESC descname=\"a\"><PARAS><PARA name=\"k\" value=\"default\"/><PARA name=\"keep\" value=\"1\"/></PARAS></DESC>"
            + "<DESC descname=\"b\"><PARAS><PARA name=\"x\" value=\"1\"/></PARAS></DESC>"
            + "<DESC descname=\"gone\"><PARAS/></DESC>"
            + "</AREADESC></COMMINIDATA>");
        write("style/productstyle/" + NAME + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<COMMINIDATA><AREADESC areaname=\"merged\">"
            + "<DESC descname=\"a\"><PARAS><PARA name=\"k\" value=\"product\"/></PARAS></DESC>"
            + "<DESC descname=\"c\"><PARAS><PARA name=\"y\" value=\"2\"/></PARAS></DESC>"
            + "<DESC descname=\"gone\"><PARAS><PARA name=\"operation\" value=\"delete\"/></PARAS></DESC>"
            + "</AREADESC></COMMINIDATA>");
    }

    @After
    public void tearDown()
    {
        // Login is switched off so a later load no longer looks for a user copy.
        CommStyleManager.getInstance().setLoginFlag(false);
        CommStyleManager.getInstance().setUserName(previousUser);
        delete(new File("style/defaultstyle/conf/cstest"));
        delete(new File("style/users/cstestuser"));
        if (productDirExisted)
            delete(new File("style/productstyle/conf/cstest"));
        else
            delete(productDir);
        // The users directory is removed only when it is empty. list() gives null when the
        // directory is missing, which the first check guards against.
        if (new File("style/users").list() != null && new File("style/users").list().length == 0)
            new File("style/users").delete();
    }

    @Test
    public void loadMergeWriteAndReadBack() throws Exception
    {
        CommStyleManager mng = CommStyleManager.getInstance();
        CommStyleInfo info = mng.getCommonStyleFile(NAME);
        assertNotNull(info);
        // the product style overrides a PARA of the default, adds a DESC and deletes one
        assertEquals("product", info.getParasItemValue("a", "k"));
        assertEquals("1", info.getParasItemValue("a", "keep"));
        assertEquals("1", info.getParasItemValue("b", "x"));
        assertEquals("2", info.getParasItemValue("c", "y"));
        // gone is looked up in the first area, the only one the files define.
        assertNull(info.getAreaDescContainer(0).getDescContainer("gone"));

        // the user copy is used only after login
        mng.setLoginFlag(true);
        mng.setUserName("cstestuser");
        info.setParasItemValue("b", "x", "changed");
        mng.writeToUser(info, NAME);
        assertTrue(new File("style/users/cstestuser/" + NAME + ".xml").isFile());
        // b.x comes from the user copy, while a.k still shows the product override.
        CommStyleInfo again = mng.getCommonStyleFile(NAME);
        assertEquals("changed", again.getParasItemValue("b", "x"));
        assertEquals("product", again.getParasItemValue("a", "k"));

        // the same round trip in object form; the user's .obj is preferred to the .xml
        String obj = "style/users/cstestuser/" + NAME + ".obj";
        again.setParasItemValue("b", "x", "objvalue");
        // The .obj path lies next to the user's .xml; the later load is expected to pick it over
        // the .xml.
        again.setObjFileName(obj);
        // a style that carries its label bundle (as one that built menus) is still written
        java.util.Properties labels = new java.util.Properties();
        labels.setProperty("File", "File label");
        again.setResourceBundle(new com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx(labels));
        again.writeStyle(obj, true);
        assertTrue(new File(obj).isFile());
        CommStyleInfo fromObj = mng.getCommonStyleFile(NAME);
        assertEquals("objvalue", fromObj.getParasItemValue("b", "x"));
        // The label bundle set before writing is not restored by the load from the .obj file.
        assertNull(fromObj.getResString("File"));
    }

    @Test
    public void anotherUsersStyleFileMapsToTheAllUsersFile()
    {
        CommStyleManager mng = CommStyleManager.getInstance();
        mng.setUserName("cstestuser");
        // Another user's path, style/users/bob/conf/x.xml, maps to the same relative path under
        // style/all users.
        assertEquals("style/all users/conf/x.xml", mng.checkAllUsersStyleFile("style/users/bob/conf/x.xml"));
    }

    @Test
    public void childNameIndexFollowsReplaceAndRemove()
    {
        DescContainer parent = new DescContainer("p");
        parent.addDescContainer(new DescContainer("a"));
        parent.addDescContainer(new DescContainer("b"));
        parent.addDescContainer(new DescContainer("b"));
        // Replacing index 0 must drop a from the name lookup as well as from the list.
        parent.setDescContainer(0, new DescContainer("c"));
        assertNull(parent.getDescContainer("a"));
        // removing one of two children named b leaves the other findable
        parent.removeDescContainer(parent.getDescContainer("b"));
        assertNotNull(parent.getDescContainer("b"));
    }

    @Test
    public void xmlWrittenIsReadWithBomAndSpecialCharacters() throws Exception
    {
        // a BOM is honoured on reading; a value with markup characters survives a write
        write("style/defaultstyle/" + NAME + "bom.xml", "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<COMMINIDATA><AREADESC><DESC descname=\"a\"><PARAS><PARA name=\"k\" value=\"\u00e9t\u00e9\"/></PARAS>"
            + "<DESC descname=\"child\"/></DESC></AREADESC></COMMINIDATA>");
        // Starts with U+FEFF so the file begins with a byte order mark. The AREADESC has no
        // areaname, and the expected area name is Default.
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile(NAME + "bom", false);
        assertEquals("\u00e9t\u00e9", info.getParasItemValue("a", "k"));
        assertEquals("Default", info.getAreaDescContainer(0).getAreaName());
        // a DESC without PARAS gets an empty one
        assertEquals(0, info.getAreaDescContainer(0).getDescContainer("a").getDescContainer("child").getParasItemCount());
        // Quotes, angle brackets and the ampersand must be escaped on writing, or the file written
        // next would not parse back to this value.
        info.setParasItemValue("a", "k", "<a&\"b\">");
        File out = new File("style/defaultstyle/" + NAME + "out.xml");
        info.marshal(out);
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // The file text is passed as the failure message so a wrong output can be seen.
        assertTrue(text, text.contains("COMMINIDATA"));
        CommStyleInfo back = CommStyleManager.getInstance().getCommonStyleFile(NAME + "out", false);
        assertEquals("<a&\"b\">", back.getParasItemValue("a", "k"));
    }

    @Test
    public void removingOneOfTwoSameNamedChildrenByIndexKeepsTheOtherFindable()
    {
        DescContainer parent = new DescContainer("p");
        parent.addDescContainer(new DescContainer("b"));
        parent.addDescContainer(new DescContainer("b"));
        // Removal by index, unlike removal by object above, must also leave the second b findable
        // by name.
        parent.removeDescContainer(0);
        assertNotNull(parent.getDescContainer("b"));
    }
}
