package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.XMLFileNotValidException;
import com.beldatra.iview.templates.devicepanel.view.xml.AltDown;
import com.beldatra.iview.templates.devicepanel.view.xml.CtrlDown;
import com.beldatra.iview.templates.devicepanel.view.xml.DevicePanelKey;
import com.beldatra.iview.templates.devicepanel.view.xml.KeyStroke;
import com.beldatra.iview.templates.devicepanel.view.xml.ShiftDown;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * <p>
 * Title: The class reads a key configure file to set the keys for device panel.
 * </p>
 * <p>
 * Description: This class reads a key configure XML file to set the keys for device panel.
 * <br>
 * It keeps two maps, one map is KeyStroke action value --&gt; KeyStroke object,
 * the other map is KeyStroke action value --&gt; lower case key name.
 * The key configure file only handles the CTRL, ALT and SHIFT modifiers.
 * </p>
 *
 */
public class KeyConfigure
{
	private static final IviewLogger logger = IviewLogger.getLogger(KeyConfigure.class, "IVIEW");
	/**
	 * One cached instance per file name. Because endTask removes the entry, the next getInstance
	 * for that name parses the file again.
	 */
	private static HashMap instanceHashMap = new HashMap();

	private String xmlFileName = null;

	/**
	 * Store action value --> pressed key stroke, and action value + 5 --> released key stroke.
	 */
	private HashMap keyStrokeHashMap = new HashMap(10);
	/**
	 * Store ACTION_VALUE to KEY_NAME HashMap.
	 */
	private HashMap keyNameToAction = new HashMap(10);

	/**
	 * Returns the cached instance for the file, creating it on first use.
	 */
	public static KeyConfigure getInstance(String fileName) throws XMLFileNotValidException
	{
		// Every caller asking for the same file name gets the same instance, so they also share
		// the maps that the getters return.
		KeyConfigure instance = (KeyConfigure) instanceHashMap.get(fileName);
		if (instance == null)
		{
			instance = new KeyConfigure(fileName);
			instanceHashMap.put(fileName, instance);
		}
		return instance;
	}

	private KeyConfigure(String fileName) throws XMLFileNotValidException
	{
		xmlFileName = fileName;
		// If this read yields null, the same name is looked up as a class path resource below.
		com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel devicePanel = com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel.unmarshal(CommonUtil.getAbsoluteFile(xmlFileName));

		if (null == devicePanel)
		{
			// Fall back to the class path resource.
			ClassLoader classLoader = KeyConfigure.class.getClassLoader();
			InputStream is = null;
			try
			{
				
				// Read key configureation.
				is = classLoader.getResourceAsStream(fileName);
				devicePanel = com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel.unmarshal(is);

			} catch (Exception ex)
			{
				// Read and parse errors are only logged. devicePanel stays null, so the validity
				// check below throws.
				logger.info(ex.getMessage(), ex);
			} finally
			{
				if (null != is)
				{
					try { is.close(); } catch(IOException e) { logger.info(e.getMessage(), e); }
				}
			}
		}

		// Nothing is cached when the constructor throws, so a later getInstance tries the file
		// again.
		if (devicePanel == null || !(devicePanel.isValid()))
		{
			StringBuffer sb = new StringBuffer("The file '");
			sb.append(fileName).append("' is not valid");
			throw new XMLFileNotValidException(sb.toString());
		} else
		{
			// To read configure indormation to KeyStrokeHashMap.
			readKeyConfigure(devicePanel.getDevicePanelKey());
		}
	}

	/**
	 * Read Key configure information from DevicePanel. and set the related hashMap.
	 */
	private void readKeyConfigure(DevicePanelKey devicePanelKey)
	{
		// Set keyStroke to keyStroke HashMap
		int nums = devicePanelKey.getKeyStroke().length;
		// Entries are applied in file order. A later entry with the same action value overwrites
		// the earlier one in both maps.
		for (int i = 0; i < nums; i++)
		{
			KeyStroke keyStroke = devicePanelKey.getKeyStroke(i);
			initKeyStroke(keyStroke);
		}
	}

	/**
	 * Get the keyStrokeHashMap of all key strokes.
	 * @return the HashMap that contain all key strokes of current DevicePanel.
	 */
	public HashMap getKeyStrokeHashMap()
	{
		return keyStrokeHashMap;
	}

	/**
	 * Initialize the KeyStroke object.
	 */
	private void initKeyStroke(KeyStroke keyStroke)
	{
		String altDownString = null;
		String ctrlDownString = null;
		String shiftDownString = null;
		AltDown altDown = null;
		CtrlDown ctrlDown = null;
		ShiftDown shiftDown = null;

		String keyName = keyStroke.getKeyNameText();
		// An entry without a key name adds nothing to either map.
		if (keyName == null)
		{ // KEY_NAME is required.
			return;
		}
		// The name must be in the form KeyStroke.getKeyStroke(String) accepts, such as "F1". Only
		// the key code is kept; modifiers come from the ALT, CTRL and SHIFT elements below.
		int keyCode = javax.swing.KeyStroke.getKeyStroke(keyName).getKeyCode();
		String actionCode = keyStroke.getActionValueText();
		// Store ACTION_VALUE to KEY_NAME HashMap.
		keyNameToAction.put(actionCode, keyName.toLowerCase());

		altDown = keyStroke.getAltDown();
		if (altDown != null)
		{
			altDownString = altDown.getKeyPressedText();
		}
		ctrlDown = keyStroke.getCtrlDown();
		if (ctrlDown != null)
		{
			ctrlDownString = ctrlDown.getKeyPressedText();
		}
		shiftDown = keyStroke.getShiftDown();
		if (shiftDown != null)
		{
			shiftDownString = shiftDown.getKeyPressedText();
		}
		int modifiers = 0;
		// A modifier is set only by the text "true", in any case. A missing element or any other
		// text leaves it off.
		if (altDownString != null && "true".equalsIgnoreCase(altDownString))
		{
			modifiers |= InputEvent.ALT_MASK;
		}
		if (ctrlDownString != null && "true".equalsIgnoreCase(ctrlDownString))
		{
			modifiers |= InputEvent.CTRL_MASK;
		}
		if (shiftDownString != null && "true".equalsIgnoreCase(shiftDownString))
		{
			modifiers |= InputEvent.SHIFT_MASK;
		}
		// Pressed key stroke.
		javax.swing.KeyStroke k = javax.swing.KeyStroke.getKeyStroke(keyCode, modifiers, false);
		// Released key stroke.
		javax.swing.KeyStroke kReleased = javax.swing.KeyStroke.getKeyStroke(keyCode, modifiers, true);

		keyStrokeHashMap.put(actionCode, k);
		// Store the released key stroke object.
		actionCode = String.valueOf(Integer.parseInt(actionCode) + 5);
		keyStrokeHashMap.put(actionCode, kReleased);
		return;
	}
	/**
	 * Returns the live map of action value to lower-case key name.
	 */
	public HashMap getKeyName()
	{
		return keyNameToAction;
	}	
	public void endTask()
	{
		instanceHashMap.remove(xmlFileName);
	}
}
