/*
 * Installs the application's Swing look: it switches to Metal with a custom theme, merges the
 * selected skin's colors into static fields, builds one map of UIDefaults entries and writes it
 * into UIManager, then lays the skin's raw Java color entries over those. The map holds fonts,
 * colors, UI delegate class names, localized file chooser labels, key bindings, borders and icons.
 * Font name, font sizes, the resource bundle and the menu arrow insets are plain static setters,
 * and all but the arrow insets take effect only on the next setBeldatraStyle call. The static
 * color fields are shared between installation and the nested Icon classes, and some icons read
 * them again on every paint. The nested Icon and Border classes paint internal frame buttons, the
 * menu arrow, check marks and the radio circle pixel by pixel in their own coordinate space.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonBorder;
import com.beldatra.iview.framework.lookandfeel.skin.SkinColors;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 所有UI样式方法的入口
 */
public class UIStyleTool
{
    
    /**
     * 日志对象
     */
    private static IviewLogger logger = IviewLogger.getLogger(UIStyleTool.class,
            "IVIEW");
    
    /**
     * This is the look and feel class that setBeldatraStyle installs by name.
     */
    private static final String METAL_CLASS_NAME = "javax.swing.plaf.metal.MetalLookAndFeel";
    
    // ----------------- Font --------------------
    /** 是否为Windows平台 */
    private static boolean isWindows = true;
    
    /** Windows平台上默认字号大小 */
    private static final int DEFAULT_FONT_SIZE_WIN = 12;
    
    /**
     * Point size that installCommonStyle uses when os.name contains "Windows". setWinFontSize
     * accepts 10 through 20 inclusive and leaves this unchanged for anything else.
     */
    private static int winFontSize = DEFAULT_FONT_SIZE_WIN;
    
    /** Unix平台上默认字号大小 */
    private static final int DEFAULT_FONT_SIZE_UNIX = 12;
    
    /** Unix平台上的字号 */
    private static int unixFontSize = DEFAULT_FONT_SIZE_UNIX;
    
    /** 默认字体 */
    private static final String DEFAULT_FONT = "Dialog";
    
    /**
     * Family used for every font that installCommonStyle installs except the text area, text pane
     * and editor pane fonts, which use "Monospaced" at the same size.
     */
    private static String fontName = DEFAULT_FONT;
    
    // ------------------ Icon ----------------------
    /** 默认图标宽度 */
    private static final int DEFAULT_ICON_WIDTH = 16;
    
    /** 默认图标高度 */
    private static final int DEFAULT_ICON_HEIGHT = 14;
    
    // ---------------------------------------------
    
    /** 默认样式工厂 */
    private static StyleFactory styleFactory = null;
    
    // 以下颜色均有皮肤管理器进行加载，加载代码位于loadSkinUIColors(SkinColors
    // colors)
    /**
     * 主背景颜色
     */
    private static Color mainBackgroundColor = new Color(239, 239, 239);
    
    /**
     * desktop上主背景颜色
     */
    private static Color desktopColor = new Color(224, 224, 224);
    
    /**
     * 工具条背景颜色
     */
    private static Color toolbarBackground = new Color(239, 239, 239);
    
    /**
     * hyperLink颜色值
     */
    public static Color HYPERLINK_COLOR = new Color(0, 102, 153);
    
    /**
     * 编辑框选择时背景颜色
     */
    private static Color selectedBackground = new Color(0, 102, 153);
    
    /**
     * 编辑控件正常状态下背景颜色
     */
    private static Color editBackground = Color.white;
    
    /**
     * Tree背景颜色
     */
    private static Color treeBackground = Color.white;
    
    /**
     * Tree文本背景颜色
     */
    private static Color TREE_TEXT_BACKGROUND = Color.white;
    
    /**
     * 定义默认边框颜色
     */
    public static Color BORDER_COLOR = new Color(119, 119, 119);
    
    /**
     * TableHeader背景颜色
     */
    private static Color tableHeaderBackground = new Color(239, 239, 239);
    
    /**
     * 编辑控件去能时背景颜色
     */
    private static Color disabledBackground = new Color(252, 251, 253);
    
    /**
     * 编辑区域被禁用后的背景颜色
     */
    private static final Color DISABLED_TEXT_BACKGROUND = new Color(239,
            239,
            239);
    
    /**
     * 编辑控件去能时前景色
     */
    private static Color disabledForeground = new Color(92, 92, 92);
    
    /**
     * Inclusive bounds for setUnixFontSize: 11 and 20 are accepted, while 10 or 21 are rejected
     * with a log entry and the previous size stays.
     */
    private static final int MIN_UNIX_FONTSIZE = 11;
    
    private static final int MAX_UNIX_FONTSIZE = 20;
    
    /**
     * Inclusive bounds for setWinFontSize, giving the accepted range 10 to 20. The Windows minimum
     * is one point lower than the Unix one.
     */
    private static final int MIN_WINDOWS_FONTSIZE = 10;
    
    private static final int MAX_WINDOWS_FONTSIZE = 20;
    
    /**
     * Base size of MenuArrowIcon before portalArrowInsets is added to both sides. With the default
     * insets of 6, the icon reports 17 by 16 pixels.
     */
    private static final int MENUARROW_ICON_WIDTH = 11;
    
    private static final int MENUARROW_ICON_HEIGHT = 10;
    
    /**
     * This constant and the eight that follow are pixel offsets inside MenuArrowIcon. The ONE, TWO
     * and SIX values place the four vertical strokes in x, and the THR, FOUR, EIG and SEV values
     * trim them in y.
     */
    private static final int MENU_ARROW_POSS = 7;
    
    private static final int MENU_ARROW_POSS_ONE = 8;
    
    private static final int MENU_ARROW_POSS_TWO = 9;
    
    private static final int MENU_ARROW_POSS_THR = 3;
    
    private static final int MENU_ARROW_POSS_FOUR = 4;
    
    private static final int MENU_ARROW_POSS_FIVE = 11;
    
    private static final int MENU_ARROW_POSS_SIX = 10;
    
    private static final int MENU_ARROW_POSS_SEV = 6;
    
    private static final int MENU_ARROW_POSS_EIG = 5;
    
    /**
     * Bundle read at class load. installBeldatraStyle looks up the Cancel, modifyTime, Open, Save,
     * FileType, LookIn, SaveIn and FileName keys in it on every install, and setResource swaps it
     * for another bundle.
     */
    private static ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");
    
    /**
     * Runs once when the class loads, so isWindows reflects the host for the life of the JVM. A
     * null os.name, or any name not matched below, leaves it true.
     */
    static
    {
        // Unix类平台上不使用Windows风格的内部窗口样式
        String osname = System.getProperty("os.name");
        // Plain case-sensitive substring checks. AIX is not in this list, so AIX hosts take the
        // Windows-style internal frame branch here, while installCommonStyle gives them the Unix
        // font size.
        if (osname != null
                && (osname.indexOf("Solaris") != -1
                        || osname.indexOf("SunOS") != -1
                        || osname.indexOf("Linux") != -1 || osname.indexOf("HP-UX") != -1))
        {
            isWindows = false;
        }
    }
    
    /**
     * Right-pointing arrow for submenus, built from four vertical strokes, each one pixel shorter
     * at top and bottom than the one before. portalArrowInsets is read on every call, so
     * setPortalArrowInsets changes both the size and the position of an already installed icon at
     * its next repaint.
     */
    private static class MenuArrowIcon implements Icon
    {
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Color oldColor = g.getColor();
            
            // h already includes portalArrowInsets, so the stroke ends below scale with the inset
            // as well as the start points.
            int h = getIconHeight();
            
            // A white current color is swapped for black so the arrow still shows. Any other color
            // the caller set is kept and used for the strokes.
            if (Color.WHITE.equals(oldColor))
            {
                g.setColor(Color.BLACK);
            }
            
            // 向右的三角箭头，整体随portalArrowInsets偏移
            g.drawLine(x + MENU_ARROW_POSS + portalArrowInsets,
                    y + 2 + (portalArrowInsets / 2),
                    x + MENU_ARROW_POSS + portalArrowInsets,
                    y + h - 1 - (portalArrowInsets / 2));
            
            // Worked example with insets 6 and h 16: the first stroke sits at x+13 and runs from
            // y+5 to y+12. This one sits at x+14 from y+6 to y+11, the next at x+15 from y+7 to
            // y+10, and the last at x+16 from y+8 to y+9, which forms the tip.
            g.drawLine(x + MENU_ARROW_POSS_ONE + portalArrowInsets,
                    y + MENU_ARROW_POSS_THR + (portalArrowInsets / 2),
                    x + MENU_ARROW_POSS_ONE + portalArrowInsets,
                    y + h - 2 - (portalArrowInsets / 2));
            
            g.drawLine(x + MENU_ARROW_POSS_TWO + portalArrowInsets,
                    y + MENU_ARROW_POSS_FOUR + (portalArrowInsets / 2),
                    x + MENU_ARROW_POSS_TWO + portalArrowInsets,
                    y + h - 3 - (portalArrowInsets / 2));
            
            g.drawLine(x + MENU_ARROW_POSS_SIX + portalArrowInsets,
                    y + MENU_ARROW_POSS_EIG + (portalArrowInsets / 2),
                    x + MENU_ARROW_POSS_SIX + portalArrowInsets,
                    y + h - MENU_ARROW_POSS_FOUR - (portalArrowInsets / 2));
            
            // The caller's color is restored, because the white-to-black swap above would
            // otherwise leak into later painting with the same Graphics.
            g.setColor(oldColor);
        }
        
        public int getIconWidth()
        {
            // Width and height grow by the full inset, while the strokes shift by the full inset
            // in x and by half of it in y. Integer division rounds an odd inset down, for example
            // 7 / 2 = 3.
            return MENUARROW_ICON_WIDTH + portalArrowInsets;
        }
        
        public int getIconHeight()
        {
            return MENUARROW_ICON_HEIGHT + portalArrowInsets;
        }
    }
    
    /** 从皮肤设置中加载预定义的UI颜色，未定义的颜色保持原值 */
    private static void loadSkinUIColors(SkinColors colors)
    {
        // Map from skin key to Color. An empty map returns at once and every field keeps its
        // current value.
        HashMap preDefinedColors = colors.getPreDefinedColors();
        if (preDefinedColors.size() == 0)
        {
            return;
        }
        
        // Each key is looked up exactly as spelled. A key the skin does not define keeps the
        // field's current value, which after an earlier install with another skin is that skin's
        // color rather than the initializer's.
        mainBackgroundColor = getColors(mainBackgroundColor,
                "MAIN_BACKGROUD_COLOR",
                preDefinedColors);
        toolbarBackground = getColors(toolbarBackground,
                "TOOLBAR_BACKGROUND",
                preDefinedColors);
        desktopColor = getColors(desktopColor, "DESKTOP_COLOR", preDefinedColors);
        // HYPERLINK_COLOR and BORDER_COLOR are public and reassigned here, so any reader sees the
        // skin value only after installBeldatraStyle has run.
        HYPERLINK_COLOR = getColors(HYPERLINK_COLOR,
                "HYPERLINK_COLOR",
                preDefinedColors);
        selectedBackground = getColors(selectedBackground,
                "SELECTED_BACKGROUND",
                preDefinedColors);
        editBackground = getColors(editBackground,
                "EDIT_BACKGROUND",
                preDefinedColors);
        BORDER_COLOR = getColors(BORDER_COLOR, "BORDER_COLOR", preDefinedColors);
        tableHeaderBackground = getColors(tableHeaderBackground,
                "TABLE_HEADER_BACKGROUND",
                preDefinedColors);
        disabledBackground = getColors(disabledBackground,
                "DISABLED_BACKGROUND",
                preDefinedColors);
        disabledForeground = getColors(disabledForeground,
                "DISABLED_FOREGROUND",
                preDefinedColors);
        treeBackground = getColors(treeBackground,
                "TREE_BACKGROUND",
                preDefinedColors);
        TREE_TEXT_BACKGROUND = getColors(TREE_TEXT_BACKGROUND,
                "TREE_TEXT_BACKGROUND",
                preDefinedColors);
        
    }
    
    /**
     * Returns the skin's color for name, or defaultColor when the key is absent or mapped to null.
     * The caller always passes the field's current value as the default.
     */
    private static Color getColors(Color defaultColor, String name,
            HashMap<String, Color> predefinedColors)
    {
        Color curColor = predefinedColors.get(name);
        if (null == curColor)
        {
            return defaultColor;
        }
        return curColor;
    }
    
    /**
     * 字体控制方法
     * 
     * @param font
     */
    public static void setFontName(String font)
    {
        // A null name is logged and ignored. The font only changes on the next setBeldatraStyle,
        // where installCommonStyle reads fontName.
        if (null != font)
        {
            // Setting the same name again has no effect either way. The name is not checked
            // against installed fonts, and java.awt.Font substitutes a default family for unknown
            // names.
            if (!font.equals(fontName))
            {
                UIStyleTool.fontName = font;
            }
        }
        else
        {
            logger.error("param font is null");
        }
    }
    
    public static void setUnixFontSize(int fontsize)
    {
        // Unlike the Windows setter, the lower bound here is 11. The value only feeds
        // installCommonStyle on hosts that take its Unix branches.
        if (fontsize >= MIN_UNIX_FONTSIZE && fontsize <= MAX_UNIX_FONTSIZE)
        {
            UIStyleTool.unixFontSize = fontsize;
        }
        else
        {
            logger.error("value is invalid, it should be between 12 and 20");
        }
    }
    
    /**
     * Same pattern as setUnixFontSize, except the lower bound is MIN_WINDOWS_FONTSIZE.
     */
    public static void setWinFontSize(int fontsize)
    {
        if (fontsize >= MIN_WINDOWS_FONTSIZE && fontsize <= MAX_WINDOWS_FONTSIZE)
        {
            UIStyleTool.winFontSize = fontsize;
        }
        else
        {
            logger.error("value is invalid, it should be between 12 and 20");
        }
    }
    
    /**
     * 设置Swimap的Swing UI
     */
    
    public static void setBeldatraStyle(JFrame rootComp)
    {
        // Installs defaults first so that updateComponentTreeUI asks every component under
        // rootComp for a new delegate built from the new values. Other top-level windows are not
        // refreshed here, and a null frame only installs.
        setBeldatraStyle();
        
        if (null != rootComp)
        {
            SwingUtilities.updateComponentTreeUI(rootComp);
        }
        
    }
    
    /**
     * 设置Swimap的Swing UI
     */
    public static void setBeldatraStyle()
    {
        // The theme must be set before setLookAndFeel, because MetalLookAndFeel reads the current
        // theme when it builds its defaults during installation.
        try
        {
            // 显式设置为Metal LaF，并使用Swimap主题
            MetalLookAndFeel.setCurrentTheme(new BeldatraTheme());
            // Installing by class name makes UIManager load and instantiate the class
            // reflectively. Any failure lands in the catch below.
            UIManager.setLookAndFeel(METAL_CLASS_NAME);
        }
        catch (Exception e)
        {
            // A failed look-and-feel switch is only traced. installBeldatraStyle still runs, so the
            // Beldatra defaults are written over whatever look and feel is current.
            logger.trace(e.getMessage(), e);
        }
        // Runs whether or not the switch above succeeded.
        installBeldatraStyle();
    }
    
    private static void installBeldatraStyle()
    {
        // Capacity 1 only sets the starting table size; the map grows as the several hundred
        // entries below are added.
        HashMap props = new HashMap(1);
        
        // The skin is fetched again on every install, so choosing another skin in SkinManager and
        // calling setBeldatraStyle again picks up its colors.
        SkinColors colors = SkinManager.getInstance().getSelectedSkinSettings();
        loadSkinUIColors(colors);
        // This runs after loadSkinUIColors, so the SplitPane border it builds takes the skin's
        // BORDER_COLOR.
        installCommonStyle(props);
        // Values under "...UI" keys are class names. UIDefaults.getUI loads the named class by the
        // component's UI class ID and calls its static createUI.
        props.put("TreeUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraMetalTreeUI");
        props.put("ToolBarHandleUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraToolBarHandleUI");
        
        // ResourceBundle.getString throws MissingResourceException for an absent key, so each of
        // these eight keys must exist in the bundle for installation to finish.
        props.put("FileChooser.cancelButtonText", res.getString("Cancel"));
        props.put("OptionPane.cancelButtonText", res.getString("Cancel"));
        props.put("ColorChooser.cancelText", res.getString("Cancel"));
        props.put("FileChooser.fileDateHeaderText",
                res.getString("modifyTime"));
        props.put("FileChooser.directoryOpenButtonText", res.getString("Open"));
        props.put("FileChooser.openButtonText", res.getString("Open"));
        props.put("FileChooser.saveButtonText", res.getString("Save"));
        props.put("FileChooser.filesOfTypeLabelText", res.getString("FileType"));
        
        // Unlike the labels above, these three are installed only when the bundle gives a
        // non-empty text. An empty value leaves the look and feel's own label in place.
        String lookInLabelText = res.getString("LookIn");
        if (null != lookInLabelText && !"".equals(lookInLabelText))
        {
            props.put("FileChooser.lookInLabelText", lookInLabelText);
        }
        
        String saveInLabelText = res.getString("SaveIn");
        if (null != saveInLabelText && !"".equals(saveInLabelText))
        {
            props.put("FileChooser.saveInLabelText", saveInLabelText);
        }
        
        String fileNameLabelText = res.getString("FileName");
        if (null != fileNameLabelText && !"".equals(fileNameLabelText))
        {
            props.put("FileChooser.fileNameLabelText", fileNameLabelText);
        }
        
        // Lower-case keys such as desktop, window, text and control are Swing's system color
        // names, which the Basic and Metal delegates fall back on.
        props.put("desktop", desktopColor);
        
        // text-related colors
        Color sysColorText = editBackground;
        // Both the window and text system colors take the skin's edit background, so every
        // editable area below that uses sysColorText follows EDIT_BACKGROUND.
        props.put("window", sysColorText);
        props.put("text", sysColorText);
        props.put("hyperlinktext", HYPERLINK_COLOR);
        Color sysColorTextHighlight = selectedBackground;
        props.put("textHighlight", sysColorTextHighlight);
        Color sysColorTextHighLightText = new Color(255, 255, 255);
        props.put("textHighlightText", sysColorTextHighLightText);
        // The skin's main background becomes the control color. Most panel, menu, label and scroll
        // backgrounds below reuse this one value.
        Color sysColorControl = mainBackgroundColor;
        Color sysColorControlHighLight = new Color(255, 255, 255);
        
        props.put("control", sysColorControl);
        props.put("controlLtHighlight", sysColorControlHighLight);
        // These two shadow greys are fixed and not taken from the skin. The same values are
        // created again below for the scroll bar thumb.
        props.put("controlShadow", new Color(128, 128, 128));
        props.put("controlDkShadow", new Color(64, 64, 64));
        
        props.put("scrollbar.thumb", sysColorControl);
        
        // The table grid uses the border color as it is after loadSkinUIColors. Table.gridColor
        // and Separator.foreground below take the same value.
        props.put("tableGrid", UIStyleTool.BORDER_COLOR);
        props.put("treeline", new Color(169, 166, 169));
        
        // Buttons
        props.put("Button.background", UIStyleTool.mainBackgroundColor);
        props.put("Button.disabledText", disabledForeground);
        props.put("Button.select", UIStyleTool.mainBackgroundColor);
        
        // The outer BeldatraButtonBorder paints the frame, and the inner MarginBorder adds the
        // button's own margin as padding. Wrapping both in a BorderUIResource marks the border as
        // look-and-feel-owned, so Swing replaces it on the next UI change.
        props.put("Button.border",
                new BorderUIResource.CompoundBorderUIResource(new BeldatraButtonBorder(),
                        new BasicBorders.MarginBorder()));
        
        // These ToolbarButton keys are not among Swing's standard keys; only code that asks
        // UIManager for these exact names sees them. "ToolbarButton.reoverBackground" must be read
        // with that exact spelling.
        props.put("ToolbarButton.background", toolbarBackground);
        props.put("ToolbarButton.borderColor", new Color(130, 133, 171));
        props.put("ToolbarButton.reoverBackground", new Color(211, 212, 223));
        props.put("ToolbarButton.pressedBackground", new Color(188, 190, 212));
        
        props.put("ToggleButton.background", toolbarBackground);
        props.put("ToggleButtonUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraToggleButtonUI");
        props.put("ToggleButton.border", new BeldatraButtonBorder());
        
        props.put("RadioButton.background", sysColorControl);
        
        // One icon instance serves every radio button. It keeps no per-button state and reads the
        // model, colors and background from the component it is painting.
        props.put("RadioButton.icon", new BeldatraRadioButtonIcon());
        
        props.put("CheckBox.background", sysColorControl);
        props.put("CheckBox.icon", new BeldatraCheckBoxIcon());
        props.put("CheckBox.disabledText", disabledForeground);
        
        // White is the selection foreground for combo boxes, lists, menus, tables and text
        // components below. That pairs it with the skin's selected background.
        Color sysColorWindowText = new Color(255, 255, 255);
        props.put("ComboBox.background", sysColorText);
        
        props.put("ComboBox.listBackground", sysColorText);
        props.put("ComboBox.selectionForeground", sysColorWindowText);
        props.put("ComboBox.selectionBackground", sysColorTextHighlight);
        props.put("ComboBox.disabledForeground", disabledForeground);
        
        props.put("Label.foreground", Color.black);
        
        props.put("Label.background", sysColorControl);
        props.put("Label.disabledForeground", disabledForeground);
        
        props.put("List.background", sysColorText);
        props.put("List.selectionBackground", sysColorTextHighlight);
        props.put("List.selectionForeground", sysColorWindowText);
        
        // Menu
        props.put("MenuBar.background", sysColorControl);
        props.put("RadioButtonMenuItem.background", sysColorControl);
        props.put("RadioButtonMenuItem.acceleratorForeground", Color.black);
        props.put("RadioButtonMenuItem.acceleratorSelectionForeground",
                sysColorWindowText);
        props.put("RadioButtonMenuItem.selectionBackground",
                sysColorTextHighlight);
        props.put("RadioButtonMenuItem.selectionForeground",
                sysColorWindowText);
        
        props.put("CheckBoxMenuItem.background", sysColorControl);
        props.put("CheckBoxMenuItem.acceleratorForeground", Color.black);
        props.put("CheckBoxMenuItem.acceleratorSelectionForeground",
                sysColorWindowText);
        props.put("CheckBoxMenuItem.selectionBackground",
                sysColorTextHighlight);
        props.put("CheckBoxMenuItem.selectionForeground", sysColorWindowText);
        
        props.put("Menu.background", sysColorControl);
        props.put("Menu.selectionBackground", sysColorTextHighlight);
        props.put("Menu.selectionForeground", sysColorWindowText);
        props.put("Menu.acceleratorForeground", Color.black);
        props.put("Menu.acceleratorSelectionForeground", sysColorWindowText);
        // ProxyLazyValue defers creation: the first lookup of either key below calls
        // BasicIconFactory.getMenuItemCheckIcon by reflection. The same lazy value object is
        // shared by Menu.checkIcon and MenuItem.checkIcon.
        UIDefaults.ProxyLazyValue checkIcon = new UIDefaults.ProxyLazyValue("javax.swing.plaf.basic.BasicIconFactory",
                "getMenuItemCheckIcon");
        
        props.put("Menu.checkIcon", checkIcon);
        // A single MenuArrowIcon is shared by all menus. Its size follows portalArrowInsets at the
        // time of each getIconWidth and getIconHeight call.
        props.put("Menu.arrowIcon", new MenuArrowIcon());
        
        props.put("MenuItem.background", sysColorControl);
        props.put("MenuItem.acceleratorForeground", Color.black);
        props.put("MenuItem.acceleratorSelectionForeground", sysColorWindowText);
        props.put("MenuItem.selectionBackground", sysColorTextHighlight);
        props.put("MenuItem.selectionForeground", sysColorWindowText);
        props.put("MenuItem.checkIcon", checkIcon);
        
        props.put("PopupMenu.background", sysColorControl);
        props.put("PopupMenu.selectionBackground", sysColorTextHighlight);
        props.put("PopupMenu.selectionForeground", sysColorWindowText);
        
        props.put("OptionPane.background", sysColorControl);
        
        props.put("Panel.background", sysColorControl);
        
        Color sysColorControlDkShadow = new Color(64, 64, 64);
        Color sysColorControlShadow = new Color(128, 128, 128);
        
        props.put("ProgressBar.foreground", sysColorTextHighlight);
        props.put("ProgressBar.background", Color.white);
        
        // The progress bar's foreground, highlight and selection background all use the skin's
        // selected background, on a fixed white track.
        props.put("ProgressBar.backgroundHighlight", sysColorTextHighlight);
        props.put("ProgressBar.selectionBackground", sysColorTextHighlight);
        props.put("ProgressBar.selectionForeground", sysColorWindowText);
        
        props.put("ScrollPane.background", sysColorControl);
        props.put("ScrollBar.thumb", sysColorControl);
        props.put("ScrollBar.thumbHighlight", new Color(157, 160, 176));
        props.put("ScrollBar.thumbDarkShadow", sysColorControlDkShadow);
        props.put("ScrollBar.thumbLightShadow", sysColorControlShadow);
        // Width is stored as an Integer object because UIDefaults holds only objects. The scroll
        // bar delegate reads it as the bar thickness in pixels.
        props.put("ScrollBar.width", Integer.valueOf(15));
        props.put("ScrollBar.minimumThumbSize", new Dimension(12, 12));
        props.put("ScrollBar.thumbNormalHighlight", new Color(121, 124, 162));
        props.put("ScrollBar.thumbNormalDark", new Color(231, 231, 249));
        props.put("ScrollBar.thumbDisableHighlight", new Color(126, 126, 126));
        props.put("ScrollBar.thumbDisableDark", new Color(232, 232, 232));
        props.put("ScrollBar.thumbActiveHighlight", new Color(64, 67, 98));
        props.put("ScrollBar.thumbActiveDark", new Color(255, 255, 255));
        // These thumb and arrow colors are fixed and do not follow the skin. The thumbNormal,
        // thumbDisable, thumbActive and arrowEnableColor keys are outside Swing's standard set,
        // and only a delegate that asks for these names uses them.
        props.put("ScrollBar.arrowEnableColor",new Color(92, 95, 130));
        
        props.put("Slider.background", sysColorControl);
        props.put("SplitPane.background", sysColorControl);
        
        props.put("SplitPane.highlight", UIStyleTool.mainBackgroundColor);
        
        props.put("Viewport.background", sysColorControl);
        props.put("TabbedPane.background", sysColorControl);
        props.put("TabbedPane.selected", sysColorControl);
        props.put("TabbedPane.highlight", sysColorControl);
        // The same tabbed pane delegate class is also registered under CloseableMetalTabbedPaneUI
        // further down.
        props.put("TabbedPaneUI",
                "com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI");
        
        props.put("ButtonUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonUI");
        props.put("ScrollBarUI",
                "com.beldatra.iview.framework.lookandfeel.scrollbar.BeldatraScrollBarUI");
        
        props.put("TableUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraBasicTableUI");
        props.put("Table.background", editBackground);
        props.put("Table.gridColor", UIStyleTool.BORDER_COLOR);
        props.put("Table.selectionBackground", sysColorTextHighlight);
        props.put("Table.selectionForeground", sysColorWindowText);
        props.put("TableHeader.background", tableHeaderBackground);
        
        props.put("TextField.background", sysColorText);
        props.put("TextField.selectionBackground", sysColorTextHighlight);
        props.put("TextField.selectionForeground", sysColorWindowText);
        props.put("TextField.inactiveForeground", disabledForeground);
        // Text fields and text areas use the fixed DISABLED_TEXT_BACKGROUND when inactive.
        // Password fields, text panes and editor panes use disabledBackground instead, which a
        // skin can change.
        props.put("TextField.inactiveBackground", DISABLED_TEXT_BACKGROUND);
        props.put("TextFieldUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextFieldUI");
        
        props.put("PasswordField.background", sysColorText);
        props.put("PasswordField.selectionBackground", sysColorTextHighlight);
        props.put("PasswordField.selectionForeground", sysColorWindowText);
        props.put("PasswordField.inactiveForeground", disabledForeground);
        props.put("PasswordField.inactiveBackground", disabledBackground);
        props.put("PasswordFieldUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraPasswordFieldUI");
        
        props.put("TextArea.background", sysColorText);
        props.put("TextArea.selectionBackground", sysColorTextHighlight);
        props.put("TextArea.selectionForeground", sysColorWindowText);
        props.put("TextArea.inactiveForeground", disabledForeground);
        props.put("TextArea.inactiveBackground", DISABLED_TEXT_BACKGROUND);
        props.put("TextAreaUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextAreaUI");
        
        props.put("TextPane.background", sysColorText);
        props.put("TextPane.selectionBackground", sysColorTextHighlight);
        props.put("TextPane.selectionForeground", sysColorWindowText);
        props.put("TextPane.inactiveForeground", disabledForeground);
        props.put("TextPane.inactiveBackground", disabledBackground);
        props.put("TextPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextPaneUI");
        
        props.put("EditorPane.background", sysColorText);
        props.put("EditorPane.selectionBackground", sysColorTextHighlight);
        props.put("EditorPane.selectionForeground", sysColorWindowText);
        props.put("EditorPane.inactiveForeground", disabledForeground);
        props.put("EditorPane.inactiveBackground", disabledBackground);
        props.put("EditorPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraEditorPaneUI");
        
        Color sysColorWindowTextTitle = Color.black;
        props.put("TitledBorder.titleColor", sysColorWindowTextTitle);
        
        props.put("ToolBar.background", UIStyleTool.mainBackgroundColor);
        
        props.put("ToolTip.background", sysColorText);
        props.put("ToolTip.acceleratorForeground", Color.black);
        props.put("ToolTipUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraToolTipUI");
        // Separators take the skin's border color, as do the table grid and the split pane border
        // built in installCommonStyle.
        props.put("Separator.foreground", UIStyleTool.BORDER_COLOR);
        // Windows-style frames get a title background and the Beldatra icons. On Unix, only the four
        // listed names reach the else branch and its Motif-style icons.
        if (isWindows)
        {
            // Only the Windows branch sets an internal frame background and active title
            // background. The Unix branch sets activeCaptionBorder instead.
            props.put("InternalFrame.background", UIStyleTool.desktopColor);
            props.put("InternalFrame.border", new BeldatraInternalFrameBorder());
            props.put("InternalFrame.activeTitleBackground", new Color(52,
                    97,
                    139));
            props.put("InternalFrame.activeTitleForeground",
                    Color.black);
            props.put("InternalFrame.inactiveTitleForeground", new Color(92,
                    92,
                    92));
            
            props.put("InternalFrameUI",
                    "com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameUI");
            // The iconify key gets the single-bar icon, and the minimize key, which is used for
            // restoring a maximized frame, gets the two-window icon.
            props.put("InternalFrame.maximizeIcon",
                    new BeldatraInternalFrameMaximizeIcon());
            props.put("InternalFrame.iconifyIcon",
                    new BeldatraInternalFrameMinimizeIcon());
            props.put("InternalFrame.minimizeIcon",
                    new BeldatraInternalFrameAltMaximizeIcon());
            props.put("InternalFrame.closeIcon",
                    new BeldatraInternalFrameCloseIcon());
            
        }
        else
        {
            // The border and the frame delegate are shared by both branches; only the four button
            // icons and the color keys differ.
            props.put("InternalFrame.border", new BeldatraInternalFrameBorder());
            props.put("activeCaptionBorder", new Color(178, 77, 122));
            
            props.put("InternalFrame.activeTitleForeground",
                    Color.black);
            props.put("InternalFrame.inactiveTitleForeground", new Color(92,
                    92,
                    92));
            
            props.put("InternalFrameUI",
                    "com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameUI");
            props.put("InternalFrame.maximizeIcon", new MotifMaximizeIcon());
            props.put("InternalFrame.iconifyIcon", new MotifIconifyIcon());
            props.put("InternalFrame.minimizeIcon", new MotifMinimizeIcon());
            props.put("InternalFrame.closeIcon", new MotifCloseIcon());
            
        }
        
        // The desktop icon, tree, file chooser, split pane and color chooser delegates are set for
        // every platform.
        props.put("DesktopIconUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraDesktopIconUI");
        
        props.put("Tree.background", treeBackground);
        props.put("Tree.textBackground", TREE_TEXT_BACKGROUND);
        props.put("Tree.selectionBackground", sysColorTextHighlight);
        props.put("Tree.selectionForeground", sysColorWindowText);
        props.put("Tree.line", new Color(169, 166, 169));
        props.put("Tree.hash", new Color(169, 166, 169));
        
        props.put("Desktop.background", UIStyleTool.desktopColor);
        props.put("DesktopIcon.background", sysColorControl);
        
        props.put("FileChooserUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI");
        
        // Menu accelerators are shown with "+" between the modifier and the key, for example
        // "Ctrl+S" instead of the Metal default.
        props.put("MenuItem.acceleratorDelimiter", "+");
        props.put("SplitPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraMetalSplitPaneUI");
        
        props.put("BeldatraColorChooserUI",
                "com.beldatra.iview.templates.colorchooser.BeldatraColorChooserUI");
        props.put("CloseableMetalTabbedPaneUI",
                "com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI");
        
        // The whole map is written in one step. Entries put through UIManager take precedence over
        // the look and feel's own defaults when components look them up.
        UIManager.getDefaults().putAll(props);
        
        // 加载Java的颜色配置，因为默认的color需要覆盖
        loadJavaUIColors(colors);
        
        // Icons are loaded by Class.getResource, relative to this class's package. These calls
        // come after loadJavaUIColors, so a skin entry with the same key would be replaced here.
        UIManager.put("OptionPane.informationIcon",
                new ImageIcon(UIStyleTool.class.getResource("informationIcon.png")));
        UIManager.put("OptionPane.errorIcon",
                new ImageIcon(UIStyleTool.class.getResource("errorIcon.png")));
        UIManager.put("OptionPane.questionIcon",
                new ImageIcon(UIStyleTool.class.getResource("questionIcon.png")));
        UIManager.put("OptionPane.warningIcon",
                new ImageIcon(UIStyleTool.class.getResource("warningIcon.png")));
        
        UIManager.put("Tree.expandedIcon",
                new ImageIcon(UIStyleTool.class.getResource("expand.gif")));
        UIManager.put("Tree.collapsedIcon",
                new ImageIcon(UIStyleTool.class.getResource("collapse.gif")));
        
        // A new factory is created on every install, so getBorderLessTabbedPaneUI works only after
        // the first call to setBeldatraStyle.
        styleFactory = new BeldatraStyleFactory();
        
    }
    
    /**
     * Copies every entry of the skin's Java color map into UIManager, one put at a time. It runs
     * after putAll, so any key also set above, such as "control" or "Table.background", ends up
     * with the skin's value.
     */
    private static void loadJavaUIColors(SkinColors colors)
    {
        Map colorMap = colors.getJavaColors();
        Iterator pIt = colorMap.entrySet().iterator();
        while (pIt.hasNext())
        {
            // Entries are raw Map.Entry values, and the keys and values are passed through
            // unchecked. A skin may therefore set any UIManager key, not only colors.
            Map.Entry curEntry = (Map.Entry) pIt.next();
            UIManager.put(curEntry.getKey(), curEntry.getValue());
        }
    }
    
    /**
     * Builds every font entry, button input maps, the split pane border and the menu check icon
     * into props, then adds the key maps. The caller writes the map into UIManager afterwards, so
     * nothing here takes effect alone.
     */
    private static void installCommonStyle(HashMap<String, Object> props)
    {
        Font font = null, fixedFont = null;
        String fixedFontName = "Monospaced";
        
        String osname = System.getProperty("os.name");
        
        // Reads os.name again, independently of the static block. Worked cases: "Windows 10" gets
        // winFontSize, "Linux" fails the Windows test and gets unixFontSize, and "AIX" or "SunOS"
        // skip to the else branch and also get unixFontSize.
        if (0 > osname.indexOf("SunOS") && 0 > osname.indexOf("HP-UX")
                && 0 > osname.indexOf("Solaris") && 0 > osname.indexOf("AIX"))
        {
            if (osname.indexOf("Windows") >= 0)
            {
                font = new Font(fontName, Font.PLAIN, winFontSize);
                fixedFont = new Font(fixedFontName, Font.PLAIN, winFontSize);
            }
            else
            {
                font = new Font(fontName, Font.PLAIN, unixFontSize);
                fixedFont = new Font(fixedFontName, Font.PLAIN, unixFontSize);
            }
        }
        
        else
        {
            font = new Font(fontName, Font.PLAIN, unixFontSize);
            fixedFont = new Font(fixedFontName, Font.PLAIN, unixFontSize);
        }
        
        // fixSize ignores both configured sizes and is always 12 points in the chosen family.
        Font fixSize = new Font(fontName, Font.PLAIN, DEFAULT_FONT_SIZE_UNIX);
        
        props.put("Button.font", font);
        props.put("ToggleButton.font", font);
        props.put("RadioButton.font", font);
        props.put("CheckBox.font", font);
        props.put("ColorChooser.font", font);
        
        // When UIStyleManager reports 13, combo boxes get the fixed 12-point font while every
        // other component keeps the configured size.
        if (UIStyleManager.getFontSize() == 13)
        { // 13point
            props.put("ComboBox.font", fixSize);
        }
        else
        {
            props.put("ComboBox.font", font);
        }
        
        props.put("Label.font", font);
        props.put("List.font", font);
        props.put("MenuBar.font", font);
        
        props.put("RadioButtonMenuItem.font", font);
        props.put("RadioButtonMenuItem.acceleratorFont", font);
        
        props.put("CheckBoxMenuItem.font", font);
        props.put("CheckBoxMenuItem.acceleratorFont", font);
        
        props.put("Menu.font", font);
        props.put("Menu.acceleratorFont", font);
        
        props.put("MenuItem.font", font);
        props.put("MenuItem.acceleratorFont", font);
        
        props.put("PopupMenu.font", font);
        props.put("OptionPane.font", font);
        props.put("OptionPane.buttonFont", font);
        props.put("OptionPane.messageFont", font);
        props.put("ProgressBar.font", font);
        props.put("Panel.font", font);
        props.put("ScrollPane.font", font);
        props.put("Viewport.font", font);
        props.put("TabbedPane.font", font);
        props.put("Table.font", font);
        props.put("TableHeader.font", font);
        props.put("TextField.font", font);
        props.put("PasswordField.font", font);
        
        // The text area, text pane and editor pane use the monospaced family at the configured
        // size. Text and password fields keep the proportional font.
        props.put("TextArea.font", fixedFont);
        props.put("TextPane.font", fixedFont);
        props.put("EditorPane.font", fixedFont);
        
        props.put("TitledBorder.font", font);
        props.put("ToolBar.font", font);
        props.put("ToolTip.font", font);
        
        props.put("InternalFrame.font", font);
        props.put("InternalFrame.titleFont", font);
        
        props.put("Tree.font", font);
        props.put("DesktopIcon.font", font);
        
        // LazyInputMap builds the InputMap only on first lookup. Its array alternates key stroke
        // and action: ENTER and SPACE both press on key down and release on key up, so either key
        // clicks a focused button.
        props.put("Button.focusInputMap", new UIDefaults.LazyInputMap(new Object[] {
                "ENTER", "pressed", "released ENTER", "released", "SPACE",
                "pressed", "released SPACE", "released" }));
        props.put("ToggleButton.focusInputMap", new UIDefaults.LazyInputMap(new Object[] {
                "ENTER", "pressed", "released ENTER", "released", "SPACE",
                "pressed", "released SPACE", "released" }));
        // An anonymous subclass that still paints with white highlight and the skin's border color
        // but reports zero insets. The split pane's content therefore gets no extra padding from
        // the border.
        props.put("SplitPane.border", new BasicBorders.SplitPaneBorder(Color.WHITE,
                BORDER_COLOR)
        {
            public Insets getBorderInsets(Component c)
            {
                return new Insets(0, 0, 0, 0);
            }
        });
        
        // This overrides the CheckBoxMenuItem check icon that Metal would supply.
        props.put("CheckBoxMenuItem.checkIcon",
                new UIStyleTool.CheckBoxMenuItemIcon());
        // Must run before the caller's putAll, because it only adds entries to the same map.
        installKeyMap(props);
    }
    
    private static void installKeyMap(HashMap<String, Object> props)
    {
        
        // Arrow keys and keypad arrows nudge the divider, HOME and END move it to its minimum and
        // maximum, and ctrl shift TAB moves focus out backward.
        props.put("SplitPane.ancestorInputMap", new UIDefaults.LazyInputMap(new Object[] {
                "UP", "negativeIncrement", "DOWN", "positiveIncrement", "LEFT",
                "negativeIncrement", "RIGHT", "positiveIncrement", "KP_UP",
                "negativeIncrement", "KP_DOWN", "positiveIncrement", "KP_LEFT",
                "negativeIncrement", "KP_RIGHT", "positiveIncrement", "HOME",
                "selectMin", "END", "selectMax", "ctrl shift TAB",
                "focusOutBackward" }));
        
        // The two long binding arrays are built by helper methods and wrapped lazily, so their
        // InputMaps are created the first time a table or tree looks them up.
        props.put("Table.ancestorInputMap", new UIDefaults.LazyInputMap(getTableAncestorInputArray()));
        
        props.put("Tree.focusInputMap",
                new UIDefaults.LazyInputMap(getTreeFocusInputArray()));
        
    }
    
    /**
     * Alternating key stroke and action name pairs for a focused tree. Several strokes share one
     * action, for example "ctrl V" and "PASTE" both paste, and arrow keys have keypad twins.
     */
    private static Object[] getTreeFocusInputArray()
    {
        return new Object[] {
                "PASTE", "paste", "ctrl V", "paste", "COPY", "copy",
                "shift KP_DOWN", "selectNextExtendSelection", "ctrl X", "cut",
                "CUT", "cut", "shift UP", "selectPreviousExtendSelection",
                "ctrl C", "copy", "KP_UP", "selectPrevious", "UP",
                "selectPrevious", "HOME", "selectFirst", "shift PAGE_DOWN",
                "scrollDownExtendSelection", "shift PAGE_UP",
                "scrollUpExtendSelection", "PAGE_DOWN",
                "scrollDownChangeSelection", "PAGE_UP",
                "scrollUpChangeSelection", "LEFT", "selectParent", "shift END",
                "selectLastExtendSelection", "KP_RIGHT", "selectChild",
                "DOWN", "selectNext", "shift DOWN",
                "selectNextExtendSelection", "shift HOME",
                "selectFirstExtendSelection", "RIGHT", "selectChild",
                "KP_DOWN", "selectNext", "shift KP_UP",
                "selectPreviousExtendSelection", "KP_LEFT", "selectParent",
                "END", "selectLast", "SPACE", "toggleSelectionPreserveAnchor",
                "ctrl BACK_SLASH", "clearSelection",
                "ctrl shift PAGE_UP", "scrollUpExtendSelection", "ctrl LEFT",
                "scrollLeft", "ctrl PAGE_UP", "scrollUpChangeLead",
                "ctrl shift PAGE_DOWN", "scrollDownExtendSelection",
                "ctrl PAGE_DOWN", "scrollDownChangeLead", "ctrl RIGHT",
                "scrollRight", "ctrl DOWN", "selectNextChangeLead", "ctrl END",
                "selectLastChangeLead", "ctrl KP_DOWN",
                "selectNextChangeLead", "ctrl HOME", "selectFirstChangeLead",
                "ctrl KP_UP", "selectPreviousChangeLead", "ctrl UP",
                "selectPreviousChangeLead", "shift SPACE", "extendSelection",
                "ctrl KP_LEFT", "scrollLeft", "ctrl SPACE",
                "toggleSelectionPreserveAnchor", "ctrl SLASH", "selectAll",
                "ctrl A", "selectAll", "ctrl KP_RIGHT", "scrollRight" };
    }
    
    /**
     * Table bindings on the ancestor input map. ENTER and TAB move to the next cell, their shift
     * variants move back, F2 starts editing, ESCAPE cancels and ctrl A selects all.
     */
    private static Object[] getTableAncestorInputArray()
    {
        return new Object[] { "LEFT", "selectPreviousColumn", "RIGHT",
                "selectNextColumn", "KP_UP", "selectPreviousRow", "KP_DOWN",
                "selectNextRow", "DOWN", "selectNextRow", "KP_LEFT",
                "selectPreviousColumn", "UP", "selectPreviousRow", "KP_RIGHT",
                "selectNextColumn", "ctrl C", "copy", "CUT", "cut", "ctrl V",
                "paste", "COPY", "copy", "ctrl X", "cut", "PASTE", "paste",
                "ESCAPE", "cancel", "shift HOME",
                "selectFirstColumnExtendSelection", "shift PAGE_UP",
                "scrollUpExtendSelection", "HOME", "selectFirstColumn",
                "PAGE_UP", "scrollUpChangeSelection", "shift KP_UP",
                "selectPreviousRowExtendSelection", "shift UP",
                "selectPreviousRowExtendSelection", "shift KP_DOWN",
                "selectNextRowExtendSelection", "ctrl shift PAGE_UP",
                "scrollLeftExtendSelection", "shift DOWN",
                "selectNextRowExtendSelection", "shift KP_LEFT",
                "selectPreviousColumnExtendSelection", "END",
                "selectLastColumn", "shift LEFT",
                "selectPreviousColumnExtendSelection", "shift KP_RIGHT",
                "selectNextColumnExtendSelection", "PAGE_DOWN",
                "scrollDownChangeSelection", "shift RIGHT",
                "selectNextColumnExtendSelection", "shift PAGE_DOWN",
                "scrollDownExtendSelection", "ctrl END", "selectLastRow",
                "shift END", "selectLastColumnExtendSelection", "F2",
                "startEditing", "shift ENTER", "selectPreviousRowCell",
                "ctrl shift PAGE_DOWN", "scrollRightExtendSelection", "ctrl A",
                "selectAll", "ctrl PAGE_UP", "scrollLeftChangeSelection",
                "ctrl HOME", "selectFirstRow", "shift TAB",
                "selectPreviousColumnCell", "ctrl PAGE_DOWN",
                "scrollRightChangeSelection", "ENTER", "selectNextRowCell",
                "ctrl shift END", "selectLastRowExtendSelection",
                "ctrl shift HOME", "selectFirstRowExtendSelection", "TAB",
                "selectNextColumnCell" };
    }
    
    /**
     * Shared by every MenuArrowIcon and read at each paint, default 6.
     */
    private static int portalArrowInsets = 6;
    
    /**
     * No range is checked. For example, -4 gives an icon 7 by 6 and moves the strokes 4 pixels
     * left and 2 up.
     */
    public static void setPortalArrowInsets(int insets)
    {
        UIStyleTool.portalArrowInsets = insets;
    }
    
    /**
     * Bevel border with a lighter shade.
     */
    public static class LightBevelBorder extends BevelBorder
    {
        /**
         * Creates a bevel border with the specified type.
         * 
         * @param bevelType
         *            the type of bevel for the border
         */
        LightBevelBorder(int bevelType)
        {
            // Constructed with only a bevel type, so BevelBorder derives its highlight and shadow
            // colors from each component's background at paint time.
            super(bevelType);
        }
        
        /**
         * Paints the border for the specified component with the specified
         * position and size.
         * 
         * @param c
         *            the component for which this border is being painted
         * @param g
         *            the paint graphics
         * @param x
         *            the x position for painting this border
         * @param y
         *            the y position for painting this border
         * @param width
         *            the width of the component
         * @param height
         *            the height of the component
         */
        protected void paintLoweredBevel(Component c, Graphics g, int x, int y,
                int width, int height)
        {
            // Lowered look: the inner shadow forms the outer top and left edge, the outer shadow
            // runs one pixel inside it, and the outer highlight closes the bottom and right edges.
            // The inner highlight is not drawn.
            Color oldColor = g.getColor();
            int h = height;
            int w = width;
            
            // Translating to x,y lets the lines use 0-based coordinates. The translate back at the
            // end must match, or later painting with the same Graphics is shifted.
            g.translate(x, y);
            
            g.setColor(getShadowInnerColor(c));
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(1, 0, w - 1, 0);
            
            g.setColor(getShadowOuterColor(c));
            g.drawLine(1, 1, 1, h - 2);
            g.drawLine(2, 1, w - 2, 1);
            
            g.setColor(getHighlightOuterColor(c));
            g.drawLine(1, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, 1, w - 1, h - 2);
            
            g.translate(-x, -y);
            g.setColor(oldColor);
        }
        
        /**
         * Paints the border for the specified component with the specified
         * position and size.
         * 
         * @param c
         *            the component for which this border is being painted
         * @param g
         *            the paint graphics
         * @param x
         *            the x position for painting this border
         * @param y
         *            the y position for painting this border
         * @param width
         *            the width of the component
         * @param height
         *            the height of the component
         */
        protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
                int width, int height)
        {
            // Raised look, the mirror of the lowered one: the outer highlight is on the top and
            // left, the outer shadow on the bottom and right, and the inner shadow one pixel
            // inside the bottom and right.
            Color oldColor = g.getColor();
            int h = height;
            int w = width;
            
            g.translate(x, y);
            
            g.setColor(getHighlightOuterColor(c));
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(1, 0, w - 1, 0);
            
            g.setColor(getShadowOuterColor(c));
            g.drawLine(1, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, 1, w - 1, h - 2);
            
            g.setColor(getShadowInnerColor(c));
            g.drawLine(2, h - 2, w - 2, h - 2);
            g.drawLine(w - 2, 2, w - 2, h - 3);
            
            g.translate(-x, -y);
            g.setColor(oldColor);
        }
    }
    
    /**
     * Close button for Windows-style internal frames: a 16 by 14 tile filled with the UIManager
     * control color, a one-pixel bevel that inverts while pressed, and a two-pixel-wide cross.
     */
    private static class BeldatraInternalFrameCloseIcon implements Icon,
            UIResource, Serializable

    {
        // Paints the JInternalFrame's close icon (black "x")
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public BeldatraInternalFrameCloseIcon()
        {
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The component must be a JButton, because the cast throws ClassCastException for
            // anything else. Only its model is used.
            ButtonModel model = ((JButton) c).getModel();
            Color control = (Color) UIManager.get("control");
            
            g.translate(x, y);
            g.setColor(control);
            g.fillRect(0, 0, width, height);
            
            // The sunken bevel appears only while the button is pressed, armed and enabled, so a
            // disabled button never looks pushed in.
            if (model.isPressed() && model.isArmed() && model.isEnabled())
            {
                g.setColor(Color.black);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.white);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(Color.white);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.black);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            
            // A disabled button draws its cross in the controlShadow grey; otherwise the cross is
            // black.
            if (!model.isEnabled())
            {
                g.setColor(UIManager.getColor("controlShadow"));
            }
            else
            {
                g.setColor(Color.black);
            }
            
            // With the default 16 by 14 size, the two diagonals run from (4,3) to (10,9) and from
            // (4,9) to (10,3). Each is repeated one pixel to the right.
            g.drawLine(4, 3, width - 6, height - 5);
            g.drawLine(5, 3, width - 5, height - 5); // Drawn twice to make it
            // thicker
            g.drawLine(4, height - 5, width - 6, 3);
            g.drawLine(5, height - 5, width - 5, 3);
            
            g.translate(-x, -y);
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Maximize button drawn as a window outline. Unlike the close icon, the pressed bevel here
     * does not check isEnabled.
     */
    private static class BeldatraInternalFrameMaximizeIcon implements Icon,
            UIResource, Serializable {
        // Paints the JInternalFrame's maximize icon (black square)
        private int width = DEFAULT_ICON_WIDTH;

        private int height = DEFAULT_ICON_HEIGHT;

        public BeldatraInternalFrameMaximizeIcon() {
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            ButtonModel model = ((JButton) c).getModel();
            Color control = (Color) UIManager.get("control");

            g.translate(x, y);
            g.setColor(control);
            g.fillRect(0, 0, width, height);

            if (model.isPressed() && model.isArmed()) {
                g.setColor(Color.black);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.white);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            } else {
                g.setColor(Color.white);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.black);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }

            g.setColor(Color.black);
            // With 16 by 14, drawRect(3, 3, 8, 7) outlines x 3 to 11 and y 3 to 10. The extra line
            // at y 4 doubles the top edge as a title bar.
            g.drawRect(3, 3, width - 8, height - 7);
            g.drawLine(3, 4, width - 5, 4);
            g.translate(-x, -y);
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }
    
    /**
     * Iconify button drawn as a two-pixel bar near the bottom of the tile.
     */
    private static class BeldatraInternalFrameMinimizeIcon implements Icon,
            UIResource, Serializable
    {
        // Paints the JInternalFrame's minimize icon (black bar)
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public BeldatraInternalFrameMinimizeIcon()
        {
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ButtonModel model = ((JButton) c).getModel();
            Color control = (Color) UIManager.get("control");
            
            g.translate(x, y);
            g.setColor(control);
            g.fillRect(0, 0, width, height);
            
            if (model.isPressed() && model.isArmed())
            {
                g.setColor(Color.black);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.white);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(Color.white);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.black);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            
            g.setColor(Color.black);
            // With height 14, the bar covers x 4 to 9 on rows 10 and 9.
            g.drawLine(4, height - 4, 9, height - 4);
            g.drawLine(4, height - 5, 9, height - 5);
            g.translate(-x, -y);
            
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Restore button drawn as two overlapping windows; it is installed under the
     * "InternalFrame.minimizeIcon" key.
     */
    private static class BeldatraInternalFrameAltMaximizeIcon implements Icon,
            UIResource, Serializable
    {
        // Paints the JInternalFrame's alternateMaximize icon
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public BeldatraInternalFrameAltMaximizeIcon()
        {
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ButtonModel model = ((JButton) c).getModel();
            Color control = (Color) UIManager.get("control");
            
            g.translate(x, y);
            g.setColor(control);
            g.fillRect(0, 0, width, height);
            
            if (model.isPressed() && model.isArmed())
            {
                g.setColor(Color.black);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.white);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(Color.white);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(Color.black);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            
            g.setColor(Color.black);
            // With height 14, the back window outlines x 6 to 11 and y 3 to 8. Filling x 4 to 8
            // and y 6 to 10 with the control color next erases the part that the front window
            // covers.
            g.drawRect(6, height - 11, 5, 5);
            g.drawLine(6, height - 10, 11, height - 10);
            
            g.setColor(control);
            g.fillRect(4, height - 8, 5, 5);
            
            g.setColor(Color.black);
            g.drawRect(4, height - 8, 5, 5);
            g.drawLine(4, height - 7, 9, height - 7);
            g.translate(-x, -y);
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Unix iconify button: a small raised square in the center of the tile.
     */
    private static class MotifIconifyIcon implements Icon, Serializable
    {
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            JButton button = (JButton) c;
            ButtonModel model = button.getModel();
            // The Motif icons take the button's own background. The Beldatra ones take the "control"
            // default.
            Color color = button.getBackground();
            Color shade = Color.white;
            Color highlight = Color.black;
            
            g.translate(x, y);
            
            g.setColor(color);
            // The fill stops one pixel short of the right and bottom edges. The bevel lines drawn
            // next cover that last column and row.
            g.fillRect(0, 0, width - 1, height - 1);
            
            if (model.isPressed() && model.isArmed())
            {
                g.setColor(highlight);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(shade);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(shade);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(highlight);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            
            g.setColor(shade);
            // With 16 by 14, the square spans x 7 to 10 and y 6 to 8. White top and left edges
            // with black bottom and right edges make it look raised.
            g.drawLine(width / 2 - 1,
                    height / 2 - 1,
                    width / 2 + 2,
                    height / 2 - 1);
            g.drawLine(width / 2 - 1,
                    height / 2 - 1,
                    width / 2 - 1,
                    height / 2 + 1);
            
            g.setColor(highlight);
            g.drawLine(width / 2 - 1,
                    height / 2 + 1,
                    width / 2 + 2,
                    height / 2 + 1);
            g.drawLine(width / 2 + 2,
                    height / 2 - 1,
                    width / 2 + 2,
                    height / 2 + 1);
            
            g.translate(-x, -y);
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Unix maximize button: a larger raised square outline.
     */
    private static class MotifMaximizeIcon implements Icon, Serializable
    {
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            JButton button = (JButton) c;
            ButtonModel model = button.getModel();
            Color color = button.getBackground();
            Color shade = Color.white;
            Color highlight = Color.black;
            
            g.translate(x, y);
            
            g.setColor(color);
            g.fillRect(0, 0, width - 1, height - 1);
            
            if (model.isPressed() && model.isArmed())
            {
                g.setColor(highlight);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(shade);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(shade);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(highlight);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            
            g.setColor(shade);
            // With 16 by 14, the square spans x 4 to 12 and y 3 to 11, white on the top and left
            // and black on the bottom and right.
            g.drawLine(width / 2 - 4,
                    height / 2 - 4,
                    width / 2 + 4,
                    height / 2 - 4);
            g.drawLine(width / 2 - 4,
                    height / 2 - 4,
                    width / 2 - 4,
                    height / 2 + 4);
            
            g.setColor(highlight);
            g.drawLine(width / 2 - 4,
                    height / 2 + 4,
                    width / 2 + 4,
                    height / 2 + 4);
            g.drawLine(width / 2 + 4,
                    height / 2 - 4,
                    width / 2 + 4,
                    height / 2 + 4);
            
            g.translate(-x, -y);
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Unix minimize button: the same square as MotifMaximizeIcon with the edge colors swapped, so
     * it looks sunken.
     */
    private static class MotifMinimizeIcon implements Icon, Serializable
    {
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            JButton button = (JButton) c;
            ButtonModel model = button.getModel();
            Color color = button.getBackground();
            Color shade = Color.white;
            Color highlight = Color.black;
            
            g.translate(x, y);
            
            g.setColor(color);
            g.fillRect(0, 0, width - 1, height - 1);
            
            if (model.isPressed() && model.isArmed())
            {
                g.setColor(highlight);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(shade);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(shade);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(highlight);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            
            g.setColor(highlight);
            g.drawLine(width / 2 - 4,
                    height / 2 - 4,
                    width / 2 + 4,
                    height / 2 - 4);
            g.drawLine(width / 2 - 4,
                    height / 2 - 4,
                    width / 2 - 4,
                    height / 2 + 4);
            
            g.setColor(shade);
            g.drawLine(width / 2 - 4,
                    height / 2 + 4,
                    width / 2 + 4,
                    height / 2 + 4);
            g.drawLine(width / 2 + 4,
                    height / 2 - 4,
                    width / 2 + 4,
                    height / 2 + 4);
            
            g.translate(-x, -y);
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Unix close button. Unlike the other three Motif icons, it fills with the UIManager control
     * color rather than the button's background.
     */
    private static class MotifCloseIcon implements Icon, Serializable
    {
        // Paints the JInternalFrame's close icon (black "x")
        private int width = DEFAULT_ICON_WIDTH;
        
        private int height = DEFAULT_ICON_HEIGHT;
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ButtonModel model = ((JButton) c).getModel();
            Color control = (Color) UIManager.get("control");
            Color shade = Color.white;
            Color highlight = Color.black;
            
            g.translate(x, y);
            g.setColor(control);
            g.fillRect(0, 0, width - 1, height - 1);
            
            if (model.isPressed() && model.isArmed() && model.isEnabled())
            {
                g.setColor(highlight);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(shade);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            else
            {
                g.setColor(shade);
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 1, 0, height - 1);
                g.setColor(highlight);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 1);
            }
            
            // When the button is disabled, both diagonals are drawn in controlShadow. Otherwise
            // they are drawn white and then black over the same pixels, so black shows.
            if (!model.isEnabled())
            {
                g.setColor(UIManager.getColor("controlShadow"));
                g.drawLine(4, 3, width - 6, height - 5);
                g.drawLine(4, height - 5, width - 6, 3);
                g.drawLine(4, 3, width - 6, height - 5);
                g.drawLine(4, height - 5, width - 6, 3);
            }
            else
            {
                g.setColor(shade);
                g.drawLine(4, 3, width - 6, height - 5);
                g.drawLine(4, height - 5, width - 6, 3);
                g.setColor(highlight);
                g.drawLine(4, 3, width - 6, height - 5);
                g.drawLine(4, height - 5, width - 6, 3);
            }
            
            g.translate(-x, -y);
            
        }
        
        public int getIconWidth()
        {
            return width;
        }
        
        public int getIconHeight()
        {
            return height;
        }
    }
    
    /**
     * Check mark for check box menu items, drawn only when selected. The icon still reports 9 by
     * 9, so unselected items keep the same text indent.
     */
    private static class CheckBoxMenuItemIcon implements Icon, UIResource,
            Serializable
    {
        private static final int ICON_WIDTH = 9;
        
        private static final int ICON_HEIGHT = 9;
        
        /**
         * Draw the check mark which reflects the current selection state of the menuitem
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // Any AbstractButton works here, which is wider than the JButton and JCheckBox casts
            // used by the other icons.
            AbstractButton b = (AbstractButton) c;
            ButtonModel model = b.getModel();
            boolean isSelected = model.isSelected();
            boolean isEnabled = model.isEnabled();
            
            if (isSelected)
            {
                if (!isEnabled)
                {
                    // For an enabled item the mark uses whatever color the Graphics already
                    // carries from the menu item's painting. Only a disabled item switches to
                    // Metal's disabled control color.
                    g.setColor(MetalLookAndFeel.getControlDisabled());
                }
                
                // Seven vertical three-pixel strokes form a V with its lowest point at x+3,
                // spanning y+5 to y+7, and its long arm rising to x+7.
                g.drawLine(x + 7, y + 1, x + 7, y + 3); // Long line
                g.drawLine(x + 6, y + 2, x + 6, y + 4);
                g.drawLine(x + 5, y + 3, x + 5, y + 5);
                g.drawLine(x + 4, y + 4, x + 4, y + 6);
                g.drawLine(x + 3, y + 5, x + 3, y + 7); // Short line
                g.drawLine(x + 2, y + 4, x + 2, y + 6); // Short line
                g.drawLine(x + 1, y + 3, x + 1, y + 5);
            }
        }
        
        public int getIconWidth()
        {
            return ICON_WIDTH;
        }
        
        
        public int getIconHeight()
        {
            return ICON_HEIGHT;
        }
    }
    
    /**
     * Check box icon of 13 pixels: a Metal-style 3D frame, an inner well filled with the skin's
     * edit background and a check painted in the foreground color. Its size comes from
     * getControlSize, so a subclass that overrides it changes both the reported size and the
     * drawing.
     */
    private static class BeldatraCheckBoxIcon implements Icon, UIResource,
            Serializable
    {
        protected int getControlSize()
        {
            return 13;
        }
        
        private static final long serialVersionUID = 553647327933664558L;
        
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            JCheckBox cb = (JCheckBox) c;
            ButtonModel model = cb.getModel();
            int controlSize = getControlSize();
            
            // A disabled box gets only a shadow outline and no inner fill. The Graphics color
            // stays the shadow grey, so a selected disabled box draws its check in that grey.
            if (model.isEnabled())
            {
                if (model.isPressed() && model.isArmed())
                {
                    // Pressed and armed: the box is first filled with the shadow color, then given
                    // the pressed frame.
                    g.setColor(MetalLookAndFeel.getControlShadow());
                    g.fillRect(x, y, controlSize - 1, controlSize - 1);
                    drawPressed3DBorder(g, x, y, controlSize, controlSize);
                }
                else
                {
                    drawFlush3DBorder(g, x, y, controlSize, controlSize);
                }
                Color foreColor = c.getForeground();
                // If the foreground equals editBackground, the well uses the component's
                // background instead, so a check drawn in the foreground color stays visible.
                if (editBackground.equals(foreColor))
                {
                    g.setColor(c.getBackground());
                }
                else
                {
                    g.setColor(editBackground);
                }
                // The well leaves a two-pixel frame: for size 13 it covers x+2 to x+10 and y+2 to
                // y+10.
                g.fillRect(x + 2, y + 2, controlSize - 4, controlSize - 4);
                
                g.setColor(foreColor);
            }
            else
            {
                g.setColor(MetalLookAndFeel.getControlShadow());
                g.drawRect(x, y, controlSize - 2, controlSize - 2);
            }
            
            // draw check
            if (model.isSelected())
            {
                drawCheck(c, g, x, y);
            }
        }
        
        /**
         * drawFlush3DBorder leaves the Graphics set to the control highlight, so these two inner
         * lines along the top and left are drawn in that color.
         */
        void drawPressed3DBorder(Graphics g, int x, int y, int w, int h)
        {
            g.translate(x, y);
            drawFlush3DBorder(g, 0, 0, w, h);
            g.drawLine(1, 1, 1, h - 2);
            g.drawLine(1, 1, w - 2, 1);
            g.translate(-x, -y);
        }
        
        /**
         * A dark rectangle, a highlight rectangle offset by one pixel, and two short
         * control-colored diagonals at the bottom-left and top-right corners where the two
         * rectangles cross.
         */
        void drawFlush3DBorder(Graphics g, int x, int y, int w, int h)
        {
            g.translate(x, y);
            g.setColor(MetalLookAndFeel.getControlDarkShadow());
            g.drawRect(0, 0, w - 2, h - 2);
            g.setColor(MetalLookAndFeel.getControl());
            g.drawLine(0, h - 1, 1, h - 2);
            g.drawLine(w - 1, 0, w - 2, 1);
            g.setColor(MetalLookAndFeel.getControlHighlight());
            g.drawRect(1, 1, w - 2, h - 2);
            g.translate(-x, -y);
        }
        
        /**
         * For size 13: a two-pixel-wide stub at x+3 and x+4 covering y+5 to y+9, then two parallel
         * lines from (x+9, y+3) to (x+5, y+7) and from (x+9, y+4) to (x+5, y+8).
         */
        protected void drawCheck(Component c, Graphics g, int x, int y)
        {
            int controlSize = getControlSize();
            
            g.fillRect(x + 3, y + 5, 2, controlSize - 8);
            g.drawLine(x + (controlSize - 4), y + 3, x + 5, y + (controlSize - 6));
            g.drawLine(x + (controlSize - 4), y + 4, x + 5, y + (controlSize - 5));
            
        }
        
        public int getIconWidth()
        {
            return getControlSize();
        }
        
        
        public int getIconHeight()
        {
            return getControlSize();
        }
    }
    
    /**
     * Radio button icon of 13 by 13 pixels, built from short lines for a dark circle, a light
     * inner arc on the upper left, a light outer arc on the lower right, and a dot when selected.
     * It fills the inside with the skin's edit background when enabled.
     */
    private static class BeldatraRadioButtonIcon implements Icon, UIResource,
            Serializable
    {
        private static final long serialVersionUID = 8901181671783190093L;
        
        /**
         * @see Icon#paintIcon
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            JRadioButton rb = (JRadioButton) c;
            ButtonModel model = rb.getModel();
            Color background = c.getBackground();
            Color foreground = c.getForeground();
            ColorUIResource darkShadow = MetalLookAndFeel.getControlDarkShadow();
            ColorUIResource shadow = MetalLookAndFeel.getControlShadow();
            Color highlight = MetalLookAndFeel.getControlHighlight();
            Color lightHighlight = MetalLookAndFeel.getControlHighlight();
            Color fillColor = background;
            // When disabled, both highlights become the background and the outline and dot both
            // become the shadow grey.
            if (!model.isEnabled())
            {
                lightHighlight = background;
                highlight = background;
                darkShadow = shadow;
                foreground = shadow;
            }
            else if (model.isPressed() && model.isArmed())
            {
                // When pressed and armed, the inner arc turns shadow grey. fillColor also changes,
                // but the fill below uses it only for disabled buttons, so an enabled pressed
                // button keeps the edit background.
                lightHighlight = shadow;
                fillColor = shadow;
            }
            
            g.translate(x, y);
            
            // Fill
            if (model.isEnabled())
            {
                g.setColor(editBackground);
            }
            else
            {
                g.setColor(fillColor);
            }
            
            // The fill is a 9 by 9 square from (2,2) to (10,10), which the circle lines drawn next
            // cover at its corners.
            g.fillRect(2, 2, 9, 9);
            
            // Black shadow
            g.setColor(darkShadow);
            drawDarkCircle(g);
            // Inner shadow
            g.setColor(lightHighlight);
            drawInnerWhiteArc(g);
            
            // Outer light
            g.setColor(highlight);
            drawOuterWhiteArc(g);
            
            // Inside the radio button
            if (model.isSelected())
            {
                g.setColor(foreground);
                drawDot(g);
            }
            
            g.translate(-x, -y);
        }
        
        /**
         * draw dot
         */
        private void drawDot(Graphics g)
        {
            // A 4 by 4 square plus a line on each side gives a rounded dot covering x and y 3 to
            // 8.
            g.fillRect(4, 4, 4, 4);
            g.drawLine(4, 3, 7, 3);
            g.drawLine(8, 4, 8, 7);
            g.drawLine(7, 8, 4, 8);
            g.drawLine(3, 7, 3, 4);
        }
        
        private void drawOuterWhiteArc(Graphics g)
        {
            // Each point of this arc sits one pixel outside the dark circle on the lower right,
            // from (10,1) round to (2,11).
            g.drawLine(10, 1, 10, 1);
            g.drawLine(11, 2, 11, 3);
            g.drawLine(12, 4, 12, 7);
            g.drawLine(11, 8, 11, 9);
            g.drawLine(10, 10, 10, 10);
            g.drawLine(9, 11, 8, 11);
            g.drawLine(7, 12, 4, 12);
            g.drawLine(3, 11, 2, 11);
        }
        
        private void drawInnerWhiteArc(Graphics g)
        {
            // These segments sit one pixel inside the dark circle on the upper left, from (2,9)
            // round to (9,2).
            g.drawLine(2, 9, 2, 8);
            g.drawLine(1, 7, 1, 4);
            g.drawLine(2, 2, 2, 3);
            g.drawLine(2, 2, 3, 2);
            g.drawLine(4, 1, 7, 1);
            g.drawLine(8, 2, 9, 2);
        }
        
        private void drawDarkCircle(Graphics g)
        {
            // Twelve segments outline a circle spanning 0 to 11 in both directions, inside the
            // 13-pixel icon.
            g.drawLine(4, 0, 7, 0);
            g.drawLine(8, 1, 9, 1);
            g.drawLine(10, 2, 10, 3);
            g.drawLine(11, 4, 11, 7);
            g.drawLine(10, 8, 10, 9);
            g.drawLine(9, 10, 8, 10);
            g.drawLine(7, 11, 4, 11);
            g.drawLine(3, 10, 2, 10);
            g.drawLine(1, 9, 1, 8);
            g.drawLine(0, 7, 0, 4);
            g.drawLine(1, 3, 1, 2);
            g.drawLine(2, 1, 3, 1);
        }
        
        public int getIconWidth()
        {
            return 13;
        }
        
        public int getIconHeight()
        {
            return 13;
        }
    }
    
    public static TabbedPaneUI getBorderLessTabbedPaneUI()
    {
        // styleFactory is only assigned at the end of installBeldatraStyle. Until setBeldatraStyle has
        // run once, this dereferences null.
        return styleFactory.createBorderLessTabbedPaneUI();
    }
    
    public static void setResource(ResourceBundle source)
    {
        // A new bundle only affects labels read by the next setBeldatraStyle call. Defaults already
        // installed keep their text.
        UIStyleTool.res = source;
    }
    
    /**
     * @return 返回 toolbarBackground。
     */
    public static final Color getTOOLBAR_BACKGROUND()
    {
        
        // Returns the current field, which loadSkinUIColors can reassign on each install; callers
        // see the skin value only after setBeldatraStyle has run.
        return toolbarBackground;
    }
    
    public static final Color getDISABLED_BACKGROUND()
    {
        // Same as the getter above: this holds the skinned disabled background, which is not the
        // fixed DISABLED_TEXT_BACKGROUND used for text fields and text areas.
        return disabledBackground;
    }
    
}
