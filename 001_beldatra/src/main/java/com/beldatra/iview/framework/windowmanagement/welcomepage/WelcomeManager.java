/*
 * Module that owns the single welcome page and its workbench manager as static state, and exposes
 * them to other modules. load() builds the page on a background thread stored in
 * welcomeLoadThread. getWelcomePageReference builds it synchronously when none exists. The module
 * callbacks then run in order: postSequencedInit joins that thread before touching the page icon,
 * postSystemLoadingFinished shows the page, and lowPriorityInitAfterLoaded marks the system loaded
 * and registers a settings page. Layout and button configuration is read and written either
 * through CommStyleManager or, when a plugin name is given, through that plugin's reader.
 * Workbenches and settings are saved or removed on exit and logout.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileFilter;

import org.omg.CORBA.ORB;

/**
 * <p>
 * 欢迎窗口管理器. 负责打开\关闭欢迎窗口，封装了一些给外部模块调用的接口<br>
 * </p>
 * 
 */
public class WelcomeManager extends BaseModule {
	
	static private IviewLogger logger = IviewLogger.getLogger(WelcomeManager.class, "IVIEW");
    
    //模块名
    private static final String MODULE_NAME = "WelcomePage";

    //欢迎窗口
    private static WelcomePage welcomePage = null;
    
    //窗口显示标志
    private static boolean isInitialization = true;
    
    /** 系统是否加载完成， 做刷新按钮的时候有用 */
    private static boolean isSystemLoaded = false;
    
    /** 管理用户界面布局的工作台       */
    private static WorkbenchManager workbenchManager;
    /**
     * 定义一个处理工作台中按钮序列号的比较器 <br> 按序列号大小排序    */
    public static final SerialNumberComparator SL_NUMBER_COMPTR = new SerialNumberComparator(); 
        
    /**用户模块设置界面 */
    private static final String CLIENT_SETTING_CLASSNAME = "com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePageSetting";  //$NON-NLS-1$

    // 是否显示下面的右键子菜单项
    private static boolean showAddWBLinkMenuItem = true;

    /**
     * Like the other two menu flags, this is only stored by its setter and returned by its getter
     * here; it defaults to true.
     */
    private static boolean showImportWBMenuItem = true;

    private static boolean showExportWBMenuItem = true;
    
    /**
     * Keys of popupvisibilemap, one per item of the welcome page's right-click menus.
     */
    public enum WBpopupMenuItems
    	{
    		CreateShortCut,
    		ArrangeIconByName,
    		Paste,
    		ModifyLink,
    		RemoveLink,
    		CutLink,
    		CopyLink,
    		Workbench_ModifyLink,
    		Workbench_RemoveLink;
    	}
    
    /**
     * Shared and publicly writable map. It starts with every one of the nine items set to true,
     * and setMenuItemVisibility overrides single entries.
     */
    public static HashMap<WBpopupMenuItems, Boolean> popupvisibilemap = null;
    static
    {
	    popupvisibilemap = new HashMap<WBpopupMenuItems, Boolean>();
	    popupvisibilemap.put(WBpopupMenuItems.CreateShortCut, true);
	    popupvisibilemap.put(WBpopupMenuItems.ArrangeIconByName, true);
	    popupvisibilemap.put(WBpopupMenuItems.Paste, true);
	    popupvisibilemap.put(WBpopupMenuItems.ModifyLink, true);
	    popupvisibilemap.put(WBpopupMenuItems.RemoveLink, true);
	    popupvisibilemap.put(WBpopupMenuItems.CutLink, true);
	    popupvisibilemap.put(WBpopupMenuItems.CopyLink, true);
	    popupvisibilemap.put(WBpopupMenuItems.Workbench_ModifyLink, true);
	    popupvisibilemap.put(WBpopupMenuItems.Workbench_RemoveLink, true);
    }
    
    /**
     * -1 means no client settings page is registered. lowPriorityInitAfterLoaded sets the key, and
     * processEvent removes the registration when the key is 0 or more.
     */
    private static int settingKey = -1;
    
    /**
     * CommStyleInfo for each button is stored at the time of their click
     */
    private static HashMap<String, CommStyleInfo> welcomeButtonCommStyleMap = new HashMap<String, CommStyleInfo>();
    
    /**
     * 构造模块.    */
    public WelcomeManager(ModuleManager moduleManager, ORB orb, String productName, String configPath) {
        super(moduleManager, orb, productName, configPath);
    }

    public WelcomeManager(ModuleManager moduleManager) {
        super(moduleManager);
    }

    /*
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#getModuleName()
     */
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * 等待欢迎页加载线程执行完毕.
     */
    @Override
    public void initialize() {
    	// Blocks the caller until the welcome thread kept by FrameworkCommandProcessor ends. An
    	// interrupt is only logged, and the method then returns without waiting further.
    	Thread loadWelcomeThread = FrameworkCommandProcessor.getInstance().getWelcomeThread();
        if (null != loadWelcomeThread && loadWelcomeThread.isAlive()) {
            try {
                logger.trace("loadwelcomeThread start joined to main thread");
                loadWelcomeThread.join();
                logger.trace("loadwelcomeThread joined to the main thread");
            }
            catch (InterruptedException e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }
    
    /**
     * This is called once all the modules are loaded to finish any last
     * processing that is required.
     */
	@Override
    protected void postSystemLoadingFinished(){
        //在这里显示并加载WelcomePage. 
        initExtensionPointAndShow();
	}
	
	/**
     * (non-Javadoc)
     *
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#postSequencedInit()
     */
    @Override
    protected void postSequencedInit(){
    	 // Joining the thread started by load() ensures initWelcomePage has finished before the
    	 // page's frame icon is changed below.
    	 if (welcomeLoadThread != null && welcomeLoadThread.isAlive()) {
             try {
                 logger.trace("postSequencedInit welcomeLoadThread start joined to main thread");
                 welcomeLoadThread.join();
                 logger.trace("postSequencedInit welcomeLoadThread joined to the main thread");
             }
             catch (InterruptedException e) {
                 logger.trace(e.getMessage(), e);
             }
         }

    	//设置欢迎页标签图标
    	if (false == FrameworkCommandProcessor.getInstance().isAppStyle()) {
    		if (FrameworkUtilities.getWindowTabbedManager().isDefaultTabIconVisible()) {
    			welcomePage.setFrameIcon(welcomePage.getFrameIcon()); // 添加首页Icon
			}
			// 删除欢迎页面标签图标
			else {
				welcomePage.setFrameIcon(null);
			}
		}

    }

    /**
     * 第一次载入欢迎页接口.
     */
    public static void load() {
        // Passing false takes the background path, so the page is built but not shown; showing
        // happens later in postSystemLoadingFinished.
        initializeWelcomePage(false);
    }

    /**
     * 初始化欢迎窗口   *
     * @param isSelected
     *            true 时在当前线程初始化并显示欢迎窗口，false 时在后台线程初始化
     */
    private static void initializeWelcomePage(boolean isSelected) {
        try {
        	// Cached per-button CommStyleInfo belongs to the old page, so it is dropped before a
        	// new page is created.
        	clearWelcomeButtonInfoMap();
            welcomePage = new WelcomePage(isSelected);
            workbenchManager = new WorkbenchManager();

            // Synchronous path: build, load workbench settings in draggable layout, then show with
            // isFromDefaultStyleDir true, which allows registration even when the welcome page is
            // disabled in the configuration.
            if (isSelected) {
                welcomePage.initWelcomePage(workbenchManager);
                //加载各个工作台的配置信息
        		if (ConfigUtilities.isDraggableLayout()) {
        			welcomePage.loadWorkBenchInfos(false);
        		}
                showWelcomePage(isSelected);
            }
            else {
                // The thread only initializes the page. It is kept in the static field so that
                // postSequencedInit can join it. An exception thrown inside run() is not caught by
                // the surrounding catch.
                welcomeLoadThread = new Thread("initializeWelcomePage") {
                    @Override
                    public void run() {
                        welcomePage.initWelcomePage(workbenchManager);
                        //加载各个工作台的配置信息
                		if (ConfigUtilities.isDraggableLayout()) {
                			welcomePage.loadWorkBenchInfos(false);
                		}
                    }

                };

                welcomeLoadThread.setName("InitWelcomePage");
                welcomeLoadThread.setPriority(Thread.MAX_PRIORITY);
                welcomeLoadThread.start();
            }
        }
        catch (Exception e) {
            // Creation failed, so both statics are cleared. A later getWelcomePageReference call
            // sees null and tries to build the page again.
            welcomePage = null;
            workbenchManager = null;
            logger.trace("Unable to initialize welcome frame : ");
            logger.trace(e.getMessage(), e);
        }
    }

    private static void showWelcomePage(boolean isFromDefaultStyleDir) {
        // isFromDefaultStyleDir is true on the synchronous creation path and false when called
        // after system load.
        boolean isEnable = ConfigUtilities.isEnableWelcomePage();

		//安全校验，确保welcomePage的jbInit已调用
        boolean appStyle = FrameworkCommandProcessor.getInstance().isAppStyle();

		// jbInit runs at most once per process because of the static flag, which
		// loadWelcomeButtons also sets.
		if (false == appStyle && false == WelcomePage.jbInitCalled) {
        	welcomePage.jbInit();
        	WelcomePage.jbInitCalled = true;
		}
		//调用过后才可以使用welcomePage的方法.
		if (false == appStyle && (isEnable || isFromDefaultStyleDir)
				&& (ConfigUtilities.isEnableAfterRelogin() || isInitialization)) {
            // The page is registered only outside app style, when it is enabled or was created
            // synchronously, and either re-enable after relogin is configured or this is the first
            // show. For example, a disabled page shown from postSystemLoadingFinished stays
            // unregistered. Clearing isInitialization blocks later registrations unless relogin
            // re-enable is set.
            FrameworkUtilities.getWindowManager().registerWindow(welcomePage);
            isInitialization = false;
        }

		// In draggable layout the currently selected workbench is clicked so that its content is
		// displayed.
		if (false == appStyle && ConfigUtilities.isDraggableLayout())
			workbenchManager.clickSelectedWBench();

        // 非立即显示时重置系统加载完成标志
        if (!isFromDefaultStyleDir) {
        	// On the deferred path the loaded flag is reset. lowPriorityInitAfterLoaded sets it
        	// again, and from then on loadWelcomeButtons refreshes the page.
        	isSystemLoaded = false;
        }
    }

    /**
     * 提供外部模块访问欢迎页的方法，注册并激活欢迎页窗口.
     * @return 欢迎页面对象  
     */
    public static WelcomePage getWelcomePage() {
    	// Creates the page if needed, then registers and activates it on every call, unlike
    	// getWelcomePageReference and getWelcomeRef.
    	getWelcomePageReference();
        if (null != welcomePage) {
            FrameworkUtilities.getWindowManager().registerWindow(welcomePage);
            FrameworkUtilities.getWindowManager().activateWindow(welcomePage.getWindowId());
        }
        return welcomePage;
    }

    /**
     * 供各模块获取welcome page引用，尚未创建时先初始化.
     * @return 欢迎页面对象
     */
    public static WelcomePage getWelcomePageReference() {
    	if ( null == welcomePage ) {
            // Forces registration in showWelcomePage for this newly created page. The welcome
            // bubble is then shown from a separate thread so this caller is not blocked.
            isInitialization = true;
            initializeWelcomePage(true);
            //在工作线程中启动弹泡.
            new Thread() {
            	@Override
            	public void run() {
            		FrameworkCommandProcessor.getInstance().showWelcomeBubble();
            	}
            }.start();
    	}
    	
    	return welcomePage;
    }
    
    @Override
    public void stop() {
        // The workbench manager is cleaned up only when a page exists. welcomeLoadThread and the
        // cached button map are left as they are.
        if (welcomePage != null){
        	welcomePage.clear();
        	//清理掉工作台列表
        	if ( null != workbenchManager ) {
        		workbenchManager.cleanUp();
        		workbenchManager = null;
        	}
        	welcomePage.removeAll();
            welcomePage.dispose();
            welcomePage = null;
        }
    }
    
    /**
     * Returns the current page without creating or registering it, so the result may be null.
     */
    public static WelcomePage getWelcomeRef() {
        return welcomePage;
    }

    /**
     * 取得欢迎页管理的工作台类
     * @return 工作台管理器
     */
    public static final WorkbenchManager getWorkbenchManager() {
    	return workbenchManager;
    }

    /**
     * 写入当前用户的配置文件 <br>
     *
     * @param info
     *            配置文件信息 <br>要写入的配置文件
     * @return 是否写入成功
     */
    public static boolean writeCommInfo(CommStyleInfo info) {
    	// With no plugin name the user write is done by CommStyleManager and true is returned.
    	// With a plugin name, false is returned when no plugin is found for that folder name or
    	// the write throws IOException.
    	String pluginName = info.getPluginName();
    	if(null == pluginName) {
    		CommStyleManager.getInstance().writeToUser(info);
            return true;
    	} else {
    		Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
    		try {
    			if(null == plugin) {
    				return false;
    			}
    			plugin.getIntegrateCommStyleReader().writeToUser(info);
    		} catch(IOException ie) {
    			logger.trace(ie.getMessage(), ie);
    			return false;
    		}
    		
    		return true;
    	}
    }

    /**
     * 将配置写入所有用户的配置目录 
     * @param info 模板
     * @return 是否写入成功
     */
    static boolean writeAllUserCommInfo(CommStyleInfo info) {
    	String pluginName = info.getPluginName();
    	// Without a plugin, this returns true when no page exists and false when the write
    	// throws.
    	if (null == pluginName) {
			try {
				if (null != WelcomeManager.welcomePage) {
					// Without a page nothing is written, yet true is still returned. The target
					// path comes from convertToAllUserPath.
					String path = convertToAllUserPath(info.getFileName());
					WelcomeManager.welcomePage.writeToPath(info, path);
				}
			} catch (java.io.IOException e) {
				logger.trace(e.getMessage(), e);
				return false;
			}
            return true;
    	} else {
    		Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
    		try {
    			if(null == plugin) {
    				return false;
    			}
    			plugin.getIntegrateCommStyleReader().writeToAllUsers(info);
    		} catch(IOException ie) {
    			logger.trace(ie.getMessage(), ie);
    			return false;
    		}
    		
    		return true;
    	}
    }
	
	/**
	 * 将用户配置文件路径转换为所有用户配置目录下的路径 
	 * @param userConfigFileNameWithHead 用户配置文件名(带头), 格式如style/defaultstyle/configs/agstidd.txt
	 * @return 转换后的路径
	 */
	private static String convertToAllUserPath(String userConfigFileNameWithHead) {
		// The input is returned unchanged when the all-users directory is null or empty, or when
		// the name starts with none of the three heads. Only the first matching head is replaced,
		// and the suffix is appended to allUserDir with no separator added.
		CommStyleManager commStyleManager = CommStyleManager.getInstance();
		String newFile = userConfigFileNameWithHead;
		String allUserDir = commStyleManager.getAllUsersInfoStyleDir();
		if (null != allUserDir && allUserDir.length() > 0) {
			String defaultStyleHead = "style/defaultstyle/";
			String productStyleHead = "style/productstyle/";
			String usersHead        = "style/users/";
			if (newFile.startsWith(defaultStyleHead)) {
				String suffix = newFile.substring(defaultStyleHead.length());
				newFile = allUserDir + suffix;
			}
			else if (newFile.startsWith(productStyleHead)) {
				String suffix = newFile.substring(productStyleHead.length());
				newFile = allUserDir + suffix;
			}
			else if (newFile.startsWith(usersHead)) {
				// For the users head, the user name is skipped as well. With user "admin",
				// "style/users/admin/configs/a.txt" drops 12+5+1=18 chars, leaving "configs/a.txt".
				// The style heads keep no leading slash: "style/defaultstyle/configs/a.txt" leaves
				// "configs/a.txt".
				String suffix = newFile.substring(usersHead.length() + commStyleManager.getUsername().length() + 1);
				newFile = allUserDir + suffix;
			}
		}
		return newFile;
	}
    
    /**
     * 事件处理：在退出或注销时保存配置. <br>
     *
     * @param event
     *            内部消息 <br>当前事件
     * @return 处理结果    
     */
    @Override
    public Object processEvent(InternalLocalMsg event) {
        // Only exit and logout are handled, and null is always returned. Workbenches are saved
        // first (draggable layout only, with both page and manager present), then the settings
        // page is removed, then the page's own pre-logout save runs.
        if (event == InternalLocalMsg.MSG_EXIT_TERMINAL || event == InternalLocalMsg.MSG_LOGOUT) {
        	if (null != WelcomeManager.workbenchManager && null != WelcomeManager.getWelcomeRef()) {
        		if (ConfigUtilities.isDraggableLayout()) {
        			workbenchManager.saveWorkbenches();
        		}
        	}
			if(-1 < settingKey) {
				FrameworkUtilities.getSystemSettingsManager().removeSetting(settingKey);
			}
			if (null != welcomePage) {
				boolean res = welcomePage.preLogoutSaveTask();
				logger.trace("Prelogout of welcome page is ="+res);
			}
        }
        return null;
    }

    /**
     * 更新welcome page.
     */
    public static void updateWelcomePage() {
    	if(null != welcomePage) {
    		welcomePage.updateWelcomePage();
    	}
    }

    /**
     * this is low priority, which is called, the low priority loading is 　
     * called after the system has been loaded and all the modules have finished loading. 　
     *
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#lowPriorityInitAfterLoaded()
     */
    @Override
    protected void lowPriorityInitAfterLoaded() {
    	// Outside app style this marks the system as loaded, refreshes the page, and registers the
    	// client settings page with sequence 400, keeping the key for removal on exit or logout.
    	if (false == FrameworkCommandProcessor.getInstance().isAppStyle()) {
	        isSystemLoaded = true;
	        welcomePage.refreshWelcomePage();
	        settingKey = FrameworkUtilities.getSystemSettingsManager().addClientModuleSettingsWithSequence("400", CLIENT_SETTING_CLASSNAME, getModuleName());
    	}
    }

    /**
     * 读入指定文件名的配置信息 <br> string:文件全路径名 <br> CommStyleInfo: 读取的信息
     */
    static CommStyleInfo readCommInfo(String relatFileName, String pluginName) {
    	// With a plugin name, null is returned when no plugin matches that folder name.
    	if(null == pluginName) {
    		return CommStyleManager.getInstance().getUserCommonStyleFile(relatFileName);
    	} else {
    		Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
    		if(null == plugin) {
    			return null;
    		}
    		
    		return plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(relatFileName);
    	}
    }

    /**
     * 检查按钮信息是否重复  
     * @return 按钮有效性信息
     */
    public static ButtonValidationInfo validateButtonInfo(ButtonInfo buttonInfo, boolean shouldCheckExists) {
    	// A null info is rejected with an exception; otherwise only the button's full name is
    	// checked.
    	if (null == buttonInfo) {
    		throw new IllegalArgumentException("Info object is null.");
    	}// end of if (null == info)
    	
    	String buttonInfoFullName = buttonInfo.getFullName();
    	
        return validateInfo(buttonInfoFullName, shouldCheckExists);
    }

    /**
     * 检查按钮信息是否重复.   * @param buttonInfoFullName 按钮路径   * @return 按钮有效性信息.
     */
    static ButtonValidationInfo validateInfo(String buttonInfoFullName, boolean shouldCheckExists) {
        // Status 0 with an empty message unless a check is requested, a page exists and the button
        // is found; then status 1 with the Button_Exist text. For example, shouldCheckExists false
        // always gives (0, "").
        boolean isExist = false;
        int statusCode = 0;

        if (null != welcomePage && shouldCheckExists) {
            isExist = welcomePage.isButtonExist(buttonInfoFullName);
        }

        String errorMsg = "";
        if (isExist) {
            statusCode = 1;
            errorMsg = WelcomeUtilities.res.getString("Button_Exist"); 
        }

        return new ButtonValidationInfo(statusCode, errorMsg);
    }
    
    /**
     * 初始化欢迎页管理，当系统加载完成之后 
     *
     */
    private static void initExtensionPointAndShow() {
    	
    	//强制加载扩展点时，重新读取自定义页面和工作台的配置属性
    	if (IWBLauncherFactory.forceLoadExtensions()) {
    		//reinitialize some global flags, reload customized button page and workbench.
    		WorkbenchManager.clear();
    		CategorySettings.clear();
    		// When extensions are force-loaded, workbench and category settings are cleared and
    		// the page is rebuilt synchronously before it is shown.
    		reinitWelcomePageExtensionPoint();
    	} 
    	
        // Deferred show: registration depends on the enable setting, and isSystemLoaded is reset.
        showWelcomePage(false);
    }
    
    private static void reinitWelcomePageExtensionPoint() {
    	// Same build steps as the synchronous initializeWelcomePage path, but without its
    	// exception handling and without showing the page.
    	clearWelcomeButtonInfoMap();
        welcomePage = new WelcomePage(false);
        workbenchManager = new WorkbenchManager();     
        welcomePage.initWelcomePage(workbenchManager);
        //加载各个工作台的配置信息
		if (ConfigUtilities.isDraggableLayout()) {
			welcomePage.loadWorkBenchInfos(false);
		}
    }

    /**
     * 欢迎窗口右键子菜单项“添加工作台”是否显示. <br>
     *
     * @param showAddWBLinkMenuItem
     *            true-显示;false-不显示
     */
    public static void setShowAddWBLinkMenuItem(boolean showAddWBLinkMenuItem) {
        WelcomeManager.showAddWBLinkMenuItem = showAddWBLinkMenuItem;
    }

    /**
     * 欢迎窗口右键子菜单项“导入工作台”是否显示. <br>
     *
     * @param showImportWBMenuItem
     *            true-显示;false-不显示
     */
    public static void setShowImportWBMenuItem(boolean showImportWBMenuItem) {
        WelcomeManager.showImportWBMenuItem = showImportWBMenuItem;
    }

    /**
     * 欢迎窗口右键子菜单项“导出工作台”是否显示. <br>
     *
     * @param showExportWBMenuItem
     *            true-显示;false-不显示
     */
    public static void setShowExportWBMenuItem(boolean showExportWBMenuItem) {
        WelcomeManager.showExportWBMenuItem = showExportWBMenuItem;
    }

    /**
     * 欢迎窗口右键子菜单项“添加工作台”是否显示.
     *
     * @return 右键子菜单项时候显示    
     */
    public static boolean isShowAddWBLinkMenuItem() {
        return showAddWBLinkMenuItem;
    }

    /**
     * 欢迎窗口右键子菜单项“导入工作台”是否显示.
     *
     * @return 右键子菜单项时候显示    
     */
    public static boolean isShowImportWBMenuItem() {
        return showImportWBMenuItem;
    }

    /**
     * 欢迎窗口右键子菜单项“导出工作台”是否显示.
     *
     * @return 右键子菜单项时候显示    
     */
    public static boolean isShowExportWBMenuItem() {
        return showExportWBMenuItem;
    }
    
    public static String getWelcomeButtonID(String menuType, String menuCategoryID, String menuItemID) {
    	// Null is returned for a missing menu manager or argument, a component that is not a
    	// MenuItem, an action that is neither null nor an AuthorityAction, a missing page, or no
    	// matching button.
    	MenuManager menuManager = FrameworkUtilities.getMenuManager();
    	if(null == menuManager || null == menuType || null == menuCategoryID || null == menuItemID) {
    		return null;
    	}

		Component menuItem = menuManager.getMenuItem(menuType, menuCategoryID, menuItemID, true);
		if (menuItem instanceof MenuItem) {
			MenuItem realMenuItem = (MenuItem)menuItem;
			AbstractAction action = realMenuItem.getMenuItemAction();
			// A null action passes here and is cast to AuthorityAction as null, so the page looks
			// up the button by command and item id alone.
			if (action instanceof AuthorityAction || null == action) {
				if (null != welcomePage) {
					WelcomeTextButton availableButton = welcomePage
							.getAvailableSameCommandButton(realMenuItem.getCommand(), (AuthorityAction)action, menuItemID);
					if( null != availableButton) {
						return availableButton.getDescName();
					}
				}
			}
		}
		
        return null;
    }
    
    public static List<String> getWelcomeButtonID(List<MenuItem> menuItemNamesList) {
    	// Null, not an empty list, is returned for a null or empty input and when no page exists.
    	if(null == menuItemNamesList || menuItemNamesList.size() <= 0) {
    		return null;
    	}
    	logger.trace("Start  getWelcomeButtonID size = " + menuItemNamesList.size() + "Time = " + System.currentTimeMillis());
    	if (null != welcomePage) {
    		logger.trace("End  getWelcomeButtonID " + menuItemNamesList.size() + "Time = " + System.currentTimeMillis());
    		List<String> rtnList = welcomePage.getAvailableSameCommandButton(menuItemNamesList);
    		logger.trace("End  getWelcomeButtonID Time = " + System.currentTimeMillis());
    		return rtnList;
		}
    	
        return null;
    }
    
    /**
     * 获取欢迎页图标的扩展名过滤器 <br>
     *
     * @return 各过滤器叠加集    
     */
    public static ArrayList<FileFilter> getWelcomePageImageFilters() {
        // The three single-type filters come first and the combined filter last, so the list holds
        // exactly four entries.
        ArrayList<FileFilter> filters = new ArrayList<FileFilter>(4);
        FileChooserFilter defaultFilter = new FileChooserFilter();
        defaultFilter.addExtension("jpg");
        defaultFilter.addExtension("gif");
        defaultFilter.addExtension("png");
        
        String desc = WelcomeUtilities.res.getString("All_Files")+" (*.jpg, *.gif, *.png)";
        defaultFilter.setDescription(desc);
        // The description already names the three extensions, so the filter does not append them
        // again.
        defaultFilter.setExtensionListInDescription(false);
        
        filters.add(FileChooser.JPG_FILECHOOSERFILTER);
        filters.add(FileChooser.GIF_FILECHOOSERFILTER);
        filters.add(FileChooser.PNG_FILECHOOSERFILTER);
        filters.add(defaultFilter);
        return filters;
    }
    
    public static void setMenuItemVisibility (HashMap<WBpopupMenuItems, Boolean> map) {
    	    	
    	// A null or empty map changes nothing. Otherwise only the given keys are overwritten and
    	// the rest keep their current values.
    	if (null == map || map.isEmpty()) {
    		return;
    	}
    	popupvisibilemap.putAll(map);
    }
    
    /**
     * at the time of click writes the Button_Info_Pattern as key and the comm style info as value
     * @param key 按钮路径
     * @param commStyleInfo 按钮的配置信息
     */
    public static void addWelcomeButtonInfoToMap(String key, CommStyleInfo commStyleInfo) {
    	logger.debug("IT- adding welcome button comm style info for path "+key);
    	// A second click on the same path replaces the previously stored info.
    	welcomeButtonCommStyleMap.put(key, commStyleInfo);
    }
    
    /**
     * 根据按钮路径获取已保存的配置信息
     * @param key 按钮路径
     * @return 配置信息，不存在时为null
     */
    public static CommStyleInfo getWelcomeButtonInfo(String key) {
    	// Null when no info was stored for this path since the map was last cleared.
    	CommStyleInfo res = null;
    	res = welcomeButtonCommStyleMap.get(key);
    	if(null != res) {
    		logger.debug("IT- CommStyle info object found for path "+key);
    	}
    	else {
    		logger.debug("IT- comm style info not available for path "+key);
    	}
    	return res;
    }
    
    /**
     * Set only by the background path of initializeWelcomePage, so it stays null until load()
     * runs.
     */
    static Thread welcomeLoadThread = null;
    
    public static void loadWelcomeButtons(String path, String pluginName) {
    	
    	// Without a path, page or workbench manager the call does nothing, so buttons cannot be
    	// loaded before a page exists.
    	if (null == path || null ==workbenchManager || null == welcomePage) {
    		return;
    	}
    	
    	CommStyleInfo info = null;
    

    	// A non-blank plugin name reads through the plugin. getWelcomePageReference cannot create
    	// a page here because welcomePage was already checked, so the all-users choice reflects
    	// the existing page.
    	if (null != pluginName && pluginName.trim().length() != 0) {
    		Plugin plugin = PluginManager.getInstance().getPlugin(pluginName);
    		if(null == plugin) {
    			return;
    		}

			if (null != getWelcomePageReference() && getWelcomePageReference().isAllUsersLocation()) {
				info = plugin.getIntegrateCommStyleReader().getAllUserCommStyleInfo(path);
			}
			else {
				info = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(path);
			}
    		
    		if (ConfigUtilities.isDraggableLayout()) {
    			workbenchManager.readWorkbenchInfo(info);
    		}
    		welcomePage.readWelcomeButtonInfo(info, pluginName);
    	} else {
    		// Without a plugin the common style file is read. A null result is logged and stops
    		// the load; otherwise the relative name is set to the path before the workbench and
    		// button info are read.
    		info = CommStyleManager.getInstance().getCommonStyleFile(path, true);
			if (info == null) {
				logger.trace("CommStyle file is invalid");
				return;
			}

			info.setRelatFileName(path);
			if (ConfigUtilities.isDraggableLayout()) {
				workbenchManager.readWorkbenchInfo(info);
			}
			
			welcomePage.readWelcomeButtonInfo(info, null);
    	}

		if (ConfigUtilities.isDraggableLayout()) {
			// In draggable layout, workbench settings are loaded again after the new button info
			// has been read.
			welcomePage.loadWorkBenchInfos(true);
		}

		// The flag is set before jbInit runs, so jbInit is not started a second time here even if
		// it throws.
		if (!WelcomePage.jbInitCalled) {
			WelcomePage.jbInitCalled = true;
			welcomePage.jbInit();
		}

		// 作为补充方案：在系统加载完成后，重新对当前标签页进行了一次加载。
		if (isSystemLoaded) {
			// A refresh happens only after lowPriorityInitAfterLoaded has run; before that, that
			// method performs the refresh itself.
			welcomePage.refreshWelcomePage();

    	}
   
  }
    
    public static void clearWelcomeButtonInfoMap() {
    	logger.debug("IT- clearing welcome style info map");
    	// Called at each page creation, so cached infos never outlive the page they were stored
    	// for.
    	welcomeButtonCommStyleMap.clear();
    }
	
}
