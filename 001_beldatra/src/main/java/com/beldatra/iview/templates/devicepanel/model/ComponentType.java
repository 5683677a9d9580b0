package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * <code>ComponentType</code> holds a component type defined in xml. Components of the same
 * type share the same instance of the corresponding <code>ComponentType</code>
 * object instead of creating a new one.
 */
public class ComponentType implements DevicePanelConstants
{
    
    
    /** the logger instance for DevicePanel */
    private static IviewLogger logger = IviewLogger.getLogger(ComponentType.class,
            "IVIEW");
    /** The type name of this component */
    protected String type = null;

    /** The class instance of this component */
    protected Class componentClass = null;

    /** The reference name of popup menu */
    protected String popupMenuRef = null;

    /** The image file name of this component */
    protected String iconFileName = null;

    /** The image file name of compose state */
    protected String composeIconFileName = null;

    /** the label text of the component */
    protected String label = null;
    
    /** the compatability text specified in the device panel xml file */
    protected String comapatabiltity = null;
    
    /** the component class name(text) */
    protected String componentClassText = null;
    
    /** The map to hold the <code>ImageIconUtilities</code> object with different boundary size */
    protected Map utilitiesHashMap = Collections.synchronizedMap(new HashMap(2));

    /** The array holds the <code>ChildPositionType</code> objects */
    protected ChildPositionType[] childPositionTypes = null;

    /**
     * To create a <code>ComponentType</code> object with initialized parameters.
     * 
     * @param type
     *            the type name of the component.
     * @param popupMenuRef
     *            the reference name of the popup menu.
     * @param iconFileName
     *            the icon file name; an empty name is ignored.
     */
    ComponentType(String type, String popupMenuRef, String iconFileName)
    {
        this.type = type;
        this.popupMenuRef = popupMenuRef;
        // An empty name counts as no icon, so the null checks in the getters skip loading.
        if (iconFileName != null && !"".equals(iconFileName))
        {
            this.iconFileName = iconFileName;
        }
        
    }

    /**
     * To get the type 
     * @return the type 
     */
    String getType()
    {
        return this.type;
    }
    
    /**
     * To get the file name of icon for device panel of the component
     * @return the file name of icon for device panel of the component 
     */
    String getIconFileName()
    {
        return this.iconFileName;
    }

    /**
     * To get the class of the component.
     * 
     * @return class of the component.
     */
    Class getComponentClass()
    {
        return this.componentClass;
    }

    /**
     * To get the name of shared popup menu.
     * 
     * @return the props name for self-defined popup menu.
     */
    String getPopupMenuRef()
    {
        return this.popupMenuRef;
    }
    
    /**
     * To get <code>imageIconUtilities</code> object which is used for painting the
     * <code>ComponentUI</code>.<br>
     * The utilites with different boundary size is different. So this method will create instances
     * of the non-existing utilities.
     * 
     * @param configUtilities
     *            <code>ConfigureUtilities</code> object which indicate the root path of
     *            DevicePanel image files.
     * @param width
     *            utilities width
     * @param height
     *            utilities height
     * @param rotation
     *            the rotation code; 1 means no rotation
     * @return <code>imageIconUtilities</code> object which indicate the rotation.
     */
    synchronized ImageIconUtilities getImageIconUtilities(ConfigureUtilities configUtilities,
            int width, int height,int rotation)
    {
        // Rotation 1 uses the unrotated cache. Other codes get their own key: width 40, height 20,
        // rotation 3 gives "40-20-R3" rather than "40-20", so rotated and plain images never share
        // an entry.
        if(rotation == DevicePanelComponent.NO_CHANGE)
        {
            return getImageIconUtilities(configUtilities,width,height);
        }
        StringBuffer key = new StringBuffer(10);
        key.append(width).append('-').append(height).append('-').append('R').append(rotation);
        // The map is synchronized, and the method also holds the instance lock, so lookup and
        // insertion happen as one step for this type.
        ImageIconUtilities utilities = (ImageIconUtilities) utilitiesHashMap.get(key.toString());
        if (utilities != null)
        {
            return utilities;
        }
        
        else
        {
            // try to create the ImageIconUtilities
            if (iconFileName != null)
            {
                //get the resource directory set
                HashSet resourceDirSet = configUtilities.getResourceDirectorySet();
                // When a directory set exists, only that set is searched, in HashSet order, which
                // is unspecified. The first directory that yields utilities wins. The single
                // resource directory below is not consulted even if every directory fails.
                if(null != resourceDirSet)
                {
                    Iterator iterator = resourceDirSet.iterator();
                    while(iterator.hasNext())
                    {
                        String path = (String)iterator.next();
                        String iconPath = path + iconFileName;
                        // A file on disk takes priority. Otherwise the same relative path is
                        // looked up on the class path.
                        File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                        if(iconFile.exists()&& iconFile.isFile())
                        {
                            ImageIcon iconImage = new ImageIcon(CommonUtil.getAbsolutePath(iconPath));
                            iconImage = reverseImage(iconImage,rotation);
                            // This type is shared by every component of the type, so clearing the
                            // name affects all of them. It also lasts for all later calls, which
                            // then skip loading and return null.
                            if (iconImage.getImage() == null)
                            {
                                // the image file is broken, forget its name
                                this.iconFileName = null;

                            }
                            else
                            {
                                // create the object ImageIconUtilities
                                utilities = createImageIconUtilities(iconImage, width, height);
                                utilitiesHashMap.put(key.toString(), utilities);
                            }
                        }
                        else
                        {
                            // The class path fallback also rotates, so the cached entry is the
                            // rotated image.
                            utilities = getReversedJarImageIconUtilities(iconPath,width, height,rotation);
                            if(null != utilities)
                            {
                                // put the object ImageIconUtilities into map
                                utilitiesHashMap.put(key.toString(), utilities);
                            }
                        }
                        
                        if(null != utilities)
                        {
                            break;
                        }
                        else
                        {
                            continue;
                        }
                    }
                    // Null is never cached, so a size that found no image searches the directories
                    // again on the next call.
                    return utilities;
                }
                
                // Fallback when no directory set is configured: one directory, searched disk first
                // and then class path.
                String iconPath = configUtilities.getResourceDirectory() + iconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                if(iconFile.exists()&& iconFile.isFile())
                {
                    ImageIcon iconImage = new ImageIcon(CommonUtil.getAbsolutePath(iconPath));
                    iconImage = reverseImage(iconImage,rotation);
                    if (iconImage.getImage() == null)
                    {
                        // the image file is broken, forget its name
                        this.iconFileName = null;

                    }
                    else
                    {
                        // create the object ImageIconUtilities
                        utilities = createImageIconUtilities(iconImage, width, height);
                        utilitiesHashMap.put(key.toString(), utilities);
                    }
                }
                else
                {
                    utilities = getReversedJarImageIconUtilities(iconPath,width, height,rotation);
                    if(null != utilities)
                    {
                        // put the object ImageIconUtilities into map
                        utilitiesHashMap.put(key.toString(), utilities);
                    }
                }
            }

        }
        return utilities;
    }
    
    /**
     * get the rotated ImageIconUtilities from the class path
     * @param iconPath the relative icon path
     * @param width boundary's width
     * @param hight boundary's hight
     * @param rotation the rotation code
     * @return <code>ImageIconUtilities</code>, or <code>null</code> if the resource is not found
     */
    private ImageIconUtilities getReversedJarImageIconUtilities(String iconPath,
            int width, int hight,int rotation)
    {
        ImageIconUtilities utilities = null;
        // look up the icon as a class path resource
        ClassLoader cl = ComponentType.class.getClassLoader();
        // The path keeps its resource-directory prefix, so the class path must hold the icon under
        // that same relative path.
        URL url = cl.getResource(iconPath);
        if(null != url)
        {
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            // ImageIcon waits for the Toolkit image to finish loading, so the icon size is known
            // before it is rotated.
            ImageIcon icon = new ImageIcon(image);
            icon = reverseImage(icon,rotation);
            utilities = createImageIconUtilities(icon,width, hight);
        }
        return utilities;
        
    }
    
    /**
     * reverse the image
     * @param icon the image icon
     * @param rotation the rotation
     * @return the reversed image
     */
    private static ImageIcon reverseImage(ImageIcon icon,int rotation)
    {
        double degree = 180.0D; // the reverse degree

        // Rotation 3 turns the image by 270 degrees and 4 by 90. Every other code, including 2,
        // turns it by 180.
        if (rotation == DevicePanelComponent.ROTATE_ANTI_90) // 3 indicate reverse 270 degree
        {
            degree = 270.0D;
        }
        else if (rotation == DevicePanelComponent.ROTATE_CLOCK_90) // 4 indicate reverse 90 degree
        {
            degree = 90.0D;
        }
        // degree is always 90, 180 or 270 here, so deg equals degree.
        double deg = degree % 360;
        if ((degree != 0.0D) && (deg == 0.0D))
        {
            deg = 360.0D;
        }

        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        if (w <= 0 || h <= 0)
        {
            return icon;
        }
        int nw = w;
        int nh = h;

        // For 90 and 270 degrees the canvas swaps width and height, so a 40x20 icon becomes a
        // 20x40 image. For 180 it stays 40x20.
        if (((deg >= 0) && (deg <= 90)) || ((deg > 180.0) && (deg <= 270)))
        {
            nw = h;
            nh = w;
        }
        // ARGB keeps transparent pixels transparent. An icon whose size is unknown reports -1, and
        // a width or height below 1 makes this constructor throw IllegalArgumentException.
        Image img = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) img.getGraphics().create();
        int x = w / 2;
        int y = h / 2;
        // Moving the origin to the canvas centre and painting at minus half the icon size turns
        // the icon about its centre. Example: a 40x20 icon at 90 degrees translates to (10, 20)
        // and paints at (-20, -10).
        g.translate(nw / 2, nh / 2);
        g.rotate(Math.toRadians(deg));
        //always use the Bicubic algorithm to paint the image
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        icon.paintIcon(null, g, -x, -y);
        g.dispose();

        // The result is a new icon of nw by nh pixels; the input icon is left unchanged.
        return new ImageIcon(img);
    }

    /**
     * To get <code>imageIconUtilities</code> object which is used for painting the
     * <code>ComponentUI</code>.<br>
     * The utilites with different boundary size is different. So this method will create instances
     * of the non-existing utilities.
     * 
     * @param configUtilities
     *            <code>ConfigureUtilities</code> object which indicate the root path of
     *            DevicePanel image files.
     * @return <code>imageIconUtilities</code> object.
     */
    synchronized ImageIconUtilities getImageIconUtilities(ConfigureUtilities configUtilities,
            int width, int height)
    {
        StringBuffer key = new StringBuffer(10);
        // Plain icons are keyed by size alone, for example "40-20". Each new size builds and
        // caches another ImageIconUtilities.
        key.append(width).append('-').append(height);
        ImageIconUtilities utilities = (ImageIconUtilities) utilitiesHashMap.get(key.toString());
        if (utilities != null)
        {
            return utilities;
        }
        
        else
        {
            // try to create the ImageIconUtilities
            if (iconFileName != null)
            {
                //get the resource directory set
                HashSet resourceDirSet = configUtilities.getResourceDirectorySet();
                // Same search order as the rotated variant: only the directory set when present,
                // and the first hit wins.
                if(null != resourceDirSet)
                {
                    Iterator iterator = resourceDirSet.iterator();
                    while(iterator.hasNext())
                    {
                        String path = (String)iterator.next();
                        String iconPath = path + iconFileName;
                        File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                        if(iconFile.exists()&& iconFile.isFile())
                        {
                            ImageIcon iconImage = new ImageIcon(CommonUtil.getAbsolutePath(iconPath));
                            if (iconImage.getImage() == null)
                            {
                                // the image file is broken, forget its name
                                this.iconFileName = null;

                            }
                            else
                            {
                                // create the object ImageIconUtilities
                                utilities = createImageIconUtilities(iconImage, width, height);
                                utilitiesHashMap.put(key.toString(), utilities);
                            }
                        }
                        else
                        {
                            utilities = getJarImageIconUtilities(iconPath,width, height);
                            if(null != utilities)
                            {
                                // put the object ImageIconUtilities into map
                                utilitiesHashMap.put(key.toString(), utilities);
                            }
                        }
                        
                        if(null != utilities)
                        {
                            break;
                        }
                        else
                        {
                            continue;
                        }
                    }
                    // Null is returned and not cached when no directory holds the icon.
                    return utilities;
                }
                
                String iconPath = configUtilities.getResourceDirectory() + iconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                if(iconFile.exists()&& iconFile.isFile())
                {
                    ImageIcon iconImage = new ImageIcon(CommonUtil.getAbsolutePath(iconPath));
                    if (iconImage.getImage() == null)
                    {
                        // the image file is broken, forget its name
                        this.iconFileName = null;

                    }
                    else
                    {
                        // create the object ImageIconUtilities
                        utilities = createImageIconUtilities(iconImage, width, height);
                        utilitiesHashMap.put(key.toString(), utilities);
                    }
                }
                else
                {
                    utilities = getJarImageIconUtilities(iconPath,width, height);
                    if(null != utilities)
                    {
                        // put the object ImageIconUtilities into map
                        utilitiesHashMap.put(key.toString(), utilities);
                    }
                }
            }

        }
        return utilities;
    }
    
    /**
     * get ImageIconUtilities from the class path
     * @param iconPath the relative icon path
     * @param width boundary's width
     * @param hight boundary's hight
     * @return <code>ImageIconUtilities</code>, or <code>null</code> if the resource is not found
     */
    private ImageIconUtilities getJarImageIconUtilities(String iconPath,
            int width, int hight)
    {
        ImageIconUtilities utilities = null;
        // look up the icon as a class path resource
        ClassLoader cl = ComponentType.class.getClassLoader();
        URL url = cl.getResource(iconPath);
        if(null != url)
        {
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            ImageIcon icon = new ImageIcon(image);
            utilities = createImageIconUtilities(icon,width, hight);
        }
        return utilities;
        
    }
    
    /**
     * To get <code>imageIconUtilities</code> object which is used for painting the
     * component in compose state.<br>
     * The utilites with different boundary size is different. So this method will create instances
     * of the non-existing utilities.
     * 
     * @param configUtilities
     *            <code>ConfigureUtilities</code> object which indicate the root path of
     *            DevicePanel image files.
     * @return <code>imageIconUtilities</code> object.
     */
    public synchronized ImageIconUtilities getComposeImageIconUtilities(
            ConfigureUtilities configUtilities, int width, int height)
    {

        // Compose results are never put into the map, so every call that misses the map loads the
        // image again.
        StringBuffer key = new StringBuffer(10);
        key.append('C').append(width).append('-').append(height);
        ImageIconUtilities utilities = (ImageIconUtilities) utilitiesHashMap.get(key.toString());
        if (utilities != null)
        {
            return utilities;
        }
        else
        {
            // try to create the ImageIconUtilities
            if (composeIconFileName != null)
            {
                //get the resource directory set
                HashSet resourceDirSet = configUtilities.getResourceDirectorySet();
                if(null != resourceDirSet)
                {
                    Iterator iterator = resourceDirSet.iterator();
                    while(iterator.hasNext())
                    {
                        String path = (String)iterator.next();
                        String iconPath = path + composeIconFileName;
                        File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                        if(iconFile.exists() && iconFile.isFile())
                        {
                            ImageIcon iconImage = new ImageIcon(CommonUtil
                                    .getAbsolutePath(iconPath));
                            // Clearing composeIconFileName stops later compose lookups for every
                            // component of this type.
                            if (iconImage.getImage() == null)
                            {
                                // the image file is broken, forget its name
                                composeIconFileName = null;
                            }
                            else
                            {
                                // create the object ImageIconUtilities
                                utilities = createImageIconUtilities(iconImage, width, height);
                            }
                        }
                        else
                        {
                            utilities = getJarImageIconUtilities(iconPath,width, height);
                        }
                        if(null != utilities)
                        {
                            break;
                        }
                        else
                        {
                            continue;
                        }
                    }
                    return utilities;
                }
                
                String iconPath = configUtilities.getResourceDirectory() + composeIconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(iconPath);
                if(iconFile.exists() && iconFile.isFile())
                {
                    ImageIcon iconImage = new ImageIcon(CommonUtil
                            .getAbsolutePath(iconPath));
                    if (iconImage.getImage() == null)
                    {
                        // the image file is broken, forget its name
                        composeIconFileName = null;
                    }
                    else
                    {
                        // create the object ImageIconUtilities
                        utilities = createImageIconUtilities(iconImage, width, height);
                    }
                }
                else
                {
                    utilities = getJarImageIconUtilities(iconPath,width, height);
                }
            }

        }
        return utilities;
    }

    /**
     * To get all type defined <code>ChildPositionType</code> objects of the type part.<br>
     * For example:
     * <pre>
     *     &lt;type label="Card" name="card"&gt;
     *         ......
     *     &lt;/type&gt;
     * </pre>
     * This method will return <code>ChildPositionType</code> array which is corresponding the
     * <code>&lt;childposition&gt;</code> tag in the <code>&lt;type&gt;</code> tag.
     * 
     * @return the array of <code>ChildPositionType</code>.
     */
    ChildPositionType[] getChildPositionTypes()
    {
        return childPositionTypes;
    }

    /** 
     * To create a <code>ImageIconUtilities</code> object. When create the object, it should
     * set to the specified size.
     * 
     * @param icon
     *            the special image icon.
     * @param width
     *            the special ImageIconUtilities width.
     * @param height
     *            the special ImageIconUtilities height
     * @return the <code>ImageIconUtilities</code> object.
     */
    ImageIconUtilities createImageIconUtilities(ImageIcon icon, int width, int height)
    {
        // Creates a new object on every call; the getters above cache it under their size key.
        return new ImageIconUtilities(icon, width, height);
    }
    
    

    /**
     * To transform the xml string to int value.
     * @param text
     *            represents the int text.
     * @param className
     *            represents the class name which calls this method.
     * @param methodName
     *            represents the method name which calls this method.
     * @return the int value of special text, or 0 if it can not be parsed.
     */
    int textToInt(String text, String className, String methodName)
    {
        int result = 0;
        try
        {
            // Null, blank, padded, non-numeric or out-of-range text all give 0 instead of an
            // exception.
            result = Integer.parseInt(text);
        }
        catch (Exception e)
        {
            logger.debug("transform "+text+" to int failed.");
        }
        return result;
    }
    
    /**
     * To get the label text
     * 
     * @return the label text
     */
    public String getLabelText()
    {
        return this.label;
    }
    
    /**
     * To get the compatability text which contains the compatability relation of slot and device
     * @return the the compatability text
     */
    public String getCompatabilityText()
    {
        return this.comapatabiltity;
    }
    
    /**
     * To get the component class text
     * @return the component class text specified in the device panel xml file
     */
    public String getComponentClassText()
    {
        return this.componentClassText;
    }
}
