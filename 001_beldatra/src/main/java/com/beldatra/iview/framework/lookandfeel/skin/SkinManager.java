/*
 * Keeps the application's skin list and skin choice in static state, built once by the lazily
 * created singleton. Construction scans two skin folders under the working directory, product
 * folder first, and registers each subfolder whose UIColors style file gives a display name. It
 * then reads conf/mainfrm/UISkin to pick the selected skin from the enable flag and the stored
 * current and default ids. Callers turn the selection into colors with getSelectedSkinSettings and
 * into image icons with getSkinImage. setSelectedSkinSettings changes the selection and writes it
 * back to the UISkin file for all users.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.DebugTracer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class SkinManager
{
    //记录皮肤列表,key值是目录名, 值是皮肤名称
    private static HashMap<String, String> skins = new HashMap<String, String>(3);
     
    private static SkinManager instance = null;
    
    /**
     * Stays empty when no valid id is configured; the color and image lookups then build paths
     * with an empty skin folder name.
     */
    private static String selectedSkin = "";
    
    private static String defaultSkin = "";
    
    private static String currentSkin = "";
    
    /**
     * Decides which stored id drives the selection: true uses current_skin_id and false uses
     * default_skin_id.
     */
    private static boolean enableSkinSettings = false;
    
    /**
     * The product folder is scanned before the default one, and readSkinFolder never replaces an
     * entry, so a folder name present in both keeps the product skin's name. Settings are read
     * last because they only accept ids already in skins.
     */
    private SkinManager()
    {
    	// 读取产品皮肤目录下的所有皮肤
    	this.readSkinFolder("style/productstyle/conf/skins/");
    	
    	// 读取缺省皮肤目录下的所有皮肤
        this.readSkinFolder("style/defaultstyle/conf/skins/");
        
        //是否启用皮肤，缺省皮肤id
        this.readSkinSettings();
    }
    
    /**
     * <p>Description: 读取固定皮肤目录下的所有皮肤</p> 
     * @param skinPath
     */
    private void readSkinFolder(String skinPath)
    {
        // Skin folders are resolved against the process working directory.
        String dirPath = System.getProperty("user.dir") + File.separator + skinPath;

        File dir = new File(dirPath);
        
        if (!dir.exists()) 
        {
            return;
        }
        
        // Only subdirectories are kept, and each one's folder name becomes the skin id.
        File[] fileDir = dir.listFiles(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                return (new File(dir.getAbsolutePath() + File.separator
                        + name)).isDirectory();
            }
        });

        for (File skin : fileDir)
        {
            String fileDirPath = null;
            try
            {
                fileDirPath = skin.getAbsolutePath() + File.separator + "UIColors";
                
                // Backslashes are turned into slashes so the "conf/" search works on paths with
                // either separator; ".../style/productstyle/conf/skins/blue/UIColors" becomes the
                // style file id "conf/skins/blue/UIColors".
                fileDirPath = fileDirPath.replaceAll("\\\\", "/");
                
                int startIndex = fileDirPath.indexOf("conf/");
                
                String commPath = fileDirPath.substring(startIndex, fileDirPath.length());

                CommStyleInfo commStyleFile = CommStyleManager.getInstance()
                        .getCommonStyleFile(commPath); 
                
                // A missing file, area or name parameter throws here and the catch logs it, so
                // that folder is skipped and the scan continues.
                AreaDescContainer areaDesc = commStyleFile.getAreaDescContainer("description");
                
                DescContainer descContainer =
                    areaDesc.getDescContainer("description");
            
                String name =
                    descContainer.getParasItem("name").getValue().trim();

                String colorName = getResourceName(name, areaDesc);
                
                String skinTag = skin.getName(); 

                // A skin whose name resolves to empty text is left out, and an id that is already
                // registered keeps its first name.
                if(colorName.length() != 0 && (null == skins.get(skinTag)))
                {
                    skins.put(skinTag, colorName);
                }
            }
            catch (Exception ex)
            {
                DebugTracer.trace(ex);
            }//end try-catch
        }//end for
    }
    
    /**
     * Translates the raw name through a resource bundle named by the area's optional
     * "ResourceBundle" entry, trying ResourceMng first and then ResourceBundle.getBundle. If no
     * bundle is found, or the bundle lacks the key, the raw name is returned unchanged.
     */
    private String getResourceName(String name, AreaDescContainer areaDesc)
    {
        DescContainer descContainer = areaDesc.getDescContainer("ResourceBundle");

        ResourceBundle resBundle = null;
        
        if (null != descContainer)
        {
            String resName = descContainer.getParasItemValue("resourceBundleName");

            try
            {
                resBundle = ResourceMng.getInstance()
                    .getResourceBundleFromPropertyFile(resName);
                
                if (null == resBundle)
                {
                    resBundle = ResourceBundle.getBundle(resName);
                }
            }
            catch (Exception e)
            {
                DebugTracer.trace(e);
            }
        }

        if (null != resBundle)
        {
            try
            {
                name = resBundle.getString(name);
            }
            catch (MissingResourceException e)
            {
                DebugTracer.trace(e);
            }
        }
        
        return name;
    }

    /**
     * Each early return leaves the defaults in place: skins disabled and selectedSkin empty. Each
     * parameter is read in its own try, so a missing or bad parameter leaves only that value at
     * its default.
     */
    private void readSkinSettings()
    {
        CommStyleInfo commStyleFile = CommStyleManager.getInstance()
                .getCommonStyleFile("conf/mainfrm/UISkin");
        
        if(null == commStyleFile)
        {
            return;
        }
        
        AreaDescContainer areaDescContainer = 
            commStyleFile.getAreaDescContainer("skin");
        
        if(null == areaDescContainer)
        {
            return;
        }
        
        DescContainer descContainer =
            areaDescContainer.getDescContainer("skin");

        if(null == descContainer)
        {
            return;
        }
        
        try
        {
            // Boolean.valueOf yields true only for "true" in any letter case; any other text gives
            // false.
            enableSkinSettings =
                Boolean.valueOf(descContainer.getParasItem("enable").getValue().trim());
        }
        catch(Exception ex)
        {
            DebugTracer.trace("The default skin id settings does not exists or invalid , taking the client default colors");
        }

        try
        {
            String id = descContainer.getParasItem("default_skin_id").getValue().trim();
            if(null != skins.get(id))
            {
                defaultSkin = id;
            }
        }
        catch(Exception ex)
        {
            DebugTracer.trace("The default skin id settings does not exists or invalid , taking the client default colors");
        }
        
        try
        {
            String id = descContainer.getParasItem("current_skin_id").getValue().trim();
            if(null != skins.get(id))
            {
                currentSkin = id;
            }
        }
        catch(Exception ex)
        {
            DebugTracer.trace("The current skin id settings does not exists or invalid , taking the client default colors");
        }
        
        // With enable=true, current_skin_id=blue and default_skin_id=gray, both registered, blue
        // is selected; with enable=false, gray is selected.
        if(enableSkinSettings)
        {
            if(null != skins.get(currentSkin))
            {
                selectedSkin = currentSkin;
            }
        }
        else
        {
            if(null != skins.get(defaultSkin))
            {
                selectedSkin = defaultSkin;
            }
        }
    }
    
    /**
     * Creates the singleton on the first call; the folder scans and the settings read happen then,
     * once.
     */
    public static SkinManager getInstance()
    {
        if (null == instance)
        {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * Returns the live static map, not a copy.
     */
    public final HashMap<String, String> getSkins()
    {
        return skins;
    }

    public final String getSelectedSkin()
    {
        return selectedSkin;
    }

    /**
     * Builds the style file id from the selected skin folder in the same conf/skins form
     * readSkinFolder produced, and loads a new SkinColors on each call.
     */
    public SkinColors getSelectedSkinSettings()
    {
        String id = "conf/skins/"
            + selectedSkin + File.separator + "UIColors";
        
        return new SkinColors(id);
    }

    /**
     * Ignores unregistered ids. Otherwise it finds or creates the UISkin file's "skin" area and
     * entry, stores skinId as the current id when skins are enabled or as the default id when they
     * are not, and fills the other key with the value read at startup. It saves the file for all
     * users and only then changes selectedSkin, so a failure before that point leaves the
     * selection unchanged. currentSkin and defaultSkin are never updated, so a later call writes
     * the startup value again for the other key.
     */
    public void setSelectedSkinSettings(String skinId)
    {
        if(null == skins.get(skinId))
        {
            return;
        }
        
        CommStyleInfo commStyleFile = null;
        try
        {
            commStyleFile = CommStyleManager.getInstance()
                .getCommonStyleFile("conf/mainfrm/UISkin");
            
            DescContainer descContainer = null;
            
            if(null == commStyleFile)
            {
                // With no UISkin file yet, a new one is built in memory with a "skin" area and
                // entry and is given a file name under the all-users style folder.
                commStyleFile = new CommStyleInfo();
                
                commStyleFile.setFileName("style/all users/conf/mainfrm/UISkin.xml");
                
                AreaDescContainer areaDescContainer = 
                    new AreaDescContainer("skin");
                
                descContainer = new DescContainer("skin");
                
                areaDescContainer.addDescContainer(descContainer);
                
                commStyleFile.addAreaDescContainer(areaDescContainer);
            }
            else
            {
                AreaDescContainer areaDescContainer = 
                    commStyleFile.getAreaDescContainer("skin");
                
                if(null == areaDescContainer)
                {
                    areaDescContainer = new AreaDescContainer("skin");
                    
                    commStyleFile.addAreaDescContainer(areaDescContainer);
                }
                
                descContainer = areaDescContainer.getDescContainer("skin");
                
                if(null == descContainer)
                {
                    descContainer = new DescContainer("skin");
                    
                    areaDescContainer.addDescContainer(descContainer);
                }
            }
            
            if(enableSkinSettings)
            {
                descContainer.setParasItem("current_skin_id", skinId, true);
                
                descContainer.setParasItem("default_skin_id", defaultSkin, true);
            }
            else
            {
                descContainer.setParasItem("current_skin_id", currentSkin, true);
                
                descContainer.setParasItem("default_skin_id", skinId, true);
            }

            // The enable flag is written back as it was read at startup.
            descContainer.setParasItem("enable", Boolean.toString(enableSkinSettings), true);
                
            commStyleFile.writeToAllUsers();
            
            selectedSkin = skinId;
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
        }
    }

    public final boolean isEnableSkinSettings()
    {
        return enableSkinSettings;
    }
    
    /**
     * Looks for images/<type>/<path> in the selected skin's product folder and then in its default
     * folder, and returns null when neither file exists.
     */
    private ImageIcon getIcon(String strPath, String strType)
    {
    	ImageIcon iconImg = null;
    	
    	String root = System.getProperty("user.dir");
    	
    	// 标准产品皮肤专用图片目录
    	String strPathProduct = root 
    		                  + File.separator 
    		                  + "style/productstyle/conf/skins/"
    		                  + selectedSkin 
    		                  + File.separator 
    		                  + "images/"
    		                  + strType
    		                  + File.separator
    		                  + strPath;
    	
    	// 标准产品缺省皮肤专用图片目录
	    String strPathDefault = root 
	                          + File.separator 
	                          + "style/defaultstyle/conf/skins/"
	                          + selectedSkin 
	                          + File.separator 
	                          + "images/"
	                          + strType
	                          + File.separator
	                          + strPath;
	    
	    if(new File(strPathProduct).exists())
	    {
	    	iconImg = new ImageIcon(strPathProduct);
	    }
	    else if(new File(strPathDefault).exists())
	    {
	    	iconImg = new ImageIcon(strPathDefault);
	    }
	    
	    return iconImg;
    }
    
    /**
     * Falls back to a classpath resource found relative to c when the skin has no such image.
     */
    public ImageIcon getSkinImage(String type, String name, Class<?> c)
    {
        ImageIcon resource = this.getSkinImage(type, name);
        
        if(null == resource)
        {
            resource = new ImageIcon(c.getResource(name));
        }
        
        return resource;
    }
    
    public ImageIcon getSkinImage(String type, String name)
    {
        // The argument order swaps here: getIcon takes the file name first and the type second.
        return this.getIcon(name, type);
    }
}
