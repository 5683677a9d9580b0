package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * 界面风格管理器, 负责读取和回写风格文件中的风格及字体设置.
 */
public class UIStyleManager {

    /** logger */
    private static IviewLogger logger = IviewLogger.getLogger(UIStyleManager.class, "IVIEW");
    
    /** 风格文件中的描述区域名 */
    public static final String LNF_STYLE_AREA_NAME = "lookandfeel";

    /** 风格文件中的描述名. */
    public static final String LNF_STYLE_DESC_NAME = "lookandfeel";
    
    /** 风格描述中的风格项值的目录名. */
    public static final String LNF_STYLE_PARAC_NAME = "uistyle";

    /** 风格描述中的字体大小项值的目录名. */
    public static final String FONT_SIZE_PARA_SIZE = "fontsize";
    
    /** 风格描述中的字体名称项值的目录名. */
    public static final String FONT_NAME_PARA_NAME = "font";

    /** 默认的对话框按钮宽度. */
    public static final int DEFAULT_BUTTON_WIDTH = 83;
    
    /** 默认的对话框按钮高度. */
    public static final int DEFAULT_BUTTON_HEIGHT = 26;

    /** 色彩风格 : Beldatra. */
    public static final String BELDATRA_STYLE = "Beldatra";

    /** 取得色彩风格的参数项名. */
    public static final String PARAM_STYLE_NAME = "StyleName";

    /** 色彩风格的名称. */
    private static String styleName = BELDATRA_STYLE;

    /** 公共风格信息文件. */
    public static final String STYLE_SETTING_FILE = "conf/mainfrm/lookandfeel";

    /** 当前的风格名. */
    private static String currentStyleName = BELDATRA_STYLE;

    /** 默认的字体大小. */
    private static final int DEFAULT_SIZE = 16;
    
    /** 字体大小. */
    private static int fontSize = DEFAULT_SIZE;

    /** 公共风格管理器. */
    private static Object commStyleManager = null;
    
    /** 风格信息描述体. */
    private static Object styleInfo = null;
    
    /** 风格信息描述区域. */
    private static Object areaDesc = null;
    
    /** 风格具体描述容器. */
    private static Object confDescContainer = null;

    /**
     * Get the ui style of iview.
     * 
     * @return style name.
     */
    public static String getUIStyle() {
        // styleName is only ever set by its initializer, so this always returns the Beldatra style.
        return styleName;
    }
    
    /**
     * Get font size.
     * @return font size
     */
    public static int getFontSize() {
        return fontSize;
    }

    /**
     * set font size 
     * @param fontSize font size
     */
    public static void setFontSize(int fontSize) {
        // No range check is done, and UIStyleTool is not updated here. The value only reaches the
        // style file on the next writeBackUIStyle.
        UIStyleManager.fontSize = fontSize;
    }

    /**
     * Load the ui style of iview.
     */
    public static void loadUIStyleName() {
        // CommStyleManager is resolved by reflection. If the lookup yields null, nothing is read,
        // the defaults (font size 16, Beldatra style) stay, and the style is still applied at the
        // end.
        commStyleManager = ReflectionUtilities.callStaticMethod(
                "com.beldatra.iview.commstyle.commini.CommStyleManager", "getInstance", null, null);
        if (null != commStyleManager) {
            styleInfo = ReflectionUtilities.callTheMethod(commStyleManager, "getCommonStyleFile",
                    new Class[] { String.class }, new Object[] { STYLE_SETTING_FILE });
            // A style file was found, but the area and description handles fetched below are not
            // null-checked here. writeBackUIStyle checks all three before writing.
            if (styleInfo != null) {
                // get the area info from style file.
                areaDesc = ReflectionUtilities.callTheMethod(styleInfo, "getAreaDescContainer",
                        new Class[] { String.class }, new Object[] { LNF_STYLE_AREA_NAME });
                // get the desc info from style file.
                confDescContainer = ReflectionUtilities.callTheMethod(areaDesc, "getDescContainer",
                        new Class[] { String.class }, new Object[] { LNF_STYLE_DESC_NAME });

                // set the font item value to local.
                try {
                    String fontName = (String) ReflectionUtilities.callTheMethod(
                            confDescContainer, "getParasItemValue", new Class[] { String.class },
                            new Object[] { FONT_NAME_PARA_NAME });
                    // A null or empty font name leaves the font name in UIStyleTool unchanged.
                    if (null != fontName && fontName.length() > 0) {
                        UIStyleTool.setFontName(fontName);
                    }
                    // A missing or non-numeric fontsize value makes parseInt throw. fontSize then
                    // keeps its previous value; the font name above is already applied.
                    fontSize = Integer.parseInt(((String) ReflectionUtilities.callTheMethod(
                            confDescContainer, "getParasItemValue", new Class[] { String.class },
                            new Object[] { FONT_SIZE_PARA_SIZE })));
                    // set the font size to font tool.
                    UIStyleTool.setUnixFontSize(fontSize);
                    UIStyleTool.setWinFontSize(fontSize);
                } catch (Exception e) {
                    // A bad entry is logged as an error, with details at trace level.
                    logger.error("Load style error, invalid font setting in style file.");
                    logger.trace(e.getMessage(), e);
                }
            } else {
                logger.error("Load style error, can get the style info from style file.");
            }

        }
        // This runs whether or not the style file was read, so the Beldatra style is always applied.
        updateUIStyle();
    }

    /**
     * write back the ui style of iview.
     * @param uiStyle the ui style name to write
     */
    public static void writeBackUIStyle(String uiStyle) {
        // invalid style info file.
        if (null == styleInfo) {
            // Writing needs all three handles resolved by an earlier successful loadUIStyleName.
            // Otherwise nothing is written.
            logger.error("write style error, can get the style info from style file.");
            return;
        }

        // invalid area desc file.
        if (null == areaDesc) {
            logger.error("write style error, can get the area info from style file.");
            return;
        }

        // invalid desc container.
        if (null == confDescContainer) {
            logger.error("write style error, can get the desc info from style file.");
            return;
        }
        // set font size to style file.
        String fontSizeText = Integer.toString(getFontSize());

        // set the font size value into the desc info.
        ReflectionUtilities.callTheMethod(confDescContainer, "setParasItem", new Class[] {
            String.class, String.class }, new Object[] { FONT_SIZE_PARA_SIZE,
            fontSizeText });

        // set the ui style value into the desc info.
        ReflectionUtilities.callTheMethod(confDescContainer, "setParasItem", new Class[] {
            String.class, String.class }, new Object[] { LNF_STYLE_PARAC_NAME,
            uiStyle });

        // write the style info into style file.
        ReflectionUtilities.callTheMethod(styleInfo, "writeToAllUsers", new Class[] {},
                new Object[] {});
    }

    /**
     * update the ui style of iview.
     */
    public static void updateUIStyle() {
        // The Beldatra style is applied regardless of the name read or written.
        setBeldatraStyle();
    }

    /**
     * Get the current ui style of iview.
     * 
     * @return current style name.
     */
    public static String getCurrentUIStyle() {
        // currentStyleName is never reassigned, so this always returns the Beldatra style.
        return currentStyleName;
    }

    /**
     * Set the default style(Beldatra) to iview.
     */
    public static void setBeldatraStyle() {
        UIStyleTool.setBeldatraStyle();
    }

    /**
     * Get the current skin of iview.
     * 
     * @return current skin name.
     */
    public static String getCurrentSkin() {
        // get from the factory.
        return SkinManager.getInstance().getSelectedSkin();
    }

}
