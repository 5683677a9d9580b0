package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.utils.ImageHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * MenuItemFactory class is used to generate DescContainer corresponding MenuItem Object. It uses DescContainer object containing the description of the
 * menuitem and internalizable string information to generate the required MenuItem object.
 * 
 * The factory generates JMenuItem, JRadioButtonMenuItem or JCheckMenuItem.
 */

public class MenuItemFactory {

	private static IviewLogger logger = IviewLogger.getLogger(MenuItemFactory.class, "IVIEW");
	private static Class defaultMenuItemClass = JMenuItem.class;
	private static Class defaultRadioButtonMenuItemClass = JRadioButtonMenuItem.class;
	private static Class defaultCheckBoxMenuItemClass = JCheckBoxMenuItem.class;

	/**
	 * Shared by all calls; set by setResourceBundle or, on first use, loaded by getUIObject from
	 * the default properties.
	 */
	static ResourceBundle res;

	// If resourceBundle is not set, Res has to be loaded by ResourMng.
	static void setResourceBundle(String resourceBundle) {
		// ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
		res = ResourceBundle.getBundle(resourceBundle);
	}

	static ResourceBundle getResourceBundle() {
		return res;
	}

	/**
	 * This method generates a MenuItem object based on the descContainer received. It uses resourcebundle to internalise the &lt;text&gt; string of
	 * the Description. It uses description information to compute parameters required to create a menuItem.
	 * 
	 * @param descContainer
	 *            description object containing description of menuItem
	 * @return Object an object of JMenuItem(JRadioButtonMenuItem,JCheckBoxMenuItem) associated with the incoming description
	 * @throws UIObjectDescriptionNotCorrectException
	 *             if String passed in descContainer is wrong
	 */
	public static Object getUIObject(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {
		// Any failure, including a wrong type, is rethrown as
		// UIObjectDescriptionNotCorrectException with a fixed message; the original exception is
		// not attached.
		try {
			// Only the exact type "JMenuItem" is accepted; checkbox and radio items are chosen by
			// "itemType", not by "type".
			if (!"JMenuItem".equals(descContainer.getParasItemValue("type"))) {
				throw new CommException("descContainer is not JMenuItem type");
			}

			if (res == null) {
				logger.trace("the resourceBundle is not setfactory will use com.beldatra.iview.commstyle.commini.Res");
				res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
			}

			String classStr = descContainer.getParasItemValue("class");
			String aname = descContainer.getParasItemValue("name");
			Icon licon = null;
			String itemType = descContainer.getParasItemValue("itemType");
			// A missing itemType becomes empty, so createMenuItem builds a plain JMenuItem.
			if (itemType == null) {
				itemType = "";
			}
			String command = descContainer.getParasItemValue("command");
			JMenuItem mitem = createMenuItem(classStr, aname, itemType, command);
			String mnemonic = descContainer.getParasItemValue("mnemonic");
			// Blank values are ignored; otherwise the first character of the untrimmed value
			// becomes the mnemonic.
			if (mnemonic != null && (mnemonic.trim().length() > 0)) {
				mitem.setMnemonic(mnemonic.charAt(0));
			}
			String tooltip = descContainer.getParasItemValue("description");
			// Tooltip falls back to the name; if the bundle has no such key, the raw text is
			// shown.
			if (tooltip == null) {
				tooltip = aname;
			}
			try {
				mitem.setToolTipText(res.getString(tooltip));
			} catch (Exception e) {
				mitem.setToolTipText(tooltip);
			}
			String ficon = descContainer.getParasItemValue("icon");
			if (ficon != null) {
				licon = ResourceMng.getInstance().getIconDirect(ficon);
				mitem.setIcon(licon);
			}
			String acc = null;
			// Any failure reading the accelerator item is treated as having no accelerator.
			try {
				acc = descContainer.getParasItem("accelerator").getValue();
			} catch (Exception e) {
				acc = null;
			}
			if (acc != null) {
				// KeyStroke.getKeyStroke(String) returns null for text it cannot parse, which
				// leaves the item without an accelerator.
				mitem.setAccelerator(KeyStroke.getKeyStroke(acc));
			}
			return mitem;
		} catch (Exception e) {
			throw new UIObjectDescriptionNotCorrectException("MenuItemFactory:" + "UI Object can not be create from the Description, check your Style file ");
		}
	}

	/**
	 * <p>
	 * This method generates a JMenuItem object using the specified class name. It also sets the label of the created menuItem.
	 * </p>
	 * <p>
	 * If the className is <code>null</code> then it create a <code>JMenuItem</code>. .
	 * </p>
	 * 
	 * @param classStr
	 *            class name for the desired menuitem
	 * @param aname
	 *            Name of label to be set for the generated MenuItem
	 * @param command
	 *            action command of the menuitem
	 * 
	 * @return MenuItem object having the specified classStr and label
	 * @exception ClassNotAllowedException
	 *                if the className represents a class that is not allowed
	 */

	protected static JMenuItem createMenuItem(String classStr, String aname, String itemType, String command) throws ClassNotAllowedException {

		// An explicit class name wins; itemType is only used when no class is given.
		Class c = null;
		if (classStr == null) {
			if ("checkbox".equals(itemType)) {
				c = defaultCheckBoxMenuItemClass;
			} else if ("radio".equals(itemType)) {
				c = defaultRadioButtonMenuItemClass;
			} else {
				c = defaultMenuItemClass;
			}
		} else {
			c = ClassUtils.findClass(classStr);
		}
		JMenuItem obj = (JMenuItem) ClassUtils.createObject(c, JMenuItem.class);
		try {
			// A missing key, or a null name, falls back to the raw name as label.
			obj.setText(res.getString(aname));
		} catch (Exception e) {
			obj.setText(aname);
		}
		if (command != null) {
			obj.setActionCommand(command);
		}

		return obj;
	}

	/**
	 * This method generates an <code>Icon</code> object using the specified icon path. If the path does not associate to an image CommException is
	 * thrown
	 * 
	 * @param path
	 *            path for the desired icon
	 * @return Icon object
	 * @exception CommException
	 *                if the specified path is not correct
	 */

	protected static Icon createIcon(String path) throws CommException {
		try {
			URL url = null;

			// The path is resolved against the resource base URL, so a relative path is taken from
			// that base.
			url = new URL(ResourceMng.getInstance().getBaseURL(), path);
			return ImageHandler.getIcon(url);
		} catch (MalformedURLException e) {
			throw new CommException("Could not load image: " + path);
		}
	}

}
