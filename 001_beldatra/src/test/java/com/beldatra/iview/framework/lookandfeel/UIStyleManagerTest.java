/*
 * Loads the UI style through UIStyleManager and checks what it installs in UIManager. The checks
 * cover the Metal look and feel, a 12-point Dialog font, the blue skin with its desktop colour, a
 * custom text field UI, and the style's tree and table key bindings. A third test reads one image
 * from the selected skin. The expected values come from the style files under the working
 * directory.
 */
package com.beldatra.iview.framework.lookandfeel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.scrollbar.BeldatraScrollBarUI;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel installs from conf/mainfrm/lookandfeel and the skin from conf/mainfrm/UISkin.
 */
public class UIStyleManagerTest
{
    /**
     * Runs once before any test, so the style loads in the locale Main would set.
     */
    @BeforeClass
    public static void setLocaleAsMainDoes()
    {
        Locale.setDefault(ResourceMng.getInstance().getLocale());
    }

    @Test(timeout = 30000)
    public void installsFontAndSkinFromTheStyleFiles()
    {
        // Each test loads the style itself, so the outcome does not depend on test order.
        UIStyleManager.loadUIStyleName();

        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        assertEquals(12, UIStyleManager.getFontSize());
        Font font = UIManager.getFont("Label.font");
        assertEquals("Dialog", font.getName());
        assertEquals(12, font.getSize());
        assertEquals("blue", SkinManager.getInstance().getSelectedSkin());
        // The desktop background comes from the blue skin.
        assertEquals(new Color(178, 195, 210), UIManager.getColor("Desktop.background"));
        // A new text field picks up the UI class the style registered.
        assertTrue(new JTextField().getUI() instanceof BeldatraTextFieldUI);
    }

    @Test(timeout = 30000)
    public void treeAndTableShortcutsFromTheStyle()
    {
        UIStyleManager.loadUIStyleName();

        // Each InputMap maps a keystroke to the action name the style file binds to it.
        InputMap tree = (InputMap) UIManager.get("Tree.focusInputMap");
        assertEquals("scrollUpExtendSelection", tree.get(KeyStroke.getKeyStroke("ctrl shift PAGE_UP")));
        assertEquals("scrollRight", tree.get(KeyStroke.getKeyStroke("ctrl KP_RIGHT")));
        InputMap table = (InputMap) UIManager.get("Table.ancestorInputMap");
        assertEquals("scrollLeftExtendSelection", table.get(KeyStroke.getKeyStroke("ctrl shift PAGE_UP")));
        assertEquals("scrollRightExtendSelection", table.get(KeyStroke.getKeyStroke("ctrl shift PAGE_DOWN")));
    }

    @Test(timeout = 30000)
    public void skinImageComesFromTheSelectedSkinBeforeTheClassResource()
    {
        // skins/blue/images/portal/normal.png is 40x22; no class resource of that name exists.
        ImageIcon icon = SkinManager.getInstance().getSkinImage("portal", "normal.png", BeldatraScrollBarUI.class);
        // A width of 40 matches the skin's image, so the lookup did not fall back to a class
        // resource.
        assertEquals(40, icon.getIconWidth());
    }
}
