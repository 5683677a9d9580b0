package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * MenuActivityStore is a singleton class to maintain  menu activity information
 * (how many times each menu item has been Activated by a user) into
 * activitystore file with
 * in specified ModuleName and ApplicationName folder
 */
public final class MenuActivityStore {
    private static MenuActivityStore instance = null;

    private CommStyleInfo activityInfo = null;

    private static final String ACTIVITY_STORE_FILE = "conf/mainfrm/activitystore";



    /**
     * Loading happens in the constructor, so every new instance, including one from reInitialize,
     * rereads the user file.
     */
    private MenuActivityStore() {
    		loadActivityCountInfo();
    }


    /**
     * Singleton instance
     * @return the shared MenuActivityStore
     */
    public static MenuActivityStore getInstance() {
        if (instance == null) {
            instance = new MenuActivityStore();
        }
        return instance;
    }
    /**
     * Replaces the shared instance; callers holding the old reference keep its data.
     */
    static void reInitialize() {
        instance = new MenuActivityStore();
    }
    /**
     * loads the times each MenuItem has been Activated into the
     * instance variable by reading from the activityStore file
     */
    private void loadActivityCountInfo() {
    	activityInfo =
    		CommStyleManager.getInstance(). getUserCommonStyleFileAtClient(
    				ACTIVITY_STORE_FILE);
    	// With no user file, an empty store with one area is built, so getAreaDescContainer()[0]
    	// always finds an area.
    	if(activityInfo==null) {
    			activityInfo=new CommStyleInfo();
        	AreaDescContainer areaDescContainer = new AreaDescContainer();
    		activityInfo.addAreaDescContainer(areaDescContainer);
    	}


    }

    /**
     * Method which sets the number of times the
     * particular menuItem has been clicked by the user. A count of zero
     * removes the stored entry.
     * @param moduleName - Name of the Module
     * @param menuHierarachyName - Names of the parent menus
     * @param menuText - Text of the menu item
     * @param activityCount - the activity count to store
     */


    public void setActivityCount(String moduleName,
             List<String> menuHierarachyName,
             String menuText,
             int activityCount) {

		// get modulenode
    		AreaDescContainer areaDescContainer = activityInfo.getAreaDescContainer()[0];
    		DescContainer moduleNode = areaDescContainer.getDescContainer(moduleName);

    		// Counts are stored along the path module, then each hierarchy name, then menuText. A
    		// zero count never creates nodes and returns at the first missing one.
    		if(null==moduleNode) {
    			if (0==activityCount){
    				return;
    			}
    			moduleNode = new DescContainer(moduleName);
    			areaDescContainer.addDescContainer(moduleNode);
    		}
    		DescContainer applicationNode = null;
    		DescContainer lastChildNode = moduleNode;

    		for(String appName :menuHierarachyName) {
    			applicationNode = lastChildNode.getDescContainer(appName);
    			if(null == applicationNode) {
        			if (0==activityCount){
        				return;
        			}
    				applicationNode = new DescContainer(appName);
    				lastChildNode.addDescContainer(applicationNode);
    			}
    			lastChildNode = applicationNode;
    		}

    		// get menuText node
    		if(null !=applicationNode) {
    			// Reached only with a non-empty hierarchy. With an empty list nothing is stored
    			// under menuText, though a module node created above stays until
    			// saveMenuActivityInfo prunes it.
    			DescContainer menuTextNode = applicationNode.getDescContainer(menuText);
    			if(null == menuTextNode) {
    				if (0==activityCount){
    					return;
    				}
    				menuTextNode = new DescContainer(menuText);
    				applicationNode.addDescContainer(menuTextNode);
    			}
    			// A zero count removes the menu entry but leaves its parents; a module left empty
    			// is pruned when saving.
    			if (0==activityCount) {
    				applicationNode.removeDescContainer(menuTextNode);
    			} else {
    				menuTextNode.setParasItem("activityCount", activityCount + "",true);
    			}
    		}

    }

    /**
     * Saves the MenuActivity Information to the activity store xml file.
     * @throws IOException if there was a problem in writing the menu activity into  activitystore
     * file with in the specified ModuleName and ApplicationName
     */
    public void saveMenuActivityInfo() throws IOException {
    	AreaDescContainer areaDescContainer = activityInfo.getAreaDescContainer()[0];
    	DescContainer[] moduleNodes = areaDescContainer.getDescContainer();
		for(DescContainer descContainer :moduleNodes) {
			removeEmptyDescContainer(descContainer,descContainer.getDescContainer());
			if(descContainer.getParasItemCount()==0 && descContainer.getDescContainerCount()==0) {
				areaDescContainer.removeDescContainer(descContainer);
			}
		}

		String personalPath = CommStyleManager.getInstance().getPersonalFullFileName(ACTIVITY_STORE_FILE);
		File personalFile = new File(personalPath);
		// When nothing is left, the personal file is deleted instead of written, so old counts are
		// not reloaded; otherwise the pruned store is written.
		if(personalFile.exists() && areaDescContainer.getDescContainerCount()==0) {
			personalFile.delete();
		}
		if (areaDescContainer.getDescContainerCount()!=0) {
			CommStyleManager.getInstance().writeToUserAtClient(activityInfo,ACTIVITY_STORE_FILE);
		}
    }

    private void removeEmptyDescContainer(DescContainer parent, DescContainer[] descContainers) {
    		for (DescContainer descContainer : descContainers) {
			// Only children that are already empty when visited are removed. A node whose children
			// are all empty still has a child count, so it is neither removed nor descended into.
			if(descContainer.getParasItemCount()==0 && descContainer.getDescContainerCount()==0) {
				removeEmptyDescContainer(descContainer,descContainer.getDescContainer());
				parent.removeDescContainer(descContainer);
			}
		}
    }

    /**
     * Method which returns the number of times the
     * particular menuItem has been clicked by the user so far.
     * @param moduleName - Name of the Module
     * @param menuHierarachyName - Names of the parent menus
     * @param menuText - Text of the menu item
     * @return int - returns how many times the Activity of the passed menuItem has been used by the user
     * if any Internal  exception occurs a zero value is returned to mean the menuItem info is no used
     * by the User so far
     */
    public int getActivityCount(String moduleName,
            List<String> menuHierarachyName,
            String menuText) {
    		// get modulenode
		AreaDescContainer areaDescContainer = activityInfo.getAreaDescContainer()[0];
		DescContainer moduleNode = areaDescContainer.getDescContainer(moduleName);
		if(null == moduleNode) {
			 return 0;
		 }
		DescContainer applicationNode = null;
		DescContainer lastChildNode = moduleNode;
		for(String appName :menuHierarachyName) {
			applicationNode = lastChildNode.getDescContainer(appName);
			if(null == applicationNode) {
				 return 0;
			 }
			lastChildNode = applicationNode;
		}
		// An empty hierarchy list leaves applicationNode null, so the count reads as zero.
		if(null == applicationNode ) {
			return 0;
		}
		DescContainer menuTextNode = applicationNode.getDescContainer(menuText);
		if(null == menuTextNode) {
			return 0;
		}
		// Missing nodes and unparsable values all read as 0.
		int result=0;
		try{
			result = Integer.parseInt(menuTextNode.getParasItemValue("activityCount"));
		}catch (Exception e){
			// an unreadable count is treated as zero
		}
		return result;
    }

	public void cleanupWhileOSGIExit() {
		// Clears all module nodes and drops activityInfo. The other methods expect it non-null,
		// and getInstance keeps returning this instance, so only reInitialize gives a loaded store
		// again.
		if(activityInfo != null){
			AreaDescContainer areaDescContainer = activityInfo.getAreaDescContainer(0);
			if(areaDescContainer == null)
				return;
			DescContainer[] rData = areaDescContainer.getDescContainer();
			int num = rData.length;
			for(int count = 0; count < num; count++){
				areaDescContainer.removeDescContainer(rData[count]);
				rData[count]= null;
			}
			rData = null;
			activityInfo = null;
		}
	}

}
