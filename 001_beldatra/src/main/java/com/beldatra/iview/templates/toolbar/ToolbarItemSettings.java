/*
 * Reads and writes the saved toolbar position of one tool group, held as named parameters of a
 * DescContainer. The constructor parses four parameters (xyindex, iswrapped, xspace, ordernumber)
 * into fields and sets valid only when all four are present and parse. setPositions changes the
 * fields in memory only. savePositions writes the fields back into the desc's parameters and then
 * persists the desc's root CommStyleInfo, either through the plugin named by that info or by
 * merging it into the user's copy of the style file.
 */
package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;

public class ToolbarItemSettings {
	private static final long serialVersionUID = -4297980246111375123L;
	private static final String XY_PARA_NAME = "xyindex";
	private static final String IS_WRAPPED_PARA_NAME = "iswrapped";
	private static final String X_SPACE_PARA_NAME = "xspace";
	private static final String SAVED_ORDER_NAME = "ordernumber";
	private static final String TRUE = "true";
	
	private DescContainer desc = null;
	private String toolGroupSetName = null;
	private String toolGroupName = null;
	private int x;
	private int y;
	private int xSpace;
	private int savedOrder;
	private boolean wrapped;
	
	/**
	 * True only after a complete parse or a successful save; setValid can also change it directly.
	 */
	private boolean valid = false;
	
	private static IviewLogger logger = IviewLogger.getLogger(ToolbarItemSettings.class, "IVIEW");
		
	public ToolbarItemSettings(DescContainer desc) { 
		try {
			// Without a desc, a "name" parameter and a desc name, the desc field stays null, so
			// isValidDesc is false and every save is refused.
			if (null == desc 
					|| null == desc.getParasItem("name") 
					|| null == desc.getDescName()) {
				valid = false;
				return;
			} 
			this.desc = desc;
			toolGroupSetName = desc.getDescName();
			toolGroupName = desc.getParasItem("name").getValue();
			
			PARA tmpPara = desc.getParasItem(XY_PARA_NAME);
			PARA tmpPara2 = desc.getParasItem(IS_WRAPPED_PARA_NAME);
			PARA tmpPara3 = desc.getParasItem(X_SPACE_PARA_NAME);
			PARA tmpPara4 = desc.getParasItem(SAVED_ORDER_NAME);
			
			// If any of the four parameters is missing, the desc and both names are still kept,
			// but the positions stay zero or false and valid stays false.
			if (null != tmpPara
					&& null != tmpPara2
					&& null != tmpPara3
					&& null != tmpPara4) {
				String xy = tmpPara.getValue().trim();
				// For example "12, 40" gives x = 12 and y = 40; a value with no comma makes XYS[1]
				// throw, which is caught below and leaves x already assigned.
				String[] XYS = xy.split(",");
	
				String xString = XYS[0].trim();
				x = Integer.parseInt(xString);
	
				String yString = XYS[1].trim();
				y = Integer.parseInt(yString);
				
				String xSpaceString = tmpPara3.getValue().trim();
				xSpace = Integer.parseInt(xSpaceString);
				
				String orderStr = tmpPara4.getValue().trim();
				savedOrder = Integer.parseInt(orderStr);
	
				String wrappedString = tmpPara2.getValue().trim();
				// Only the exact lowercase "true" after trimming counts as wrapped; "TRUE" gives
				// false.
				if (TRUE.equals(wrappedString)) {
					wrapped = true;
				} else {
					wrapped = false;
				}
				valid = true;
			}
		} catch (java.lang.ArrayIndexOutOfBoundsException arrayOutExp) {
			valid = false;
			
		} catch (java.lang.NumberFormatException formatExp) {
			valid = false;
		}
	}
	
	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getXSpace() {
		return xSpace;
	}

	public final boolean isWrapped() {
		return wrapped;
	}

	public final boolean isValid() {
		return valid;
	}
	
	/**
	 * Unlike valid, this re-checks the desc's current contents on every call.
	 */
	public final boolean isValidDesc() {
		return (null != desc)
				&& (null != desc.getParasItem("name")) 
				&& (null != desc.getDescName());
	}
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}
		
	/**
	 * Writes the current fields into the desc and persists them; a negative xSpace is reset to 0
	 * in the field as well, so -3 is stored as "0".
	 */
	public boolean savePositions(int savedOrder) {
		if (!isValidDesc()) {
			logger.trace("Failed to save the toolbar item position as it is not a valid desc");
			return false;
		}
		if (!(desc._getRootParent() instanceof CommStyleInfo)) {
			logger.trace("Failed to save the toolbar item position as it is not a valid desc");
			return false;
		}
		
		// The whole root CommStyleInfo is what gets written, so the desc must belong to one.
		CommStyleInfo commStyleInfo = (CommStyleInfo) desc._getRootParent();
		boolean success = true;
		StringBuffer xyStr = new StringBuffer(10);
		xyStr.append(x).append(",").append(y);
		// The parameters are changed in memory before writing, so they keep the new values even
		// when the write fails.
		setPara(XY_PARA_NAME, xyStr.toString());
		
		if (xSpace < 0) {
			xSpace = 0;
		}
		setPara(X_SPACE_PARA_NAME, xSpace + "");
		
		setPara(SAVED_ORDER_NAME, savedOrder + "");
		
		String wrappedString = "false";
		if (wrapped) {
			wrappedString = TRUE;
		}
		setPara(IS_WRAPPED_PARA_NAME, wrappedString);
		
		String groupName = desc.getParasItem("name").getValue();
		if (null == groupName) {
			groupName = "";
		}
		
		try {
			writeToUser(commStyleInfo);
			logger.trace(
					"Saved the toolbar item '" + groupName + "' postion as " 
					+ savedOrder + " successfully.");
			// valid and savedOrder change only after writeToUser returns normally; on an
			// IOException or IllegalArgumentException they keep their old values and false is
			// returned.
			valid = true;
			this.savedOrder = savedOrder;

		} catch (IOException ioExp) {
			logger.trace(
					"Failed to save the toolbar item '" + groupName + "' postion as " 
					+ savedOrder + " due to " + ioExp.getMessage());
			success = false;
		} catch (IllegalArgumentException argExp) {
			logger.trace(
					"Failed to save the toolbar item '" + groupName + "' postion as " 
					+ savedOrder + " due to " + argExp.getMessage());
			success = false;
		} 
		return success;
	}
	
	/**
	 * The fields are overwritten only when both desc checks pass; the delegate then repeats those
	 * checks.
	 */
	public boolean savePositions(int x, int y, 
								int xSpace, 
								boolean wrapped, 
								int savedOrder) {
		if (!isValidDesc()) {
			logger.trace("Failed to save the toolbar item position as it is not a valid desc");
			return false;
		}
		if (!(desc._getRootParent() instanceof CommStyleInfo)) {
			logger.trace("Failed to save the toolbar item position as it is not a valid desc");
			return false;
		}
		this.x = x;
		this.y = y;
		this.xSpace = xSpace;
		this.wrapped = wrapped;
		return savePositions(savedOrder);
	}
	
	/**
	 * If the info names a plugin that the PluginManager cannot find, nothing is written and no
	 * exception is thrown, so the save still reports success.
	 */
	private void writeToUser(CommStyleInfo commStyleInfo) throws IOException {
		
		if (null != commStyleInfo.getPluginName()) {
			Plugin commPlugin = PluginManager.getInstance().getPluginFromFolder(
					commStyleInfo.getPluginName());
			if (null != commPlugin) {
				commPlugin.getIntegrateCommStyleReader()
					.writeToUser(commStyleInfo);
			}
			
		} else {
			String commStyleName = commStyleInfo.getFileName();
			CommStyleInfo toolbarStyleInfo = CommStyleManager.getInstance()
					.getUserCommonStyleFile(commStyleName);
			DescContainer smallerDescContainer = null;
			if (null != toolbarStyleInfo) {
				// Each desc in area 0 of this info is matched by name against area 0 of the user
				// copy: a match is merged in, an unmatched desc is added, then the user copy is
				// written.
				DescContainer[] containers = commStyleInfo.getAreaDescContainer(0).getDescContainer();
				for (DescContainer container : containers) {
					smallerDescContainer = null;
					DescContainer[] containers2 = toolbarStyleInfo.getAreaDescContainer(0).getDescContainer();
					for (DescContainer container2 : containers2) {
						if (ResourceUtil.areEquals(
								container2.getDescName(), container.getDescName())) {
							smallerDescContainer = container2;
							break;
						}
					}
					if (null == smallerDescContainer) {
						toolbarStyleInfo.getAreaDescContainer(0).addDescContainer(container);
					} else {
						smallerDescContainer.mergeDescContainer(container);
					}
				}
				CommStyleManager.getInstance().writeToUser(toolbarStyleInfo);
			} else {
				CommStyleManager.getInstance().writeToUser(commStyleInfo); 
			}
		}
	}
	
	/**
	 * Adds a new PARA when no value exists under that name, and otherwise updates the existing
	 * one, so a name never appears twice.
	 */
	private void setPara(String paraName, String paraValue) {
		if (null == desc.getParasItemValue(paraName)) {
			PARA xySpPara = new PARA();
			xySpPara.setName(paraName);
			xySpPara.setValue(paraValue);
			desc.addParasItem(xySpPara);
			
		} else {
			desc.setParasItem(paraName, paraValue);
		}
	}

	public final String getToolGroupSetName() {
		return toolGroupSetName;
	}

	public final String getToolGroupName() {
		return toolGroupName;
	}

	public final int getSavedOrder() {
		return savedOrder;
	}

	/**
	 * Nothing is persisted here; call savePositions to store these values.
	 */
	public void setPositions(int x, int y, int xSpace, boolean wrapped) {
		this.x = x;
		this.y = y;
		this.xSpace = xSpace;
		this.wrapped = wrapped;
	}
	
	/**
	 * Even when the desc is invalid the fields are still logged, with null names shown as empty
	 * strings.
	 */
	public void logInfo() {
		if (!isValidDesc() || !(desc._getRootParent() instanceof CommStyleInfo)) {
			logger.trace(
					"Loaded one toolgroup , but the toolgroup desc loaded is not valid.");
		}
		String tgName = toolGroupName;
		if (null == tgName) {
			tgName = "";
		}
		String setName = toolGroupSetName;
		if (null == setName) {
			setName = "";
		}
		
		String toLogInfo = null;
		toLogInfo = "Loaded a toolgroup in toolbar : Name = '" + tgName 
				+ "' , SetName = '" + setName + "' , Saved order = '" 
				+ savedOrder + "' , XY = '" + x +"," + y 
				+ "' , XSpace = '" + xSpace + "' , Wrapped = '" + wrapped;
		
		if (null != toLogInfo) {
			logger.trace(toLogInfo);
		}
	}
}
