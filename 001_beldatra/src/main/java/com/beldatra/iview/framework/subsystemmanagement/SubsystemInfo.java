package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * a series information read from each feature.xml.
 */
public class SubsystemInfo
{
  private static IviewLogger logger = IviewLogger.getLogger(SubsystemInfo.class, "IVIEW");

  /** subsystem properties file */
  private static final String PROPERTIES_FILE_NAME = "res.properties";
  /** default subsystem xml file name */
  private static final String XML_NAME = "feature.xml";
  /** Loaded subsystem setNumber. */
  private static int LOADED_SUBSYSTEMS = 0;
  
  /** the id of the subsystem. */
  private String id = null;
  /** plugin's name list */
  private List<String> pluginList = null;
  /** the plugins which need to determine whether it is checked */
  private List<String> requiredPluginList = null;
  /** this attribute stands for the properties file. */
  private ResourceBundle res = null;
  /** the path of the feature.xml . */
  private URL featureURL = null;
  /** the location of the resource file for the subsystem. */
  private String resourcePath = "";
  /** If the subsystem has been loaded. */
  private boolean loaded = false;
  /** SomeSimple information. */
  private DescContainer featureContainer = null;
  /** extra description info. */
  private DescContainer extraContainer = null;
  
  /** the feature description node */
  private static final String FEATURE_DESC_KEY = "feature";
  /** extra description node */
  private static final String EXTRA_DESC_KEY = "extra";
  /** the plugin list node */
  private static final String PLUGINS_DESC_KEY = "plugins";
  /** the default plugin list node */
  private static final String REQUIRED_PLUGINS_DESC_KEY = "required-plugins";
  
  /** id key */
  private static final String ID_KEY = "id";
  /** label key */
  private static final String LABEL_KEY = "label";
  /** image key */
  private static final String IMAGE_KEY = "image";
  /** the loading image key */
  private static final String LOADING_IMAGE_KEY = "image.loading";
  /** the lock image key */
  private static final String LOCK_IMAGE_KEY = "image.lock";
  /** the task's icon image key */
  private static final String TASK_IMAGE_KEY = "TaskbarIcon";
  /** the exit image key */
  private static final String EXIT_IMAGE_KEY = "image.exit";
  /** the splash image key */
  private static final String SPLASH_IMAGE_KEY = "image.splash";
  /** the version key */
  private static final String VERSION_KEY = "about.version";
  /** the description key */
  private static final String DESC_KEY = "about.desc";
  /** the title's icon key*/
  private static final String ABOUT_TITLE_IMAGE_KEY = "about.image.title";
  /** the banner's icon key*/
  private static final String ABOUT_BANNAER_IMAGE_KEY = "about.image.banner";
  /** the tabbed bar flag : once the flag is true will hide logo and desktop. */
  private static final String HIDE_TABBEDBAR_FLAG = "ishidetabbedbar";
  /** if there is something wrong with the params , we should use this default size */
  private static final int DEFAULT_SIZE = 10;
  /** welcome image key. */
  private static final String IMAGE_WELCOME = "image.welcome";
  /** about info show dialog key. */
  private static final String ABOUT_SHOW = "about.show";
  /** Only loaded under the independent subsystem lood key*/
  private static final String ONLY_INDEPENDENT = "OnlyIndependent";

  /** The dependent feature list that current feature depends on. */
  private List<String> requiredFeatureList = null;
  /** client side's encoding */
  private String encoding;
  /** Required-features node. */
  private static final String REQUIRED_FEATURE_DESC_KEY = "required-features";
  
  /** The folder that place all features. */
  private static final String FEATURES_FOLDER = "features";
  /** 文件路径的分割符 */
  private static final String SEPARATOR = System.getProperty("file.separator");
  
  /** Product's resource file. */
  private static final ResourceBundle PRODUCT_RES = Main.getProductResourceBundle();
  /**
   * @return the setNumber of loaded subsystem.
   */
  public static int getLoadedSubsystemCount()
  {
    // Counts loaded instances across every SubsystemInfo, since the counter is static. Only
    // setLoad changes it.
    return LOADED_SUBSYSTEMS;
  }
  
  /**
   * Construct the SubsystemInfo with the directory an absolute find path.
   * 
   * @param url The URL of the directory generated by File.toURI().toURL()
   * @throws SubsystemConfigException If there is something wrong with the subsystem.
   * @throws java.net.MalformedURLException If the url is malformed.
   */
  public SubsystemInfo(URL url) throws SubsystemConfigException, MalformedURLException
  {
    // Plain string concatenation, so the URL must end with a separator. A directory URL from
    // File.toURI().toURL() ends with "/" when the directory exists, giving e.g.
    // ".../features/x/feature.xml".
    featureURL = new URL(url + XML_NAME);
    // Resources live in a per-locale subfolder. For example, if getLocaleString returns "en_US",
    // the path ends in "en_US" plus the separator.
    resourcePath = url.toExternalForm() + System.getProperty("file.separator") 
        + ResourceMng.getInstance().getLocaleString() + System.getProperty("file.separator");
    // Must run after featureURL and resourcePath are set, because both init steps read them.
    initialize();
  }

  /**
   * Construct the SubsystemInfo through its subsystem name.
   *
   * @param subsystemName The name of the subsystem.
   * @throws SubsystemConfigException If there is something wrong with the subsystem.
   * @throws java.net.MalformedURLException If the subsystemName not exists or not started with "features\\" or "features/".
   */
  public SubsystemInfo(String subsystemName) throws SubsystemConfigException, MalformedURLException
  {
    // For example, subsystem "x" on a "/" system gives "features/x/feature.xml".
    String sFeaturePath = FEATURES_FOLDER + SEPARATOR + subsystemName + SEPARATOR + XML_NAME;
    featureURL = PluginSubsystemUtilities.getURLFromJarOrDir(sFeaturePath);
    // A null URL means the feature file was not found in any jar or directory. Fail here instead
    // of passing null to initField.
    if(null == featureURL)
    {
      throw new SubsystemConfigException(sFeaturePath + " is invalid, please check it. : " + featureURL);
    }
    // Relative path, resolved later through getURLFromJarOrDir by getResourceEntry.
    resourcePath = FEATURES_FOLDER + SEPARATOR + subsystemName + SEPARATOR 
        + ResourceMng.getInstance().getLocaleString() + SEPARATOR;
    initialize();
  }
  
  /**
   * initResource never throws for a missing or unreadable res.properties. Only the structural
   * checks in initField abort construction.
   */
  private void initialize() throws SubsystemConfigException
  {
    initResource();
    initField();
  }
  
  /**
   * feature.xml must have an area container holding "feature" with an id, "extra" and "plugins".
   * "required-plugins" and "required-features" are optional.
   */
  private void initField() throws SubsystemConfigException
  {
    CommStyleInfo styleInfo = CommStyleManager.getInstance().getStyleInfoFromURL(featureURL);
    if(null == styleInfo)
    {
      throw new SubsystemConfigException("feature.xml is invalid, please check it. : " + featureURL);
    }
    if(0 == styleInfo.getAreaDescContainerCount())
    {
      throw new SubsystemConfigException("The AreaDescContainer doesn't exist in " + XML_NAME);
    }
    // Only the first area container is read; any later ones are ignored.
    AreaDescContainer areaContainer = styleInfo.getAreaDescContainer(0);
    featureContainer = areaContainer.getDescContainer(FEATURE_DESC_KEY);
    if(null == featureContainer)
    {
      throw new SubsystemConfigException(FEATURE_DESC_KEY + " DescContainer doesn't exist in " + XML_NAME);
    }
    else
    {
      // The id must be non-null here because equals and hashCode depend on it.
      id = featureContainer.getParasItemValue(ID_KEY);
    }
    if(null == id)
    {
      throw new SubsystemConfigException(ID_KEY + " doesn't exist in " + XML_NAME);
    }
    extraContainer = areaContainer.getDescContainer(EXTRA_DESC_KEY);
    if(null == extraContainer)
    {
      throw new SubsystemConfigException(EXTRA_DESC_KEY + " DescContainer doesn't exist in " + XML_NAME);
    }
    DescContainer pluginContainer = areaContainer.getDescContainer(PLUGINS_DESC_KEY);
    if(null == pluginContainer)
    {
      throw new SubsystemConfigException(PLUGINS_DESC_KEY + " DescContainer doesn't exist in " + XML_NAME);
    }
    // Plugin ids come from each item's name, not its value.
    int pluginCount= pluginContainer.getParasItemCount();
    pluginList = new ArrayList<String>(pluginCount);
    for(int i = 0; i < pluginCount; i++)
    {
      pluginList.add(pluginContainer.getParasItem(i).getName());
    }
    DescContainer requiredPluginContainer = areaContainer.getDescContainer(REQUIRED_PLUGINS_DESC_KEY);
    // Always a list, empty when the node is absent.
    requiredPluginList = new ArrayList<String>(DEFAULT_SIZE);
    if(null != requiredPluginContainer)
    {
      int requiredPluginCount= requiredPluginContainer.getParasItemCount();
      for(int i = 0; i < requiredPluginCount; i++)
      {
        requiredPluginList.add(requiredPluginContainer.getParasItem(i).getName());
      }
    }
    //Dependent Subsystem.
    DescContainer requiredFeatureContainer = areaContainer.getDescContainer(REQUIRED_FEATURE_DESC_KEY);
    // Unlike requiredPluginList, requiredFeatureList stays null when this node is absent, so
    // callers must check for null.
    if(null != requiredFeatureContainer)
    {
      int requiredPluginCount= requiredFeatureContainer.getParasItemCount();
      requiredFeatureList = new ArrayList<String>(requiredPluginCount);
      for(int i = 0; i < requiredPluginCount; i++)
      {
        requiredFeatureList.add(requiredFeatureContainer.getParasItem(i).getName());
      }
    }
  }

  /**
   * 获取加载图标.
   * @return The icon to show when OCS is loading .
   */
  public Icon getLoadingIcon()
  {
    return getResourceIcon(extraContainer, LOADING_IMAGE_KEY);
  }
  
  /**
   * 获取Splash图标.
   * @return The icon to show when OCS start up .
   */
  public Icon getSplashIcon()
  {
    return getResourceIcon(extraContainer, SPLASH_IMAGE_KEY);
  }
  
  /**
   *获取About图标（上）.
   * @return An about banner icon from the subsystem . 
   */
  public Icon getAboutBannerIcon()
  {
    return getResourceIcon(extraContainer, ABOUT_BANNAER_IMAGE_KEY);
  }
  
  /**
   *获取About图标（下）.
   * @return An about title icon from the subsystem .
   */
  public Icon getAboutTitleIcon()
  {
    return getResourceIcon(extraContainer, ABOUT_TITLE_IMAGE_KEY);
  }
  
  /**
   * 获取Lock图标.
   * @return The icon to show when OCS lock.
   */
  public Icon getLockIcon()
  {
    return getResourceIcon(extraContainer, LOCK_IMAGE_KEY);
  }
  
  /**
   * 获取任务图标.
   * @return The taskbar icon, or null if the icon has no valid size.
   */
  public Icon getTaskbarIcon()
  {
    Icon icon = getResourceIcon(extraContainer, TASK_IMAGE_KEY);
    // getResourceIcon never returns null. An empty or unloadable ImageIcon reports -1 for width
    // and height, so that case becomes null here.
    if(icon.getIconHeight()>-1 && icon.getIconWidth()>-1){    
      return icon;
    }else{
      return null;
    }
  }
  
  /**
   * 获取退出图标.
   * @return The icon to show when OCS exit.
   */
  public Icon getExitIcon()
  {
    return getResourceIcon(extraContainer, EXIT_IMAGE_KEY);
  }

  /**
   * 获取系统版本.
   * @return The version of this subsystem.
   */
  public String getVersion()
  {
    // The value has already been looked up in res.properties. A result starting with "$" is a key
    // into the product bundle; e.g. "$ver" looks up "ver".
    String res = getResourceString(extraContainer, VERSION_KEY);
    if(res != null && res.startsWith("$"))
    {
      res = CommonUtil.getResString(PRODUCT_RES, res.substring(1));
    }
    return res;
  }
  
  /**
   * 获取系统描述.
   * @return The subsystem's description.
   */
  public String getDescription()
  {
    return getResourceString(extraContainer, DESC_KEY);
  }
  
  /**
   * 获取Tab标签的图标.
   * @return The subsystem's icon.
   */
  public Icon getIcon()
  {
    return getResourceIcon(featureContainer, IMAGE_KEY);
  }
  
  /**
   * @throws SubsystemConfigException Exception.
   */
  private void initResource() throws SubsystemConfigException
  {
    // Loads res.properties from the locale folder. If it is absent or unreadable, res stays null
    // and string lookups return the raw feature.xml values.
    InputStreamReader inputStreamReader = null;
    UnicodeInputStream inputStream  = null;
    Properties props = new Properties();
    URL resEntry = getResourceEntry(PROPERTIES_FILE_NAME);
    
    if (null == resEntry)
    {
      // no resource, not a problem.
      return;
    }
    
    InputStream in = null;
    try
    {
      // In menu tool mode, URLConnection caching is bypassed so the file is read afresh from its
      // source.
      if (CommonUtil.IS_MENUTOOL)
      {
        URLConnection connection = resEntry.openConnection();
        connection.setUseCaches(false);
        in = connection.getInputStream();
      }
      else
      {
        in = resEntry.openStream();
      }
      
      // The encoding reported by the stream, or the client encoding when it reports none, is used
      // and recorded in this.encoding.
      inputStream = new UnicodeInputStream(in, null);
      encoding = inputStream.getEncoding();
      if (null == encoding)
      {
        this.encoding = ResourceUtil.CLIENT_ENCODING;
        inputStreamReader = new InputStreamReader(inputStream, this.encoding);
      }
      else
      {
        inputStreamReader = new InputStreamReader(inputStream, encoding);
      }
      // Loading from a Reader lets properties hold characters in the chosen encoding rather than
      // only ISO-8859-1.
      props.load(inputStreamReader);
      res = new PropertyResourceBundleEx(props);
      ((PropertyResourceBundleEx) res).setEncoding(this.encoding);
      
    } catch (IOException e)
    {
      // Read failures are logged only; construction continues with res unchanged.
      logger.trace(e.getMessage(), e);
      
      logger.warn("The resource file might be missing. Please check the resource file.");
      
    } finally
    {
      // Closing the underlying stream also ends the wrapping reader's source.
      FrameworkUtilities.close(in);
    }
  }
  
  /**
   * @param name : xxx.xml
   * @return The URL of resource entry in jar file or The URL of the resource entry in file system.
   */
  private URL getResourceEntry(String name)
  {
    try
    {
      // A malformed path is treated the same as a missing resource: the result is null.
      return PluginSubsystemUtilities.getURLFromJarOrDir(resourcePath + name);
    }
    catch (MalformedURLException e1)
    {
      logger.trace(e1.getMessage(), e1);
      return null;
    }
  }
  
  /**
   * @param container Description contains.
   * @param key : TaskbarIcon
   * @return Icon.
   */
  private Icon getResourceIcon(DescContainer container, String key)
  {
    // Never returns null. When the key or the file is missing, an empty ImageIcon is returned.
    String path = container.getParasItemValue(key);
    if (null != path)
    {
      URL url = getResourceEntry(path);
      if (null != url)
      {
        return new ImageIcon(url);
      }
    }
    return new ImageIcon();
  }
  
  /**
   * @param container Description Contains.
   * @param key : ID
   * @return resource String.
   */
  private String getResourceString(DescContainer container, String key)
  {
    // The feature.xml value is used as a key into res.properties. The raw value is returned when
    // res is null or the key is missing. The result is null only when the container lacks the key.
    String paraValue = container.getParasItemValue(key);
    String str = paraValue;
    if ((null != res) && (null != paraValue))
    {
      try
      {
        str = res.getString(paraValue);
      }
      catch (MissingResourceException e)
      {
        logger.trace("resource value not found for " + paraValue);
      }
    }
    return str;
  }

  /**
   * @return this.id.
   */
  public String getId()
  {
    return id;
  }

  /**
   * @return The label of the subsystem.
   */
  public String getLabel()
  {
    return getResourceString(featureContainer, LABEL_KEY);
  }
  
  /**
   * @return return a plugin Id list which means they should be checked when the subsystem is determined.
   */
  public List<String> getRequiredPluginList()
  {
    return requiredPluginList;
  }
  
  /**
   * @return Returns all the plugins that the subsystem needs.
   */
  public List<String> getPluginList()
  {
    return pluginList;
  }

  /**
   * @return If the subsystem has been loaded.
   */
  public boolean isLoad()
  {
    return loaded;
  }

  /**
   * @param param To set the subsystem has been loaded or not.
   */
  public void setLoad(boolean param)
  {
    // The static counter moves only on a real state change, so repeating the same value does not
    // count twice.
    if(loaded != param)
    {
      if(param)
      {
        LOADED_SUBSYSTEMS++;
      }
      else
      {
        LOADED_SUBSYSTEMS--;
      }
      loaded = param;
    }
  }

  /**
   * @return String format.
   */
  @Override
  public String toString()
  {
    // Performs a resource lookup through getLabel.
    return "[ID=" + id + "," + "Label=" + getLabel() + ']';
  }

  /**
   * @param obj Compared Object.
   * @return boolean is equals or not.
   */
  @Override
  public boolean equals(Object obj)
  {
    if((null != obj) && (obj instanceof SubsystemInfo))
    {
      SubsystemInfo sub = (SubsystemInfo)obj;
      // Equality uses only the id, so two SubsystemInfo objects from different paths with the same
      // id are equal.
      return ResourceUtil.areEquals(getId(), sub.getId());
    }
    return false;
  }
  
  /**
   * @return int hash code.
   */
  @Override
  public int hashCode()
  {
    // Matches equals by hashing the id, which initField guarantees is non-null.
    return getId().hashCode();
  }
  
  /**
   * @return the List of the dependent Feature.
   */
  public List<String> getRequiredFeatureList()
  {
    return requiredFeatureList;
  }
  
  /**
   * @return the imgeicon of the welcome.
   */
  public ImageIcon getWelcomeIcon()
  {
    
    String path = extraContainer.getParasItemValue(IMAGE_WELCOME);
    ImageIcon imageIcon = new ImageIcon();
    if (null != path)
    {
      ResourceMng resourceMng = ResourceMng.getInstance();
      // A skin image for the path takes precedence over the subsystem's own resource file.
      if (null == resourceMng.getSkinImage(path))
      {
        URL url = getResourceEntry(path);
        if (null != url)
        {
          imageIcon = new ImageIcon(url);
        }
      }
      else
      {
        imageIcon = resourceMng.getSkinImage(path);
      }
    }
    return imageIcon;
  }

  /**
   * for display right about info.
   *@return boolean.
   */
  public boolean isShowInfo()
  {
    boolean isShow = true; // default show right information.
    String show = getResourceString(extraContainer, ABOUT_SHOW);
    if (show != null)
    {
      // Only "true" or "false", in any case, is accepted. Any other value keeps the default of
      // showing the info.
      if ("false".equalsIgnoreCase(show) || "true".equalsIgnoreCase(show))
      {
        isShow = Boolean.valueOf(show);
      }
    }
    
    return isShow;
  }

  /**
   * Get Hide Tabbedbar Flag.
   *@return isHideTabbedbar: boolean
   */
  public boolean isHideTabbedbar()
  {
    boolean isHideTabbedbar = false;
    String hideTabbedbar = getResourceString(extraContainer, HIDE_TABBEDBAR_FLAG);
    if (null != hideTabbedbar)
    {
      // Boolean.valueOf gives true only for "true", ignoring case. Anything else hides nothing.
      isHideTabbedbar = Boolean.valueOf(hideTabbedbar);
    }
    return isHideTabbedbar;
  }
  
  /**
   * Determine whether is Only loaded under the independent running.
   *@return the load condition. if true, load under independent running. Default is false.
   */
  public boolean isOnlyIndependent()
  {
    boolean isIndependent = false;
    String load = getResourceString(extraContainer, ONLY_INDEPENDENT);
    if (null != load)
    {
      // Any value other than "true", ignoring case, means false.
      isIndependent = Boolean.valueOf(load);
    }
    return isIndependent;
  }
}
