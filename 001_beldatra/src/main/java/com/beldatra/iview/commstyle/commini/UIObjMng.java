/*
 * Caches UIObjStyleInfo objects for the whole process: each is built from a style file and then
 * asked for menu sets, popup menus and toolbar group sets. Each lookup method derives a key from
 * its input and builds and stores a new UIObjStyleInfo on a miss, so later calls with the same key
 * reuse it. Lookups of menu sets and toolbar group sets by file name share one entry per name.
 * Popup menu set lookups add a suffix to the key, so they get their own entry built from the same
 * file. The CommStyleInfo-based getters key on the file name and app ID, and cleanupWhileOSGIExit
 * tears the whole cache down and drops the singleton.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

public final class UIObjMng {
  private static IviewLogger logger = IviewLogger.getLogger(UIObjMng.class, "IVIEW");
  /**
   * Cache keyed by a file name or a composite string, holding the built UIObjStyleInfo for that
   * key.
   */
  private Hashtable theUIObjStyleInfoHashtable = new Hashtable();
  private static UIObjMng instance = null;

  private UIObjMng() {
  }

  /**
   * Created lazily on the first call, and created again after cleanupWhileOSGIExit has cleared the
   * instance.
   */
  public static UIObjMng getInstance() {
    if (instance == null) {
      instance = new UIObjMng();
    }

    return instance;
  }

  public MenuSet getMenuSet(String styleFileFullName, String aMenusetID) {
    return getMenuSetOfExtPath(styleFileFullName, aMenusetID, null);
  }

  /**
   * Loads the style through CommStyleManager by full path. The key is the path itself, so the same
   * string passed to getMenuSet or getToolGroupSet reuses this entry.
   */
  public MenuSet getMenuSetFromAbsoluteFile(String styleFileFullName, String aMenusetID) {
    int iRes = 0;
    if (styleFileFullName == null) {
      return null;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(styleFileFullName);
    if (aUIObjStyleInfo == null) {
      CommStyleInfo aCommStyleInfo = null;

      aCommStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(styleFileFullName);
      aUIObjStyleInfo = new UIObjStyleInfo();
      iRes = aUIObjStyleInfo.buildFromStyle(aCommStyleInfo);

      theUIObjStyleInfoHashtable.put(styleFileFullName, aUIObjStyleInfo);
    }
    // iRes stays 0 on a cache hit, so null comes back only when a fresh build in this call
    // reported a negative result.
    if (iRes < 0) {
      return null;
    }
    return aUIObjStyleInfo.getMenuSet(aMenusetID);
  }

  public MenuSet getAppPopupMenuSetFromAbsoluteFile(String styleFileFullName, String aMenusetID) {

	    int iRes = 0;
	    if (styleFileFullName == null) {
	      return null;
	    }
	    // The suffix keeps the popup menu set entry separate from the plain entry for the same
	    // file.
	    String strKEy = styleFileFullName+"PopupMenuSet";
	    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKEy);
	    if (aUIObjStyleInfo == null) {
	      CommStyleInfo aCommStyleInfo = null;

	      aCommStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(styleFileFullName);
	      aUIObjStyleInfo = new UIObjStyleInfo();
	      iRes = aUIObjStyleInfo.buildFromStyle(aCommStyleInfo);

	      theUIObjStyleInfoHashtable.put(strKEy, aUIObjStyleInfo);
	    }
	    if (iRes < 0) {
	      return null;
	    }
	    return aUIObjStyleInfo.getAppPopuMenuSet(aMenusetID);
	  }

  /**
   * extendedPath only picks which builder runs on a miss. It is not part of the key, so the first
   * call for a file name fixes how that entry is built.
   */
  public MenuSet getMenuSetOfExtPath(String commStyleFileName, String aMenusetID, String extendedPath) {
    int iRes = 0;
    if (commStyleFileName == null) {
      return null;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);
    if (aUIObjStyleInfo == null) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      if (null == extendedPath) {
        iRes = aUIObjStyleInfo.buildFromStyle(commStyleFileName, false);
      }
      else {
        iRes = aUIObjStyleInfo.buildFromStyleOfExtPath(commStyleFileName, false, extendedPath);
      }

      theUIObjStyleInfoHashtable.put(commStyleFileName, aUIObjStyleInfo);
    }
    if (iRes < 0) {
      return null;
    }
    return aUIObjStyleInfo.getMenuSet(aMenusetID);
  }
  
  public MenuSet getApppopupMenuSetOfExtPath(String commStyleFileName, String aMenusetID, String extendedPath) {
	    int iRes = 0;
	    if (commStyleFileName == null) {
	      return null;
	    }
	    String strKEy = commStyleFileName+"PopupMenuSet";
	    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKEy);
	    if (null==aUIObjStyleInfo) {
	      aUIObjStyleInfo = new UIObjStyleInfo();
	      if (null == extendedPath) {
	        iRes = aUIObjStyleInfo.buildFromStyle(commStyleFileName, false);
	      }
	      else {
	        iRes = aUIObjStyleInfo.buildFromStyleOfExtPath(commStyleFileName, false, extendedPath);
	      }

	      theUIObjStyleInfoHashtable.put(strKEy, aUIObjStyleInfo);
	    }
	    if (iRes < 0) {
	      return null;
	    }
	    return aUIObjStyleInfo.getAppPopuMenuSet(aMenusetID);
	  }

  /**
   * If building throws, the object is logged but not stored, so the next call tries again. The
   * partly built object is still returned to this caller.
   */
  public UIObjStyleInfo getUIObjStyleInfo(String styleFileName) {
    if (styleFileName == null) {
      return null;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(styleFileName);
    if (aUIObjStyleInfo == null) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      try {
        aUIObjStyleInfo.buildFromStyle(styleFileName);
        theUIObjStyleInfoHashtable.put(styleFileName, aUIObjStyleInfo);
      }

      catch (Exception e) {
        logger.trace(e.getMessage(), e);
        logger.error("can not build UI Object style Info from file: " + styleFileName);
      }

      return aUIObjStyleInfo;
    }
    return aUIObjStyleInfo;
  }

  /**
   * Saves only a style that is already cached and logs an error otherwise; it never triggers a
   * load.
   */
  public void saveUIObjStyleInfo(String styleFileName) {
    if (styleFileName == null) {
      return;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(styleFileName);
    if (aUIObjStyleInfo != null) {
      aUIObjStyleInfo.saveUIObjStyleInfo();
    }
    else {
      logger.error("the UI Object style info have not been loaded." + styleFileName);
    }
  }

  public JPopupMenu getPopupMenu(String styleFileName, String thePopupMenuID) {
    if (styleFileName == null) {
      return null;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(styleFileName);
    if (aUIObjStyleInfo == null) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      aUIObjStyleInfo.buildFromStyle(styleFileName);
      theUIObjStyleInfoHashtable.put(styleFileName, aUIObjStyleInfo);
    }
    return aUIObjStyleInfo.getPopupMenu(thePopupMenuID);
  }

  public ToolGroupSet getToolGroupSet(String styleFileName, String theToolGroupSetID) {
    return getToolGroupSetOfExtPath(styleFileName, theToolGroupSetID, null);
  }

  /**
   * Unlike the menu set getters, this does not check the build result before asking for the group
   * set.
   */
  public ToolGroupSet getToolGroupSetOfExtPath(String styleFileName, String theToolGroupSetID, String extendedPath) {
    if (styleFileName == null) {
      return null;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(styleFileName);
    if (aUIObjStyleInfo == null) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      if (null == extendedPath) {
        aUIObjStyleInfo.buildFromStyle(styleFileName);
      }
      else {
        aUIObjStyleInfo.buildFromStyleOfExtPath(styleFileName, extendedPath);
      }

      theUIObjStyleInfoHashtable.put(styleFileName, aUIObjStyleInfo);
    }
    return aUIObjStyleInfo.getToolGroupSet(theToolGroupSetID);
  }

  /**
   * Returns true only when an entry existed under the name and has now been evicted.
   */
  public boolean removeUIObjStyleInfo(String styleFileName) {
    if (styleFileName == null) {
      return false;
    }
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.remove(styleFileName);

    if (aUIObjStyleInfo == null) {
      return false;
    }
    else {
      return true;
    }
  }

  public void removeAllUIObjStyleInfo() {
    theUIObjStyleInfoHashtable.clear();
  }

  public ToolGroupSet getToolGroupSet(CommStyleInfo commStyleInfo, String theToolGroupSetID) {
    if ((null == commStyleInfo) || (null == theToolGroupSetID)) {
      logger.debug("styleInfo and toolGroupSetID should not be null.");
      return null;
    }
    // The key is the file name followed directly by the app ID. It is shared with getMenuSet and
    // getPopupMenu for the same CommStyleInfo.
    String strKey = commStyleInfo.getFileName() + commStyleInfo.getAppID();

    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKey);
    if (null == aUIObjStyleInfo) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      aUIObjStyleInfo.buildFromStyle(commStyleInfo);
      theUIObjStyleInfoHashtable.put(strKey, aUIObjStyleInfo);
    }

    return aUIObjStyleInfo.getToolGroupSet(theToolGroupSetID);
  }

  public MenuSet getAppPopupMenuSet(CommStyleInfo commStyleInfo, String aMenusetID)
  {
    int iRes = 0;
    if ((null == commStyleInfo) || (null == aMenusetID)) {
      logger.debug("styleInfo and menuSetId should not be null.");
      return null;
    }
    // Puts the app ID first with a "PopupMenuSet_" separator, so this entry stays separate from
    // the file-name-plus-app-ID entry used by getMenuSet.
    String strKey = commStyleInfo.getAppID()+"PopupMenuSet_"+ commStyleInfo.getFileName();
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKey);
    if (null == aUIObjStyleInfo) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      iRes = aUIObjStyleInfo.buildFromStyle(commStyleInfo);
      theUIObjStyleInfoHashtable.put(strKey, aUIObjStyleInfo);
    }
    if (iRes < 0) {
      return null;
    }
    return aUIObjStyleInfo.getAppPopuMenuSet(aMenusetID);
  }

  public MenuSet getMenuSet(CommStyleInfo commStyleInfo, String aMenusetID) {
    int iRes = 0;
    if ((null == commStyleInfo) || (null == aMenusetID)) {
      logger.debug("styleInfo and menuSetId should not be null.");
      return null;
    }
    String strKey = commStyleInfo.getFileName() + commStyleInfo.getAppID();
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKey);
    if (null == aUIObjStyleInfo) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      iRes = aUIObjStyleInfo.buildFromStyle(commStyleInfo);
      theUIObjStyleInfoHashtable.put(strKey, aUIObjStyleInfo);
    }
    if (iRes < 0) {
      return null;
    }
    return aUIObjStyleInfo.getMenuSet(aMenusetID);
  }

  public JPopupMenu getPopupMenu(CommStyleInfo commStyleInfo, String popupMenuID) {
	// Start time for the debug log of how long building or fetching the popup took.
	long s = System.currentTimeMillis();
	 
    if ((null == commStyleInfo) || (null == popupMenuID)) {
      logger.trace("styleInfo and popupMenuID should not be null.");
      return null;
    }
    String strKey = commStyleInfo.getFileName() + commStyleInfo.getAppID();
    UIObjStyleInfo aUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(strKey);
    if (null == aUIObjStyleInfo) {
      aUIObjStyleInfo = new UIObjStyleInfo();
      aUIObjStyleInfo.buildFromStyle(commStyleInfo);
      theUIObjStyleInfoHashtable.put(strKey, aUIObjStyleInfo);
    }
    JPopupMenu popupMenu = aUIObjStyleInfo.getPopupMenu(popupMenuID);

    if(null!=popupMenu){
        logger.trace("Popup menu has created by iview successfully with " + popupMenu.getComponentCount() + "items.");
        
        logger.debug("getPopupMenu total cost time:"+(System.currentTimeMillis()-s)+" for  "+popupMenuID);

    }
    
    return popupMenu;
  }

  /**
   * When bChartSpecType is true, or no popup was found, the menu is returned unchanged. Otherwise
   * it is cast to PopupMenu and its separators are validated with false, so the built popup must
   * be a PopupMenu instance.
   */
  public JPopupMenu getPopupMenu(CommStyleInfo commStyleInfo, String popupMenuID, boolean bChartSpecType) {
    JPopupMenu popupMenu = getPopupMenu(commStyleInfo, popupMenuID);
    if ((null == popupMenu) || (true == bChartSpecType)) {
      return popupMenu;
    }
    ((PopupMenu) popupMenu).validatePopUpSeparators(bChartSpecType);
    return popupMenu;
  }

  /**
   * Lets every cached entry release its resources, then clears and drops the table and the
   * singleton. Callers must obtain a fresh manager through getInstance afterwards.
   */
  public void cleanupWhileOSGIExit() {

    Enumeration enums = theUIObjStyleInfoHashtable.keys();
    while (enums.hasMoreElements()) {
      UIObjStyleInfo uiObjStyle = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(enums.nextElement());
      uiObjStyle.cleanupWhileOSGIExit();
    }

    theUIObjStyleInfoHashtable.clear();
    theUIObjStyleInfoHashtable = null;
    instance = null;
  }

}
