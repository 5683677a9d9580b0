/*
 * Turns device-panel XML descriptor files into one cached configuration object per file or file
 * list. The object holds component types keyed by type text, panel size and background, label
 * fonts and colours, state and alarm legends, popup menus with their response objects, and
 * localized labels. Each load tries the file system first and then the class path. The reader
 * charset comes from UnicodeInputStream, or from file.encoding when it reports none. Within an
 * assembly descriptor, locale labels are built before states, alarms and menus, whose names pass
 * through getLabelText, and the panel's resource directory is set before alarm icons are resolved
 * against it.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.xml.Alarm;
import com.beldatra.iview.templates.devicepanel.model.xml.AlarmDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.AssemblyDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.xml.Card;
import com.beldatra.iview.templates.devicepanel.model.xml.DevicePanel;
import com.beldatra.iview.templates.devicepanel.model.xml.EmulationalPanelDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.EnvItem;
import com.beldatra.iview.templates.devicepanel.model.xml.Frame;
import com.beldatra.iview.templates.devicepanel.model.xml.LinkFile;
import com.beldatra.iview.templates.devicepanel.model.xml.LocaleDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Menu;
import com.beldatra.iview.templates.devicepanel.model.xml.Menuitem;
import com.beldatra.iview.templates.devicepanel.model.xml.Pair;
import com.beldatra.iview.templates.devicepanel.model.xml.PanelDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Popupmenu;
import com.beldatra.iview.templates.devicepanel.model.xml.PopupmenuDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Port;
import com.beldatra.iview.templates.devicepanel.model.xml.Separator;
import com.beldatra.iview.templates.devicepanel.model.xml.Shelf;
import com.beldatra.iview.templates.devicepanel.model.xml.ShelfLableFont;
import com.beldatra.iview.templates.devicepanel.model.xml.Size;
import com.beldatra.iview.templates.devicepanel.model.xml.SlotLableFont;
import com.beldatra.iview.templates.devicepanel.model.xml.State;
import com.beldatra.iview.templates.devicepanel.model.xml.StateDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.TypeDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Value;
import com.beldatra.iview.templates.devicepanel.view.KeyConfigure;
import com.beldatra.iview.templates.devicepanel.view.ResPropertiesBundle;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Instances normally come from the static getInstance overloads, which cache them. The two private
 * constructors parse one main file plus its link files. The String[] overload starts from an empty
 * instance and fills it through readAndLoadComponentTypes. Everyone holding the same cached
 * instance shares its maps, lists, popup menus and KeyConfigure until endTask drops it from the
 * cache.
 */
public class ConfigureUtilities {
    /**
     * 日志工具
     */
    private static IviewLogger logger = IviewLogger.getLogger(ConfigureUtilities.class, "IVIEW");

    /**
     * 缓存实例
     */
    private static HashMap<String, ConfigureUtilities> instanceHashMap = new HashMap<String, ConfigureUtilities>();

    /**
     * file name of XML
     */
    private String xmlFileName = null;

    /**
     * HashMap of component type
     */
    private HashMap<String, ComponentType> typeHashMap = new HashMap<String, ComponentType>();

    /**
     * HashMap of compatability help.
     */
    private HashMap<String, String> compatabiltyHashMap = new HashMap<String, String>();

    /**
     * HashMap of PopupMenuResponseObjectPair,
     * Key: ReferrenceName-value of popup menu descriptor's name-
     */
    private HashMap popupMenuResponseObjectPairHashMap = new HashMap<String, PopupMenuResponseObjectPair>();

    /**
     * HashMap of ResponseObject,
     * Key: ClassName containing full package: class name-value of popup menu's response object
     */
    private HashMap responseObjectHashMap = new HashMap();

    /**
     * In the pixel
     */
    private Dimension panelSize = new Dimension(500, 500);

    /**
     * Background color of devicepanel
     */
    private Color background = DevicePanelConstants.BACKGROUND_COLOR;

    /**
     * Resource file directory of devicepanel
     */
    private String resourceDirectory = null;

    /**
     * Directories searched for alarm icons on the multi-file path. It stays null until
     * readAndLoadComponentTypes or readPanelDescriptorSet creates it. readAlarmDescriptorSet walks
     * it in HashSet order, so when two directories hold an icon of the same name, the one used
     * does not follow insertion order. getLabelHashMap adds a locale directory only when the set
     * already exists.
     */
    private HashSet<String> resourceDirectorySet = null;

    /**
     * LinkLit saves state object.
     */
    private LinkedList stateObjectLinkedList = new LinkedList();

    /**
     * LinkLit saves alarm object
     */

    private LinkedList alarmObjectLinkedList = new LinkedList();

    /**
     * No alarm list.
     */
    private LinkedList withoutAlarmValues = new LinkedList();

    /**
     * visible alarm legend.
     */
    private boolean allowedVisiableAlarmLegend = true;

    /**
     * Set to true when any loaded file's isfacilityPanel text is "true", ignoring case. Nothing
     * here sets it back to false, so one facility file among several marks the whole instance.
     * While true, the ResPropertiesBundle files are not configured after loading.
     */
    private  boolean isFacility=false;

    /**
     * Saved with State Object and Alarm Object.
     * Label of internationalization.
     */
    private HashMap labelHashMap = null;

    /**
     * Comfigure determine which component indicator pin, which
     * component selected.
     */
    private KeyConfigure keyConfigure = null;

    /**
     * resource file path
     */
    private String resourcePath = null;

    //设备面板壳架标签字体与大小
    private Font shelfLableFont = null;
    //设备面板壳架标签颜色
    private Color shelfLableColor = null;

    //设备面板槽口标签的字体
    private Font slotLableFont = null;
    //设备面板槽口标签的颜色
    private Color slotLableColor = null;

    //仿真面板壳架标签字体
    private Font emulationalShelfLableFont = null;
    //仿真面板壳架标签颜色
    private Color emulationalShelfLableColor = null;

    //仿真面板槽口标签的字体
    private Font emulationalSlotLableFont = null;
    //仿真面板槽口标签的颜色
    private Color emulationalSlotLableColor = null;

    /**
     * Loader for class-path fallbacks of XML files and alarm icons and for response object
     * classes; it is also handed to every component type built. It is null unless a getInstance
     * overload with a loader was used. It is replaced by this class's own loader the first time a
     * class-path lookup needs one, so getResponseObject can still see null if no such lookup ran
     * before it.
     */
    private ClassLoader classLoader = null;

    /**
     * Compared, ignoring case, with each popup menu's name in readPopupmenuDescriptor; the
     * matching menu's pair is built with the third argument true. While this is null, no pair gets
     * that flag.
     */
    private String devicePanelPopName = null;

    /**
     * Path of the default-style Res.properties for the current default locale. getLabelHashMap
     * sets it when a locale entry matches, and it is handed to ResPropertiesBundle after loading
     * unless the panel is a facility panel. It is null when the locale's toString form differs
     * from language_country.
     */
    private String resPropertiesDirectory = null;

    /**
     * Product-style counterpart of resPropertiesDirectory, set and cleared at the same points and
     * passed to ResPropertiesBundle.setProductDirResFile.
     */
    private String productResFile = null;

    /**
     * 客户端编码，从系统file.encoding属性获取
     */
    public static final String CLIENT_ENCODING = System.getProperty("file.encoding");

    /**
     * Method getInstance.
     * This method is getInstance local method.
     *
     * @param xmlResourceFileName
     * @return ConfigureUtilities
     */
    public static synchronized ConfigureUtilities getInstance(String xmlResourceFileName)
            throws XMLFileNotValidException {
        // Delegates with a null resource path, so the cache key is the file name exactly as given.
        // getInstance(null, "conf/a.xml") and getInstance("conf/", "a.xml") share one instance,
        // because both keys are "conf/a.xml".
        return getInstance(null, xmlResourceFileName);
    }

    /**
     * Method getInstance use classLoader for getting resource.
     *
     * @param xmlResourceFileName
     * @param classLoader
     * @return
     * @throws XMLFileNotValidException
     */
    public static ConfigureUtilities getInstance(String xmlResourceFileName, ClassLoader classLoader)
            throws XMLFileNotValidException {
        // Not synchronized itself, but it only calls the synchronized three-argument overload,
        // which does the cache lookup and insert under the class lock.
        return getInstance(null, xmlResourceFileName, classLoader);
    }

    /**
     * Method getInstance.
     * This method is getInstance.
     *
     * @param resourcePath
     * @param xmlFileName
     * @return ConfigureUtilities
     */
    public static synchronized ConfigureUtilities getInstance(String resourcePath, String xmlFileName)
            throws XMLFileNotValidException {
        // The key is plain concatenation with no separator, so resourcePath must carry its own
        // trailing slash. "conf/" plus "a.xml" gives "conf/a.xml", while "conf" plus "a.xml" gives
        // "confa.xml", and that string names both the cache entry and the file opened.
        String absoluteFileName = "";
        if (resourcePath == null) {
            absoluteFileName = xmlFileName;
        } else {
            absoluteFileName = resourcePath + xmlFileName;
        }
        ConfigureUtilities configureUtilities = instanceHashMap
                .get(absoluteFileName);
        // Parsing happens only on the first request for a key. Later requests get the same object,
        // with whatever state earlier callers left in it, such as a KeyConfigure they set.
        if (configureUtilities == null) {
            // If the constructor throws, nothing is stored, so a later call for the same key
            // parses again.
            configureUtilities = new ConfigureUtilities(resourcePath, xmlFileName);
            instanceHashMap.put(absoluteFileName, configureUtilities);
        }
        return configureUtilities;
    }

    /**
     * Method getInstance.
     * This method is getInstance.
     *
     * @param resourcePath
     * @param relativeFiles
     * @return ConfigureUtilities
     */
    public static synchronized ConfigureUtilities getInstance(String resourcePath, String[] relativeFiles)
            throws XMLFileNotValidException {
        ConfigureUtilities configureUtilities = null;
        if (relativeFiles == null || relativeFiles.length == 0) {
            throw new IllegalArgumentException("RelativeFiles cannot be null or empty.");
        }
        // FileName use all the file's address caculate
        int fileCount = relativeFiles.length;
        // Each name gets the same resourcePath prefix, and all are joined without separators into
        // the cache key: path "r/" with {"a.xml","b.xml"} gives "r/a.xmlr/b.xml". Order matters,
        // so {"b.xml","a.xml"} builds a second instance.
        String[] absoluteFileName = new String[fileCount];
        StringBuffer sb = new StringBuffer(fileCount);
        for (int i = 0; i < fileCount; i++) {
            if (resourcePath == null) {
                absoluteFileName[i] = relativeFiles[i];
            } else {
                absoluteFileName[i] = resourcePath + relativeFiles[i];
            }
            sb.append(absoluteFileName[i]);
        }
        configureUtilities = instanceHashMap.get(sb.toString());
        if (null == configureUtilities) {
            // The no-argument constructor leaves every map empty. resourcePath is set before
            // loading because getLabelHashMap and the panel descriptor readers prefix directories
            // with it.
            configureUtilities = new ConfigureUtilities();
            configureUtilities.resourcePath = resourcePath;
            configureUtilities.readAndLoadComponentTypes(absoluteFileName);
            // Stored only after readAndLoadComponentTypes returns; an exception from any listed or
            // linked file leaves the cache unchanged.
            instanceHashMap.put(sb.toString(), configureUtilities);
        }
        return configureUtilities;
    }

    /**
     * Same key rule as the two-argument overload. The loader matters only when the instance is
     * first built, so a cached instance made with a different loader, or with none, is returned as
     * it is.
     */
    public static synchronized ConfigureUtilities getInstance(String resourcePath, String xmlFileName, ClassLoader classLoader)
            throws XMLFileNotValidException {
        String absoluteFileName = "";
        if (resourcePath == null) {
            absoluteFileName = xmlFileName;
        } else {
            absoluteFileName = resourcePath + xmlFileName;
        }
        ConfigureUtilities configureUtilities = instanceHashMap
                .get(absoluteFileName);
        if (configureUtilities == null) {
            configureUtilities = new ConfigureUtilities(resourcePath, xmlFileName, classLoader);
            instanceHashMap.put(absoluteFileName, configureUtilities);
        }
        return configureUtilities;
    }

    /**
     * Method getPopupMenuResponseObjectPair.
     * Get PopupMenuResponseObjectPair of PopupMenu
     *
     * @param referrenceName
     * @return PopupMenuResponseObjectPair
     */
    public PopupMenuResponseObjectPair getPopupMenuResponseObjectPair(String referrenceName) {
        // Returns null for a name that no popup descriptor declared. readPopupmenuDescriptor
        // stores the pairs under each popup menu's name text.
        return ((PopupMenuResponseObjectPair) (popupMenuResponseObjectPairHashMap.get(referrenceName)));
    }

    /**
     * Method getPanelSize.
     * Get devicepanel size.
     *
     * @return Dimension
     */
    public Dimension getPanelSize() {
        // Returns a copy, so callers cannot resize the stored panel. The size stays 500 by 500
        // until a panel descriptor is read.
        return new Dimension(panelSize);
    }

    /**
     * Method setPanelSize.
     * Set devicepanel size,
     *
     * @param space
     */
    public void setPanelSize(Dimension space) {
        // Stores a copy of the argument rather than the caller's object.
        panelSize = new Dimension(space);
    }

    /**
     * Method getBackground.
     * Get devicepanel background color
     *
     * @return Color
     */
    public Color getBackground() {
        // DevicePanelConstants.BACKGROUND_COLOR until a panel descriptor supplies RGB values. On
        // the multi-file path only the first panel descriptor in a call sets it.
        return background;
    }

    /**
     * Method getResourceDirectory.
     * Get devicepanel resource directory
     *
     * @return String
     */
    public String getResourceDirectory() {
        // Set only on the single-file path: from the panel descriptor's resourceDirectory
        // (prefixed with resourcePath), or later by getLabelHashMap during a link-file merge.
        // Instances built from a file list leave it null and use getResourceDirectorySet instead.
        return resourceDirectory;
    }

    /**
     * 获取设备面板壳架的字体
     *
     * @return 设备面板壳架的字体与大小
     */
    public Font getShelfLableFont() {
        // Null when the panel descriptor has no shelf label font, or when its font or colour
        // failed to parse; font and colour are set or cleared together.
        return shelfLableFont;
    }

    /**
     * 获取设备面板壳架的颜色
     *
     * @return 设备面板壳架的颜色
     */
    public Color getShelfLableColor() {
        return shelfLableColor;
    }

    /**
     * Method getSlotLableFont.
     * Get device panel slot lable font.
     *
     * @return Font
     */
    public Font getSlotLableFont() {
        // Same null rule as the shelf font: absent or unparsable configuration leaves both the
        // slot font and the slot colour null.
        return slotLableFont;
    }

    /**
     * 获取设备面板槽口的颜色
     *
     * @return 设备面板槽口的颜色
     */
    public Color getSlotLableColor() {
        return slotLableColor;
    }

    /**
     * 获取仿真面板壳架的字体
     *
     * @return 仿真面板壳架的字体与大小
     */
    public Font getEmulationalShelfLableFont() {
        // Comes from the emulational panel descriptor only, and is null under the same conditions
        // as the device panel fonts.
        return emulationalShelfLableFont;
    }

    /**
     * 获取仿真面板壳架的颜色
     *
     * @return 仿真面板壳架的颜色
     */
    public Color getEmulationalShelfLableColor() {
        return emulationalShelfLableColor;
    }

    /**
     * Method getEmulationalSlotLableFont.
     * get emulational panel slot lable font.
     *
     * @return Font
     */
    public Font getEmulationalSlotLableFont() {
        return emulationalSlotLableFont;
    }

    /**
     * Method getEmulationalSlotLableColor.
     * Get emulational panel slot lable color.
     *
     * @return Color
     */
    public Color getEmulationalSlotLableColor() {
        return emulationalSlotLableColor;
    }

    /**
     * Get all Statemuator objects
     *
     * @return StateObject instance array
     */
    public StateObject[] getAllStateObject() {
        // Copies the list into a new array in the order states were read, across every state
        // descriptor that was applied.
        StateObject[] stateObjects = new StateObject[stateObjectLinkedList.size()];
        int i = 0;
        for (Iterator iter = stateObjectLinkedList.iterator(); iter.hasNext(); i++) {
            stateObjects[i] = (StateObject) iter.next();
        }
        return stateObjects;
    }

    /**
     * Method getStateObject. Get state object by state value
     *
     * @param _value
     * @return StateObject
     */
    public StateObject getStateObject(int _value) {
        // Linear search that returns the first state with that value, so when two descriptors
        // define the same value the earlier one wins; null when none matches.
        StateObject result = null;
        for (Object obj:stateObjectLinkedList) {
            result = (StateObject) obj;
            if (result.getValue() == _value) {
                return result;
            }
        }
        return null;
    }

    /**
     * Get all Alarm objects
     *
     * @return AlarmObject instance array
     */
    public AlarmObject[] getAllAlarmObject() {
        // Array in read order. On the multi-file path, an alarm whose icon was found in no
        // directory is absent from it.
        AlarmObject[] array = new AlarmObject[alarmObjectLinkedList.size()];
        int i = 0;
        for (Iterator iter = alarmObjectLinkedList.iterator(); iter.hasNext(); i++) {
            array[i] = (AlarmObject) iter.next();
        }
        return array;
    }

    /**
     * False only when the last alarm descriptor read had displayAlarmLegend equal to "false",
     * ignoring case. It is true when no alarm descriptor was read at all.
     */
    public boolean isAllowedVisiableAlarmLegend() {
        return allowedVisiableAlarmLegend;
    }

    /**
     * Method getAlarmObject.
     * Get AlarmObject by alarm value.
     *
     * @param _value
     * @return AlarmObject
     */
    public AlarmObject getAlarmObject(int _value) {
        // The first alarm with the value wins; null when none has it.
        AlarmObject result = null;
        for ( Object obj: alarmObjectLinkedList) {
            result = (AlarmObject) obj;
            if (result.getValue() == _value) {
                return result;
            }
        }
        return null;
    }

    /**
     * Method getWithoutAlarmValue.
     * alarm is not found.
     *
     * @return int
     */
    public int getWithoutAlarmValue() {
        // Returns the first value read, or -1 when none parsed. Values "x", "0", "5" give the list
        // [0, 5], since "x" is skipped, so this returns 0.
        if (withoutAlarmValues.isEmpty()) {
            return -1;
        } else {
            return ((Integer) withoutAlarmValues.getFirst()).intValue();
        }
    }

    /**
     * Method getWithoutAlarmValues.
     * Gets alarm value of not found.
     *
     * @return LinkedList
     */
    public LinkedList getWithoutAlarmValues() {
        // Returns the live list, not a copy; changes a caller makes here are seen by
        // getWithoutAlarmValue.
        return withoutAlarmValues;
    }

    /**
     * Method getAllResponseObject.
     * Get all the response object.
     *
     * @return ResponseObject[]
     */
    public ResponseObject[] getAllResponseObjects() {
        // One entry per distinct class name created by getResponseObject, in HashMap iteration
        // order rather than menu order.
        ResponseObject[] responseObjects = new ResponseObject[responseObjectHashMap.size()];
        int i = 0;
        ResponseObject responseObject = null;
        for (Iterator iter = responseObjectHashMap.values().iterator(); iter.hasNext(); i++) {
            responseObject = (ResponseObject) iter.next();
            responseObjects[i] = responseObject;
        }
        return responseObjects;
    }

    /**
     * Method getComponentType.
     * Get devicePanel compeneent type.
     *
     * @param componentType
     * @return ComponentType
     */
    public ComponentType getComponentType(String componentType) {
        // Null for a type that no loaded file declared; the lookup is exact and case-sensitive.
        return typeHashMap.get(componentType);
    }

    /**
     * Method getCardLabel.
     * This Method get card lable
     *
     * @param typeCard
     * @return String
     */
    public String getCardLabel(String typeCard) {
        // Returns an empty string, not null, for a null or unknown type and for types that are not
        // cards.
        String label = "";
        if (typeCard != null) {
            ComponentType componentType = typeHashMap.get(typeCard);
            if (componentType != null && componentType instanceof CardType) {
                label = componentType.getLabelText();
            }
        }
        return label;
    }

    /**
     * False for null, empty, unknown or non-card types; only CardType carries the two-slot flag.
     */
    public boolean isOccupiedTwoSlots(String typeCard) {
        if (typeCard == null || "".equals(typeCard)) {
            return false;
        }
        ComponentType componentType = getComponentType(typeCard);
        if (componentType != null && componentType instanceof CardType) {
            return ((CardType) componentType).isOccupiedTwoSlots();
        } else {
            return false;
        }
    }

    /**
     * Constructor of ConfigureUtilities.
     *
     */
    public ConfigureUtilities() {
    }

    /**
     * Constructor of ConfigureUtilities.
     * Parse resource file of devicepanel XML file under the Root directory.
     *
     * @param resourcePath
     * @param xmlFileName
     * @throws XMLFileNotValidException
     */
    private ConfigureUtilities(String resourcePath, String xmlFileName, ClassLoader classLoader)
            throws XMLFileNotValidException {
        DevicePanel devicePanel = null;
        // Stored before parsing so that the class-path fallback and every component type built in
        // readTypeDescriptor can use it.
        this.classLoader = classLoader;
        if (resourcePath == null) {
            this.xmlFileName = xmlFileName;
        } else {
            // The combined name is used both to open the file and in error messages, so
            // resourcePath needs its own trailing separator.
            this.xmlFileName = resourcePath + xmlFileName;
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            // First attempt: the file system, through CommonUtil.getAbsolutePath.
            inputStream = new FileInputStream(CommonUtil.getAbsolutePath(this.xmlFileName));
            // When UnicodeInputStream reports no encoding, the reader falls back to the platform
            // file.encoding held in CLIENT_ENCODING.
            UnicodeInputStream unicodeInputStream = new UnicodeInputStream(inputStream, null);
            String strCoding = unicodeInputStream.getEncoding();
            if (null == strCoding) {
                inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
            } else {
                inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
            }
            devicePanel = DevicePanel.unmarshal(inputStreamReader);
        } catch (FileNotFoundException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } catch (UnsupportedEncodingException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } finally {
            // Closed in the finally block whether parsing succeeded or not. The reader is closed
            // before the raw stream, and close failures are only logged.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
        }

        // Second attempt: the same name through the class loader, for descriptors packaged as
        // resources.
        if (null == devicePanel) {
            InputStream stream = null;
            inputStreamReader = null;
            // The fallback loader is kept in the field, so later icon and class lookups use it
            // too.
            if (null == this.classLoader) {
                this.classLoader = ConfigureUtilities.class.getClassLoader();
            }
            try {
                // Any exception raised in this attempt is caught below, logged, and leaves
                // devicePanel null.
                stream = this.classLoader.getResourceAsStream(this.xmlFileName);
                UnicodeInputStream unicodeInputStream = new UnicodeInputStream(stream, null);
                String strCoding = unicodeInputStream.getEncoding();
                if (null == strCoding) {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
                } else {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
                }
                devicePanel = DevicePanel.unmarshal(inputStreamReader);
            } catch (Exception exp) {
                logger.trace(exp.getMessage(), exp);
                devicePanel = null;
            } finally {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
            }
        }
        // Reached when both attempts failed or the document fails isValid. Throwing here means
        // getInstance caches nothing for this key.
        if (null == devicePanel || false == devicePanel.isValid()) {
            StringBuffer sb = new StringBuffer("The file '");
            sb.append(this.xmlFileName);
            sb.append("' is not valid");
            throw new XMLFileNotValidException(sb.toString());
        }

        // Only the text "true", ignoring case, marks a facility panel; without it the flag stays
        // false.
        String isFacilityText=devicePanel.getIsfacilityPanelText();
        if (null!=isFacilityText && "true".equalsIgnoreCase(isFacilityText)){
            isFacility=true;
        }
        // Types are read with duplicate checking. A type text repeated anywhere in this file's
        // type descriptor aborts the load, even across kinds such as a frame and a card.
        readTypeDescriptor(devicePanel.getTypeDescriptor(), true);
        // resourcePath must be set before the assembly descriptor is read, because
        // readPanelDescriptor and getLabelHashMap prefix directories with it.
        this.resourcePath = resourcePath;
        readAssemblyDescriptor(devicePanel.getAssemblyDescriptor());

        // Runs after readAssemblyDescriptor because getLabelHashMap is what fills
        // resPropertiesDirectory and productResFile; facility panels skip it.
        if(!isFacility) {
            ResPropertiesBundle.setResPropertiesFile(this.resPropertiesDirectory);
            ResPropertiesBundle.setProductDirResFile(this.productResFile);
        }

        LinkFile[] linkFiles = devicePanel.getLinkFile();
        String fileName = null;
        // Link files are merged once the main file is complete. Their names are used as written,
        // without resourcePath, and blank entries are skipped. Each goes through
        // readAndMergeAllComponentTypes, which keeps existing types and applies the link file's
        // assembly descriptor on top.
        for (int i = 0; i < linkFiles.length; i++) {
            fileName = linkFiles[i].getText();
            if (null != fileName && fileName.trim().length() > 0) {
                readAndMergeAllComponentTypes(linkFiles[i].getText());
            }
        }
    }

    /**
     * 构造方法
     *
     * @param resourcePath 资源路径
     * @param xmlFileName  XML文件名
     * @throws XMLFileNotValidException
     */
    private ConfigureUtilities(String resourcePath, String xmlFileName) throws XMLFileNotValidException {
        // Same as the three-argument constructor with no loader; the loader is then chosen lazily.
        this(resourcePath, xmlFileName, null);
    }

    /**
     * True once any file applied to this instance had isfacilityPanel "true".
     */
    public boolean getIsFacility() {
        return isFacility;
    }

    /**
     * Method  readTypeDescriptor. reading and parsing TypeDescriptor resource information.
     *
     * @param typeDescriptor
     * @throws XMLFileNotValidException
     */
    private void readTypeDescriptor(TypeDescriptor typeDescriptor, boolean bCheckType) throws XMLFileNotValidException {
        //读取设备类型
        int frameCount = typeDescriptor.getFrameCount();
        FrameType frameType = null;
        Frame frame = null;
        String type = null;
        String comapatabilty = null;
        // Each type text becomes a typeHashMap key. With bCheckType true, any text already present
        // throws; with false, put replaces the earlier entry, so a file read later overrides the
        // same type. Kinds are read in this order: frames, env items, shelves, cards, buckled
        // cards, ports.
        for (int i = 0; i < frameCount; i++) {
            frame = typeDescriptor.getFrame(i);
            type = frame.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            // Every component type is built with the current loader, so the loader must already be
            // stored when types are read.
            frameType = new FrameType(frame, classLoader);
            typeHashMap.put(type, frameType);
            comapatabilty = frameType.comapatabiltity;
            // Only a non-blank compatibility value is recorded, and getCompatabilityType returns
            // null for the rest. Env items never get an entry.
            if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                compatabiltyHashMap.put(type, comapatabilty);
            }
        }

        //读取定位柱类型
        int envItemCount = typeDescriptor.getEnvItemCount();
        EnvItemType envItemType = null;
        EnvItem envItem = null;
        for (int j = 0; j < envItemCount; j++) {
            envItem = typeDescriptor.getEnvItem(j);
            type = envItem.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            envItemType = new EnvItemType(envItem, classLoader);
            // An absent font size leaves the size unset; a present but non-numeric one is logged
            // and stored as 0. For example, "12" sets 12 and "12pt" sets 0.
            if (null != envItem.getFontSizeText()) {
                try {
                    envItemType.setFontSize(Integer.parseInt(envItem.getFontSizeText()));
                } catch (Exception notExistsExp) {
                    logger.trace(notExistsExp.getMessage(), notExistsExp);
                    //解析失败时默认为0
                    envItemType.setFontSize(0);
                }
            }
            typeHashMap.put(type, envItemType);
        }

        //读取壳架类型
        int shelfCount = typeDescriptor.getShelfCount();
        ShelfType shelfType = null;
        Shelf shelf = null;
        for (int k = 0; k < shelfCount; k++) {
            shelf = typeDescriptor.getShelf(k);
            type = shelf.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            shelfType = new ShelfType(shelf, classLoader);
            typeHashMap.put(type, shelfType);
            comapatabilty = shelfType.comapatabiltity;
            if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                compatabiltyHashMap.put(type, comapatabilty);
            }
        }

        //读取单板类型
        int cardCount = typeDescriptor.getCardCount();
        CardType cardType = null;
        Card card = null;
        for (int l = 0; l < cardCount; l++) {
            card = typeDescriptor.getCard(l);
            type = card.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            cardType = new CardType(card, classLoader);
            typeHashMap.put(type, cardType);
            comapatabilty = cardType.comapatabiltity;
            if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                compatabiltyHashMap.put(type, comapatabilty);
            }
        }

        //读取子卡类型
        int buckledCardCount = typeDescriptor.getBuckledCardCount();
        BuckledCardType buckledCardType = null;
        BuckledCard buckledCard = null;
        for (int m = 0; m < buckledCardCount; m++) {
            buckledCard = typeDescriptor.getBuckledCard(m);
            type = buckledCard.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            buckledCardType = new BuckledCardType(buckledCard, classLoader);
            typeHashMap.put(type, buckledCardType);
            comapatabilty = buckledCardType.comapatabiltity;
            if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                compatabiltyHashMap.put(type, comapatabilty);
            }
        }

        //读取端口类型
        int portCount = typeDescriptor.getPortCount();
        PortType portType = null;
        Port port = null;
        for (int n = 0; n < portCount; n++) {
            port = typeDescriptor.getPort(n);
            type = port.getTypeText();
            if (bCheckType) {
                checkType(type);
            }
            portType = new PortType(port, classLoader);
            typeHashMap.put(type, portType);
            comapatabilty = portType.comapatabiltity;
            if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                compatabiltyHashMap.put(type, comapatabilty);
            }
        }
    }

    /**
     * Method checkType. check the type.
     *
     * @param type
     * @throws XMLFileNotValidException
     */
    private void checkType(String type) throws XMLFileNotValidException {
        // Fails on any existing key, including types loaded into this instance earlier from
        // another file, not only those from the current file.
        ComponentType componentType = typeHashMap.get(type);
        if (componentType != null) {
            StringBuffer exceptionText = new StringBuffer(
                    "There are two node have the same type of '");
            exceptionText.append(type);
            exceptionText.append("' in XML file");
            throw new XMLFileNotValidException(exceptionText.toString());
        }
    }

    /**
     * Method  readAssemblyDescriptor. read and parse AssemblyDescriptor resource
     *
     * @param assemblyDescriptor
     * @throws XMLFileNotValidException
     */
    private void readAssemblyDescriptor(AssemblyDescriptor assemblyDescriptor)
            throws XMLFileNotValidException {
        // labelHashMap is replaced by the map built from this descriptor's locale entries. It must
        // exist before the state, alarm and popup readers below call getLabelText. Without a
        // locale descriptor the map becomes empty, so labels fall back to their names.
        labelHashMap = getLabelHashMap(assemblyDescriptor.getLocaleDescriptor(), false);
        // The panel descriptor is read before the alarm descriptor because alarm icons are
        // resolved against the resourceDirectory it sets.
        if (null != assemblyDescriptor.getPanelDescriptor()) {
            readPanelDescriptor(assemblyDescriptor.getPanelDescriptor());
        }
        // Each descriptor is read only when it is present.
        if (null != assemblyDescriptor.getEmulationalPanelDescriptor()) {
            readEmulationalPanelDescriptor(assemblyDescriptor.getEmulationalPanelDescriptor());
        }
        if (null != assemblyDescriptor.getStateDescriptor()) {
            readStateDescriptor(assemblyDescriptor.getStateDescriptor());
        }
        if (null != assemblyDescriptor.getAlarmDescriptor()) {
            readAlarmDescriptor(assemblyDescriptor.getAlarmDescriptor());
        }
        if (null != assemblyDescriptor.getPopupmenuDescriptor()) {
            readPopupmenuDescriptor(assemblyDescriptor.getPopupmenuDescriptor());
        }
    }

    /**
     * Method readPanelDescriptor.
     * Reading and parsing panelDescriptor resource information
     *
     * @param panelDescriptor
     * @throws XMLFileNotValidException
     */
    private void readPanelDescriptor(PanelDescriptor panelDescriptor)
            throws XMLFileNotValidException {
        //读取设备面板大小
        Size panelSize = panelDescriptor.getSize();
        // Non-numeric width or height text throws NumberFormatException, which is not caught here
        // and ends the load.
        int width = Integer.parseInt(panelSize.getWidthText());
        int height = Integer.parseInt(panelSize.getHeightText());
        setPanelSize(new Dimension(width, height));

        //读取设备面板的背景颜色
        com.beldatra.iview.templates.devicepanel.model.xml.Color panelBackground = panelDescriptor.getBackground().getColor();
        int panelR = Integer.parseInt(panelBackground.getRText());
        int panelG = Integer.parseInt(panelBackground.getGText());
        int panelB = Integer.parseInt(panelBackground.getBText());
        // java.awt.Color rejects components outside 0 to 255 with IllegalArgumentException, which
        // also leaves this method.
        background = new Color(panelR, panelG, panelB);

        // Only a present resourceDirectory changes the field. "conf/" plus "image/" gives
        // "conf/image/", and alarm icon names are appended to that directly.
        if (null != panelDescriptor.getResourceDirectoryText()) {
            if (null == resourcePath) {
                this.resourceDirectory= panelDescriptor.getResourceDirectoryText();
            } else {
                this.resourceDirectory= resourcePath + panelDescriptor.getResourceDirectoryText();
            }
        }

        //获取设备面板壳架的字体与颜色
        ShelfLableFont shelfLableFont_xml = panelDescriptor.getShelfLableFont();
        // Any failure in this block, such as an absent color element or a non-numeric size, clears
        // the font and the colour together.
        if (null != shelfLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = shelfLableFont_xml.getFont();
                this.shelfLableFont = xmlFont2Font(xmlFont);
                //设置壳架标签字体的颜色
                this.shelfLableColor = new Color(Integer.parseInt(shelfLableFont_xml.getColor().getRText()),
                        Integer.parseInt(shelfLableFont_xml.getColor().getGText()), Integer.parseInt(shelfLableFont_xml
                                .getColor().getBText()));
                logger.debug(new StringBuffer("set shelf lable font to  font.name: ").append(
                        this.shelfLableFont.getFontName()).append("\tfont.size: ").append(this.shelfLableFont.getSize())
                        .append("\tfont.color RGB: ").append(shelfLableColor.getRed() + 32).append(
                        shelfLableColor.getGreen() + 32).append(shelfLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.shelfLableFont = null;
                this.shelfLableColor = null;
                logger.debug("set shelf lable font to system default seting");
            }
        }

        //获取设备面板槽口的字体与颜色
        SlotLableFont slotLableFont_xml = panelDescriptor.getSlotLableFont();
        // Same handling as the shelf label block, for slot labels.
        if (null != slotLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = slotLableFont_xml.getFont();
                this.slotLableFont = xmlFont2Font(xmlFont);
                //设置槽口标签字体的颜色
                this.slotLableColor = new Color(Integer.parseInt(slotLableFont_xml.getColor().getRText()),
                        Integer.parseInt(slotLableFont_xml.getColor().getGText()), Integer.parseInt(slotLableFont_xml
                                .getColor().getBText()));
                logger.debug(new StringBuffer("set slot lable font to  font.name:").append(
                        this.slotLableFont.getFontName()).append("\tfont.size:").append(this.slotLableFont.getSize())
                        .append("\tfont.color RGB: ").append(slotLableColor.getRed() + 32).append(
                        slotLableColor.getGreen() + 32).append(slotLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.slotLableFont = null;
                this.slotLableColor = null;
                logger.debug("set slot lable font to system default seting");
            }
        }
    }

    /**
     * 读取emulationalPanelDescriptor信息，并解析
     *
     * @param mEmulationalPanelDescriptor
     * @throws XMLFileNotValidException
     */
    private void readEmulationalPanelDescriptor(EmulationalPanelDescriptor mEmulationalPanelDescriptor)
            throws XMLFileNotValidException {
        //获取仿真面板壳架的字体与颜色
        ShelfLableFont shelfLableFont_xml = mEmulationalPanelDescriptor.getShelfLableFont();
        // Mirrors the device panel font handling but fills only the emulational fields; the device
        // panel fonts are left as they were.
        if (null != shelfLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = shelfLableFont_xml.getFont();
                this.emulationalShelfLableFont = xmlFont2Font(xmlFont);
                //设置壳架标签字体的颜色
                this.emulationalShelfLableColor = new Color(Integer.parseInt(shelfLableFont_xml.getColor().getRText()),
                        Integer.parseInt(shelfLableFont_xml.getColor().getGText()), Integer.parseInt(shelfLableFont_xml
                                .getColor().getBText()));
                logger.debug(new StringBuffer("set emulational shelf lable font to font.name:").append(
                        this.emulationalShelfLableFont.getFontName()).append("\tfont.size:").append(
                        this.emulationalShelfLableFont.getSize()).append("\tfont.color RGB: ").append(
                        this.emulationalShelfLableColor.getRed() + 32).append(
                        this.emulationalShelfLableColor.getGreen() + 32).append(
                        this.emulationalShelfLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.emulationalShelfLableFont = null;
                this.emulationalShelfLableColor = null;
                logger.debug("set emulational shelf lable font to system default seting");
            }
        }

        //获取仿真面板槽口的字体与颜色
        SlotLableFont slotLableFont_xml = mEmulationalPanelDescriptor.getSlotLableFont();
        // Slot label counterpart of the emulational shelf block, with the same all-or-nothing
        // reset on failure.
        if (null != slotLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = slotLableFont_xml.getFont();
                this.emulationalSlotLableFont = xmlFont2Font(xmlFont);
                //设置槽口标签字体的颜色
                this.emulationalSlotLableColor = new Color(Integer.parseInt(slotLableFont_xml.getColor().getRText()),
                        Integer.parseInt(slotLableFont_xml.getColor().getGText()), Integer.parseInt(slotLableFont_xml
                                .getColor().getBText()));
                logger.debug(new StringBuffer("set emulational slot lable font to font.name:").append(
                        this.emulationalSlotLableFont.getFontName()).append("\tfont.size:").append(
                        this.emulationalSlotLableFont.getSize()).append("\tfont.color RGB: ").append(
                        this.emulationalSlotLableColor.getRed() + 32).append(
                        this.emulationalSlotLableColor.getGreen() + 32).append(
                        this.emulationalSlotLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.emulationalSlotLableFont = null;
                this.emulationalSlotLableColor = null;
                logger.debug("set emulational slot lable font to system default seting");
            }
        }
    }

    /**
     * Method  xmlFont2Font. transform xml font to java normal font.
     *
     * @param xmlFont
     * @return Font
     */
    Font xmlFont2Font(com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont) {
        String fontName = xmlFont.getFontNameText();
        // An absent or non-numeric size throws here; the callers catch it and set the font and
        // colour to null.
        int fontSize = Integer.parseInt(xmlFont.getFontSizeText());
        String fontStyle = xmlFont.getFontStyleText();
        int fontStyleInt = 0x00;
        // Style text is matched ignoring case. "bold italic" or "BoldItalic" gives BOLD|ITALIC
        // (1|2 = 3), and anything else, including null, gives PLAIN.
        if ("Bold".equalsIgnoreCase(fontStyle)) {
            fontStyleInt = Font.BOLD;
        } else if ("Italic".equalsIgnoreCase(fontStyle)) {
            fontStyleInt = Font.ITALIC;
        } else if ("Bold Italic".equalsIgnoreCase(fontStyle) || "BoldItalic".equalsIgnoreCase(fontStyle)) {
            fontStyleInt = Font.BOLD | Font.ITALIC;
        } else {
            fontStyleInt = Font.PLAIN;
        }
        return new Font(fontName, fontStyleInt, fontSize);
    }

    /**
     * Method   readStateDescriptor. read and parse StateDescriptor resource.
     *
     * @param stateDescriptor
     * @throws XMLFileNotValidException
     */
    private void readStateDescriptor(StateDescriptor stateDescriptor)
            throws XMLFileNotValidException {
        //State
        int stateCount = stateDescriptor.getStateCount();
        boolean allowedDisplay;
        String allowedDisplayText = null;
        int value = 0;
        String name = null;
        Color stateColor = null;
        int r = 0;
        int g = 0;
        int b = 0;
        State state = null;
        com.beldatra.iview.templates.devicepanel.model.xml.Color color = null;
        // States are appended, so every state descriptor applied adds to the same list.
        for (int i = 0; i < stateCount; i++) {
            state = stateDescriptor.getState(i);
            allowedDisplayText = state.getAllowedDisplayText();
            allowedDisplay = true;
            // Display stays on unless the text is "false", ignoring case; "no" or "0" keep it on.
            if (null != allowedDisplayText && "false".equalsIgnoreCase(allowedDisplayText)) {
                allowedDisplay = false;
            }
            // Value and colour text are parsed without a catch, so bad text throws
            // NumberFormatException and stops the load.
            value = Integer.parseInt(state.getValueText());
            // The name goes through the locale labels and falls back to the name itself.
            name = getLabelText(state.getNameText());
            color = state.getColor();
            r = Integer.parseInt(color.getRText());
            g = Integer.parseInt(color.getGText());
            b = Integer.parseInt(color.getBText());
            stateColor = new Color(r, g, b);
            stateObjectLinkedList.add(new StateObject(value, name, stateColor, allowedDisplay));
        }
    }

    /**
     * Method    readAlarmDescriptor. reading and parsing AlarmDescriptor reasource file
     *
     * @param alarmDescriptor
     * @throws XMLFileNotValidException
     */
    private void readAlarmDescriptor(AlarmDescriptor alarmDescriptor)
            throws XMLFileNotValidException {
        //WithoutAlarm
        Value[] values = alarmDescriptor.getWithoutAlarm().getValue();
        Integer value = null;
        // Values that are not integers are logged and skipped rather than failing the file.
        for (int i = 0; i < values.length; i++) {
            try {
                value = new Integer(values[i].getText());
                withoutAlarmValues.add(value);
            } catch (NumberFormatException exp) {
                logger.trace(exp.getMessage(), exp);
                //ignore.
            }
        }

        // Each alarm descriptor read resets the flag, so the last one wins.
        String displayAlarmLegendText = alarmDescriptor.getDisplayAlarmLegendText();
        if (null != displayAlarmLegendText && "false".equalsIgnoreCase(displayAlarmLegendText)) {
            allowedVisiableAlarmLegend = false;
        } else {
            allowedVisiableAlarmLegend = true;
        }

        //Alarm
        int alarmCount = alarmDescriptor.getAlarmCount();
        Alarm alarm = null;
        File file = null;
        URL url = null;
        Image image = null;
        ImageIcon imageIcon = null;
        for (int j = 0; j < alarmCount; j++) {
            alarm = alarmDescriptor.getAlarm(j);
            int alarmValue = Integer.parseInt(alarm.getValueText());
            String labelText = getLabelText(alarm.getNameText());
            // The icon is looked up first on the file system, as resourceDirectory followed
            // directly by the icon text.
            file = CommonUtil.getAbsoluteFile(resourceDirectory + alarm.getIconText());
            // If it is not on disk, the same path is tried as a class-path resource. If that also
            // fails, the whole load aborts with XMLFileNotValidException naming the icon file.
            if (false == file.exists()) {
                if (null == classLoader) {
                    classLoader = ConfigureUtilities.class.getClassLoader();
                }
                url = classLoader.getResource(resourceDirectory + alarm.getIconText());
                if (null == url) {
                    StringBuffer sb = new StringBuffer("The alarm icon file '");
                    sb.append(file.getName());
                    sb.append("' not exists");
                    throw new XMLFileNotValidException(sb.toString());
                }
                // A class-path icon is loaded through its URL; a file-system icon is loaded
                // through its absolute path in the else branch.
                image = Toolkit.getDefaultToolkit().getImage(url);
                imageIcon = new ImageIcon(image);

            } else {
                imageIcon = new ImageIcon(CommonUtil.getAbsolutePath(resourceDirectory + alarm.getIconText()));
            }
            alarmObjectLinkedList.add(new AlarmObject(alarmValue, labelText, imageIcon));
        }
    }

    /**
     * Method   readPopupmenuDescriptor. reading and parsing PopupmenuDescriptor resouce information
     *
     * @param popupmenuDescriptor
     * @throws XMLFileNotValidException
     */
    private void readPopupmenuDescriptor(PopupmenuDescriptor popupmenuDescriptor)
            throws XMLFileNotValidException {
        //Popupmenu
        int popupmenuCount = popupmenuDescriptor.getPopupmenuCount();
        Popupmenu popupmenu = null;
        JPopupMenu jPopupMenu = null;
        JMenuItem jMenuItem = null;
        String methodName = null;
        String nameText;
        String referrenceName = null;
        String responseObjectClassName = null;
        ResponseObject responseObject = null;
        Menuitem menuitem = null;
        Menu menu = null;
        String menuMnemonic;
        // Each popup menu becomes a JPopupMenu named by its name text. Children are added in
        // document order, and any child that is neither a Menuitem nor a Separator is treated as a
        // nested Menu.
        for (int i = 0; i < popupmenuCount; i++) {
            popupmenu = popupmenuDescriptor.getPopupmenu(i);
            referrenceName = popupmenu.getNameText();
            jPopupMenu = new JPopupMenu(referrenceName);
            for (Object obj : popupmenu.getSequentChildren()) {
                if (obj instanceof Menuitem) {
                    menuitem = (Menuitem) obj;
                    // The label comes from the locale map. The method name becomes the item's
                    // action command, and the item's name text is set as its component name.
                    jMenuItem = new JMenuItem(getLabelText(menuitem.getLabelTextText()));
                    methodName = menuitem.getMethodNameText();
                    jMenuItem.setActionCommand(methodName);
                    nameText = menuitem.getNameText();
                    jMenuItem.setName(nameText);
                    jPopupMenu.add(jMenuItem);
                    menuMnemonic = menuitem.getMnemonicText();
                    // Only the first character of a non-empty mnemonic is used; "Open" gives 'O'.
                    if (null != menuMnemonic && false == "".equals(menuMnemonic)) {
                        jMenuItem.setMnemonic(menuMnemonic.charAt(0));
                    }
                    // The assignment inside the test captures the item's response class name; an
                    // empty or null name skips the client property.
                    if (false == "".equals(responseObjectClassName = menuitem.getResponseObjectClassNameText())
                            && responseObjectClassName != null) {
                        //create response object.
                        responseObject = null;
                        try {
                            // A class that cannot be loaded or instantiated is only logged here,
                            // and the property is stored as null. The same failure inside a nested
                            // menu ends the load instead.
                            responseObject = getResponseObject(responseObjectClassName);
                        } catch (XMLFileNotValidException e) {
                            logger.debug("Error:" + e.toString());
                        }
                        jMenuItem.putClientProperty("ResponseObject", responseObject);
                    }
                } else if (obj instanceof Separator) {
                    jPopupMenu.addSeparator();
                } else {
                    menu = (Menu) obj;
                    jPopupMenu.add(getMenu(menu));
                }
            }
            // The first popup menu with a name registers its pair. A second one with the same name
            // in this instance throws, including one read from another file.
            if (popupMenuResponseObjectPairHashMap.get(referrenceName) == null) {
                // The popup menu's own response object is resolved here; failures are logged and
                // stored as null.
                responseObjectClassName = popupmenu.getResponseObjectClassNameText();
                responseObject = null;
                try {
                    responseObject = getResponseObject(responseObjectClassName);
                } catch (XMLFileNotValidException e) {
                    logger.debug("Error:" + e.toString());
                }
                PopupMenuResponseObjectPair pair = null;
                // The pair flagged true is the one whose name equals devicePanelPopName, ignoring
                // case.
                if ((devicePanelPopName != null) && ResourceUtil.areEqualsIgnoreCase(devicePanelPopName, referrenceName)) {
                    pair = new PopupMenuResponseObjectPair(jPopupMenu, responseObject, true);
                } else {
                    pair = new PopupMenuResponseObjectPair(jPopupMenu, responseObject);
                }
                popupMenuResponseObjectPairHashMap.put(referrenceName, pair);
            } else {
                StringBuffer sb = new StringBuffer("In xml file of '");
                sb.append(xmlFileName);
                sb.append("' there are two popup menu descriptors ");
                sb.append("have same referrence name : '");
                sb.append(referrenceName);
                sb.append("', this means the xml file is not valid and all referrence ");
                sb.append("name must be unique");
                throw new XMLFileNotValidException(sb.toString());
            }
        }
    }

    /**
     * Method getMenu. get Menu
     *
     * @param menu
     * @return JMenu
     */
    private JMenu getMenu(Menu menu) throws XMLFileNotValidException {
        // Builds the JMenu in document order; nested menus are built by the same method, depth
        // first, before being added.
        JMenu result = new JMenu(getLabelText(menu.getLabelTextText()));
        result.setName(menu.getNameText());
        String mnemonic = menu.getMnemonicText();
        JMenuItem menuItem = null;
        // Only the first character of a non-empty mnemonic is used, as for top-level items.
        if (null != mnemonic && false == "".equals(mnemonic)) {
            result.setMnemonic(mnemonic.charAt(0));
        }
        ResponseObject responseObject = null;
        String responseClassName = null;
        for (Object obj:menu.getSequentChildren()) {
            if (obj instanceof Menuitem) {
                Menuitem menuitem = (Menuitem) obj;
                menuItem = new JMenuItem(getLabelText(menuitem.getLabelTextText()));
                String str = menuitem.getMnemonicText();
                if (null != str && false == "".equals(str)) {
                    menuItem.setMnemonic(str.charAt(0));
                }
                responseClassName = menuitem.getResponseObjectClassNameText();
                if (null != responseClassName && false == "".equals(responseClassName)) {
                    // Unlike top-level items, a response class failure here is not caught, so it
                    // leaves getMenu and ends the load.
                    responseObject = getResponseObject(responseClassName);
                    menuItem.putClientProperty("ResponseObject", responseObject);
                }
                String name = menuitem.getNameText();
                menuItem.setName(name);
                // Name and action command are set the same way as for top-level items.
                menuItem.setActionCommand(menuitem.getMethodNameText());
                result.add(menuItem);
            } else if (obj instanceof Separator) {
                result.addSeparator();
            } else {
                Menu childMenu = (Menu) obj;
                JMenu childJMenu = getMenu(childMenu);
                result.add(childJMenu);
            }
        }
        return result;
    }

    /**
     * Method getResponseObject. get ResponseObject instance by the class name,
     * creating and caching it on first use.
     *
     * @return the cached or newly created ResponseObject
     * @throws XMLFileNotValidException if the class can not be loaded, does not implement
     * ResponseObject or can not be instantiated
     */
    private ResponseObject getResponseObject(String className) throws XMLFileNotValidException {
        // One instance is created per class name and then reused, so every menu item naming the
        // same class gets the same object.
        ResponseObject result = (ResponseObject) responseObjectHashMap.get(className);
        if (null == result) {
            //First time to get the ResponseObject.
            Class responseObjectClass = null;
            try {
                // Class.forName is tried first. The configured loader is used only when that
                // fails, and with no loader set the lookup fails at once.
                responseObjectClass = Class.forName(className);
            } catch (Exception exp1) {
                StringBuffer sb = new StringBuffer("Can not find the class of "
                        + className);
                if (classLoader == null) {
                    throw new XMLFileNotValidException("Can not find the class of "
                            + className);
                } else {
                    try {
                        responseObjectClass = classLoader.loadClass(className);
                    } catch (ClassNotFoundException e) {
                        sb.append("and classLoader load class faile");
                        throw new XMLFileNotValidException(sb.toString());
                    }
                    if (responseObjectClass == null) {
                        sb.append("and classLoader load a null class ");
                        throw new XMLFileNotValidException(sb.toString());
                    }
                }
            }
            // The class must implement ResponseObject; otherwise the load gets
            // XMLFileNotValidException rather than a ClassCastException at the cast below.
            if (false == ResponseObject.class.isAssignableFrom(responseObjectClass)) {
                StringBuffer sb = new StringBuffer("The class name of '");
                sb.append(className);
                sb
                        .append("' is not valid, because this class has not implemented the interface of ResponseObject");
                throw new XMLFileNotValidException(sb.toString());
            }
            try {
                // Needs an accessible no-argument constructor. Any exception from instantiation,
                // including one thrown by the constructor, becomes XMLFileNotValidException.
                result = (ResponseObject) responseObjectClass.newInstance();
            } catch (Exception exp) {
                StringBuffer sb = new StringBuffer("Can not create an instance with the class of '");
                sb.append(responseObjectClass.toString());
                sb
                        .append("', because it has no public default constructor which contains none parameters");
                throw new XMLFileNotValidException(sb.toString());
            }
            // Only successful creations are cached, so a failing class is tried again each time it
            // is named.
            responseObjectHashMap.put(className, result);
        }
        return result;
    }

    /**
     * Method getLabelHashMap.
     * Builds the label map for the default locale from the locale descriptor.
     *
     * @return HashMap
     */
    private HashMap getLabelHashMap(LocaleDescriptor localeDescriptor, boolean appendOldResourceDirectory) {
        // Locale.toString of the default locale, for example "zh_CN"; it is compared further down
        // with the language_country form.
        String defaultLocale = Locale.getDefault().toString();
        HashMap resultHashMap = new HashMap(50);
        // With no locale descriptor the result is an empty map and nothing else changes,
        // resPropertiesDirectory included.
        if (localeDescriptor == null) {
            logger.debug("locale descriptor is null");
            return resultHashMap;
        }
        Locale locale = Locale.getDefault();
        // Builds language_country from the default locale. A locale without a country gives "en_",
        // which matches no entry such as "en_US".
        StringBuffer languageCountry = new StringBuffer(locale.getLanguage());
        languageCountry.append('_');
        languageCountry.append(locale.getCountry());
        String lcString = languageCountry.toString();
        com.beldatra.iview.templates.devicepanel.model.xml.Locale usedLocale = null;
        // Uses the first entry whose languageCountry text equals it exactly, case included.
        // usedLocale stays null when none matches, and then an empty map is returned without
        // touching any field.
        for (Object obj:localeDescriptor.getLocaleList()) {
            usedLocale = (com.beldatra.iview.templates.devicepanel.model.xml.Locale) obj;
            if (lcString.equals(usedLocale.getLanguageCountryText())) {
                break;
            } else {
                usedLocale = null;
            }
        }
        if (null != usedLocale) {
            String resourceFileName = usedLocale.getResfilenameText();
            String resourceDirectory = usedLocale.getResourceDirectoryText();
            if (null != resourceFileName && !"".equals(resourceFileName.trim())) {
                // Properties come from ResourceMng. The encoding is read from a second stream of
                // the same file and set on the bundle before any string is read.
                Properties p = ResourceMng.getProperties(resourceFileName);
                StringBuilder logBuilder = new StringBuilder("XML property KeyInfo" + resourceFileName);
                if (null != p) {
                    String encoding = null;
                    PropertyResourceBundleEx props = new PropertyResourceBundleEx(p);

                    InputStream is = Utils.getInputStream(resourceFileName);
                    if (null != is) {
                        encoding = Utils.getEncoding(is);
                    }
                    props.setEncoding(encoding);
                    for (Enumeration e = props.getKeys(); e.hasMoreElements(); ) {
                        String name = (String) e.nextElement();
                        // Every property key is copied; pairs read further down overwrite
                        // properties with the same name.
                        resultHashMap.put(name, props.getString(name));
                        logBuilder.append("\n Name " + name + " Value " + props.getString(name));
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            logger.trace(e.getMessage(), e);
                            //ignore;
                        }
                    }
                }
                logger.debug(logBuilder.toString());
            }
            // The multi-file path records the locale's directory in resourceDirectorySet, but only
            // if the set already exists.
            if (appendOldResourceDirectory) {
                //For loadReadComponentTypes method, because of need to include many resource directory.
                if ((resourceDirectory != null) && (resourceDirectorySet != null)) {
                    if (null == resourcePath) {
                        resourceDirectorySet.add(resourceDirectory);
                    } else {
                        resourceDirectorySet.add(resourcePath + resourceDirectory);
                    }
                }
            } else {
                // The single-file path only replaces a resourceDirectory that is already set. On
                // the first load it is still null here, because readPanelDescriptor runs
                // afterwards, so the locale directory applies only on later merges.
                if ((resourceDirectory != null) && (this.resourceDirectory != null)) {
                    if (resourcePath == null) {
                        this.resourceDirectory = resourceDirectory;
                    } else {
                        this.resourceDirectory = resourcePath + resourceDirectory;
                    }
                }
            }

            // The Res.properties paths are set only when Locale.toString equals language_country,
            // for example "zh_CN". A locale with a variant such as "de_DE_X", or with no country,
            // clears both paths.
            if(defaultLocale.equalsIgnoreCase(languageCountry.toString())){
                this.resPropertiesDirectory = "style/defaultstyle/locale/"+defaultLocale+"/mainfrm/iview/templates/devicepanel/view/Res.properties";
                this.productResFile = "style/productstyle/locale/"+defaultLocale+"/mainfrm/iview/templates/devicepanel/view/Res.properties";
            }else{
                this.resPropertiesDirectory = null;
                this.productResFile = null;
            }
            List list = usedLocale.getPairList();
            if (null != list) {
                Pair pair = null;
                StringBuilder logBuilder = new StringBuilder("XML Pair KeyInfo");
                for (Iterator i = list.iterator(); i.hasNext(); ) {
                    pair = (Pair) i.next();
                    // Pairs are applied last, so a pair overrides a property with the same name.
                    resultHashMap.put(pair.getNameText(), pair.getLabelText());
                    logBuilder.append("\n Pair Name " + pair.getNameText() + " Value " + pair.getLabelText());
                }
                logger.debug(logBuilder.toString());
            }
        }
        return resultHashMap;
    }

    /**
     * Method getLabelText.
     * Get label text of name in internationalization config.
     * if it does not been found then return label
     */
    public String getLabelText(String label) {
        // Before any locale map exists, the name is returned unchanged.
        if (null == this.labelHashMap) {
            logger.trace("Locale not found : "
                    + label
                    + "as locale file should load before the"
                    + " State ,Alaram and popupMenu ");
            return label;
        }
        // An unknown name returns the name itself, so an untranslated entry shows its key; a null
        // label returns null.
        String result = (String) this.labelHashMap.get(label);
        if (result == null) {
            result = label;
        }
        return result;
    }

    /**
     * Method  getComponentChildrenCount. get component Children count
     *
     * @param type
     * @return int
     */
    public int getComponentChildrenCount(String type) {
        // Zero for a null type, an unknown type, or a type without child positions; otherwise the
        // number of child positions declared.
        if (type == null) {
            return 0;
        }
        ComponentType comType = getComponentType(type);
        if (comType == null) {
            return 0;
        }
        ChildPositionType[] result = null;
        result = comType.getChildPositionTypes();
        if (result == null) {
            return 0;
        }
        return result.length;
    }

    /**
     * Method setKeyConfigure can set KeyConfigure to configureUtilities
     *
     * @param keyConfigure
     */
    public void setKeyConfigure(KeyConfigure keyConfigure) {
        // Shared by every holder of this cached instance; endTask forwards to whatever was set
        // last.
        this.keyConfigure = keyConfigure;
    }

    /**
     * Method getKeyConfigure. get KeyCinfigure
     *
     * @return KeyConfigure
     */
    public KeyConfigure getKeyConfigure() {
        return keyConfigure;
    }

    /**
     * Method getDevicePanelPopName. Name of the popupmenu that is
     * marked as the device panel popupmenu, or null if none
     *
     * @return String
     */
    public String getDevicePanelPopName() {
        return devicePanelPopName;
    }

    /**
     * Ends the key configure and removes this instance's cache entry, whatever its key, so a later
     * getInstance for that key parses again.
     */
    public void endTask() {
        // keyConfigure's endTask runs first. The state cached in this object is not cleared, so
        // code still holding the reference keeps working with it.
        if (keyConfigure != null) {
            keyConfigure.endTask();
        }
        synchronized (ConfigureUtilities.class) {
            // Synchronizes on the class, the same lock the synchronized static getInstance
            // overloads hold, so removal does not interleave with a lookup or insert.
            // HashMap.values().remove drops one mapping whose value is this object.
            instanceHashMap.values().remove(this);
        }
    }

    /**
     * Adds the types from another file to this instance and overwrites same-named types. The
     * file's assembly descriptor and link files are ignored, and the name is used without
     * resourcePath.
     */
    public boolean readAndMergeComponentTypes(String relativeFileName) throws XMLFileNotValidException {
        if (relativeFileName == null) {
            throw new IllegalArgumentException(
                    "fileName is null");
        }
        // devicePanel代表设备类型描述符树中根节点
        DevicePanel devicePanel = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(CommonUtil.getAbsolutePath(relativeFileName));
            UnicodeInputStream unicodeInputStream = new UnicodeInputStream(inputStream, null);
            String strCoding = unicodeInputStream.getEncoding();
            if (null == strCoding) {
                inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
            } else {
                inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
            }
            devicePanel = DevicePanel.unmarshal(inputStreamReader);
        } catch (FileNotFoundException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } catch (UnsupportedEncodingException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } finally {
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
        }

        if (null == devicePanel) {
            InputStream stream = null;
            inputStreamReader = null;
            if (null == classLoader) {
                classLoader = ConfigureUtilities.class.getClassLoader();
            }
            try {
                stream = classLoader.getResourceAsStream(relativeFileName);
                UnicodeInputStream unicodeInputStream = new UnicodeInputStream(stream, null);
                String strCoding = unicodeInputStream.getEncoding();
                if (null == strCoding) {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
                } else {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
                }
                devicePanel = DevicePanel.unmarshal(inputStreamReader);
            } catch (Exception exp) {
                logger.trace(exp.getMessage(), exp);
                devicePanel = null;
            } finally {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
            }
        }
        // Only card entries are validated here, unlike readAndMergeAllComponentTypes.
        if (null == devicePanel || false==isCardTypeValid(devicePanel.getTypeDescriptor())) {
            StringBuffer sb = new StringBuffer("The file '");
            sb.append(relativeFileName);
            sb.append("' is not valid");
            throw new XMLFileNotValidException(sb.toString());
        }
        // bCheckType false means put replaces any existing type with this file's definition.
        readTypeDescriptor(devicePanel.getTypeDescriptor(), false);
        return true;
    }

    /**
     * Calls validate(true) on each card and returns false at the first one that reports errors;
     * null entries are skipped.
     */
    private boolean isCardTypeValid(TypeDescriptor typeDescriptor) {
        @SuppressWarnings("unchecked")
        List<Card> cardList = typeDescriptor.getCardList();
        Card card = null;
        for (Iterator iterator = cardList.iterator(); iterator.hasNext();) {
            card = (Card) iterator.next();
            if (card != null) {
                ErrorList errors = card.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Used for link files. It loads a file with the same file-system-then-class-path lookup and
     * validates every type kind and the assembly descriptor. It then adds only types not yet known
     * and applies the assembly descriptor on top of the current state.
     */
    public boolean readAndMergeAllComponentTypes(String relativeFileName) throws XMLFileNotValidException {
        if (relativeFileName == null) {
            throw new IllegalArgumentException("fileName is null");
        }
        logger.trace("Read And Merged File path = " + relativeFileName);
        DevicePanel devicePanel = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(CommonUtil.getAbsolutePath(relativeFileName));
            UnicodeInputStream unicodeInputStream = new UnicodeInputStream(inputStream, null);
            String strCoding = unicodeInputStream.getEncoding();
            if (null == strCoding) {
                inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
            } else {
                inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
            }
            devicePanel = DevicePanel.unmarshal(inputStreamReader);
        } catch (FileNotFoundException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } catch (UnsupportedEncodingException e) {
            logger.trace(e.getMessage(), e);
            devicePanel = null;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                    //ignore;
                }
            }
        }
        if (null == devicePanel) {
            InputStreamReader iReader = null;
            InputStream stream = null;
            if (null == classLoader) {
                classLoader = ConfigureUtilities.class.getClassLoader();
            }
            try {
                stream = classLoader.getResourceAsStream(relativeFileName);
                UnicodeInputStream unicodeInputStream = new UnicodeInputStream(stream, null);
                String strCoding = unicodeInputStream.getEncoding();
                if (null == strCoding) {
                    iReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
                } else {
                    iReader = new InputStreamReader(unicodeInputStream, strCoding);
                }
                devicePanel = DevicePanel.unmarshal(iReader);
            } catch (Exception exp) {
                logger.trace(exp.getMessage(), exp);
                devicePanel = null;
            } finally {
                if (iReader != null) {
                    try {
                        iReader.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
            }
        }
        // isAssemblyValid returns false for an absent assembly descriptor, so a link file without
        // one fails here.
        if (null == devicePanel || false == isTypeValid(devicePanel.getTypeDescriptor())
                || false == isAssemblyValid(devicePanel.getAssemblyDescriptor())) {
            StringBuffer sb = new StringBuffer("The file '");
            sb.append(relativeFileName);
            sb.append("' is not valid");
            throw new XMLFileNotValidException(sb.toString());
        }
        // Types go first, then the assembly descriptor, which replaces labelHashMap and appends
        // states and alarms. Its popup menu names must not repeat any already registered.
        readMergeTypeDescriptor(devicePanel.getTypeDescriptor());
        readAssemblyDescriptor(devicePanel.getAssemblyDescriptor());
        return true;
    }

    /**
     * Kinds are checked in this order: frames, shelves, cards, buckled cards, ports, env items.
     * The first entry whose validate(true) reports errors makes the result false.
     */
    private boolean isTypeValid(TypeDescriptor typeDescriptor) {
        ErrorList errors = new ErrorList();
        // frame
        for (Object item: typeDescriptor.getFrameList()) {
            Frame frame = (Frame) item;
            if (frame != null) {
                errors = frame.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        // shelf
        for (Object obj: typeDescriptor.getShelfList()) {
            Shelf shelf = (Shelf) obj;
            if (shelf != null) {
                errors = shelf.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        // card
        for (Object obj:typeDescriptor.getCardList()) {
            Card card = (Card) obj;
            if (card != null) {
                errors = card.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        // buckledCard
        for (Object obj:typeDescriptor.getBuckledCardList()) {
            BuckledCard buckledCard = (BuckledCard) obj;
            if (buckledCard != null) {
                errors = buckledCard.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        // port
        for (Object obj:typeDescriptor.getPortList()) {
            Port port = (Port) obj;
            if (port != null) {
                errors = port.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        // envItem
        for (Object obj:typeDescriptor.getEnvItemList()) {
            EnvItem envItem = (EnvItem) obj;
            if (envItem != null) {
                errors = envItem.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null descriptor fails. Each sub-descriptor that is present must validate without errors,
     * and absent ones are accepted.
     */
    private boolean isAssemblyValid(AssemblyDescriptor assemblyDescriptor) {
        ErrorList errors = new ErrorList();
        if (assemblyDescriptor == null) {
            return false;
        }
        // for panelDescriptor
        PanelDescriptor panelDescriptor = assemblyDescriptor.getPanelDescriptor();
        if (panelDescriptor != null) {
            errors = panelDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        // for EmulationalPanelDescriptor
        EmulationalPanelDescriptor emulationalPanelDescriptor = assemblyDescriptor.getEmulationalPanelDescriptor();
        if (emulationalPanelDescriptor != null) {
            errors = emulationalPanelDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        // for stateDescriptor
        StateDescriptor stateDescriptor = assemblyDescriptor.getStateDescriptor();
        if (stateDescriptor != null) {
            errors = stateDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        // for alarmDescriptor
        AlarmDescriptor alarmDescriptor = assemblyDescriptor.getAlarmDescriptor();
        if (alarmDescriptor != null) {
            errors = alarmDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        // for popupmenuDescriptor
        PopupmenuDescriptor popupmenuDescriptor = assemblyDescriptor.getPopupmenuDescriptor();
        if (popupmenuDescriptor != null) {
            errors = popupmenuDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        // for localeDescriptor
        LocaleDescriptor localeDescriptor = assemblyDescriptor.getLocaleDescriptor();
        if (localeDescriptor != null) {
            errors = localeDescriptor.validate(true);
            if (errors != null && errors.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method readMergeTypeDescriptor. merging reading and parsing TypeDescriptor
     *
     * @param typeDescriptor
     * @throws XMLFileNotValidException
     */
    private void readMergeTypeDescriptor(TypeDescriptor typeDescriptor) throws XMLFileNotValidException {
        //读取设备类型
        int frameCount = typeDescriptor.getFrameCount();
        FrameType frameType = null;
        Frame frame = null;
        String comapatabilty = null;
        // Types already present are skipped, so the first definition of a type wins. If the main
        // file and a link file both define card "X", the link file's "X" is ignored and no error
        // is raised.
        for (int i = 0; i < frameCount; i++) {
            frame = typeDescriptor.getFrame(i);
            if (false == isTypeExist(frame.getTypeText())) {
                frameType = new FrameType(frame, classLoader);
                typeHashMap.put(frame.getTypeText(), frameType);
                comapatabilty = frameType.comapatabiltity;
                if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                    compatabiltyHashMap.put(frame.getTypeText(), comapatabilty);
                }
            }
        }
        //读取定位柱类型
        int envItemCount = typeDescriptor.getEnvItemCount();
        EnvItemType envItemType = null;
        EnvItem envItem = null;
        for (int j = 0; j < envItemCount; j++) {
            envItem = typeDescriptor.getEnvItem(j);
            if (false == isTypeExist(envItem.getTypeText())) {
                envItemType = new EnvItemType(envItem, classLoader);
                // Font size is handled as in readTypeDescriptor: absent leaves it unset,
                // unparsable stores 0.
                if (null != envItem.getFontSizeText()) {
                    try {
                        envItemType.setFontSize(Integer.parseInt(envItem.getFontSizeText()));
                    } catch (Exception notExistsExp) {
                        logger.trace(notExistsExp.getMessage(), notExistsExp);
                        //解析失败时默认为0
                        envItemType.setFontSize(0);
                    }
                }
                typeHashMap.put(envItem.getTypeText(), envItemType);
            }
        }
        //读取壳架类型
        int shelfCount = typeDescriptor.getShelfCount();
        ShelfType shelfType = null;
        Shelf shelf = null;
        for (int k = 0; k < shelfCount; k++) {
            shelf = typeDescriptor.getShelf(k);
            if (false == isTypeExist(shelf.getTypeText())) {
                shelfType = new ShelfType(shelf, classLoader);
                typeHashMap.put(shelf.getTypeText(), shelfType);
                comapatabilty = shelfType.comapatabiltity;
                if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                    compatabiltyHashMap.put(shelf.getTypeText(), comapatabilty);
                }
            }
        }
        //读取单板类型
        int cardCount = typeDescriptor.getCardCount();
        CardType cardType = null;
        Card card = null;
        for (int l = 0; l < cardCount; l++) {
            card = typeDescriptor.getCard(l);
            if (false == isTypeExist(card.getTypeText())) {
                cardType = new CardType(card, classLoader);
                typeHashMap.put(card.getTypeText(), cardType);
                comapatabilty = cardType.comapatabiltity;
                if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                    compatabiltyHashMap.put(card.getTypeText(), comapatabilty);
                }
            }
        }
        //读取子卡类型
        int buckledCardCount = typeDescriptor.getBuckledCardCount();
        BuckledCardType buckledCardType = null;
        BuckledCard buckledCard = null;
        for (int m = 0; m < buckledCardCount; m++) {
            buckledCard = typeDescriptor.getBuckledCard(m);
            if (false == isTypeExist(buckledCard.getTypeText())) {
                buckledCardType = new BuckledCardType(buckledCard, classLoader);
                typeHashMap.put(buckledCard.getTypeText(), buckledCardType);
                comapatabilty = buckledCardType.comapatabiltity;
                if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                    compatabiltyHashMap.put(buckledCard.getTypeText(), comapatabilty);
                }
            }
        }
        //读取端口类型
        int portCount = typeDescriptor.getPortCount();
        PortType portType = null;
        Port port = null;
        for (int n = 0; n < portCount; n++) {
            port = typeDescriptor.getPort(n);
            if (false == isTypeExist(port.getTypeText())) {
                portType = new PortType(port, classLoader);
                typeHashMap.put(port.getTypeText(), portType);
                comapatabilty = portType.comapatabiltity;
                if (null != comapatabilty && comapatabilty.trim().length() > 0) {
                    compatabiltyHashMap.put(port.getTypeText(), comapatabilty);
                }
            }
        }
    }

    /**
     * Method isTypeExist. judge the type if is null
     *
     * @param type
     * @return boolean
     */
    private boolean isTypeExist(String type) {
        ComponentType componentType = null;
        // A type counts as existing only if typeHashMap holds a non-null value under it.
        componentType = typeHashMap.get(type);
        if (null == componentType) {
            return false;
        }
        return true;
    }

    /**
     * Processes the files in array order, each parsed from the file system or else the class path.
     * assemblyArray is shared by the files of one call, so only the first panel, emulational,
     * state, alarm and popup descriptor of each kind is applied. Linked files are loaded by a
     * recursive call that starts a fresh array.
     */
    private boolean readAndLoadComponentTypes(String[] relativeFileNames) throws XMLFileNotValidException {
        InputStream inputStream = null;
        InputStreamReader iReader = null;
        InputStream stream = null;
        DevicePanel devicePanel = null;
        int size = relativeFileNames.length;
        ArrayList<String> assemblyArray = new ArrayList<String>(size);
        TypeDescriptor typeDescriptor = null;
        AssemblyDescriptor assemblyDescriptor = null;
        LinkFile[] linkFiles = null;
        for (int t = 0; t < size; t++) {
            String fileName = relativeFileNames[t];
            // A null entry throws IllegalArgumentException even after earlier files were merged;
            // getInstance then caches nothing.
            if (fileName == null) {
                throw new IllegalArgumentException(" FileName is null.");
            }
            InputStreamReader inputStreamReader = null;
            logger.trace("Read And Merged File path = " + fileName);
            // Reset for each file so that a previous file's result cannot carry over when both
            // attempts fail.
            devicePanel = null;
            try {
                inputStream = new FileInputStream(CommonUtil.getAbsolutePath(fileName));
                UnicodeInputStream unicodeInputStream = new UnicodeInputStream(inputStream, null);
                String strCoding = unicodeInputStream.getEncoding();
                if (null == strCoding) {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
                } else {
                    inputStreamReader = new InputStreamReader(unicodeInputStream, strCoding);
                }
                devicePanel = DevicePanel.unmarshal(inputStreamReader);
            } catch (FileNotFoundException e) {
                logger.trace(e.getMessage(), e);
                devicePanel = null;
            } catch (UnsupportedEncodingException e) {
                logger.trace(e.getMessage(), e);
                devicePanel = null;
            } finally {
                if (null != inputStreamReader) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logger.trace(e.getMessage(), e);
                        //ignore;
                    }
                }
            }
            // Class-path fallback, using the configured loader or this class's loader, which is
            // kept for later lookups.
            if (null == devicePanel) {
                if (null == classLoader) {
                    classLoader = ConfigureUtilities.class.getClassLoader();
                }
                iReader = null;
                stream = null;
                try {
                    stream = classLoader.getResourceAsStream(fileName);
                    UnicodeInputStream unicodeInputStream = new UnicodeInputStream(stream, null);
                    String strCoding = unicodeInputStream.getEncoding();
                    if (null == strCoding) {
                        iReader = new InputStreamReader(unicodeInputStream, CLIENT_ENCODING);
                    } else {
                        iReader = new InputStreamReader(unicodeInputStream, strCoding);
                    }
                    devicePanel = DevicePanel.unmarshal(iReader);
                } catch (Exception exp) {
                    logger.trace(exp.getMessage(), exp);
                    devicePanel = null;
                } finally {
                    if (null != iReader) {
                        try {
                            iReader.close();
                        } catch (IOException e) {
                            logger.info("InputStreamReader is not closed properrly::" + e.getMessage(), e);
                            //ignore;
                        }
                    }
                    if (null != stream) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            logger.info("InputStream is not closed properrly::" + e.getMessage(), e);
                            //ignore;
                        }
                    }
                }
            }
            // Unlike the constructor, isValid is not called here; the file is judged by the type
            // and assembly checks that follow.
            if (null == devicePanel) {
                StringBuffer sb = new StringBuffer("The file could not parse as '");
                sb.append(fileName);
                sb.append("' is not valid");
                throw new XMLFileNotValidException(sb.toString());
            }

            // check the typedescriptor
            typeDescriptor = devicePanel.getTypeDescriptor();
            // An absent type descriptor is allowed; only a present one must pass isTypeValid.
            if ((null != typeDescriptor) && (false == isTypeValid(typeDescriptor))) {
                StringBuffer sb = new StringBuffer("The TypeDescriptor of file '");
                sb.append(fileName);
                sb.append("' is not valid");
                throw new XMLFileNotValidException(sb.toString());
            }

            // check AssemblyDescriptor
            assemblyDescriptor = devicePanel.getAssemblyDescriptor();
            // Likewise, an absent assembly descriptor is allowed, and a present one must pass
            // isAssemblyValid.
            if ((null != assemblyDescriptor) && (false == isAssemblyValid(assemblyDescriptor))) {
                StringBuffer sb = new StringBuffer("The AssemblyDescriptor of file '");
                sb.append(fileName);
                sb.append("' is not valid");
                throw new XMLFileNotValidException(sb.toString());
            }

            if (null != typeDescriptor) {
                // Types merge first-wins, so a type defined in an earlier file or an earlier call
                // keeps its definition.
                readMergeTypeDescriptor(typeDescriptor);
            }
            if (null != assemblyDescriptor) {
                loadAssemblyDescriptor(assemblyDescriptor, assemblyArray);
            } else {
                if (null == resourceDirectorySet) {
                    resourceDirectorySet = new HashSet<String>();
                }
                // Without an assembly descriptor, the file's sibling image directory is recorded
                // instead. "/opt/x/conf/a.xml" gives "/opt/x/conf/image/" when file.separator is
                // "/".
                resourceDirectorySet.add(CommonUtil.getAbsoluteFile(fileName).getParent() +
                        System.getProperty("file.separator")
                        + "image" + System.getProperty("file.separator"));
            }
            
            // Any file of the list, including linked ones, can switch the instance to facility
            // mode.
            String isFacilityText=devicePanel.getIsfacilityPanelText();
            if (null!=isFacilityText && "true".equalsIgnoreCase(isFacilityText)){
                isFacility=true;
            }
            
            //递归所有加载的XML文件里面的link File 节点下的文件,使用本地的方法读取设备描述符信息
            linkFiles = devicePanel.getLinkFile();
            String linkFileName = null;
            // Link file names are used as written, without resourcePath. Each is loaded by a
            // recursive call with its own assemblyArray, so its descriptors of every kind are
            // applied even when the linking file already had them.
            for (int j=0;j<linkFiles.length;j++) {
                linkFileName = linkFiles[j].getText();
                if(null != linkFileName && linkFileName.trim().length()>0){
                    readAndLoadComponentTypes(new String[]{linkFileName});
                }
            }
        }

        // Every call, each recursive one included, configures ResPropertiesBundle with the latest
        // paths from getLabelHashMap, unless a facility file was seen.
        if(false==isFacility){
            ResPropertiesBundle.setResPropertiesFile(this.resPropertiesDirectory);
            ResPropertiesBundle.setProductDirResFile(this.productResFile);
        }
        
        return true;
    }

    private void loadAssemblyDescriptor(AssemblyDescriptor assemblyDescriptor,
                                        ArrayList<String> assemblyArray) throws XMLFileNotValidException {
        // Locale labels are merged with putAll rather than replaced, so later files add keys and
        // override earlier translations of the same key. They come first so that the states,
        // alarms and menus below are translated.
        LocaleDescriptor localeDescriptor = assemblyDescriptor.getLocaleDescriptor();
        if (null != localeDescriptor) {
            if (this.labelHashMap == null)
                this.labelHashMap = new HashMap<String, String>();
            this.labelHashMap.putAll(getLabelHashMap(localeDescriptor, true));
        }
        PanelDescriptor panelDescriptor = assemblyDescriptor.getPanelDescriptor();
        // The first panel descriptor in the call sets size, background and fonts; later ones only
        // add their resource directory to the set.
        if ((null != panelDescriptor) && (false == assemblyArray.contains(PanelDescriptor.class.toString()))) {
            readPanelDescriptorSet(panelDescriptor);
            assemblyArray.add(PanelDescriptor.class.toString());
        } else{
            if(null != panelDescriptor){
                // A repeated panel descriptor still contributes its resourceDirectory for icon
                // lookup, without changing size, colours or fonts.
                populateResourceDirectorySet(panelDescriptor);
            }
        }
        EmulationalPanelDescriptor emulationalPanelDescriptor = assemblyDescriptor.getEmulationalPanelDescriptor();
        if ((null != emulationalPanelDescriptor) && (false == assemblyArray.contains(EmulationalPanelDescriptor.class.toString()))) {
            readEmulationalPanelDescriptor(emulationalPanelDescriptor);
            assemblyArray.add(EmulationalPanelDescriptor.class.toString());
        }
        StateDescriptor stateDescriptor = assemblyDescriptor.getStateDescriptor();
        if ((null != stateDescriptor) && (false == assemblyArray.contains(StateDescriptor.class.toString()))) {
            readStateDescriptor(stateDescriptor);
            assemblyArray.add(StateDescriptor.class.toString());
        }
        AlarmDescriptor alarmDescriptor = assemblyDescriptor.getAlarmDescriptor();
        if ((null != alarmDescriptor) && (false == assemblyArray.contains(AlarmDescriptor.class.toString()))) {
            // Alarms use the set-based lookup, so icons can come from any directory collected so
            // far in this instance.
            readAlarmDescriptorSet(alarmDescriptor);
            assemblyArray.add(AlarmDescriptor.class.toString());
        }
        PopupmenuDescriptor popupmenuDescriptor = assemblyDescriptor.getPopupmenuDescriptor();
        if ((null != popupmenuDescriptor) && (false == assemblyArray.contains(PopupmenuDescriptor.class.toString()))) {
            // Popup menu names must be unique across all files applied to this instance, or
            // readPopupmenuDescriptor throws.
            readPopupmenuDescriptor(popupmenuDescriptor);
            assemblyArray.add(PopupmenuDescriptor.class.toString());
        }
    }

    /**
     * Null when the type is unknown or has no non-blank compatibility value.
     */
    public String getCompatabilityType(String originalType){
        return compatabiltyHashMap.get(originalType);
    }

    /**
     * Returns the live set, or null when only the single-file path was used.
     */
    public HashSet<String> getResourceDirectorySet(){
        return resourceDirectorySet;
    }

    /**
     * Called only after readPanelDescriptorSet has run earlier in the same call and created the
     * set, so the set is non-null here.
     */
    private void populateResourceDirectorySet(PanelDescriptor panelDescriptor)
    throws XMLFileNotValidException {
        // read resourceDirectory
        if (null != panelDescriptor.getResourceDirectoryText()) {
            if (null == resourcePath) {
                resourceDirectorySet.add(panelDescriptor.getResourceDirectoryText());
            } else {
                resourceDirectorySet.add(resourcePath + panelDescriptor.getResourceDirectoryText());
            }
        }
    }

    /**
     * Same as readPanelDescriptor, except that the directory goes into resourceDirectorySet and
     * resourceDirectory is left unchanged; the set is created first when needed.
     */
    private void readPanelDescriptorSet(PanelDescriptor panelDescriptor)
            throws XMLFileNotValidException {
        if (null == resourceDirectorySet) {
            resourceDirectorySet = new HashSet<String>();
        }
        //读取设备面板大小
        Size panelSize = panelDescriptor.getSize();
        int width = Integer
                .parseInt(panelSize.getWidthText());
        int height = Integer.parseInt(panelSize
                .getHeightText());
        setPanelSize(new Dimension(width, height));
        //读取设备面板的背景颜色
        com.beldatra.iview.templates.devicepanel.model.xml.Color panelBackground = panelDescriptor.getBackground().getColor();
        int panelR = Integer.parseInt(panelBackground.getRText());
        int panelG = Integer.parseInt(panelBackground.getGText());
        int panelB = Integer.parseInt(panelBackground.getBText());
        background = new Color(panelR, panelG, panelB);
        // read resourceDirectory
        if (null != panelDescriptor.getResourceDirectoryText()) {
            if (null == resourcePath) {
                resourceDirectorySet.add(panelDescriptor.getResourceDirectoryText());
            } else {
                resourceDirectorySet.add(resourcePath + panelDescriptor.getResourceDirectoryText());
            }
        }
        //获取设备面板壳架的字体与颜色
        ShelfLableFont shelfLableFont_xml = panelDescriptor.getShelfLableFont();
        if (null != shelfLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = shelfLableFont_xml.getFont();
                this.shelfLableFont = xmlFont2Font(xmlFont);
                //设置壳架标签字体的颜色
                this.shelfLableColor =
                        new java.awt.Color(Integer.parseInt(shelfLableFont_xml.getColor().getRText()),
                                Integer.parseInt(shelfLableFont_xml.getColor().getGText()),
                                Integer.parseInt(shelfLableFont_xml.getColor().getBText()));
                logger.debug(new StringBuffer("set shelf lable font to  font.name: ")
                        .append(this.shelfLableFont.getFontName()).append("\tfont.size: ")
                        .append(this.shelfLableFont.getSize()).append("\tfont.color RGB: ")
                        .append(this.shelfLableColor.getRed() + 32)
                        .append(this.shelfLableColor.getGreen() + 32).append(this.shelfLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.shelfLableFont = null;
                this.shelfLableColor = null;
                logger.debug("set shelf lable font to system default seting");
            }
        }
        //获取设备面板槽口的字体与颜色
        SlotLableFont slotLableFont_xml = panelDescriptor.getSlotLableFont();
        if (null != slotLableFont_xml) {
            com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont = null;
            try {
                xmlFont = slotLableFont_xml.getFont();
                this.slotLableFont = xmlFont2Font(xmlFont);
                //设置槽口标签字体的颜色
                this.slotLableColor =
                        new java.awt.Color(Integer.parseInt(slotLableFont_xml.getColor().getRText()),
                                Integer.parseInt(slotLableFont_xml.getColor().getGText()),
                                Integer.parseInt(slotLableFont_xml.getColor().getBText()));
                logger.debug(new StringBuffer("set slot lable font to  font.name:")
                        .append(this.slotLableFont.getFontName()).append("\tfont.size:")
                        .append(this.slotLableFont.getSize()).append("\tfont.color RGB: ")
                        .append(this.slotLableColor.getRed() + 32)
                        .append(this.slotLableColor.getGreen() + 32).append(this.slotLableColor.getBlue()).toString());
            } catch (Exception e) {
                this.slotLableFont = null;
                this.slotLableColor = null;
                logger.debug("set slot lable font to system default seting");
            }
        }
    }

    /**
     * Handles without-alarm values and the legend flag as readAlarmDescriptor does, but searches
     * every collected directory for icons.
     */
    private void readAlarmDescriptorSet(AlarmDescriptor alarmDescriptor)
            throws XMLFileNotValidException {
        //WithoutAlarm
        Value[] values = alarmDescriptor.getWithoutAlarm().getValue();
        Integer value = null;
        for (int i = 0; i < values.length; i++) {
            try {
                value = new Integer(values[i].getText());
                withoutAlarmValues.add(value);
            } catch (NumberFormatException exp) {
                logger.trace(exp.getMessage(), exp);
                //ignore.
            }
        }
        String displayAlarmLegendText = alarmDescriptor.getDisplayAlarmLegendText();
        if (null != displayAlarmLegendText && "false".equalsIgnoreCase(displayAlarmLegendText)) {
            allowedVisiableAlarmLegend = false;
        } else {
            allowedVisiableAlarmLegend = true;
        }

        //Alarm
        int alarmCount = alarmDescriptor.getAlarmCount();
        Alarm alarm = null;
        File file = null;
        URL url = null;
        Image image = null;
        ImageIcon imageIcon = null;
        // For each alarm the directories are tried in HashSet order, each on the file system and
        // then on the class path. The first hit adds one AlarmObject and stops. An alarm found
        // nowhere is only traced and left out, so the list can hold fewer alarms than the
        // descriptor.
        for (int j = 0; j < alarmCount; j++) {
            alarm = alarmDescriptor.getAlarm(j);
            int alarmValue = Integer.parseInt(alarm.getValueText());
            String labelText = getLabelText(alarm.getNameText());
            // Reset for each alarm so that a previous alarm's icon is not reused.
            imageIcon = null;
            // If no directory was collected, the set is created empty and no alarm is added.
            if (null == resourceDirectorySet) {
                resourceDirectorySet = new HashSet<String>();
            }
            for(String resDirectory:resourceDirectorySet){
                file = CommonUtil.getAbsoluteFile(resDirectory + alarm.getIconText());
                if (false == file.exists()) {
                    if(null == classLoader) {
                        classLoader = ConfigureUtilities.class.getClassLoader();
                    }
                    url = classLoader.getResource(resDirectory + alarm.getIconText());
                    if(null == url) {
                        StringBuffer sb = new StringBuffer("The alarm icon file '");
                        sb.append(file.getName());
                        sb.append("' not exists");
                        logger.trace(sb.toString());
                        continue;
                    }
                    image = Toolkit.getDefaultToolkit().getImage(url);
                    imageIcon = new ImageIcon(image);
                    alarmObjectLinkedList.add(new AlarmObject(alarmValue, labelText, imageIcon));
                    break;
                } else {
                    imageIcon = new ImageIcon(CommonUtil.getAbsolutePath(resDirectory + alarm.getIconText()));
                    alarmObjectLinkedList.add(new AlarmObject(alarmValue, labelText, imageIcon));
                    break;
                }
            }
        }
    }

}
