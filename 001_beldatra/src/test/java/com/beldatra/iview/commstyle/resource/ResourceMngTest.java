/*
 * Checks the ResourceMng singleton: property bundles read from the locale directory of the default
 * style, with product values layered over default ones, and icons, fonts and colours looked up by
 * id. The files are written under a directory named after ResourceMng's own locale, and the
 * class-wide tearDown removes them.
 */
package com.beldatra.iview.commstyle.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * ResourceMng gives bundles (.properties with and without a byte order mark, product values
 * overriding default ones), and icons, fonts and colours by id.
 */
public class ResourceMngTest
{
    /**
     * The three UTF-8 byte order mark bytes, written before the text of a bundle file to test
     * reading with a mark.
     */
    static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    /**
     * Writes the prefix bytes, which may be empty, followed by the text in UTF-8, replacing any
     * existing file.
     */
    static void write(String path, byte[] prefix, String text) throws IOException
    {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f))
        {
            out.write(prefix);
            out.write(text.getBytes("UTF-8"));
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

    /**
     * Locale.toString gives the directory name, such as en_US for English in the United States.
     */
    static String locale()
    {
        return ResourceMng.getInstance().getLocale().toString();
    }

    @AfterClass
    public static void tearDown()
    {
        delete(new File("style/defaultstyle/locale/" + locale() + "/cstest"));
        delete(new File("style/defaultstyle/conf/cstest"));
        File product = new File("style/productstyle/locale/" + locale() + "/cstest");
        delete(product);
        // Climbs from the product locale directory upward, deleting each parent directory. It
        // stops at the style directory or at the first delete that fails, such as on a directory
        // that still holds other files.
        for (File f = product.getParentFile(); f != null && !f.getName().equals("style") && f.delete(); f = f.getParentFile())
            ;
    }

    @Test
    public void bundlesWithAndWithoutBomAndProductOverride() throws Exception
    {
        String dir = "style/defaultstyle/locale/" + locale() + "/cstest/";
        // a is raw UTF-8 after the mark; b=default is overridden by the product file written next.
        write(dir + "BomRes.properties", BOM, "a=\u00e9t\u00e9\nb=default\n");
        write("style/productstyle/locale/" + locale() + "/cstest/BomRes.properties", new byte[0], "b=product\n");
        write(dir + "PlainRes.properties", new byte[0], "c=caf\\u00e9\n");
        ResourceMng mng = ResourceMng.getInstance();

        ResourceBundle bom = mng.getResourceBundleFromPropertyFile("cstest/BomRes");
        assertEquals("\u00e9t\u00e9", bom.getString("a"));
        assertEquals("product", bom.getString("b"));
        assertThrows(MissingResourceException.class, () -> bom.getString("missing"));

        ResourceBundle plain = mng.getResourceBundleFromPropertyFile("cstest/PlainRes");
        assertEquals("caf\u00e9", plain.getString("c"));
        // A bundle with no file gives null instead of throwing.
        assertNull(mng.getResourceBundleFromPropertyFile("cstest/NoSuchRes"));
    }

    @Test
    public void iconsFontsAndColoursById() throws Exception
    {
        ResourceMng mng = ResourceMng.getInstance();
        Icon arrow = mng.getIcon("MenuArrow");
        assertNotNull(arrow);
        assertEquals(16, arrow.getIconWidth());
        assertEquals(400, mng.getIcon("MainSplash").getIconWidth());
        // an unknown id gives the break icon, or nothing when asked so
        assertEquals(16, mng.getIcon("no.such.icon").getIconWidth());
        assertNull(mng.getIcon("no.such.icon", false));
        assertNotNull(mng.getFont());

        write("style/defaultstyle/conf/cstest/res.xml", new byte[0], "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<COMMINIDATA><AREADESC><DESC descname=\"fontKeys\"><PARAS><PARA name=\"title\" value=\"Serif,1,18\"/></PARAS></DESC>"
            + "<DESC descname=\"colorKeys\"><PARAS><PARA name=\"alarm\" value=\"200,10,20\"/><PARA name=\"hex\" value=\"#0000FF\"/>"
            + "</PARAS></DESC></AREADESC></COMMINIDATA>");
        // "Serif,1,18" is read as name, style and size; style 1 equals Font.BOLD.
        Font title = mng.getFont("conf/cstest/res", "title");
        assertEquals(Font.BOLD, title.getStyle());
        assertEquals(18, title.getSize());
        assertEquals(new Color(200, 10, 20), mng.getColor("conf/cstest/res", "alarm"));
        // Colours are given both as decimal red, green, blue triples and as # followed by hex
        // digits; #0000FF gives pure blue.
        assertEquals(Color.BLUE, mng.getColor("conf/cstest/res", "hex"));
    }
}
