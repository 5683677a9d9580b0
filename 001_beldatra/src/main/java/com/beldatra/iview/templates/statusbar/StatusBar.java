package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.CommException;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.classmanangement.ClassManager;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * View in MVC. This class is the status bar.
 * 
 */

public class StatusBar extends JPanel {
	private static IviewLogger logger = IviewLogger.getLogger(StatusBar.class, "IVIEW");

	/**
	 * The order of the status bar items.
	 */
	private Vector statusBarOrder = new Vector();

	/**
	 * Mapping between the ID and the status bar item.
	 */
	private Hashtable statusBarItemHash = new Hashtable();
	
	/**
	 * Mapping between the style file name and the status bar items.
	 */
	private ConcurrentHashMap<String, Vector> statusInfoMap = new ConcurrentHashMap<String, Vector>(10);

	/**
	 * class SerialNumberComparator sort the statusbaritem.
	 * 
	 */
	private class SerialNumberComparator implements Comparator {
		/**
		 * compares two objects for order.
		 * 
		 * @param first
		 *            the first object to be compared.
		 * @param second
		 *            the second object to be compared.
		 * @return int result of the comparision; negative integer, zero, or a
		 *         positive integer as the first argument is less than, equal to,
		 *         or greater.
		 */
		public int compare(Object first, Object second) {
			// Non-items and equal serials compare as 0. Collections.sort is stable, so such items
			// keep their insertion order, and unnumbered items stay last in the order they were
			// added.
			int result = 0;

			if (first instanceof StatusBarItem && second instanceof StatusBarItem) {
				StatusBarItem firstItem = (StatusBarItem) first;
				StatusBarItem secondItem = (StatusBarItem) second;
				int firstSerial = firstItem.getSerialNumber();
				int secondSerial = secondItem.getSerialNumber();
				// Compared explicitly, not by subtraction: with the default serial
				// Integer.MAX_VALUE, MAX_VALUE - (-1) would overflow to a negative and invert the
				// order.
				if (firstSerial < secondSerial) {
					result = -1;
				}
				else if (firstSerial > secondSerial) {
					result = 1;
				}
			}

			return result;
		}
	}

	/**
	 * constructor.
	 */
	public StatusBar() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	/**
	 * constructor.
	 * 
	 * @param statusbarDesc
	 *            DescContainer
	 * @exception UIObjectDescriptionNotCorrectException
	 */
	public StatusBar(DescContainer statusbarDesc) throws UIObjectDescriptionNotCorrectException {
		super();
		// set the layout
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		statusbarInit(statusbarDesc);
	}

	/**
	 * add a statusbar which will show the StatusBar ITEM plug-in.
	 * 
	 * @param styleInfo
	 *            the plug-in's style
	 * @param plugInPosition
	 *            the plug-in's position
	 * @param descName
	 *            desc name
	 * @throws UIObjectDescriptionNotCorrectException ex
	 */
	@SuppressWarnings("unchecked")
	public void addStatusBar(CommStyleInfo styleInfo, String plugInPosition, String descName) throws UIObjectDescriptionNotCorrectException {

		// statusbarInit already adds the new items to the panel. The returned items are merged
		// into any list kept for the same style file, so removeStatusBar removes everything that
		// file contributed.
		Vector sbarItemVector = statusbarInit(styleInfo.getAreaDescContainer(plugInPosition).getDescContainer(descName));
		// An empty result is not recorded, so removeStatusBar returns false for that file.
		if (sbarItemVector.size() > 0) {
			if (statusInfoMap.containsKey(styleInfo.getFileName())) {
				Vector tempVector = statusInfoMap.get(styleInfo.getFileName());
				tempVector.addAll(sbarItemVector);
				sbarItemVector = tempVector;
			}

			statusInfoMap.put(styleInfo.getFileName(), sbarItemVector);
		}
	}

	/**
	 * get item from given desc container.
	 * 
	 * @param statusbarDesc
	 *            DescContainer
	 * @return sbarItemCol List<StatusBarItem>
	 * @exception UIObjectDescriptionNotCorrectException
	 */
	@SuppressWarnings("unchecked")
	private Vector statusbarInit(DescContainer statusbarDesc) throws UIObjectDescriptionNotCorrectException {
		Vector sbarItemCol = new Vector();

		try {
			// Checks if it is really the StatusBar description
			if (!"StatusBar".equals(statusbarDesc.getParasItem("type").getValue())) {
				throw new CommException("descContainer is not StatusBar type");
			}

			// finds all subdescriptions
			int count = statusbarDesc.getSubDescCount();

			StatusBarItem newItem;
			// create new instance for each subdescription
			for (int i = 0; i < count; i++) {
				newItem = null;
				try {
					String type = statusbarDesc.getDescContainer(i).getParasItemValue("itemType");
					newItem = createItem(statusbarDesc.getDescContainer(i)
							.getParasItemValue("classPath"), type, statusbarDesc.getDescContainer(i));
				}
				catch (Exception ex) {
					// A failing item is logged and skipped; the remaining items are still created.
					logger.error("StatusBar Create Items");
				}

				if (newItem != null) {
					// adds the item to this panel's collection
					statusBarOrder.add(newItem);
					// adds the item to the hashmap
					statusBarItemHash.put(statusbarDesc.getDescContainer(i).getDescName(), newItem);
					// sets the size of the item
					try {
						// A sizing or visibility failure is only logged at debug level; the item
						// is still added.
						setItemSize(newItem, statusbarDesc.getDescContainer(i));
						if ("false".equalsIgnoreCase(statusbarDesc.getDescContainer(i).getParasItemValue("initialVisible"))) {
							newItem.setVisible(false);
						}
					}
					catch (Exception ex) {
						logger.debug(ex.getMessage());
					}

					// adds item to sbarItemCol.
					sbarItemCol.add(newItem);

				}
			}

			// sort statusbar item via serial number
			SerialNumberComparator comparator = new SerialNumberComparator();
			// The whole order is sorted, including items from earlier calls. Re-adding a component
			// already in this panel moves it to the end, so adding every item again rebuilds the
			// child order to match statusBarOrder.
			Collections.sort(statusBarOrder, comparator);

			// add the items to the panel in new Order
			for (Iterator i = statusBarOrder.iterator(); i.hasNext();) {
				Object item = i.next();
				if (null != item && item instanceof StatusBarItem) {
					add((StatusBarItem) item);
				}
			}

			// sets the status bar as valid
			validate();
			repaint();
		}
		catch (Exception ex1) {
			// Any failure, including a description of the wrong type, is reported as
			// UIObjectDescriptionNotCorrectException. Items added before the failure stay in the
			// panel.
			logger.trace(ex1.getMessage(), ex1);
			throw new UIObjectDescriptionNotCorrectException(
					"MenuSet can not be create from the Description, check your Style file ");
		}

		return sbarItemCol;
	}

	/**
	 * remove status-bar item from Contributions.
	 * 
	 * @param styleInfo
	 *            the plug-in's style
	 * 
	 * @return boolean
	 */
	@SuppressWarnings("all")
	public boolean removeStatusBar(CommStyleInfo styleInfo) {
		boolean bSelfReference = false;

		// Returns true only when the style file had items recorded by addStatusBar.
		if (null == styleInfo) {
			return false;
		}

		String plugInName = styleInfo.getFileName();
		if (statusInfoMap.containsKey(plugInName)) {
			Vector sbarVec = statusInfoMap.get(plugInName);
			int statusBarCount = sbarVec.size();
			for (int i = 0; i < statusBarCount; ++i) {
				removeStatusBarItem((StatusBarItem) sbarVec.get(i));
			}

			statusInfoMap.remove(plugInName);

			bSelfReference = true;
		}

		return bSelfReference;
	}

	/**
	 * creates a new status bar item in the StatusBar
	 * 
	 * @param classPath
	 *            String
	 * @param itemType
	 *            String
	 * @param itemDesc
	 *            DescContainer
	 * @return StatusBarItem
	 * @exception Exception
	 */
	public StatusBarItem createItem(String classPath, String itemType, DescContainer itemDesc) throws Exception {
		StatusBarItem newItem = null;

		Class itemClass = null;
		// if class path is not specified, try to use the default classloader
		if (classPath == null || classPath.length() == 0) {
			// Without a class path, itemType must be a fully qualified class name reachable by the
			// default class loader.
			itemClass = Class.forName(itemType);
		}
		else {
			itemClass = ClassManager.loadClass(classPath, itemType);
		}

		Class[] paraType = new Class[] { DescContainer.class };
		// The class needs a public constructor taking a DescContainer; a missing constructor, or
		// one that throws, propagates to the caller.
		Constructor constructor = itemClass.getConstructor(paraType);
		Object[] initargs = new Object[] { itemDesc };

		// The cast fails for a class that is not a StatusBarItem.
		newItem = (StatusBarItem) constructor.newInstance(initargs);

		return newItem;
	}

	/**
	 * setItem Size
	 * 
	 * @param itemPanel
	 *            JPanel
	 * @param itemDesc
	 *            DescContainer
	 */
	public void setItemSize(JPanel itemPanel, DescContainer itemDesc) {

		// These defaults apply when a size parameter is absent: 200 x 20 for preferred and
		// minimum, and 32767 x 32767 for maximum, which leaves the item effectively unbounded.
		itemPanel.setPreferredSize(TypeConverter.toDimension(itemDesc.getParasItemValue("preferredSize"), new Dimension(200, 20)));

		itemPanel.setMinimumSize(TypeConverter.toDimension(itemDesc.getParasItemValue("minimumSize"), new Dimension(200, 20)));

		itemPanel.setMaximumSize(TypeConverter.toDimension(itemDesc.getParasItemValue("maximumSize"), new Dimension(32767, 32767)));
	}

	/**
	 * This function saves the items in their current order.
	 * 
	 * @return List/MessageContainer
	 */
	@SuppressWarnings({ "unchecked", "all" })
	public List saveItemInfo() {
		// Only the item references are copied; recoverStatusBar later reads each item's current
		// text, not the text at save time.
		List tMessageCol = new ArrayList(statusBarOrder.size());

		tMessageCol.addAll(statusBarOrder);

		return tMessageCol;
	}

	/**
	 * recover item text from statusbar item vector
	 * 
	 * @param statusMsgVec
	 *            List<StatusBarItem>
	 * @param itemID
	 *            String
	 * @return text
	 */
	@SuppressWarnings("unchecked")
	private String recoverItemText(List statusMsgVec, String itemID) {
		StatusBarItem statusBarItem = null;
		String text = "";

		for (Iterator iter = statusMsgVec.iterator(); iter.hasNext();) {
			statusBarItem = (StatusBarItem) iter.next();

			// fond it
			if (ResourceUtil.areEquals(itemID, statusBarItem.getID())) {
				text = statusBarItem.getText();
				break;
			}
		}

		return text;
	}

	/**
	 * This function recover the item's text
	 * 
	 * @param msgVector
	 *            List/MessageContainer
	 * @throws Exception if false
	 */
	public void recoverStatusBar(List msgVector) throws Exception {
		String text = "";
		StatusBarItem statusBarItem;

		// process all items in statusBarOrder collection one by one
		for (Iterator iter = statusBarOrder.iterator(); iter.hasNext();) {
			statusBarItem = (StatusBarItem) iter.next();

			text = recoverItemText(msgVector, statusBarItem.getID());

			// restore the statusbar item with the retrived text
			if ((text != null) && (text.length() != 0)) {
				statusBarItem.refreshItem(text);
			}

		}
	}

	/**
	 * adds a Item to this Panel.
	 */
	@SuppressWarnings("all")
	public void addStatusBarItem(final StatusBarItem item) {
		if (statusBarItemHash.get(item.getID()) == null) {
			int SerailNumber = item.getSerialNumber();
			// The ID is registered at once, while the order and panel change later on the event
			// thread, so lookup by ID finds the item before lookup by position does. A second item
			// with the same ID is only logged.
			statusBarItemHash.put(item.getID(), item);

			// Items without a serial number are appended at the end; others are inserted by
			// serial.
			if (SerailNumber == Integer.MAX_VALUE) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						statusBarOrder.add(item);
						add(item);

						// this will update this panels correctly
						updateUI();
					}
				});
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The position is computed on the event thread at run time, so it reflects
						// items inserted by runnables queued earlier.
						int itemPos = getItemPos(item.getSerialNumber());
						statusBarOrder.insertElementAt(item, itemPos);
						add(item, itemPos);
					}
				});
			}

		}
		else {
			logger.debug("this ID is already used:" + item.getID());
		}
	}

	/**
	 * remove a Item to this panel.
	 * 
	 * @param item
	 *            StatusBarItem
	 */
	public void removeStatusBarItem(StatusBarItem item) {
		// Removal from the order matches by ID through StatusBarItem.equals; when nothing matches,
		// the map and panel are left untouched.
		if (statusBarOrder.remove(item)) {
			statusBarItemHash.remove(item.getID());
			remove(item);

			// this will update this panels correctly
			updateUI();
		}
	}

	/**
	 * gets the Item at the specific position.
	 * 
	 * @param position
	 *            position of the item
	 * @return StatusBarItem
	 */
	public StatusBarItem getStatusBarItem(int position) {
		// Out-of-range positions return null, so the refresh methods by position then do nothing.
		if ((position < 0) || (position >= statusBarOrder.size())) {
			return null;
		}
		else {
			return (StatusBarItem) statusBarOrder.elementAt(position);
		}
	}

	/**
	 * gets the count of items.
	 * 
	 * @return int
	 */
	public int getStatusBarItemCount() {
		return statusBarOrder.size();
	}

	/**
	 * gets the Item with given ID.
	 * 
	 * @param id
	 *            ID of the item which should be returned
	 * @return StatusBarItem (first element in Collection) which has the given
	 *         ID
	 */
	public StatusBarItem getStatusBarItem(String id) {
		if (statusBarItemHash != null) {
			return (StatusBarItem) statusBarItemHash.get(id);
		}
		else {
			return null;
		}
	}

	/**
	 * refresh the status bar item text.
	 * 
	 * @param position
	 *            int
	 * @param text
	 *            String
	 */
	public void refreshItem(int position, String text) {
		StatusBarItem item = getStatusBarItem(position);
		if (item != null) {
			item.refreshItem(text);
		}
	}

	/**
	 * refresh the item text.
	 * 
	 * @param id
	 *            String
	 * @param text
	 *            String
	 */
	public void refreshItem(String id, String text) {
		StatusBarItem item = getStatusBarItem(id);
		if (item != null) {
			item.refreshItem(text);
		}
	}

	/**
	 * refresh the items text and style.
	 * 
	 * @param position
	 *            int
	 * @param text
	 *            String
	 * @param style
	 *            MessageStyleInfo
	 */
	public void refreshItem(int position, String text, MessageStyleInfo style) {
		StatusBarItem item = getStatusBarItem(position);
		if (item != null) {
			item.refreshItem(text, style);
		}
	}

	/**
	 * refresh the items text and style.
	 * 
	 * @param id
	 *            String
	 * @param text
	 *            String
	 * @param style
	 *            MessageStyleInfo
	 */
	public void refreshItem(String id, String text, MessageStyleInfo style) {
		StatusBarItem item = getStatusBarItem(id);
		if (item != null) {
			item.refreshItem(text, style);
		}
	}

	/**
	 * refresh the items style.
	 * 
	 * @param id
	 *            String
	 * @param style
	 *            MessageStyleInfo
	 */
	public void refreshItemStyle(String id, MessageStyleInfo style) {
		StatusBarItem item = getStatusBarItem(id);
		if (item != null) {
			item.refreshItemStyle(style);
		}
	}

	/**
	 * refresh the items style.
	 * 
	 * @param position
	 *            int
	 * @param style
	 *            MessageStyleInfo
	 */
	public void refreshItemStyle(int position, MessageStyleInfo style) {
		StatusBarItem item = getStatusBarItem(position);
		if (item != null) {
			item.refreshItemStyle(style);
		}
	}

	/**
	 * get item pos of the seial number.
	 * 
	 * @param newSerialNum
	 *            int
	 * @return int
	 */
	@SuppressWarnings("unchecked")
	public int getItemPos(int newSerialNum) {
		// Returns the index of the first item whose serial is greater than newSerialNum, skipping
		// items with serial -1, or the size when there is none. Equal serials go after existing
		// ones. Example: serials [1, 5, MAX] give 1 for 3 and 2 for 5; an empty order gives 0.
		int retPos = 0;
		int len = statusBarOrder.size();
		StatusBarItem statusBarItem;

		for (int i = 0; i < len; i++) {
			statusBarItem = (StatusBarItem) statusBarOrder.elementAt(i);
			int serialNum = statusBarItem.getSerialNumber();
			if (serialNum != -1) {
				if (serialNum > newSerialNum) {
					retPos = i;
					break;
				}
			}

			retPos = i + 1;
		}

		return retPos;
	}

}
