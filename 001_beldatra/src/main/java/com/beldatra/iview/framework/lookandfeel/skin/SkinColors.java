/*
 * Loads one skin's colors from a style file through CommStyleManager. It reads the "UIColors" area
 * and parses each entry's "rgb" parameter as comma-separated red, green and blue values. Each
 * resulting Color goes into one of two maps: names listed in preColorsTags go to the predefined
 * map, and all other names go to the map keyed by UIManager keys. All the work happens in the
 * constructor. The getters return the live maps, which stay empty if the file is missing or
 * unreadable.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SkinColors
{
    private static final int DEFAULT_INITIAL_CAPACITY = 3;

    //记录预定义皮肤颜色值
    private HashMap<String, Color> preDefinedColors = new HashMap<String, Color>(
            DEFAULT_INITIAL_CAPACITY);
    
    //记录皮肤颜色值,按Java UIManager键值/颜色值写入
    private HashMap<String, Color> javaColors = new HashMap<String, Color>(
        DEFAULT_INITIAL_CAPACITY);
    
    /**
     * Entry names that count as predefined skin colors; any other entry name is stored as a
     * UIManager key.
     */
    private static String[] preColorsTags = { "MAIN_BACKGROUD_COLOR",
            "TOOLBAR_BACKGROUND", "DESKTOP_COLOR", 
            "HYPERLINK_COLOR", "SELECTED_BACKGROUND", "EDIT_BACKGROUND", "BORDER_COLOR",
            "TABLE_HEADER_BACKGROUND", "DISABLED_BACKGROUND", "DISABLED_FOREGROUND",
            "TREE_BACKGROUND", "TREE_TEXT_BACKGROUND"};
    /**
     * <p>Description: RGB色值字符串转换成Color</p> 
     */
    public SkinColors(String id)
    {
        try
        {
            CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFile(id);
            
            // If there is no style file for this id, both maps stay empty.
            if(null == styleInfo)
            {
                return;
            }
            
            // If null comes back here, the loop throws and the outer catch logs it, leaving both
            // maps empty.
            AreaDescContainer container =
                styleInfo.getAreaDescContainer("UIColors");
                
            List<String> colorsTags = Arrays.asList(preColorsTags);
            
            for(DescContainer descContainer : container.getDescContainer())
            {
                String descName = descContainer.getDescName();
                
                // Entries without a usable name are skipped, since there would be no key to store
                // them under.
                if(null == descName || descName.trim().length() == 0)
                {
                    continue;
                }
                
                try
                {
                    // A value such as "233,234,243" gives r=233, g=234, b=243. Fewer than three
                    // parts, text that does not parse (parts are not trimmed, so a space after a
                    // comma fails), or a part outside 0 to 255 (rejected by Color) throws, and
                    // only that entry is skipped with a trace.
                    String[] rgb = descContainer.getParasItem("rgb").getValue().split(",");
                       
                    int r = Integer.parseInt(rgb[0]);
                    
                    int g = Integer.parseInt(rgb[1]);
                    
                    int b = Integer.parseInt(rgb[2]);
                    
                    Color c = new Color(r, g, b);
                    
                    // A name that appears twice keeps the color of its last valid entry, because
                    // put replaces the earlier one.
                    if(colorsTags.contains(descName))
                    {
                        preDefinedColors.put(descName, c);
                    }
                    else
                    {
                        javaColors.put(descName, c);
                    }
                }
                catch (Exception e)
                {
                    DebugTracer.trace("RGB value configured for "
                            + descName + " is not valid in " + id);
                }
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(ex);
        }
    }

    public final HashMap<String, Color> getPreDefinedColors()
    {
        return preDefinedColors;
    }

    public final HashMap<String, Color> getJavaColors()
    {
        return javaColors;
    }
}
