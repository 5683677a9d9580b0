package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This abstract class provides default implementations for <em>Plugin</em>. This
 * service provider class is used to help implement the <em>Plugin</em>
 * interface by providing default implementation of some <em>Plug-in</em> for
 * Plug-in management purpose, such as <em>getId</em>, <em>getPluginName</em>,
 * <em>getModuleInfomation</em>, <em>toString</em> and so on.
 * <p>
 * The subclasses of this abstract class must implement:<br/>
 * <ul>
 * <li>loadClass(String)</li>
 * </ul>
 * </p> 
 * @see com.beldatra.iview.framework.pluginmanagement.Plugin
 */
public abstract class AbstractPlugin implements Plugin {
	private static final long serialVersionUID = -3309822124035938349L;
	private static IviewLogger logger = IviewLogger
			.getLogger(AbstractPlugin.class, "IVIEW");

	private String id = null;

	private String pluginName = null;

	private URL rootURL = null;

	private transient Resource resource = null;

	private transient CommStyleParser commStyleParser = null;

	private transient CommStyleParser integrateCommStyleReader = null;

	private ModuleInformation moduleInformation = null;

	private Map<String, Object> pluginPropertyMap = null;

	/**
	 * Returns whether the current plugin is a self-class plugin.
	 * 
	 * @return <em>false</em>
	 */
	public boolean isSelfClass() {
		return false;
	}


	/**
	 * Constructs a new <em>AbstractPlugin</em> instance with the specified
	 * URL. The specified <em>URL</em> represents the URL of the plug-in
	 * directory or Jar file.  
	 * 
	 * @param pluginURL
	 *            the specified URL of a plug-in
	 */	
	public AbstractPlugin(URL pluginURL) throws MalformedURLException,
			InvalidPluginException, DuplicateModuleLoadException {
		// Checked first because every later step, and getEntry in particular, builds URLs from
		// rootURL.
		if (null == pluginURL) {
			throw new IllegalArgumentException("The pluginURL cannot be null.");
		}
		rootURL = pluginURL;
		resource = new DefaultResourceReader(rootURL);
		// rootURL must already be assigned here, since getEntry resolves module.xml against it.
		URL url = getEntry("module.xml");
		CommStyleInfo styleInfo = CommStyleManager.getInstance()
				.getStyleInfoFromURL(url);
		if (null == styleInfo) {
			String pluginurl = pluginURL.toString();
			// A trailing separator is removed if present. For example, "file:/plugins/foo/"
			// becomes "file:/plugins/foo", and the next line yields "foo". Without a trailing "/",
			// the URL is used as is.
			pluginurl = pluginurl.endsWith("/") ? pluginurl.substring(0,
					pluginurl.length() - 1) : pluginurl;
			String pluginDirString = pluginurl.substring(pluginurl
					.lastIndexOf("/") + 1, pluginurl.length());
			throw new InvalidPluginException(
					"There is no module.xml in root directory of plugin: "
							+ pluginDirString);
		}
		ModuleList moduleList = null;
		try {
			moduleList = ModuleList.loadModuleList(styleInfo, isSelfClass());
		} catch (ModuleManagementException e) {
			throw new InvalidPluginException(e);
		}

		// A null list means the module ID is already loaded. The plugin name and module ID are
		// recorded in the failed-plugin map before throwing.
		if (null == moduleList) {
			String moduleID = getModuleIDFromCommStyleInfo(styleInfo);
			PluginManager.populateFailedPluginModuleMap(PluginUtil
					.getNameFromPluginURL(pluginURL), moduleID);
			throw new DuplicateModuleLoadException("Module id is "
					+ "all ready exists : " + moduleID);
		}
		// An empty module list is not rejected. The constructor then completes with id, pluginName
		// and moduleInformation all left null. Only the first module is used.
		if (moduleList.getModuleList().size() > 0) {
			moduleInformation = (ModuleInformation) moduleList.getModuleList()
					.get(0);
			id = moduleInformation.getModuleName();
			if (null == id) {
				throw new InvalidPluginException(
						"Cannot get the module ID from module.xml of plugin: "
								+ PluginUtil.getNameFromPluginURL(pluginURL));
			}
			pluginName = PluginUtil.getNameFromPluginURL(rootURL);
		}
	}

	/**
	 * Returns the currently associated <em>Resource</em> instance of this
	 * plug-in, creating a default one if none exists yet.
	 * 
	 * @return the <em>Resource</em> instance 
	 */
	public Resource getResource() {
		// resource is transient, so it is null after deserialization and is rebuilt here. If
		// construction fails, null is returned and the next call tries again.
		if (null == resource) {
			try {
				resource = new DefaultResourceReader(rootURL);
			} catch (MalformedURLException e) {
				logger.trace(e);
			}
		}
		return resource;
	}

	/**
	 * Returns the currently associated <em>CommStyleParser</em> instance of
	 * this plug-in.
	 * 
	 * @return the <em>CommStyleParser</em> instance of this plug-in
	 */
	public CommStyleParser getCommStyleParser() {
		// Rebuilt lazily because the field is transient. A failed construction returns null and is
		// retried on the next call.
		if (null == commStyleParser) {
			try {
				commStyleParser = new DefaultCommStyleParser(rootURL,
						pluginName);
			} catch (MalformedURLException e) {
				logger.trace(e.getMessage(), e);
			}
		}
		return commStyleParser;
	}

	/**
	 * Returns a <em>CommStyleParser</em> instance for the consolidation of
	 * multiple languages in the plugin.
	 * 
	 * @return an instance of <em>CommStyleParser</em> for the integrate
	 *         reader
	 */
	public CommStyleParser getIntegrateCommStyleReader() {
		if (null == integrateCommStyleReader) {
			try {
				integrateCommStyleReader = new IntegrateCommStyleReader(
						rootURL, pluginName);
			} catch (MalformedURLException e) {
				logger.trace(e.getMessage(), e);
			}
		}
		return integrateCommStyleReader;
	}

	/**
	 * Clears the currently associated <em>IntegrateCommStyleReader</em>
	 * instance of this plug-in.
	 */
	public void clearIntegrateReader() {
		// The next getIntegrateCommStyleReader call builds a fresh reader.
		this.integrateCommStyleReader = null;
	}

	/**
	 * Returns this plug-in's module ID.
	 * 
	 * @return this plug-in's module ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the plug-in name.
	 * <p>
	 * The plug-in name is the simple name for this plug-in.
	 * </p>
	 * 
	 * @return the plug-in name
	 */
	public String getPluginName() {
		return pluginName;
	}

	/**
	 * Returns the URL for the entry specified by the given entry name.
	 * 
	 * <p>
	 * The entry name is relative to this plug-in installation directory. It
	 * may be a single file or a directory
	 * 
	 * @param name
	 *            the name of the resource to return the <em>URL</em> instance
	 *            for
	 * @return a <em>URL</em> instance corresponding to <em>name</em>, or
	 *         <em>null</em> if none could be built
	 */
	public URL getEntry(String name) {

		URL entryURL = null;

		try {
			String url = rootURL.toString();
			// For a jar, the entry is looked up by the decoded root path, with jarPathToJarURL as
			// the fallback.
			if (PluginUtil.isPluginJar(url)) {
				entryURL = PluginSubsystemUtilities.getURLFromJar(
						getAbsoulteURLPath(), name);
				if (null == entryURL) {
					entryURL = PluginUtil.jarPathToJarURL(url, name);
				}
			} else {
				// Plain concatenation, so rootURL must end with "/" and name must be relative,
				// e.g. "file:/p/foo/" + "module.xml".
				entryURL = new URL(rootURL + name);
			}
			// If the entry does not exist, a jar lookup is still attempted. When that also fails,
			// the URL of the missing entry is returned rather than null.
			if (false != FrameworkUtilities.exist(entryURL)) {
				return entryURL;
			} else {
				URL tempURL = PluginSubsystemUtilities.getURLFromJar(
						getAbsoulteURLPath(), name);
				return tempURL == null ? entryURL : tempURL;
			}

		} catch (MalformedURLException e) {
			logger.trace(e.getMessage(), e);
		}

		// Reached only after a MalformedURLException, so entryURL may be null here.
		return entryURL;
	}

	/**
	 * Returns the plug-in property map, creating it on first use.
	 * 
	 * @return the plug-in property map
	 */
	private synchronized Map<String, Object> getPluginProperty() {
		if (null == pluginPropertyMap) {
			pluginPropertyMap = new HashMap<>(10);
		}
		return pluginPropertyMap;
	}

	/**
	 * Returns the plug-in property named <code>key</code>.
	 * <p>
	 * Application developers does not implement this method while the plug-in is
	 * being loaded and before a instance of this interface has been passed to the
	 * plug-in.
	 * </p><p>
	 * The typical use of this method is for application developers who 
	 * want to share indexes or other complex data structures among plug-in 
	 * instances for dealing with integrity maintenance. The key reason for using
	 * {@link #getPluginProperty(String)} and 
	 * {@link #putPluginProperty(String, Object)}
	 * is to avoid referencing application package specific concrete <em>Plugin</em>
	 * classes that could lead to <em>Java</em> class loader memory leakages.
	 * </p>
	 * 
	 * @param key the plug-in property name
	 * @return the value stored for <code>key</code> in the <code>pluginPropertyMap</code>
	 */
	public final Object getPluginProperty(String key) {
		return getPluginProperty().get(key);
	}

	/**
	 * Sets the plug-in property <code>key</code> to <code>value</code>
	 * 
	 * <p>
	 * Application developers need not implement this method while the plug-in is
	 * being loaded and before a instance of this interface has been passed to the
	 * plug-in.
	 * </p>
	 * <p>
	 * Removing a plug-in named property can be done by passing in a null value to
	 * this method.
	 * </p>
	 * <p>
	 * See {@link #getPluginProperty(String)} for more details.
	 * </p>
	 * 
	 * @param key the plug-in property name
	 * @param value the plug-in property object value
	 */
	public final void putPluginProperty(String key, Object value) {
		// A null value removes the key, so the map never holds null values. getPluginProperty
		// returns null both for absent and for removed keys.
		if (null == value) {
			getPluginProperty().remove(key);
		} else {
			getPluginProperty().put(key, value);
		}
	}

	/**
	 * Returns the currently associated <em>ModuleInformation</em> instance
	 * that corresponds to this plug-in. This method is for plug-in management
	 * framework use only.
	 *  
	 * @return an instance of <em>ModuleInformation</em> that corresponds to
	 *         this plug-in
	 */
	public ModuleInformation getModuleInfomation() {
		return moduleInformation;
	}

	/**
	 * Returns the plug-in name as a <em>String</em>.
	 * <p>
	 * The returned value reflects the installation directory or Jar file that
	 * implements this plug-in.
	 * </p>
	 * 
	 * @return the plug-in name as a <em>String</em>
	 */
	public String toString() {
		// Uses rootURL, not pluginName, so this reflects the latest setURL value.
		return rootURL.toString();
	}

	/**
	 * Returns the URL corresponding to the installation directory for this
	 * plug-in.
	 * 
	 * @return the <em>URL</em> instance corresponding to the installation
	 *         directory for this plug-in.
	 */
	public URL getURL() {
		return rootURL;
	}

	public URL getAbsoluteURL() {
		URL entryURL = null;
		try {
			// The URI path is percent-decoded, e.g. "%20" becomes a space, and is rebuilt as a
			// file URL. Returns null if either step fails.
			String path = rootURL.toURI().getPath();
			entryURL = new URL("file", null, path);
		} catch (URISyntaxException e) {
			logger.trace(e);
		} catch (MalformedURLException e) {
			logger.trace(e);
		}
		return entryURL;
	}

	/**
	 * Sets the <em>URL</em> of this plug-in.
	 * 
	 * @param pluginURL
	 *            a new plug-in <em>URL</em>
	 */
	public void setURL(URL pluginURL) {
		// A null URL is ignored but still logged. The cached resource and parsers built from the
		// old URL are kept.
		if (null != pluginURL) {
			this.rootURL = pluginURL;
		}
		logger.trace("URL " + pluginURL + " set for plugin " + pluginName);
	}

	/**
	 * Returns the decoded path of the URL associated with this plug-in.
	 * 
	 * @return the path of this plug-in, or <em>null</em> if the URL is invalid
	 */
	private String getAbsoulteURLPath() {
		try {
			// Returns null on URISyntaxException, and that null is what gets passed to
			// getURLFromJar.
			return rootURL.toURI().getPath();
		} catch (URISyntaxException e) {
			logger.trace(e);
		}
		return null;
	}

	/**
	 * Loads the class with the specified binary name from this plug-in.
	 * 
	 * The specified name must be fully qualified.
	 * 
	 * @param className - the fully qualified name of the desired class
	 * @return the <em>Class</em> object for this class
	 */
	public abstract Class loadClass(String className)
			throws ClassNotFoundException;

	/**
	 * Returns a <em>Icon</em> with the specified name within the the plug-in.
	 * 
	 * @param name
	 *            the name of the <em>Icon</em> to get
	 * @return a <em>Icon</em> instance
	 */
	public Icon getConfIcon(String name) {

		// The cast holds only while getCommStyleParser returns a DefaultCommStyleParser, which it
		// does unless a subclass overrides it.
		return ((DefaultCommStyleParser) getCommStyleParser()).getIcon(name);
	}

	/**
	 * Returns the moduleID that is described in the modulelist area
	 * which is in the module.xml file packaged by this plugin.
	 *
	 * @return the moduleID
	 */
	private String getModuleIDFromCommStyleInfo(CommStyleInfo styleInfo) {
		AreaDescContainer roadMapAdc = styleInfo
				.getAreaDescContainer("modulelist");
		int count = roadMapAdc.getDescCount();
		String moduleID = null;
		String type = null;
		String resourceBundleName = null;
		DescContainer roadMapDesc = null;
		// Returns the name of the first entry whose type is not ResourceBundle. ResourceBundle
		// entries are only test-loaded, and failures are skipped.
		for (int i = 0; i < count; ++i) {
			roadMapDesc = roadMapAdc.getDescContainer(i);
			type = roadMapDesc.getParasItemValue("type");
			if (!"ResourceBundle".equals(type)) {
				try {
					moduleID = roadMapDesc.getDescName();
					return moduleID;
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
					logger.trace(" The module desc in style file is error, "
							+ "the index is : " + i);
					continue;
				}
			} else {
				resourceBundleName = roadMapDesc
						.getParasItemValue("resourceBundleName");
				try {
					// Falls back to the classpath bundle when no property-file bundle exists. The
					// loaded bundle is discarded, and any exception moves on to the next entry.
					if (ResourceMng.getInstance()
							.getResourceBundleFromPropertyFile(
									resourceBundleName) == null) {
						ResourceBundle.getBundle(resourceBundleName);
					}
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
					continue;
				}
			}
		}
		// No non-bundle entry was found, so the caller records a null module ID.
		return null;
	}
}
