package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.datatransfer.DataFlavor;
import java.util.ResourceBundle;

/**
 * 
 * <pre>
 * DESCRIPTION  :    - This Class will contain all the constants used by Favourites related classes and few static methods.</pre>
 */

public class FavouriteConst
{
	
	
	
    
    /*
	 * Various Tags in the Favourites ini.
	 */
    public static final String NAME        = "name";
    /**
     * Tag names used as keys in the favourites ini entries.
     */
    public static final String APPID       = "AppId";
    public static final String DESC        = "description";
    public static final String CMD         = "command";
    public static final String ACTION      = "action";
    public static final String XVALUE      = "xIndex";
    public static final String YVALUE      = "yIndex";
    public static final String FAV_ICON    = "favoriteIcon";
    public static final String ICON        = "icon";
    public static final String PLUGIN      = "pluginid";
    public static final String MENUID      = "menuid";
    public static final String EXE         = "isExecutable";
    public static final String FAVOURITES  = "Favourites";
    public static final String FAVOURITE   = "favourites";
    public static final String EXECS       = "executables";
    public static final String MENUCMD     = "commands";
    public static final String FAVOURITE_ICON  = "default_favourite.png";
	
    /* Constants*/
    public static final String EXTLIBS     = "ext_";
    public static final int MAX_COUNT      = 200;
    /**
     * Values returned by FavouriteMsgDialog.showConfDialog; any reply other than the pane's OK
     * option maps to CANCEL_OPTION.
     */
    public static final int OK_OPTION      = 0;
	public static final int CANCEL_OPTION  = 1;
	public static final String APPNAME_SEPARATOR = " - ";
	
	/* DataFlavor to be used for storing and processing objects. */
	public static final String FAV_MIME_TYPE = "application/x-java-jvm-local-objectref;class=" + FavouriteButton.class.getName();
	
    /* Resource Bundle used in this module. */
    private static final ResourceBundle FAVOURITERES = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationfavourites/Res");
    
    /* Lazily created data flavour for favourite buttons. */
    private static DataFlavor flavour = null;
    
    /**
     * 
     * <pre>
     * DESCRIPTION : Utility function to get the resource string for a key
     * CALLEE      : All classes that need to show strings.
     * CALLER      :
     * CALL TYPE   :
     * RETURNS     : Resource string, or the key itself if lookup fails
     * DESIGN NOTE :
     * </pre>
     */
    public static final String getString(String sKey)
	{
       // Never throws to the caller. A null key logs and returns an empty string; a missing key or
       // any lookup failure logs and returns the key itself, so the result can go straight into
       // labels or MessageFormat.
       String sValue;
       try 
       {
           if (null == sKey )
           {
               logger.error("Invalid NULL Key");
               return "";
           } 
           sValue = FavouriteConst.FAVOURITERES.getString(sKey);
       } 
       catch (Exception e) 
       {
           logger.error("Failed to get Resource : " + sKey + ' ' + e.getMessage());
           sValue =  sKey;
       }
       return sValue;
    }
    
    /** Getter for data flavour of type button. */
    public static final DataFlavor getDataFlavor() {
		
		// Built on first use and cached. If the class in FAV_MIME_TYPE cannot be loaded, null is
		// returned and the next call tries again, so callers must handle null.
		if (null == flavour) {
		
			try {
				flavour = new DataFlavor(FAV_MIME_TYPE);
			}
			catch (ClassNotFoundException e) {
				logger.error("Failed to get flavour type " + FAV_MIME_TYPE);
				flavour = null;
			}
		}
		
		return flavour;
	}
	
	/**
     * <pre>
     * DESCRIPTION : Inserts resource to the given target record.
     * </pre>
     */
	public static void setResource(final CommStyleInfo _commStyleInfo, 
	                                final CommStyleInfo _targetRecord) {
		
		// Only the first area container is read; a record without one leaves the target unchanged.
		if (_commStyleInfo.getAreaDescContainerCount() <= 0) {
			// No resource tag in the recod ini.
			return;
		}
		
		AreaDescContainer areaDescContainer = _commStyleInfo.getAreaDescContainer(0);
		int iCnt = areaDescContainer.getDescCount();
		// Fall back to the global resource manager when no resource is set
		Object oResourceBundle = _commStyleInfo.getResource();
		if(null == oResourceBundle) {
			
			oResourceBundle =  ResourceMng.getInstance();
		}
		DescContainer descContainer;
		String sValue = null;
		ResourceBundle resourceBundle = null;
		// ResourceBundle and PropertyFile types are handled alike and load from a property file,
		// XmlFile loads from XML, and any other type loads nothing new. The target is set whenever
		// a bundle has been loaded so far.
		for (int i = 0; i < iCnt; i++) {
			
			descContainer = areaDescContainer.getDescContainer(i);
			sValue = descContainer.getParasItemValue("type");
			if ("ResourceBundle".equals(sValue)) {
				resourceBundle = getBundle(oResourceBundle, true, 
						descContainer.getParasItemValue("resourceBundleName"));	
				
			} else if ("PropertyFile".equals(sValue)) {
				resourceBundle = getBundle(oResourceBundle, true, 
						descContainer.getParasItemValue("resourceBundleName"));	
				
			} else if("XmlFile".equals(sValue)) {
				resourceBundle = getBundle(oResourceBundle, false,
						descContainer.getParasItemValue("resourceBundleName"));
			}

			if (null != resourceBundle)
				_targetRecord.setResourceBundle(resourceBundle);
		}
	}
	
	/**
	 * A Resource object loads its own bundle; any other object, including the ResourceMng fallback
	 * from setResource, goes to the global ResourceMng instance.
	 */
	private static ResourceBundle getBundle(final Object _oResource, 
	                                        final boolean _bPropertyFile, 
	                                        final String _sResourceBundleName) {
		
		ResourceBundle resourceBundle = null;
		if	(_oResource instanceof Resource ) {
			
			if (_bPropertyFile)	{
				resourceBundle = ((Resource) _oResource).getResourceBundleFromPropertyFile(_sResourceBundleName);
			} else {
				resourceBundle = ((Resource) _oResource).getResourceBundleFromXmlFile(_sResourceBundleName);
			}
		}
		else {
			
			if (_bPropertyFile) {
				resourceBundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(_sResourceBundleName);
			} else {
				resourceBundle = ResourceMng.getInstance().getResourceBundleFromXmlFile(_sResourceBundleName);
			}
		}

		return resourceBundle;
	}
	
	/**
	 * Static fields initialise in textual order, so this logger is still null while FAVOURITERES
	 * above is built; nothing earlier in static initialisation may log.
	 */
	private final static IviewLogger logger = IviewLogger.getLogger(FavouriteConst.class);
}
