/*
 * Keeps one merged tree of command descriptors, read from style files, and uses it both to decide
 * which Swing buttons, menu items and toolbar buttons are enabled and to run commands. Each
 * descriptor's actionType picks the dispatch: a reflective call on the registered processor (ici),
 * a static method (sci), a cross-module call through the ModuleManager (cic), starting an external
 * program (pic), or an AuthorityAction created from a class name (aic). Enablement follows the
 * descriptor's security level and, for levels 2 and 3, a right check against the SecurityService.
 * Side tables record buttons per command as weak references, command ids per module, license keys
 * with cached license results, and per-command error flags, while writeCommands and readCommands
 * serialize and rebuild the descriptors. The singleton is created lazily by getInstance, needs
 * setModuleManager before cross-module calls and the public securityInfoCheck(String), and is
 * reset by cleanupWhileOSGIExit.
 */
package com.beldatra.iview.commstyle.commandmng;

import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.framework.applicationmanagement.AppMenuCmdSrc;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;

/**
 * Implements CommandSourceFactory itself, so the factory field can fall back to this manager
 * whenever no other factory is installed.
 */
public class CommandManager implements CommandSourceFactory {

    private static IviewLogger logger = IviewLogger.getLogger(CommandManager.class, "IVIEW");

    /**
     * Looked up lazily by checkMoiRelated and checkMoiNotRelated through the main frame's window
     * manager and reused on later calls; it stays null when that lookup fails.
     */
    private SecurityService securityModule = null;
    /**
     * Package-visible singleton slot: getInstance fills it on first use and cleanupWhileOSGIExit
     * sets it back to null, so the next getInstance builds a fresh manager that rereads the style
     * files. Creation is not synchronized.
     */
    static CommandManager instance = null;
    public static final int ENABLE = 1;

    /**
     * Values of a descriptor's "security" parameter: 1 enables unconditionally, 0 disables, 2
     * requires a right on a managed object, 3 requires an application right. Any other number is
     * treated as denied.
     */
    private static final int SECURITY_ALWAYS_ALLOWED = 1;
    private static final int SECURITY_ALWAYS_NOT_ALLOWED = 0;

    /**
     * Per-command error flag. invoke stores true whenever a dispatched command fails and stores
     * nothing on success, so a flag stays true until setExceptionFlag writes false for that
     * command.
     */
    private ConcurrentHashMap<String, Boolean> commandException = new ConcurrentHashMap<String, Boolean>();

    private static final int SECURITY_MOI_RELATED = 2;
    private static final int SECURITY_MOI_NOT_RELATED = 3;

    /**
     * Descriptor parameter that selects the dispatch branch in invoke and invokeCommand, and
     * decides in setAction whether a button gets an AuthorityAction (value "aic").
     */
    private static final String ACTION_TYPE = "actionType";

    private static final String AIC_COMND = "aic";

    /**
     * Command id to an ArrayList of WeakReference objects pointing at the buttons registered under
     * that id; the references let registered buttons be collected while still being findable
     * through getAbstractButton.
     */
    private Hashtable cmdToButtonMap = new Hashtable();

    /**
     * moduleID to an ArrayList of command ids, filled by setModuleAndCommandID and readCommands. A
     * command without a moduleID parameter is filed under the null key, which HashMap accepts.
     */
    private HashMap moduleToCommandID = new HashMap();

    /**
     * Command id to the raw "license" parameter of its descriptor, a comma separated list of
     * license keys that isCommandLicensed splits.
     */
    private Map<String, String> commandToLicense = new ConcurrentHashMap<String, String>();

    private static final String MODULE_ID = "moduleID";

    /**
     * Cache of isCommandLicensed results keyed by command id, holding both true and false
     * outcomes; empty() clears it so licenses are checked again.
     */
    private Map<String, Boolean> licenseToCommandID = new ConcurrentHashMap<String, Boolean>();

    /**
     * Plugin command table; clearCmdToButtonMap and cleanupWhileOSGIExit empty it along with the
     * other runtime maps.
     */
    private Map<String, Map<String, CommandInfo>> pluginCommandsMap = new HashMap<String, Map<String, CommandInfo>>(16);

    /**
     * @return the instance of CommandManager
     */
    public static CommandManager getInstance() {
        // Lazy creation: if the constructor throws, the error is only traced, null is returned,
        // and the next call tries again.
        if (instance == null) {
            try {
                instance = new CommandManager();
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        return instance;
    }

    /**
     * Root of the merged descriptor tree; each child is the descriptor of one command, looked up
     * by command id. Many methods call securityDesc.getDescContainer directly and therefore need
     * it non-null; the loaders make the first descriptor they see the root when it is still null.
     */
    private DescContainer securityDesc = null;

    /**
     * default constructor.
     */
    private CommandManager() throws CommandManagerInitializeFailedException {

        // Reads the base security style file; its first area provides defaultCommands (the root),
        // the commandLists index and the externalCommandLists entries.
        CommStyleManager sm = CommStyleManager.getInstance();

        CommStyleInfo si = sm.getCommonStyleFile("conf/security/securityinfo");
        if (si != null) {
            AreaDescContainer adc = si.getAreaDescContainer(0);

            // store the default command security item
            securityDesc = adc.getDescContainer("defaultCommands");

            // Each parameter name in commandLists names another descriptor in the same area, which
            // is merged into the defaults. A failing entry, including one met while the root is
            // still null, is logged and the remaining entries still load.
            DescContainer descContainer = adc.getDescContainer("commandLists");
            if (descContainer != null) {
                int paraCt = descContainer.getParasItemCount();
                for (int i = 0; i < paraCt; i++) {
                    try {
                        DescContainer secC = adc.getDescContainer(descContainer.getParasItem(i).getName());
                        securityDesc.rejoinDescContainer(secC);
                    } catch (Exception e) {
                        logger.debug(e.getMessage());
                    }
                }
            } else {
                logger.debug("commandLists not exist in the area.");
            }

            // read external securityinfo
            descContainer = adc.getDescContainer("externalCommandLists");
            // Each child of externalCommandLists supplies a styleFileName and a commandListID;
            // loading them through loadSecurityCommands also records their module ids and license
            // keys.
            if (descContainer != null) {
                int descCt = descContainer.getSubDescCount();

                for (int i = 0; i < descCt; i++) {
                    try {
                        DescContainer exDesc = descContainer.getDescContainer(i);
                        loadSecurityCommands(exDesc.getParasItemValue("styleFileName"), exDesc.getParasItemValue("commandListID"));
                    } catch (Exception e) {
                        logger.debug("while loading externalCommandLists error " + e.getMessage());
                    }
                }
            } else {
                logger.debug("externalCommandLists not exist in the area.");
            }

        }
    }

    /**
     * add command source to command manager.
     *
     * @param cmdSrc source of command.
     * @param cmdProcessor command processor.
     */

    public void add(CommandSource cmdSrc, ICommandProcessor cmdProcessor) {

        // A null processor is only logged: the source is still registered and enabled as usual,
        // but an ici command from it later stops with an error log.
        if (cmdProcessor == null) {
            logger.debug("processor is null,ici can not be performed");
        }
        cmdSrc.setCommandProcessor(cmdProcessor);
        // The source is only ever switched on here; when the check fails its enabled state is left
        // as it was, so a button that starts enabled stays enabled.
        if (securityInfoCheck(cmdSrc.getCommand())) {
            cmdSrc.setEnabled(true);
        }
        // Records the button under its command id so getAbstractButton can find every button of a
        // command later.
        saveCmdButtonMap(cmdSrc.getButton());

    }

    /**
     * @param command
     *            the command id
     * @return the security descContainer
     */
    public DescContainer getCommandDescContainer(String command) {
        // Returns null for an unknown id and throws NullPointerException when no descriptor tree
        // has been loaded.
        return securityDesc.getDescContainer(command);
    }

    /**
     * add command source to command manager.
     *
     * @param button
     *            source of command.
     * @param cmdProcessor
     *            command processor.
     */

    public void add(WelcomeTextButton button, ICommandProcessor cmdProcessor) {

        // Welcome page buttons only receive the processor; they get no security check and no
        // button map entry.
        button.setCommandProcessor(cmdProcessor);

    }

    /**
     * add command source to command manager.
     *
     * @param button
     *            source of command.
     * @param cmdProcessor
     *            command processor.
     */

    public synchronized void add(AbstractButton button, ICommandProcessor cmdProcessor) {
        // Wraps the button in a plain CommandSource, not one from the installed factory, and then
        // applies the same registration as for any command source.
        CommandSource commandSource = new CommandSource(button);
        add(commandSource, cmdProcessor);
    }

    /**
     * set security info to button.
     *
     * @param cmdId
     *            command name.
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     * @return true if the user has the permission to execute the command.
     *         otherwise, false.
     */
    private boolean securityInfoCheck(String cmdId, String mofClass, String moiName) {

        // Unlike the public one-argument check, this returns true when the command has no
        // descriptor or when anything throws, for example a missing or non-numeric security value
        // passed to Integer.valueOf. Example: security "2" with accessID "A" returns
        // checkMoiRelated(mofClass, moiName, "A").
        try {
            DescContainer cmdDesc = securityDesc.getDescContainer(cmdId);

            if (cmdDesc != null) {
                String secItem = cmdDesc.getParasItemValue("security");
                String accessId = cmdDesc.getParasItemValue("accessID");

                switch (Integer.valueOf(secItem).intValue()) {
                case SECURITY_MOI_RELATED:
                    return this.checkMoiRelated(mofClass, moiName, accessId);

                case SECURITY_MOI_NOT_RELATED:
                    // Application rights are checked with an empty moi name; the moiName argument
                    // plays no part for level 3.
                    return this.checkMoiNotRelated(mofClass, "", accessId);

                case SECURITY_ALWAYS_ALLOWED:
                    return true;

                case SECURITY_ALWAYS_NOT_ALLOWED:
                    return false;

                default:
                    return false;
                }
            } else {
                logger.debug("the command desc is null: " + cmdId);
            }
        } catch (Exception e) {
            logger.debug(e.toString() + ' ' + cmdId);
        }

        return true;

    }

    /**
     * check the security info of a command.
     *
     * @param cmdId
     *            command name.
     * @return true if the user has the permission to execute the command.
     *         otherwise, false.
     */
    public boolean securityInfoCheck(String cmdId) {

        // Level "1" allows at once; every other value, missing ones included, is decided by the
        // security service's checkCommandAreaDesc on the descriptor. An unknown command, a missing
        // tree or module manager, and any failure all give false.
        try {
            DescContainer cmdDesc = securityDesc.getDescContainer(cmdId);
            if (cmdDesc != null) {
                try {
                    String secItem = cmdDesc.getParasItemValue("security");
                    if (secItem != null && secItem.length() != 0) {
                        int res = Integer.valueOf(secItem).intValue();
                        if (res == SECURITY_ALWAYS_ALLOWED) {
                            return true;
                        }
                    }
                    // moduleManager comes from setModuleManager; while it is null the
                    // NullPointerException lands in the generic catch below and the check answers
                    // false.
                    SecurityService securityService = (SecurityService) moduleManager.getReference(
                            FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
                    return securityService.checkCommandAreaDesc(cmdDesc);
                } catch (ModuleManagementException e) {
                } catch (Exception e) {
                    logger.trace(cmdId);
                    logger.trace(e.getMessage(), e);
                    return false;
                }
            } else {
                logger.debug("the command desc is null: " + cmdId);
            }
        } catch (Exception e) {
            logger.debug(e.toString() + ' ' + cmdId);
        }
        return false;
    }

    /**
     * set security info to button.
     *
     * @param button
     *            AbstractButton to be settled with security info.
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     * @param accessId
     *            access id of button.
     */

    public void setSecurityInfo(AbstractButton button, String mofClass, String moiName, String accessId) {

        // Single-object form: the button's state is the result of one per-object right check with
        // the caller's access id, independent of any descriptor.
        button.setEnabled(checkMoiRelated(mofClass, moiName, accessId));

    }

    /**
     * set security info to button.
     *
     * @param button
     *            AbstractButton to be settled with security info.
     * @param mofClass
     *            mof class.
     * @param moiNames
     *            store of moi names that relate to button.
     * @param accessId
     *            access id of button.
     */

    public void setSecurityInfo(AbstractButton button, String mofClass, String[] moiNames, String accessId) {

        // Enabled only if the user has all of the specified rights.
        boolean res = false;
        // Stops at the first denied moi, so the button is enabled only if every one is allowed. An
        // empty moiNames array leaves res false and disables the button.
        for (int i = 0; i < moiNames.length; i++) {
            res = checkMoiRelated(mofClass, moiNames[i], accessId);
            if (false == res) {
                break;
            }
        }
        button.setEnabled(res);
    }

    public void setSecurityInfo(AbstractButton button, String[] mofClasses, String[] moiNames, String accessId) {

        boolean res = false;
        // Pairs mofClasses[i] with moiNames[i], so mofClasses must have at least as many entries
        // as moiNames; empty arrays disable the button.
        for (int i = 0; i < moiNames.length; i++) {
            res = this.checkMoiRelated(mofClasses[i], moiNames[i], accessId);
            if (false == res) {
                break;
            }
        }
        button.setEnabled(res);
    }

    /**
     * set security info to button.
     *
     * @param button
     *            AbstractButton to be settled with security info.
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     */
    public void setSecurityInfo(AbstractButton button, String mofClass, String moiName) {

        // Starts from the button's current state, because a level 3 command keeps whatever state
        // it received when it was added to the manager.
        boolean enable = button.isEnabled();

        DescContainer cmdDesc = securityDesc.getDescContainer(button.getActionCommand());

        // A button whose command has no descriptor is always enabled.
        if (cmdDesc == null) {
            button.setEnabled(true);
            return;
        }
        String secItem = cmdDesc.getParasItemValue("security");

        // A missing security parameter keeps the current state. The Integer.valueOf(0) default
        // handed to TypeConverter lands in the disabled branch.
        if (secItem != null) {
            switch ((Integer) TypeConverter.getParameter(secItem, Integer.class, Integer.valueOf(0)))
            {
            case SECURITY_MOI_RELATED: {
                // An empty mofClass means the class comes from the descriptor: objectClassName
                // first, socName when that is absent. A null mofClass is used as given.
                String objName = mofClass;
                if ("".equals(mofClass)) {
                    objName = cmdDesc.getParasItemValue("objectClassName");
                    if (objName == null) {
                        objName = cmdDesc.getParasItemValue("socName");
                    }
                }

                String accessId = cmdDesc.getParasItemValue("accessID");
                // Without an accessID nothing can be checked, so the button is disabled.
                if (accessId == null) {
                    enable = false;
                    break;
                }
                enable = checkMoiRelated(objName, moiName, accessId);
                break;
            }
            case SECURITY_MOI_NOT_RELATED:
                logger.trace("app related need not set security operation,it is setted when you first add to command manager.");
                break;
            case SECURITY_ALWAYS_ALLOWED:
                enable = true;
                break;
            case SECURITY_ALWAYS_NOT_ALLOWED:
            default:
                enable = false;
                break;
            }
        }
        button.setEnabled(enable);
    }

    public void setSecurityInfo(AbstractButton button, String[] mofClasses, String[] moiNames) {
        // Enabled first because each per-pair call starts from the current state; the loop ends at
        // the first pair that disables it. Example: pairs (A, x) allowed and (B, y) denied leave
        // the button disabled, and later pairs are skipped. Empty arrays leave it enabled.
        button.setEnabled(true);
        for (int i = 0; i < moiNames.length; i++) {
            setSecurityInfo(button, mofClasses[i], moiNames[i]);
            if (!button.isEnabled()) {
                break;
            }
        }
    }

    public void setSecurityInfo(AbstractButton button, String mofClass, String[] moiNames) {
        // Same scheme with one class for all mois; a level 3 command therefore stays enabled
        // whatever the mois are.
        button.setEnabled(true);

        for (int i = 0; i < moiNames.length; i++) {
            this.setSecurityInfo(button, mofClass, moiNames[i]);
            if (false == button.isEnabled()) {
                break;
            }
        }
    }

    /**
     * set security info to JPopupmenu.
     *
     * @param menu
     *            JPopupmenu
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     */
    public void setSecurityInfoJPopupMenu(JPopupMenu menu, String mofClass, String moiName) {
        // Walks the popup's direct sub-elements; submenus recurse through setSecurityInfoJMenu and
        // plain items go to setSecurityInfo. JMenu is tested first because a JMenu is also a
        // JMenuItem.
        MenuElement[] element = menu.getSubElements();
        int len = element.length;
        for (int i = 0; i < len; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) element[i].getComponent(), mofClass, moiName);
            } else if (element[i].getComponent() instanceof JMenuItem) {

                this.setSecurityInfo((AbstractButton) element[i].getComponent(), mofClass, moiName);
            }
        }
    }

    /**
     * Applies the paired class and moi arrays to every item of the popup, recursing into submenus.
     */
    public void setSecurityInfoJPopupMenu(JPopupMenu menu, String[] mofClasses, String[] moiNames) {
        MenuElement[] element = menu.getSubElements();
        for (int i = 0; i < element.length; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) element[i].getComponent(), mofClasses, moiNames);
            } else if (element[i].getComponent() instanceof JMenuItem) {

                this.setSecurityInfo((AbstractButton) element[i].getComponent(), mofClasses, moiNames);
            }
        }
    }

    /**
     * Applies one class with several mois to every item of the popup, recursing into submenus.
     */
    public void setSecurityInfoJPopupMenu(JPopupMenu menu, String mofClass, String[] moiNames) {
        MenuElement[] element = menu.getSubElements();
        for (int i = 0; i < element.length; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) element[i].getComponent(), mofClass, moiNames);
            } else if (element[i].getComponent() instanceof JMenuItem) {
                this.setSecurityInfo((AbstractButton) element[i].getComponent(), mofClass, moiNames);
            }
        }
    }

    /**
     * set security info to JMenu.
     *
     * @param menu
     *            JMenu
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     */
    public void setSecurityInfoJMenu(JMenu menu, String mofClass, String moiName) {
        // Recurses into nested menus so items at any depth are checked; components that are
        // neither menus nor menu items, such as separators, are skipped.
        int len = menu.getMenuComponentCount();
        for (int i = 0; i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) menu.getMenuComponent(i), mofClass, moiName);
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                this.setSecurityInfo((AbstractButton) menu.getMenuComponent(i), mofClass, moiName);
            }
        }
    }

    /**
     * Nested menus get the paired array form at every depth.
     */
    public void setSecurityInfoJMenu(JMenu menu, String[] mofClasses, String[] moiNames) {
        int len = menu.getMenuComponentCount();
        for (int i = 0; i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) menu.getMenuComponent(i), mofClasses, moiNames);
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                this.setSecurityInfo((AbstractButton) menu.getMenuComponent(i), mofClasses, moiNames);
            }
        }
    }

    /**
     * Nested menus get the single-class, many-moi form at every depth.
     */
    public void setSecurityInfoJMenu(JMenu menu, String mofClass, String[] moiNames) {
        int len = menu.getMenuComponentCount();
        for (int i = 0; i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                this.setSecurityInfoJMenu((JMenu) menu.getMenuComponent(i), mofClass, moiNames);
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                this.setSecurityInfo((AbstractButton) menu.getMenuComponent(i), mofClass, moiNames);
            }
        }
    }

    /**
     * set security info to ToolBar.
     *
     * @param bar
     *            ToolBar
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     */

    public void setSecurityInfoJToolBar(JToolBar bar, String mofClass, String moiName) {
        // Only AbstractButton children are checked; separators and other components on the bar are
        // skipped.
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                this.setSecurityInfo((AbstractButton) bar.getComponentAtIndex(i), mofClass, moiName);
            }
        }
    }

    public void setSecurityInfoJToolBar(JToolBar bar, String[] mofClasses, String[] moiNames) {
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                this.setSecurityInfo((AbstractButton) bar.getComponentAtIndex(i), mofClasses, moiNames);
            }
        }
    }

    public void setSecurityInfoJToolBar(JToolBar bar, String mofClass, String[] moiNames) {
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                this.setSecurityInfo((AbstractButton) bar.getComponentAtIndex(i), mofClass, moiNames);
            }
        }
    }

    /**
     * Uses the private check, so a command without a descriptor counts as allowed. After one moi
     * fails, res stays false and later passing mois call setEnabled(false) again, so the button
     * ends disabled. An empty moiNames array returns true and leaves the button untouched.
     */
    public boolean isMoiRelatedChecked(AbstractButton button, String mofClass, String[] moiNames) {
        boolean res = true;
        for (int i = 0; i < moiNames.length; i++) {
            if (!this.securityInfoCheck(button.getActionCommand(), mofClass, moiNames[i])) {
                res = false;
                button.setEnabled(false);
            } else {
                button.setEnabled(res);
            }
        }
        return res;
    }

    /**
     * Checks every item without stopping early so each one gets its own state; the result is false
     * when any item at any depth failed.
     */
    public boolean isMoiRelatedChecked(JMenu menu, String mofClass, String[] moiNames) {
        boolean res = true;
        int len = menu.getMenuComponentCount();
        for (int i = 0; i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                if (!this.isMoiRelatedChecked((JMenu) menu.getMenuComponent(i), mofClass, moiNames)) {
                    res = false;
                }
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                if (!this.isMoiRelatedChecked((AbstractButton) menu.getMenuComponent(i), mofClass, moiNames)) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * Popup version of the same aggregate: nested menus and plain items are each checked, and one
     * failure makes the whole result false.
     */
    public boolean isMoiRelatedChecked(JPopupMenu popMenu, String mofClass, String[] moiNames) {
        boolean res = true;
        MenuElement[] element = popMenu.getSubElements();
        for (int i = 0; i < element.length; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                if (!this.isMoiRelatedChecked((JMenu) element[i].getComponent(), mofClass, moiNames)) {
                    res = false;
                }
            } else if (element[i].getComponent() instanceof JMenuItem) {
                if (!this.isMoiRelatedChecked((AbstractButton) element[i].getComponent(), mofClass, moiNames)) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * Toolbar version: only button children count, and every button is checked even after a
     * failure.
     */
    public boolean isMoiRelatedChecked(JToolBar bar, String mofClass, String[] moiNames) {
        boolean res = true;
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                if (!this.isMoiRelatedChecked((AbstractButton) bar.getComponentAtIndex(i), mofClass, moiNames)) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * Takes moiID and objectClassName (or socName) from the command's own descriptor and applies
     * the private check. An unknown command disables the button here, whereas the private check
     * alone would allow it.
     */
    public boolean isMoiNotRelatedChecked(AbstractButton button) {
        boolean res = true;
        DescContainer cmdDesc = securityDesc.getDescContainer(button.getActionCommand());
        if (cmdDesc == null) {
            res = false;
        } else {
            String moiName = cmdDesc.getParasItemValue("moiID");
            String mofClass = cmdDesc.getParasItemValue("objectClassName");
            if (mofClass == null) {
                mofClass = cmdDesc.getParasItemValue("socName");
            }
            if (!this.securityInfoCheck(button.getActionCommand(), mofClass, moiName)) {
                res = false;
            }
        }
        button.setEnabled(res);
        return res;
    }

    /**
     * Aggregates over every item at every depth; the result is false when any single item was
     * refused.
     */
    public boolean isMoiNotRelatedChecked(JMenu menu) {
        boolean res = true;
        int len = menu.getMenuComponentCount();
        for (int i = 0; i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                if (!this.isMoiNotRelatedChecked((JMenu) menu.getMenuComponent(i))) {
                    res = false;
                }
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                if (!this.isMoiNotRelatedChecked((AbstractButton) menu.getMenuComponent(i))) {
                    res = false;
                }
            }
        }
        return res;
    }

    public boolean isMoiNotRelatedChecked(JPopupMenu popMenu) {
        boolean res = true;
        MenuElement[] element = popMenu.getSubElements();
        for (int i = 0; i < element.length; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                if (!this.isMoiNotRelatedChecked((JMenu) element[i].getComponent())) {
                    res = false;
                }
            } else if (element[i].getComponent() instanceof JMenuItem) {
                if (!this.isMoiNotRelatedChecked((AbstractButton) element[i].getComponent())) {
                    res = false;
                }
            }
        }
        return res;
    }

    public boolean isMoiNotRelatedChecked(JToolBar bar) {
        boolean res = true;
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                if (!this.isMoiNotRelatedChecked((AbstractButton) bar.getComponentAtIndex(i))) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * Runs a command with no processor through a throwaway JButton. An ici command therefore only
     * logs an error, and a cic command makes a void call without parameters.
     */
    public void invoke(String command) {
        AbstractButton button = new JButton();

        button.setActionCommand(command);

        CommandSource source = new CommandSource(button);

        source.setCommandProcessor(null);

        invoke(source, null);

    }

    /**
     * Throwing twin of invoke(String): with no processor an ici command raises an exception
     * instead of logging.
     */
    private void invokeCommand(String command) throws Exception {
        AbstractButton button = new JButton();

        button.setActionCommand(command);

        CommandSource source = new CommandSource(button);

        source.setCommandProcessor(null);

        invokeCommand(source, null);

    }

    /**
     * aic commands run their AuthorityAction directly with an event whose source is the given
     * component; every other type goes to invoke(String) without a processor. An unknown command
     * is only logged.
     */
    public void invoke(String command, Component component) {
        DescContainer cmdDesc = securityDesc.getDescContainer(command);

        if (cmdDesc == null) {
            logger.debug(command + " this commandDesc is null");
            return;
        }

        String actionType = cmdDesc.getParasItemValue(ACTION_TYPE);
        if (AIC_COMND.equals(actionType)) {
            AuthorityAction action = this.getAction(cmdDesc, command);
            // Stamped with the time of the most recent event on the Swing event queue, with no
            // modifier keys.
            ActionEvent event = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, command, EventQueue.getMostRecentEventTime(), 0);
            if (null != action) {
                action.actionPerformed(event);
            }
        } else {
            this.invoke(command);
        }

    }

    /**
     * Throwing variant: an unknown command raises a plain Exception, and non-aic commands go
     * through invokeCommand so their failures reach the caller.
     */
    public void invokeCommand(String command, Component component) throws Exception {
        DescContainer cmdDesc = securityDesc.getDescContainer(command);

        if (cmdDesc == null) {
            logger.debug(command + " this commandDesc is null");
            throw new Exception();
        }

        String actionType = cmdDesc.getParasItemValue(ACTION_TYPE);
        if (AIC_COMND.equals(actionType)) {
            AuthorityAction action = this.getAction(cmdDesc, command);
            ActionEvent event = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, command, EventQueue.getMostRecentEventTime(), 0);
            if (null != action) {
                action.actionPerformed(event);
            }
        } else {
            this.invokeCommand(command);
        }

    }

    /**
     * Like invoke(String) but with a processor, so ici methods and cross-invoke parameters can
     * come from it.
     */
    public void invoke(String command, ICommandProcessor processor) {
        AbstractButton button = new JButton();
        button.setActionCommand(command);

        CommandSource source = new CommandSource(button);

        source.setCommandProcessor(processor);

        invoke(source, null);

    }

    /**
     * Throwing variant of the processor form; reflective and dispatch failures propagate to the
     * caller.
     */
    public void invokeCommand(String command, ICommandProcessor processor) throws Exception {
        AbstractButton button = new JButton();

        button.setActionCommand(command);

        CommandSource source = new CommandSource(button);

        source.setCommandProcessor(processor);
        invokeCommand(source, null);
    }

    /**
     * Main dispatch. Failures inside a branch are caught, flagged in commandException and logged,
     * so nothing reaches the caller.
     */
    public void invoke(CommandSource source, ActionEvent event) {
        // Captures the active window before dispatch so storeActiveInternalFrame can record it
        // when the command switches applications; each return path below calls
        // storeActiveInternalFrame.
        InternalFrame oldActiveWindow = (InternalFrame) FrameworkUtilities.getWindowManager().getActiveWindow();

        // In application style, first reactivates the frame remembered by the launcher.
        showActiveAppinternalFrame();
        ICommandProcessor processor = source.getCommandProcessor();
        DescContainer cmdDesc = securityDesc.getDescContainer(source.getCommand());
        if (cmdDesc == null) {
            logger.debug(source.getCommand() + " this commandDesc is null");
            storeActiveInternalFrame(oldActiveWindow);
            return;
        }

        String actionType = cmdDesc.getParasItemValue(ACTION_TYPE);

        // When "true", the processor method must take exactly one ActionEvent; otherwise it must
        // take no arguments.
        String eventObjectParameterAllowed = cmdDesc.getParasItemValue("eventObjectParameterAllowed");

        if ("ici".equals(actionType)) {
            if (processor == null) {
                logger.error(source.getCommand() + " this commandSource's command processor is null.");
                storeActiveInternalFrame(oldActiveWindow);
                return;
            }

            String methodName = cmdDesc.getParasItemValue("methodName");
            logger.debug(actionType + ':' + source.getCommand() + " [begin invoke] " + processor.getClass().getName() + ' ' + methodName);

            // A missing method gives null, so the command does nothing apart from debug logging
            // and sets no exception flag.
            Method method = acceptCommand(processor.getClass(), methodName, eventObjectParameterAllowed);

            if (method != null) {
                try {
                    if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                        AbstractButton eventSource = source.getButton();
                        ActionEvent ev = new ActionEvent(eventSource, 0, eventSource.getActionCommand());
                        method.invoke(processor, ev);
                    } else {
                        method.invoke(processor, noArgs);
                    }
                } catch (Exception e) {
                    // Any failure, including an exception thrown by the command method itself,
                    // sets the command's exception flag and is only traced.
                    commandException.put(source.getCommand().toString(), true);
                    logger.trace(e.getMessage(), e);
                }
            }

        } else if ("sci".equals(actionType)) {
            // Calls a static no-argument method named by className and methodName; when either
            // parameter is missing nothing is called.
            try {
                String className = cmdDesc.getParasItemValue("className");
                String methodName = cmdDesc.getParasItemValue("methodName");
                StringBuffer buf = new StringBuffer();
                buf.append(actionType);
                buf.append(':');
                buf.append(source.getCommand());
                buf.append(" [begin invoke] ");
                buf.append(className);
                buf.append(' ');
                buf.append(methodName);

                logger.debug(buf.toString());
                if (className != null && methodName != null) {
                    ReflectionUtilities.callStaticMethod(className, methodName, noArg, noArgs);
                }
            } catch (Exception e) {
                commandException.put(source.getCommand().toString(), true);
                logger.error(e.getMessage());
            }
        } else if ("cic".equals(actionType)) {
            // Cross-module call through ModuleManager. An ICrossCommandProcessor supplies the
            // string parameters and the return type name for the command and receives any non-null
            // result; any other processor, null included, triggers a void call with no parameters.
            if (moduleManager != null) {
                try {
                    String moduleID = cmdDesc.getParasItemValue(MODULE_ID);
                    String methodName = cmdDesc.getParasItemValue("methodName");

                    StringBuffer buf = new StringBuffer();
                    buf.append(actionType);
                    buf.append(':');
                    buf.append(source.getCommand());
                    buf.append(" [begin invoke] ");
                    buf.append("moduleID:");
                    buf.append(moduleID);
                    buf.append("  methodName:");
                    buf.append(methodName);

                    logger.debug(buf.toString());

                    if (processor instanceof ICrossCommandProcessor) {
                        if (processor instanceof ICrossCommandProcessor) {
                            String[] params = ((ICrossCommandProcessor) processor).getCrossInvokeParameters(source.getCommand());
                            String returnType = ((ICrossCommandProcessor) processor).getCrossInvokeReturnType(source.getCommand());
                            Object ret = moduleManager.crossInvoke(moduleID, methodName, returnType, params);
                            if (ret != null) {
                                ((ICrossCommandProcessor) processor).setCrossInvokeResult(source.getCommand(), ret);
                            }
                        }
                    } else {
                        logger.debug("processor is not a ICrossCommandProcessor Type, call the method without any parameters.");
                        moduleManager.crossInvoke(moduleID, methodName, "void", (String[]) null);
                    }
                } catch (Exception e) {
                    commandException.put(source.getCommand().toString(), true);
                    logger.debug("cross invoke error");
                }
            } else {
                logger.debug("moduleManager did not set, cross invoke can not perform.");
            }
        } else if ("pic".equals(actionType)) {
            // Starts an external program named by processName and returns as soon as it is
            // started, without waiting for it; a descriptor without processName does nothing.
            String processName = cmdDesc.getParasItemValue("processName");
            // Example: "  tool -v  file " is trimmed and split into the three arguments tool, -v
            // and file.
            if (processName != null) {
                try {
                    StringBuffer buf = new StringBuffer();
                    buf.append(actionType);
                    buf.append(':');
                    buf.append(source.getCommand());
                    buf.append(" [begin invoke] ");
                    buf.append("processName:");
                    buf.append(' ');
                    buf.append(processName);
                    logger.debug(buf.toString());
                    // The "processName" value is split at white space as a command line; the
                    // process writes to this one's output, so a full pipe never blocks it.
                    new ProcessBuilder(processName.trim().split("\\s+")).inheritIO().start();
                } catch (Exception e) {

                    // A program that cannot be started only sets the exception flag and logs the
                    // message.
                    commandException.put(source.getCommand().toString(), true);
                    logger.debug(e.getMessage());
                }
            }
        } else if ("aic".equals(actionType)) {
            // For aic this branch only logs which Action the button carries; it does not run that
            // Action.
            AbstractButton button = source.getButton();
            if (button.getAction() != null) {
                logger.debug(actionType + ':' + button.getAction().getClass());
            } else {
                logger.debug("invoke aic but action is null.");
            }
        }
        // Records the previous frame when the command has switched the active window to another
        // application.
        storeActiveInternalFrame(oldActiveWindow);

    }

    /**
     * Set whether the command corresponding to command id has error or not
     *
     * @param command
     *            command id
     * @param exception
     *            true for exception ,otherwise, false.
     */
    public void setExceptionFlag(String command, boolean exception) {
        // Lets callers reset or set a command's error flag, for example false before a new run.
        commandException.put(command, exception);
    }

    /**
     * @param command
     *            command id
     * @return true if there is error while executing the command otherwise,
     *         false.
     */
    public boolean getExceptionFlag(String command) {
        // A command that was never flagged reports false.
        return Boolean.TRUE.equals(commandException.get(command));
    }

    /**
     * Only in application style: when the command left a frame of another application active
     * (different appID), the previous frame is handed to the launcher later on the Swing event
     * thread with its set flag cleared. Nothing happens when either frame is null.
     */
    private void storeActiveInternalFrame(final InternalFrame oldActiveWindow) {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            final InternalFrame currentActiveWindow = (InternalFrame) FrameworkUtilities.getWindowManager().getActiveWindow();

            if ((null != currentActiveWindow) && (null != oldActiveWindow) && (currentActiveWindow.getAppID() != oldActiveWindow.getAppID())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ApplicationLauncher.getAppLauncher().setLastActiveFrame(oldActiveWindow);
                        ApplicationLauncher.getAppLauncher().setLastActiveFrameset(false);
                    }
                });

            }
        }
    }

    /**
     * When the launcher remembers a frame and its set flag is on, that frame is activated at once,
     * and the remembered frame is cleared afterwards on the event thread.
     */
    private void showActiveAppinternalFrame() {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            final ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
            final InternalFrame frame = appLauncher.getLastActiveInternalFrame();

            if ((null != frame) && appLauncher.isLastActiveFrameset()) {
                FrameworkUtilities.getWindowManager().activateWindow(frame.getWindowId());

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        appLauncher.setLastActiveFrame(null);
                    }
                });
            }

        }
    }

    /**
     * Same dispatch as invoke but without window bookkeeping or exception flags: a missing
     * descriptor, a null ici processor, a missing method and reflective failures are thrown. A cic
     * command without module manager and a pic command without processName still return quietly.
     */
    private void invokeCommand(CommandSource source, ActionEvent event) throws Exception {
        ICommandProcessor processor = source.getCommandProcessor();
        DescContainer cmdDesc = securityDesc.getDescContainer(source.getCommand());
        if (cmdDesc == null) {
            logger.debug(source.getCommand() + " this commandDesc is null");
            throw new Exception();
        }

        String actionType = cmdDesc.getParasItemValue(ACTION_TYPE);

        String eventObjectParameterAllowed = cmdDesc.getParasItemValue("eventObjectParameterAllowed");

        if ("ici".equals(actionType)) {
            if (processor == null) {
                logger.error(source.getCommand() + " this commandSource's command processor is null.");
                throw new Exception();
            }

            String methodName = cmdDesc.getParasItemValue("methodName");
            logger.debug(actionType + ':' + source.getCommand() + " [begin invoke] " + processor.getClass().getName() + ' ' + methodName);

            Method method = acceptCommandThrowException(processor.getClass(), methodName, eventObjectParameterAllowed);

            if (method != null) {
                if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                    AbstractButton eventSource = source.getButton();
                    ActionEvent ev = new ActionEvent(eventSource, 0, eventSource.getActionCommand());
                    // Exceptions thrown by the command method arrive wrapped in
                    // InvocationTargetException from Method.invoke.
                    method.invoke(processor, ev);
                } else {
                    method.invoke(processor, noArgs);
                }
            }

        } else if ("sci".equals(actionType)) {
            String className = cmdDesc.getParasItemValue("className");
            String methodName = cmdDesc.getParasItemValue("methodName");
            StringBuffer buf = new StringBuffer();
            buf.append(actionType);
            buf.append(':');
            buf.append(source.getCommand());
            buf.append(" [begin invoke] ");
            buf.append(className);
            buf.append(' ');
            buf.append(methodName);

            logger.debug(buf.toString());
            if (className != null && methodName != null) {
                ReflectionUtilities.callStaticMethodThrowException(className, methodName, noArg, noArgs);
            }

        } else if ("cic".equals(actionType)) {

            if (moduleManager != null) {
                String moduleID = cmdDesc.getParasItemValue(MODULE_ID);
                String methodName = cmdDesc.getParasItemValue("methodName");

                StringBuffer buf = new StringBuffer();
                buf.append(actionType);
                buf.append(':');
                buf.append(source.getCommand());
                buf.append(" [begin invoke] ");
                buf.append("moduleID:");
                buf.append(moduleID);
                buf.append("  methodName:");
                buf.append(methodName);

                logger.debug(buf.toString());

                if (processor instanceof ICrossCommandProcessor) {
                    if (processor instanceof ICrossCommandProcessor) {
                        String[] params = ((ICrossCommandProcessor) processor).getCrossInvokeParameters(source.getCommand());
                        String returnType = ((ICrossCommandProcessor) processor).getCrossInvokeReturnType(source.getCommand());
                        Object ret = moduleManager.crossInvoke(moduleID, methodName, returnType, params);
                        if (ret != null) {
                            ((ICrossCommandProcessor) processor).setCrossInvokeResult(source.getCommand(), ret);
                        }
                    }
                } else {
                    logger.debug("processor is not a ICrossCommandProcessor Type, call the method without any parameters.");
                    moduleManager.crossInvoke(moduleID, methodName, "void", (String[]) null);
                }
            } else {
                logger.debug("moduleManager did not set, cross invoke can not perform.");
            }
        } else if ("pic".equals(actionType)) {
            String processName = cmdDesc.getParasItemValue("processName");
            if (processName != null) {
                StringBuffer buf = new StringBuffer();
                buf.append(actionType);
                buf.append(':');
                buf.append(source.getCommand());
                buf.append(" [begin invoke] ");
                buf.append("processName:");
                buf.append(' ');
                buf.append(processName);
                logger.debug(buf.toString());
                new ProcessBuilder(processName.trim().split("\\s+")).inheritIO().start();

            }
        } else if ("aic".equals(actionType)) {
            AbstractButton button = source.getButton();
            if (button.getAction() != null) {
                logger.debug(actionType + ':' + button.getAction().getClass());
            } else {
                logger.debug("invoke aic but action is null.");
            }
        }
    }

    /**
     * Finds a public method, inherited ones included, by name and by the ActionEvent-or-nothing
     * signature; any lookup failure is logged and gives null.
     */
    protected Method acceptCommand(Class processorType, String methodName, String eventObjectParameterAllowed) {
        Method method = null;
        try {
            if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                method = processorType.getMethod(methodName, new Class[] { ActionEvent.class });
            } else {
                method = processorType.getMethod(methodName, noArg);
            }
        } catch (NoSuchMethodException e) {
            logger.debug(" NoSuchMehtod: " + methodName + ' ' + e.getMessage());
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

        return method;
    }

    /**
     * Same lookup, but NoSuchMethodException and any other lookup failure propagate to the caller.
     */
    private Method acceptCommandThrowException(Class processorType, String methodName, String eventObjectParameterAllowed) throws Exception {
        Method method = null;

        if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
            method = processorType.getMethod(methodName, new Class[] { ActionEvent.class });
        } else {
            method = processorType.getMethod(methodName, noArg);
        }

        return method;
    }

    /**
     * add the ToolGroupSet to CommandManager.
     *
     * @param toolGroupSet
     *            storage of command source.
     * @param processor
     *            command processor.
     */

    public void addToolGroupSet(ToolGroupSet toolGroupSet, ICommandProcessor processor) {
        // Registers every button of every tool group through addJToolBar, so each one gets the
        // processor, the security check and a button map entry.
        int ct = toolGroupSet.getToolGroupCount();
        for (int i = 0; i < ct; i++) {
            addJToolBar(toolGroupSet.getToolGroup(i), processor);
        }
    }

    /**
     * add toolbar to command manager's management sets.
     *
     * @param bar
     *            storage of command source.
     * @param processor
     *            command processor.
     */

    public void addJToolBar(JToolBar bar, ICommandProcessor processor) {

        // Only AbstractButton children are registered; separators and other components are
        // skipped.
        int len = bar.getComponentCount();

        for (int i = 0; i < len; i++) {

            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                add((AbstractButton) bar.getComponentAtIndex(i), processor);
            }
        }
    }

    /**
     * add JPopupMenu to command manager's management sets.
     *
     * @param popMenu
     *            storage of command source.
     * @param processor
     *            command processor.
     */

    public void addJPopupMenu(JPopupMenu popMenu, ICommandProcessor processor) {
        // Item texts are collected only for one log line at Level.ALL; submenus are registered
        // recursively through addJMenu.
        final StringBuilder debug = new StringBuilder();

        MenuElement[] element = popMenu.getSubElements();
        MenuElement e;
        for (int i = 0; i < element.length; i++) {
            e = element[i];
            Component component = e.getComponent();
            if (component instanceof JMenu) {
                this.addJMenu((JMenu) component, processor);
            } else if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
                this.add(item, processor);
                debug.append(item.getText() + ",  ");
            }

        }
        logger.log(Level.ALL, "Added Menu : " + debug);
    }

    /**
     * add MenuSet to command manager's management sets.
     *
     * @param menuGroup
     *            storage of command source.
     * @param processor
     *            command processor.
     */

    public void addMenuSet(MenuSet menuGroup, ICommandProcessor processor) {

        // Registers every menu stored in the set's hash, in the order of the hash's enumeration
        // rather than the menu bar order.
        Enumeration Elements = menuGroup.getMenuHash().elements();

        JMenu menu;

        while (Elements.hasMoreElements()) {
            menu = (JMenu) Elements.nextElement();
            this.addJMenu(menu, processor, true);
        }
    }

    /**
     * add MenuSet to command manager's management sets.
     *
     * @param menuGroup
     *            storage of command source.
     * @param processor
     *            command processor.
     */

    public void addCommandSourceToMenuSet(MenuSet menuGroup, ICommandProcessor processor) {

        // Same walk, but items become AppMenuCmdSrc sources and are not recorded in the button
        // map.
        Enumeration Elements = menuGroup.getMenuHash().elements();

        JMenu menu;

        while (Elements.hasMoreElements()) {
            menu = (JMenu) Elements.nextElement();
            this.addJMenu(menu, processor, false);
        }
    }

    /**
     * add JMenuBar to command manager's management sets.
     *
     * @param menuBar
     *            store commands.
     * @param processor
     *            command processor.
     */

    public void addJMenuBar(JMenuBar menuBar, ICommandProcessor processor) {
        // Registers each top-level menu of the bar, and with it every submenu and item.
        int ct = menuBar.getMenuCount();

        for (int i = 0; i < ct; i++) {

            this.addJMenu(menuBar.getMenu(i), processor);
            logger.debug("Adding Menu " + menuBar.getMenu(i).getText());
        }
    }

    /**
     * add JMenu to command manager's management sets.
     *
     * @param menu
     *            store command and its subcommand
     * @param processor
     *            command processor.
     */

    public void addJMenu(JMenu menu, ICommandProcessor processor) {
        addJMenu(menu, processor, true);
    }

    /**
     * needSetAction true routes each item through add(AbstractButton, ...), which wraps it in a
     * CommandSource and records it; false wraps it in an AppMenuCmdSrc, sets the processor and
     * enables it only when the check passes, without recording it. Submenus inherit the same flag.
     */
    private void addJMenu(JMenu menu, ICommandProcessor processor, boolean needSetAction) {
        final StringBuilder debug = new StringBuilder();

        int ct = menu.getMenuComponentCount();
        Component component = null;
        for (int i = 0; i < ct; i++) {
            component = menu.getMenuComponent(i);
            if (component instanceof JMenu) {
                this.addJMenu((JMenu) component, processor, needSetAction);
            } else if (component instanceof JMenuItem) {
                if (needSetAction) {
                    add((AbstractButton) component, processor);
                } else {
                    AppMenuCmdSrc appMenuCmdSrc = new AppMenuCmdSrc((AbstractButton) component);
                    appMenuCmdSrc.setCommandProcessor(processor);
                    if (securityInfoCheck(appMenuCmdSrc.getCommand())) {
                        appMenuCmdSrc.setEnabled(true);
                    } else {
                        logger.debug("Menu Item : " + component.getName() + " status is : " + component.isEnabled());
                    }
                }
                JMenuItem item = (JMenuItem) component;
                debug.append(item.getText() + ",  ");
            }
        }
        logger.log(Level.ALL, "Added menuitem : " + debug);
    }

    /**
     * Checks the security info of every item of the menu and its sub menus.
     *
     * @param menu
     *            JMenu component
     */
    public void securityInfoCheck(JMenu menu) {
        // Recurses through nested menus and rechecks every item; JMenu is tested before JMenuItem
        // because a menu is also a menu item.
        for (int i = 0, len = menu.getMenuComponentCount(); i < len; i++) {
            if (menu.getMenuComponent(i) instanceof JMenu) {
                this.securityInfoCheck((JMenu) menu.getMenuComponent(i));
            } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
                this.securityInfoCheck((AbstractButton) menu.getMenuComponent(i));
            }
        }
    }

    /**
     * Rechecks every button on the toolbar; other components are skipped.
     */
    public void securityInfoCheck(JToolBar bar) {
        int len = bar.getComponentCount();
        for (int i = 0; i < len; i++) {
            if (bar.getComponentAtIndex(i) instanceof AbstractButton) {
                securityInfoCheck((AbstractButton) bar.getComponentAtIndex(i));
            }
        }
    }

    /**
     * set security info to button
     *
     * @param button
     *            AbstractButton to be settled with security info
     */
    public void securityInfoCheck(AbstractButton button) {
        if (button.getAction() instanceof AuthorityAction) { // 如果button中对应的action为AuthorityAction已经处理，不需要动态设置
            return;
        }
        if (checkAuthorityAction(button)) { // item has action interface and no command id
            return;
        }
        // A null command leaves the button as it is, a blank one enables it, and otherwise the
        // public check decides, so a command without a descriptor ends disabled.
        if (button.getActionCommand() == null) {
            return;
        }
        String command = button.getActionCommand().trim();

        if (null != command && command.length() > 0) {
            button.setEnabled(securityInfoCheck(command));
        } else {
            button.setEnabled(true);
        }
    }

    /**
     * @param button
     * @return true if the button carries its own action.
     */
    boolean checkAuthorityAction(AbstractButton button) {
        // True only for the five style button types whose own action getter returns non-null; any
        // other button type gives false.
        boolean actionBoolean = false;
        if (button instanceof MenuItem) {
            actionBoolean = null != ((MenuItem) button).getMenuItemAction();
        } else if (button instanceof RadioButtonMenuItem) {
            actionBoolean = null != ((RadioButtonMenuItem) button).getMenuItemAction();
        } else if (button instanceof CheckBoxMenuItem) {
            actionBoolean = null != ((CheckBoxMenuItem) button).getMenuItemAction();
        } else if (button instanceof ToggleButton) {
            actionBoolean = null != ((ToggleButton) button).getToggleButtonAction();
        } else if (button instanceof ToolBarButton) {
            actionBoolean = null != ((ToolBarButton) button).getToolBarButtonAction();
        }
        return actionBoolean;
    }

    /**
     * @param styleFileName
     *            fileName of securityinfo style
     */
    public void loadSecurityCommands(String styleFileName, String areaDescID) {

        // Loads one named descriptor from the first area of the style file, records its module ids
        // and license keys, then merges it into the tree, or makes it the root when no tree exists
        // yet. Any failure, a missing file included, is only logged.
        try {
            DescContainer cmdDesc = CommStyleManager.getInstance().getCommonStyleFile(styleFileName).getAreaDescContainer(0).getDescContainer(areaDescID);

            if (cmdDesc != null) {
                setModuleAndCommandID(cmdDesc);
                if (securityDesc != null) {
                    securityDesc.rejoinDescContainer(cmdDesc);
                } else {
                    securityDesc = cmdDesc;
                }

            }
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

    }

    /**
     * Loads from the default product location with no extension path.
     */
    public void loadSecurityCommands(String styleFileName) {
        loadSecurityCommandsWithExtpath(styleFileName, null);
    }

    /**
     * Loads the style file from the default product location, or from the given extension path,
     * and merges every descriptor of its first area. Unlike the two-argument loader, exceptions
     * here reach the caller.
     */
    public void loadSecurityCommandsWithExtpath(String styleFileName, String extPath) {

        CommStyleInfo csi = null;
        if (null == extPath) {
            csi = CommStyleManager.getInstance().getDefaultProductCommonStyleFile(styleFileName);
        } else {
            csi = CommStyleManager.getInstance().getDefaultProductCommonStyleFileOfExtPath(styleFileName, extPath);
        }

        if (csi != null) {
            List<DescContainer> container = csi.getAreaDescContainer(0).getDescContainerList();
            for (DescContainer cmdDesc : container) {
                setModuleAndCommandID(cmdDesc);
                if (securityDesc != null) {
                    securityDesc.rejoinDescContainer(cmdDesc);
                } else {
                    securityDesc = cmdDesc;
                }
            }
        }
    }

    /**
     * Same merge for a style file the caller has already read; a null argument does nothing.
     */
    public void loadSecurityCommands(CommStyleInfo csi) {

        if (null != csi) {
            List<DescContainer> container = csi.getAreaDescContainer(0).getDescContainerList();
            for (DescContainer cmdDesc : container) {
                setModuleAndCommandID(cmdDesc);
                if (null != securityDesc) {
                    securityDesc.rejoinDescContainer(cmdDesc);
                } else {
                    securityDesc = cmdDesc;
                }
            }
        }
    }

    /**
     * @param styleFileName
     *            fileName of securityinfo style
     */
    public void unloadSecurityCommands(String styleFileName, String areaDescID) {

        try {

            // Removes the named descriptor from the tree, and does nothing when no tree is loaded.
            // Module ids, license keys and cached license results recorded at load time stay in
            // place.
            if (securityDesc != null) {
                DescContainer cmdDesc = CommStyleManager.getInstance().getCommonStyleFile(styleFileName).getAreaDescContainer(0).getDescContainer(areaDescID);
                if (cmdDesc != null) {
                    securityDesc.removeDescContainer(cmdDesc);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.trace(e.getMessage(), e);
        }

    }

    /**
     * @param styleFileName
     *            fileName of securityinfo style
     */
    public void unloadSecurityCommands(String styleFileName) {
        // Removes every descriptor of the file's first area from the tree; the tree must be loaded
        // whenever the file has descriptors. A file that cannot be found is ignored.
        CommStyleInfo comsi = CommStyleManager.getInstance().getCommonStyleFile(styleFileName);
        if (comsi == null) {
            return;
        }

        List<DescContainer> container = comsi.getAreaDescContainer(0).getDescContainerList();
        for (DescContainer cmdDesc : container) {
            securityDesc.removeDescContainer(cmdDesc);
        }

    }

    /**
     * Set through setModuleManager; cic dispatch and the public securityInfoCheck(String) depend
     * on it.
     */
    private ModuleManager moduleManager = null;

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    /**
     * check if has the Moi rights.
     *
     * @param objectName
     *            mof class.
     * @param moiName
     *            moi name.
     * @param accessId
     *            access id.
     *
     * @return true if the right is allowed. otherweise, false.
     */

    public boolean checkMoiRelated(String objectName, String moiName, String accessId) {

        // The service is looked up once and reused. A failed lookup is only logged; the still-null
        // service then makes checkRight throw, and the catch below turns that into false.
        if (securityModule == null) {
            try {
                securityModule = (SecurityService) ((MDIFrame) FrameworkUtilities.getMainFrame()).getWindowManager().getReference(
                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
            } catch (ModuleManagementException e) {
                logger.error("checkMoiRelated");
            }

        }

        // right entry: type, object class, moi id, access id, domain
        Object[][] rights = new Object[1][5];
        rights[0][0] = "MANAGED_OBJECT";
        rights[0][1] = objectName;
        rights[0][2] = moiName;
        rights[0][3] = accessId;
        rights[0][4] = "";

        try {
            // checkRight answers one value per requested row; only 1 in the first slot grants the
            // right, and an empty answer throws an index error that is caught and read as denied.
            short[] checkRights = securityModule.checkRight(rights);
            logger.debug("Check Right is :" + (checkRights[0] == 1));
            return (checkRights[0] == 1);
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

        return false;
    }

    /**
     * check if has the application right.
     *
     * @param mofClass
     *            mof class.
     * @param moiName
     *            moi name.
     * @param accessId
     *            access id.
     *
     * @return true if the right is allowed. otherweise, false.
     */

    public boolean checkMoiNotRelated(String mofClass, String moiName, String accessId) {

        // Same lookup as checkMoiRelated, but a failed lookup returns false at once, and the row
        // asks for an application right.
        if (securityModule == null) {
            try {
                securityModule = (SecurityService) ((MDIFrame) FrameworkUtilities.getMainFrame()).getWindowManager().getReference(
                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
            } catch (ModuleManagementException e) {
                logger.error("checkMoiRelated");
                return false;
            }
        }
        // right entry: type, object class, moi id, access id, domain
        Object[][] rights = new Object[1][5];

        rights[0][0] = "APPLICATION";
        rights[0][1] = mofClass;
        rights[0][2] = moiName;
        rights[0][3] = accessId;
        rights[0][4] = "";

        try {
            short[] checkRights = securityModule.checkRight(rights);

            return checkRights[0] == 1;
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

        return false;
    }

    /**
     * set security info to button, enabled only if every moi is allowed.
     *
     * @param button
     *            AbstractButton to be set security info.
     * @param mofClasses
     *            mof classes.
     * @param moiNames
     *            moi names.
     * @param accessIds
     *            access ids.
     */
    public void setSecurityInfo(AbstractButton button, String[] mofClasses, String[] moiNames, String[] accessIds) {

        // Each moi comes with its own class and access id, so all three arrays must be at least as
        // long as moiNames; empty arrays disable the button.
        boolean res = false;
        for (int i = 0; i < moiNames.length; i++) {
            res = this.checkMoiRelated(mofClasses[i], moiNames[i], accessIds[i]);
            if (false == res) {
                break;
            }
        }
        button.setEnabled(res);
    }

    /**
     * Shared empty parameter-type and argument arrays for reflective no-argument lookups and
     * calls.
     */
    private static final Class[] noArg = new Class[0];
    private static final Object[] noArgs = new Object[0];

    /**
     * Level 2 returns true here without any right check, and level 3 checks the application right
     * with the descriptor's appID as the moi name. A missing or non-numeric security value makes
     * Integer.valueOf throw NumberFormatException to the caller.
     */
    public boolean checkCommandAreaDesc(DescContainer paramDC) {
        String secItem = paramDC.getParasItemValue("security");

        String mofClass = paramDC.getParasItemValue("objectClassName");
        if (mofClass == null) {
            mofClass = paramDC.getParasItemValue("socName");
        }
        String moiName = paramDC.getParasItemValue("appID");

        String accessId = paramDC.getParasItemValue("accessID");

        switch (Integer.valueOf(secItem).intValue()) {
        case SECURITY_MOI_RELATED:
            return true;

        case SECURITY_MOI_NOT_RELATED:
            return this.checkMoiNotRelated(mofClass, moiName, accessId);

        case SECURITY_ALWAYS_ALLOWED:
            return true;

        case SECURITY_ALWAYS_NOT_ALLOWED:
            return false;

        default:
            return false;
        }

    }

    /**
     * Currently installed CommandSourceFactory; it starts as this manager.
     */
    private CommandSourceFactory factory = this;

    /**
     * Replaces the installed factory; null is refused with false.
     */
    public boolean installCommandSourceFactory(CommandSourceFactory cmdSrcInterface) {
        if (cmdSrcInterface == null) {
            return false;
        }
        this.factory = cmdSrcInterface;
        return true;
    }

    public boolean uninstallCommandSourceFactory(CommandSourceFactory cmdSrcInterface) {
        // Only the factory now installed can be removed; it is compared by identity, and removal
        // restores this manager.
        if (cmdSrcInterface != this.factory) {
            return false;
        }
        this.factory = this;
        return true;
    }

    // 如果要按照重用的方式开发插件，那么插件开发人员需要再实现一个CommandSource子类，在重写该方法即可。
    @Override
    public CommandSource newCommandSource(AbstractButton button) {
        return new CommandSource(button);
    }

    public void setAction(MenuSet set) {
        int ct = set.getMenuCount();
        // Visits the menus from the last to the first; each menu is walked recursively.
        for (int i = ct - 1; i >= 0; --i) {
            setAction(set.getMenu(i));
        }
    }

    public void setAction(JMenu menu) {
        Component e = null;
        int ct = menu.getMenuComponentCount();
        for (int i = 0; i < ct; i++) {
            e = menu.getMenuComponent(i);
            if (e instanceof JMenu) {
                setAction((JMenu) e);
            } else if (e instanceof JMenuItem) {
                setAction((AbstractButton) e);
            }
        }

    }

    public void setAction(ToolGroupSet toolGroupSet) {
        int toolGroupCt = toolGroupSet.getToolGroupCount();
        for (int i = 0; i < toolGroupCt; i++) {
            setAction(toolGroupSet.getToolGroup(i));
        }
    }

    /**
     * Sets actions on each button of the group through the singleton; that is this object unless
     * cleanupWhileOSGIExit has reset the slot in between.
     */
    public void setAction(ToolGroup bar) {
        int ct = bar.getButtonCount();

        Component component;
        AbstractButton button;
        for (int i = 0; i < ct; i++) {
            component = bar.getButton(i);
            if (component instanceof AbstractButton) {
                button = (AbstractButton) component;
                CommandManager.getInstance().setAction(button);
            }
        }
    }

    public void setAction(JPopupMenu popMenu) {
        // Measures the whole walk only to log its duration in milliseconds.
        long begin = System.currentTimeMillis();
        MenuElement[] element = popMenu.getSubElements();
        int len = element.length;
        for (int i = 0; i < len; i++) {
            if (element[i].getComponent() instanceof JMenu) {
                setAction((JMenu) element[i].getComponent());
            } else if (element[i].getComponent() instanceof JMenuItem) {
                setAction((AbstractButton) element[i].getComponent());
            }
        }

        logger.debug("setAction cost total time:" + (System.currentTimeMillis() - begin));
    }

    /**
     * Only aic commands get an Action. The descriptor is looked up with the trimmed command, while
     * ActionManager caches under the untrimmed command.
     */
    public void setAction(AbstractButton button) {
        final String command = button.getActionCommand();
        if ((null == command) || (command.length() <= 0)) {
            return; // if the command is empty then return.
        }

        DescContainer cmdDesc = securityDesc.getDescContainer(command.trim());

        if (cmdDesc == null) {
            return;
        }

        String actionType = cmdDesc.getParasItemValue(ACTION_TYPE);

        if (AIC_COMND.equals(actionType)) {
            // setAction overwrites the button's look, so keep it and restore it afterwards
            Icon icon = button.getIcon();
            String text = button.getText();
            String toolTip = button.getToolTipText();
            int mnemonic = button.getMnemonic();
            String actionCommand = button.getActionCommand();

            // When no action can be created, the saved properties are still written back, so the
            // button is left as it was.
            AuthorityAction action = this.getAction(cmdDesc, command);
            if (null != action) {
                button.setAction(action);
            }
            button.setIcon(icon);
            button.setText(text);
            button.setMnemonic(mnemonic);
            button.setActionCommand(actionCommand);
            button.setToolTipText(toolTip);
        }
    }

    /**
     * Returns the view cached in ActionManager under the command; otherwise it creates the class
     * named by authorityView with its no-argument constructor and caches it only when it is an
     * AuthorityView. A cached object of another type gives null without a retry.
     */
    public AuthorityView getAuthorityView(DescContainer cmdDesc, String command) {
        if (cmdDesc == null) {
            return null;
        }

        Object object = ActionManager.getInstance().getAuthorityView(command);
        if (null == object) {
            String actionName = cmdDesc.getParasItemValue("authorityView");
            Object action = null;
            if (null != actionName) {
                try {
                    action = Class.forName(actionName).newInstance();
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }
                if (action instanceof AuthorityView) {
                    ActionManager.getInstance().putAuthorityView(command, (AuthorityView) action);
                    return (AuthorityView) action;
                }
            }

        } else if (object instanceof AuthorityView) {
            return (AuthorityView) object;
        }

        return null;

    }

    /**
     * A null or empty command gives null; the lookup uses the trimmed command, the cache the
     * untrimmed one.
     */
    public AuthorityView getAuthorityViewAction(String command) {

        if ((null == command) || (command.length() <= 0)) {
            return null;
        }
        DescContainer cmdDesc = securityDesc.getDescContainer(command.trim());

        if (cmdDesc == null) {
            return null;
        }
        return this.getAuthorityView(cmdDesc, command);
    }

    /**
     * A null or empty command, or one without a descriptor, gives null; otherwise the action comes
     * from the cache or is created.
     */
    public AuthorityAction getAction(String command) {
        if ((null == command) || (command.length() <= 0)) {
            return null;
        }
        DescContainer cmdDesc = securityDesc.getDescContainer(command.trim());

        if (cmdDesc == null) {
            return null;
        }
        return this.getAction(cmdDesc, command);
    }

    /**
     * Same cache-or-create scheme as getAuthorityView, using the className parameter and
     * ActionManager's action cache. A failed creation is traced and nothing is cached, so every
     * later call tries to create it again.
     */
    public AuthorityAction getAction(DescContainer cmdDesc, String command) {
        Object action = ActionManager.getInstance().getAction(command);
        if (null == action) {
            String actionName = cmdDesc.getParasItemValue("className");
            action = null;
            if (null != actionName) {
                try {
                    action = Class.forName(actionName).newInstance();
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }
                if (action instanceof AuthorityAction) {
                    ActionManager.getInstance().putAction(command, (AuthorityAction) action);
                    return (AuthorityAction) action;
                }
            }

        } else if (action instanceof AuthorityAction) {
            return (AuthorityAction) action;
        }

        return null;
    }

    /**
     * Adds the button at most once per command id and ignores buttons with a null command.
     * Example: registering one button twice keeps one reference, while two different buttons
     * sharing the command "open" give a list of two.
     */
    private void saveCmdButtonMap(AbstractButton button) {
        String commandId = button.getActionCommand();
        if (commandId == null) {
            return;
        }

        ArrayList buttons = (ArrayList) cmdToButtonMap.get(commandId);
        if (buttons == null) {
            buttons = new ArrayList(2);
        }
        Reference p = new WeakReference(button);
        int size = buttons.size();
        Reference ref = null;
        for (int i = 0; i < size; i++) {
            ref = (Reference) buttons.get(i);
            // Cleared references only fail this comparison; they stay in the list.
            if (button.equals(ref.get())) {
                return;
            }
        }
        buttons.add(p);

        cmdToButtonMap.put(commandId, buttons);
    }

    /**
     * Builds a new list of the buttons that are still reachable, skipping collected ones; it is
     * never null and is empty for an unknown id.
     */
    public ArrayList getAbstractButton(String commandId) {
        ArrayList<Object> buttons = new ArrayList<Object>();
        ArrayList lst = (ArrayList) cmdToButtonMap.get(commandId);
        if (lst != null) {
            Object o = null;
            Reference ref = null;
            int size = lst.size();
            for (int i = 0; i < size; i++) {
                ref = (Reference) lst.get(i);
                o = ref.get();
                if (o != null) {
                    buttons.add(o);
                }
            }
        }

        return buttons;

    }

    /**
     * Clears the plugin command table and the button map but leaves descriptors, module ids and
     * licenses in place.
     */
    public void clearCmdToButtonMap() {

        if (null != pluginCommandsMap) {
            pluginCommandsMap.clear();
        }

        cmdToButtonMap.clear();

    }

    /**
     * Walks the direct children of the given descriptor: each child's name is a command id and its
     * moduleID parameter is the module key. An id is listed once per module.
     */
    private synchronized void setModuleAndCommandID(DescContainer cmdDesc) {

        if (cmdDesc == null) {
            return;
        }

        String moduleID = null;
        String commandID = null;
        String licenseItem = null;
        DescContainer tempCommandDesc;
        int chidDescCount = cmdDesc.getDescContainerCount();
        // iterate through all command  to get module and command Id
        for (int index = 0; index < chidDescCount; index++) {
            tempCommandDesc = cmdDesc.getDescContainer(index);
            moduleID = tempCommandDesc.getParasItemValue(MODULE_ID);
            commandID = tempCommandDesc.getDescName();
            // The stored lists are raw ArrayLists; readCommands later reads them back as
            // List<String>.
            if (moduleToCommandID.containsKey(moduleID)) {
                ArrayList commands = (ArrayList) moduleToCommandID.get(moduleID);
                if (!commands.contains(commandID)) {
                    commands.add(commandID);
                }
            } else {
                ArrayList commands = new ArrayList();
                commands.add(commandID);
                moduleToCommandID.put(moduleID, commands);
            }
            // A later license value for the same command id overwrites the earlier one; commands
            // without a license leave any earlier entry untouched.
            licenseItem = tempCommandDesc.getParasItemValue("license");
            if ((null != licenseItem) && (null != commandID)) {
                commandToLicense.put(commandID, licenseItem);
            }

        }

    }

    /**
     * Returns the raw comma separated key list, or null for a null or unlicensed command.
     */
    public String getLicenseKeys(String commandId) {
        if (null != commandId) {
            return commandToLicense.get(commandId);
        }
        return null;
    }

    /**
     * Returns the live map, so changes by the caller affect the manager.
     */
    public HashMap getModuleToCommandIDMap() {
        return moduleToCommandID;
    }

    public void clearModuleToCommandID() {
        moduleToCommandID.clear();
    }

    /**
     * Null ids, commands without a license and license values of one character or less count as
     * licensed. Otherwise the keys go to the license service, which is loaded on demand; a missing
     * service or any error counts as unlicensed.
     */
    public boolean isCommandLicensed(String commandId) {

        if (null == commandId) {
            return true;
        }

        final Boolean status = licenseToCommandID.get(commandId);
        if (null != status) {
            return status;
        }

        final String licenseKey = commandToLicense.get(commandId);
        boolean checkLicense = true; // default it is true
        if ((null != licenseKey) && (licenseKey.length() > 1)) {
            try {
                LicenseService service = LicenseUtilities.getLicenseService();
                if (null == service) {
                    LicenseUtilities.loadLicenseService();
                    service = LicenseUtilities.getLicenseService();
                }
                if (null == service) {
                    logger.trace("license is null" + commandId);
                    checkLicense = false;
                } else {
                    // Splits at commas and drops spaces around them. Example: "A , B" gives A and
                    // B; spaces at the very start or end of the value stay.
                    final String[] keys = licenseKey.split("( )*,( )*");
                    checkLicense = service.checkLicense(keys);

                }
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
                checkLicense = false;
            }
        }
        // Every result, false included, is cached until empty() is called.
        licenseToCommandID.put(commandId, checkLicense);

        return checkLicense;
    }

    /**
     *
     * @param commStyleInfoList --
     *            list of commStyleInfo which need to be added to security
     *            infos.
     */
    public void writeCommands(ArrayList<CommStyleInfo> commStyleInfoList) {
        // Flattens every given style file into CommandInfo entries and serializes them under a
        // file name chosen by style, which readCommandInfo uses the same way. Null entries are
        // skipped, and writing only happens when serialization is enabled.
        if (commStyleInfoList == null) {
            return;
        }

        HashMap<String, CommandInfo> commandsMap = new HashMap<String, CommandInfo>(10);

        CommStyleInfo tempCommStyleInfo = null;
        /*
         * Iterate through all the StyleFile and populate commandsList used to
         * populate Serialized File for Commands
         */

        int ccount = commStyleInfoList.size();
        for (int i = 0; i < ccount; i++) {
            tempCommStyleInfo = commStyleInfoList.get(i);
            if (null != tempCommStyleInfo) {
                this.getCommandInfo(tempCommStyleInfo, commandsMap);
            }
        }
        // Traditional style
        String commandsFileName = "commands_TraditionalStyle";

        // The same check picks the file name in readCommandInfo, so data written in one style is
        // only read back in that style.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // Application Style
            commandsFileName = "commands_ApplicationStyle";
        }

        this.writeCommandInfo(commandsMap, commandsFileName);
    }

    public void writeCommands_AppStyle(ArrayList<CommStyleInfo> commStyleInfoList) {

    }

    private void writeCommandInfo(HashMap<String, CommandInfo> commandsMap, String commandsFileName) {
        if (SerializationHandler.isEnableSerialization()) {
            String fullPath = SerializableTool.getFileName(commandsFileName);
            SerializableTool.writeData(fullPath, commandsMap);
        }
    }

    /**
     * Expects two levels under the first area: list descriptors, then command descriptors. Every
     * non-null parameter is copied, and moduleID goes to its own field instead of the parameter
     * list.
     */
    private void getCommandInfo(CommStyleInfo tempCommStyleInfo, Map<String, CommandInfo> commandsMap) {
        CommandInfo tempCommandInfo = null;
        String commandName = null;
        String commandModuleID = null;
        List<DescContainer> commandDescList = tempCommStyleInfo.getAreaDescContainer(0).getDescContainerList();
        Iterator<DescContainer> it2 = commandDescList.iterator();

        String commandParameterName = null;
        String commandParameterValue = null;

        DescContainer tempDescContainer = null;
        DescContainer commandDescContainer = null;

        while (it2.hasNext()) {
            tempDescContainer = it2.next();
            List<DescContainer> commandDescContainerList = tempDescContainer.getDescContainerList();

            Iterator<DescContainer> it3 = commandDescContainerList.iterator();

            while (it3.hasNext()) {
                commandDescContainer = it3.next();

                tempCommandInfo = new CommandInfo();
                // Get all Child DescContainer Names under Command Name
                commandName = commandDescContainer.getDescName();
                tempCommandInfo.setCommandId(commandName);
                // Get each CommandName's all Attributes.
                // Multiple Parameter and Value
                int paraCount = commandDescContainer.getParasItemCount();
                for (int i = 0; i < paraCount; i++) {
                    commandParameterName = commandDescContainer.getParasItem(i).getName();
                    commandParameterValue = commandDescContainer.getParasItem(i).getValue();
                    if (null == commandParameterValue) {
                        continue;
                    }

                    if (MODULE_ID.equals(commandParameterName)) {
                        tempCommandInfo.setModuleId(commandParameterValue);
                    } else {
                        tempCommandInfo.setOtherParaList(commandParameterName, commandParameterValue);
                    }

                }
                commandName = tempCommandInfo.getCommandId();
                commandModuleID = tempCommandInfo.getModuleId();
                if (null != commandModuleID && commandModuleID.length() != 0) {
                    // Keys carry the module so one command id declared in two modules keeps two
                    // entries. Example: command "open" in module "m1" becomes key "open*-*m1"; the
                    // same key met later overwrites the earlier entry.
                    commandName += "*-*" + commandModuleID;
                }
                logger.trace("Command for writing key " + commandName + " module " + commandModuleID);
                commandsMap.put(commandName, tempCommandInfo);
            }
        }
    }

    /**
     * Rebuilds state from the serialized map: module command lists, license keys, and one
     * descriptor per entry set into the tree. Returns false only when no map could be read.
     */
    public boolean readCommands() {
        HashMap<String, CommandInfo> commandsMap = this.readCommandInfo();
        if (null == commandsMap) {
            return false;
        }

        // Here we have the CommandInfo
        CommandInfo commandInfo = null;

        String commandName = null;
        String commandModuleID = null;
        String commandParameterName = null;
        String commandParameterValue = null;
        Map.Entry<String, String> paraToValue = null;
        DescContainer commandDescContainer = null;

        Iterator<CommandInfo> iter = commandsMap.values().iterator();
        while (iter.hasNext()) {
            commandInfo = iter.next();
            // Command Module ID
            commandModuleID = commandInfo.getModuleId();
            commandName = commandInfo.getCommandId();
            // Set it again in the Maintained HashMap
            if (moduleToCommandID.containsKey(commandModuleID)) {
                // The lists may come from setModuleAndCommandID as raw ArrayLists of command ids.
                List<String> commandNames_Lst = (List<String>) moduleToCommandID.get(commandModuleID);
                if (!commandNames_Lst.contains(commandName)) {
                    commandNames_Lst.add(commandName);
                }
            } else {
                List<String> commandNames_Lst = new ArrayList<String>(2);
                commandNames_Lst.add(commandName);
                moduleToCommandID.put(commandModuleID, commandNames_Lst);
            }
            // Get Others Values and Set it

            commandDescContainer = new DescContainer(commandName);
            // The rebuilt descriptor is named by the command id alone, so entries of the same
            // command from different modules produce descriptors with the same name.
            commandDescContainer.setParasItem(MODULE_ID, commandModuleID, true);

            for (Iterator<Map.Entry<String, String>> it = commandInfo.getOtherParaList().entrySet().iterator(); it.hasNext();) {
                paraToValue = it.next();
                commandParameterName = paraToValue.getKey();
                commandParameterValue = paraToValue.getValue();
                // Restores the license table so isCommandLicensed works without reloading the
                // style files.
                if ((null != commandParameterName) && ("license".equals(commandParameterName)) && (null != commandName) && (null != commandParameterValue)) {
                    commandToLicense.put(commandName, commandParameterValue);
                }
                // create a CommandDescContainer with all Parameters set.
                commandDescContainer.setParasItem(commandParameterName, commandParameterValue, true);
            }

            // Set the Command Desc Container to Security Desc Container
            if (null == securityDesc) {
                // When no tree is loaded yet, an empty root is created to hold the rebuilt
                // commands.
                securityDesc = new DescContainer("defaultCommands");
            }
            // Set the commandDescContainer in the securityDesc
            securityDesc.setDescContainer(commandDescContainer, true);
        }
        // Reaching here means every entry of the map has been merged.
        return true;
    }

    /**
     * The file name follows the current style exactly as in writeCommands; what readData returns
     * is cast to the map type unchecked.
     */
    private HashMap<String, CommandInfo> readCommandInfo() {
        HashMap<String, CommandInfo> commandsMap = null;

        String commandsFileName = "";

        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // Application Style
            commandsFileName = "commands_ApplicationStyle";
        } else {
            // Traditional Style
            commandsFileName = "commands_TraditionalStyle";
        }

        String fullPath = SerializableTool.getFileName(commandsFileName);
        commandsMap = (HashMap<String, CommandInfo>) SerializableTool.readData(fullPath);

        return commandsMap;
    }

    /**
     * Clears only the cached license results; license keys and descriptors stay.
     */
    public void empty() {
        licenseToCommandID.clear();
    }

    /**
     * Gives every welcome page button the same processor without security checks or button map
     * entries.
     */
    public void add(ArrayList<WelcomeTextButton> welcomeButtonList, ICommandProcessor cmdProcessor) {
        int sz = welcomeButtonList.size();
        for (int i = 0; i < sz; i++) {
            (welcomeButtonList.get(i)).setCommandProcessor(cmdProcessor);
        }
    }

    /**
     * Clears the runtime maps, removes each child from the tree, then drops the tree, button map
     * and license cache and empties the singleton slot. Callers must get a fresh manager from
     * getInstance afterwards, because this object's nulled fields are not rebuilt.
     */
    public void cleanupWhileOSGIExit() {
        cmdToButtonMap.clear();
        licenseToCommandID.clear();

        if (pluginCommandsMap != null) {
            pluginCommandsMap.clear();
        }

        if (securityDesc != null) {
            DescContainer[] cmdDescContainer = securityDesc.getDescContainer();
            int size = cmdDescContainer.length;
            for (int i = 0; i < size; i++) {
                securityDesc.removeDescContainer(cmdDescContainer[i]);
                cmdDescContainer[i] = null;
            }

            securityDesc = null;
        }

        // Set to null only after clearing, so the maps are emptied even for anyone holding them.
        cmdToButtonMap = null;
        licenseToCommandID = null;
        instance = null;

    }

    /**
     * Unlike unloadSecurityCommands, goes one level deeper and removes each command found under
     * the file's list descriptors by its name; the tree must be loaded whenever the file has
     * commands.
     */
    public void unloadSecurityCommand(String styleFileName) {
        CommStyleInfo comsi = CommStyleManager.getInstance().getCommonStyleFile(styleFileName);
        if (comsi == null) {
            return;
        }

        DescContainer cmdDesc = null;

        List<DescContainer> container = comsi.getAreaDescContainer(0).getDescContainerList();

        for (DescContainer desc : container) {
            int count = desc.getDescContainerCount();
            for (int i = 0; i < count; i++) {
                cmdDesc = desc.getDescContainer(i);

                securityDesc.removeDescContainer(cmdDesc.getDescName());
            }
        }
    }
}
