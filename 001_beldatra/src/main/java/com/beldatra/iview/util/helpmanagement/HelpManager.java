/*
 * Gives context help through one shared instance that either forwards calls to a product
 * IHelpIntegrator named by the -DProductHelpClass runtime argument or drives a JavaHelp HelpSet
 * and IViewHelpBroker itself. In that built-in mode the constructor merges plugin index, toc, map
 * and helpset files under help/<locale>/ when the index, toc or map destination is missing, then
 * loads the helpset and per-subsystem sub-helpsets. Launch requests and helpset commands pass
 * through sendRemoteHelp, which opens a browser on a URL built from system properties or sends the
 * string via HelpClient to a separate help process started by main. Static fields initialize in
 * textual order, so productHelpImp and helpIDRes are set before the singleton is built.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemInfo;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.RegistryUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.xml.Index;
import com.beldatra.iview.util.helpmanagement.xml.Indexitem;
import com.beldatra.iview.util.helpmanagement.xml.MapID;
import com.beldatra.iview.util.helpmanagement.xml.Toc;
import com.beldatra.iview.util.helpmanagement.xml.Tocitem;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Button;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.Map;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeIterator;

/**
 * This class implements the IHelpManager facade interface.
 */
public final class HelpManager implements IHelpManager { //NO_UCD

    /** DTD pattern for HS */
    private static final String DTDPATTERN = "helpset_(\\d)_(\\d).dtd"; //NO_UCD

    /** for HS_MERGE */
    private static final String HS_MERGE_COMMENT_BEGIN = "For_Subhelp_merge_Begin"; //NO_UCD

    /** for HS_MERGE */
    private static final String HS_MERGE_COMMENT_END = "For_Subhelp_merge_End"; //NO_UCD

    /** logger */
    private static IviewLogger logger = IviewLogger.getLogger(HelpManager.class, "IVIEW");

    /** Resource strings for tag name and i18n. */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/util/helpmanagement/Res");

    /** separator for anchor */
    public static final String ANCHOR_SEPARATOR = "ANCHOR200703130318";

    /** HELP ID PROPERTY */
    public final static String HELP_ID_PROPERTY = "HELP_ID_PROPERTY"; //NO_UCD

    /**
     * File name stem of the merge outputs and of the helpset that loadHelpSet() and
     * updateHelpSet() open: with the default "help" they use help/<locale>/help.hs,
     * help_index.xml, help_toc.xml and help_map.jhm. Changing it affects only later loads and
     * merges, not a helpset that is already loaded.
     */
    private static String destinationFileNameHeader = "help"; //NO_UCD

    /**
     * Set by setMainFrame; main gives it a fresh empty JFrame in the help process.
     */
    private static JFrame defaultMainFrame = null; //NO_UCD

    public static final String CONFIRMEXITCMD = "mainprogramexitwithconfirm"; //NO_UCD
    /**
     * Sent alone as a whole message to end the help side; sendRemoteHelp drops it in browser mode
     * and when no HelpClient exists yet.
     */
    public static final String ENDFLG = "mainprogramexit"; //NO_UCD
    /**
     * Used as a prefix joined directly to a path, for example CHANGEHELPSET +
     * "help/en_US/help.hs"; sendRemoteHelp recognizes these commands with startsWith, as it does
     * ADDSUBHELPSET and REMOVESUBHELPSET.
     */
    public static final String CHANGEHELPSET = "changehelpsetcommand"; //NO_UCD
    public static final String SHAKEHANDCOMMAND = "shakehandcommand"; //NO_UCD
    public static final String SHOWHELPMENUFLG = "showhelpmenuflg"; //NO_UCD
    public static final String HELPSETPATHANDNAME = "helpsetpathandname"; //NO_UCD
    public static final String SUBHELPSETFILENAME = "subhelpsetfilename"; //NO_UCD
    public static final String REMOVESUBHELPSETFILENAME = "removesubhelpsetfilename"; //NO_UCD
    public static final String ADDSUBHELPSET = "addsubhelpsetcommand"; //NO_UCD

    public static final String REMOVESUBHELPSET = "removesubhelpsetcommand"; //NO_UCD
    /**
     * Fast-loading help switch
     */
    private static final String HELP_FAST_LOAD = "fasthelpmode";

    /** Initial size of the buffers for the temp files. */
    static final int BUFFER_LENGTH = 1024;

    /**
     * Stem of the base files the index, toc and map merges read: "base" reads base_index.xml and
     * writes the result under destinationFileNameHeader, for example help_index.xml. main replaces
     * it with "help", but only after static initialization has already merged once.
     */
    private static String baseFileNameHeader = "base";

    /**
     * The HelpBroker will drive the HelpSet.
     */
    private IViewHelpBroker helpBroker = null;

    /**
     * Default help system configuration file path and name
     */
    private HelpSet helpSet = null;

    /**
     * Created lazily by sendRemoteHelp on the first real help request; closed and set back to null
     * by cleanUpHelp, so the next request builds a new client.
     */
    private static HelpClient helpClient = null;

    /**
     * Exists only in the help process, created by startHelpServer; cleanUpHelp deletes the port
     * file and closes it.
     */
    private static HelpServer helpServer = null;

    /**
     * main turns this off when the system property showhelpmenuflg is "false" in any letter case.
     */
    private static boolean showHelpMenuFlg = true;

    private static String mainClassName = "com.beldatra.iview.util.helpmanagement.HelpAdapter"; //NO_UCD

    private static ImageIcon helpFrameIcon = null;

    private static String aboutDlgClassName = "javax.swing.JDialog"; //NO_UCD

    /**
     * Holds the last name passed to setHelpSetName; loadHelpSet() does not update it.
     */
    private static String helpSetName = ""; //NO_UCD

    /**
     * Volatile so other threads see the value set by setStartFlg; preLaunchHelp does nothing once
     * it is true.
     */
    private volatile boolean started = false;

    /**
     * for open openLM help continuous
     */
    private volatile boolean starting = false;

    /**
     * Milliseconds since the epoch, as text, taken when the help server starts and written to a
     * file together with the port.
     */
    private static String startTime = null;

    /**
     * Maps caller keys to help ids. It stays null when helpid.properties cannot be read, and then
     * every enable and launch method uses the given id unchanged.
     */
    private static ResourceBundle helpIDRes = null;

    //The timer interval is 30 seconds;
    private static final long INTERVAL = 30000;

    /**
     * Keyed by sub-helpset path. In the calling process the value is the path itself; in the help
     * process (isOnServer) it is the loaded HelpSet, which removeSubHelpSet later takes out of the
     * main helpset.
     */
    private Hashtable subHelpTable = new Hashtable(15);

    /** this Hashtable hold the subhelpset defined in helpset.hs */
    private Hashtable subHelpSetInHelpConfigureFile = new Hashtable(12);

    /**
     * The dir will be to save the help's interim files.
     */
    private static File tmpFileDir = CommonUtil.getAbsoluteFile("./help");

    /**
     * Each suffix is appended to a header: "help" + Index_suffix gives help_index.xml.
     */
    public static final String Index_suffix = "_index.xml"; //NO_UCD

    public static final String Toc_suffix = "_toc.xml"; //NO_UCD

    public static final String Map_suffix = "_map.jhm"; //NO_UCD

    public static final String HS_FILE = "help.hs"; //NO_UCD

    /**
     * Plugin folders relative to the locale folder, for example help/en_US/plugin/index/; every
     * file found there is merged into the base file.
     */
    public static final String Index_Dir = "plugin/index/"; //NO_UCD

    public static final String Toc_Dir = "plugin/toc/"; //NO_UCD

    public static final String Map_Dir = "plugin/map/"; //NO_UCD

    public static final String HELPSET_DIR = "plugin/hs/"; //NO_UCD

    /**
     * Sub-helpsets for subsystems are expected at help/<locale>/subsystemhelp/<subsystem
     * id>/<header>.hs.
     */
    public static final String SUBSYSTEM_HELP_DIR = "subsystemhelp"; //NO_UCD

    /** PARAM to be passed in showdown.xml file to call products help class */
    private static final String HELP_CLASSNAME_PARAM_NAME = "-DProductHelpClass"; //NO_UCD

    /**
     * Checks if the init help is launched as a preregistered process<br>
     */
    private static boolean isPreLaunch = false;

    /**
     * Product specific help implementation.
     */
    private static IHelpIntegrator productHelpImp = null;

    static {

        // Runs before the instance field further down, so the constructor already knows whether a
        // product implementation takes over.
        productHelpImp = getPruductHelpImp();

        // helpid.properties is read only in built-in mode; a product implementation handles ids
        // itself.
        if (null == productHelpImp) {//only if product help is not configured.
            BufferedInputStream fis = null; //NO_UCD (use finally)
            try {
                fis = new BufferedInputStream(new FileInputStream(CommonUtil.getAbsolutePath(
                        "./help/helpid.properties"))); //NO_UCD
                // PropertyResourceBundle reads the whole stream while it is constructed, so
                // closing the stream in finally does not affect the bundle.
                helpIDRes = new PropertyResourceBundle(fis); //NO_UCD
            } catch (Exception e) {
                // A missing or unreadable file leaves helpIDRes null; callers then fall back to
                // raw ids.
                logger.warn("Read resource file helpid.properties error: ");
                logger.trace(e.getMessage(), e); //NO_UCD
            } finally {
                try {
                    if (null != fis) {
                        fis.close();
                        fis = null;
                    }
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        }
    }

    /** Hedexparams */
    private static HashMap hedexParamMap = new HashMap(5);
    /**
     * listeners for hedex help launch
     */
    private static List hedexHelpListeners = null;

    /** Browsers tried in this order on non-Windows systems. */
    static final String[] browsers = {"firefox", "netscape", "opera", "konqueror", "epiphany", "seamonkey",
            "galeon", "kazehakase", "mozilla"};

    /**
     * Single instance of the class is created
     */
    private static HelpManager instance = new HelpManager();

    /** Path of the browser executable on Windows. */
    private static String browserPath = null;

    /**
     * This method is private constructor
     */
    private HelpManager() {
        // Private constructor to make singleton
        if (null == productHelpImp) {
            // Merge runs only when the index, toc or map destination file is missing; the helpset
            // file is not checked. merge(baseFileNameHeader) sets the header to its current value,
            // so the merge reads base_*.
            if (isNeedMerge()) {
                merge(baseFileNameHeader);
            }

            // Loading after the merge makes the helpset see the freshly written index, toc and map
            // files.
            loadHelpSet();
        }
        // The hook is added only when help is shown in the external help process, because browser
        // mode has no process to end.
        if (isWebBrowserEnabled() == false) {
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    // At JVM shutdown the read lock is removed first, then ENDFLG goes to the help
                    // process (a no-op if no client was ever created), then the tracer is cleaned
                    // up.
                    HelpManagerUtil.getInstance().removeReadLock();
                    getInstance().launchHelper(HelpManager.ENDFLG);
                    DebugTracer.cleanup();
                }
            });
        }
    }

    /**
     * Returns the single instance of HelpManager.
     */
    public static HelpManager getInstance() {
        // The static initializer normally has already created the instance; this lazy branch has
        // no synchronization.
        if (instance == null) {
            instance = new HelpManager();
        }
        return instance;
    }

    /**
     * This method is not thread safe
     */
    public static void setDefaultLocale(Locale locale) {
        try {
            // Locale.setDefault throws NullPointerException for a null locale, which this catch
            // turns into Locale.US.
            Locale.setDefault(locale);
        } catch (Exception e) {
            Locale.setDefault(Locale.US);
        }
    }

    public static void setDestinationFileNameHeader(String fileNameHeader) {
        // A null header is ignored so the default "help" stays in use.
        if (fileNameHeader != null) {
            destinationFileNameHeader = fileNameHeader;
        }

    }

    /**
     * This method is not thread safe
     */
    public static void setMainFrame(JFrame mainFrame) {
        HelpManager.defaultMainFrame = mainFrame;
    }

    public static JFrame getMainFrame() {
        return HelpManager.defaultMainFrame;
    }

    /**
     * This method is not thread safe
     */
    public static void setHelpFrameIcon(ImageIcon frameIcon) {
        HelpManager.helpFrameIcon = frameIcon;
    }

    public static ImageIcon getHelpFrameIcon() {
        return HelpManager.helpFrameIcon;
    }

    /**
     * This method is not thread safe
     */
    public static void setAboutDlgClassName(String dlgClassName) {
        aboutDlgClassName = dlgClassName;
    }

    public static String getAboutDlgClassName() {
        return aboutDlgClassName;
    }

    public static void setMainClassName(String mainClsName) {
        mainClassName = mainClsName;
    }

    public static String getMainClassName() {
        return mainClassName;
    }

    public static void updateHelpSet() {
        logger.debug("invoke the updateHelpSet() method!");
        // Builds the same locale path as loadHelpSet(), with File.separator: for header "help" and
        // locale en_US it yields help/en_US/help.hs. Unlike loadHelpSet() it adds no subsystem
        // sub-helpsets.
        StringBuffer buffer = new StringBuffer("");

        buffer.append("help");
        buffer.append(File.separator);
        buffer.append(Locale.getDefault().toString());
        buffer.append(File.separator);

        try {

            buffer.append(destinationFileNameHeader);
            // A header that already ends in ".hs" is not given a second suffix.
            if (!buffer.toString().endsWith(".hs")) {
                buffer.append(".hs");
            }
            String fullHelpSetName = buffer.toString();
            // setHelpSetName ends the running help window, reloads ids and helpset and tells the
            // help process to switch.
            setHelpSetName(fullHelpSetName);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * This method is not thread safe
     */
    public static void setHelpSetName(String helpSetName) {
        // ENDFLG goes through launchHelper, so with a product implementation it reaches
        // productHelpImp.launchHelper instead of the help process.
        HelpManager.getInstance().launchHelper(HelpManager.ENDFLG);

        HelpManager.helpSetName = helpSetName;

        logger.debug("invoke setHelpSetName()");

        // helpid.properties is looked up two folders above the helpset file before the helpset
        // itself is reloaded; only then is the switch command sent, which sendRemoteHelp drops in
        // browser mode or when no client exists.
        HelpManager.getInstance().reloadHelpIdRes(HelpManager.helpSetName);
        HelpManager.getInstance().loadHelpSet(HelpManager.helpSetName);
        sendRemoteHelp(CHANGEHELPSET + helpSetName);
    }

    public static String getHelpSetName() {
        return HelpManager.helpSetName;
    }

    /**
     * This method is not thread safe
     */
    public static void setShowHelpMenuFlg(boolean isShow) {
        showHelpMenuFlg = isShow;
    }

    public static boolean getShowHelpMenuFlg() {
        return showHelpMenuFlg;
    }

    /**
     * This method url encodes the string.
     * Digits and letters below 127 are kept. Other characters below 256 are
     * replaced with % followed by a two digit hex number, the rest with %u
     * followed by a four digit hex number.
     *
     * @param inString String to be encoded
     */
    public static final String encodeHedexStr(String inString) {
        // Null and empty input both give an empty string.
        if (null == inString || "".equals(inString)) {
            return "";
        }

        StringBuffer outString = new StringBuffer();
        // Six characters per input character is the longest form, "%u" plus four hex digits.
        outString.ensureCapacity(inString.length() * 6);
        for (int i = 0; i < inString.length(); i++) {
            char inChar = inString.charAt(i);
            // Letters and digits below 127 stay as they are: "a1" stays "a1".
            if (Character.isDigit(inChar) || Character.isLowerCase(inChar) || Character.isUpperCase(inChar)) {
                if (inChar < 127) {
                    outString.append(inChar);
                } else if (inChar < 256) {
                    outString.append("%");
                    if (inChar < 16) {
                        outString.append("0");
                    }
                    outString.append(Integer.toString(inChar, 16));
                } else {
                    // Letters from 256 up become %u and hex, with one zero added below 0x1000 so
                    // there are four digits: λ (0x3BB) gives "%u03bb".
                    outString.append("%u");
                    if (inChar < 4096) {
                        outString.append("0");
                    }
                    outString.append(Integer.toString(inChar, 16));
                }
            } else if (inChar < 256) {
                outString.append("%");
                if (inChar < 16) {
                    outString.append("0");
                }
                outString.append(Integer.toString(inChar, 16));
            } else {
                outString.append("%u");
                if (inChar < 4096) {
                    outString.append("0");
                }
                outString.append(Integer.toString(inChar, 16));
            }
        }

        return outString.toString();
    }

    /**
     * This method returns the help id corresponding to the given key.
     */
    public String getHelpID(String key) {
        // ResourceBundle.getString throws MissingResourceException for an unknown key, and it is
        // not caught here; null comes back only when no bundle is loaded.
        if (null != helpIDRes) {
            return helpIDRes.getString(key);
        }

        return null;
    }

    /**
     * This method is for re-useage.
     */
    public void launchHelper(JDialog parent, String helpID) {
        // In built-in mode the parent dialog is ignored and the id goes through sendRemoteHelp;
        // failures there are only logged.
        if (null == productHelpImp) {
            try {
                sendRemoteHelp(helpID);
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        } else {
            productHelpImp.launchHelper(parent, helpID);
        }
    }

    /**
     * Synchronized on the instance, so concurrent launches reach sendRemoteHelp one at a time.
     */
    public synchronized void launchHelper(String helpID) {
        if (null == productHelpImp) {
            try {
                sendRemoteHelp(helpID);
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        } else {
            productHelpImp.launchHelper(helpID);
        }
    }

    public synchronized void launchHelper(String helpId, String anchor) {

        // Only a HelpIntegrator takes the anchor separately. Otherwise id and anchor are joined
        // with ANCHOR_SEPARATOR, for example "topic" + ANCHOR_SEPARATOR + "part2", and a null or
        // empty anchor leaves the id alone. The joined id still goes to any other product
        // implementation through launchHelper(String).
        if (productHelpImp instanceof HelpIntegrator) {
            ((HelpIntegrator) productHelpImp).launchHelper(helpId, anchor);

        } else {

            StringBuffer buffer = new StringBuffer(40);
            buffer.append(helpId);
            if (anchor != null && anchor.length() > 0) {
                buffer.append(ANCHOR_SEPARATOR);
                buffer.append(anchor);
            }
            launchHelper(buffer.toString());
        }

    }

    /**
     * The method to launch the help system to
     * with the default url.
     */
    public void launchHelper() {
        // The home id is the homepage property in browser mode, which getURL treats as the whole
        // URL, and otherwise the helpset home id, which is null if no helpset loaded.
        if (null == productHelpImp) {
            String helpID = "";
            if (isWebBrowserEnabled()) {
                helpID = System.getProperty("homepage");
            } else {
                helpID = getHomeID();
            }
            launchHelper(helpID);
        } else {
            productHelpImp.launchHelper();
        }
    }

    public void preLaunchHelp() {

        // Runs only before help has started. While isPreLaunch is true, browser mode skips opening
        // the browser, but the external help process still receives the home id.
        if (!getStartFlg()) {
            setIsHelpPreLaunch(true);

            // launch help
            launchHelper(); //NO_UCD

            setIsHelpPreLaunch(false);
        }
    }

    public static boolean isHelpPreLaunch() {
        return isPreLaunch;
    }
    /**
     * @param preLaunch
     */
    private static void setIsHelpPreLaunch(boolean preLaunch) {
        isPreLaunch = preLaunch;
    }

    /**
     *
     * Returns true if fast loading mode is on <br>
     */
    public static boolean isFastLoadingMode() {

        // An absent property counts as "true". Boolean.valueOf gives true only for "true" in any
        // case, so -Dfasthelpmode=no switches fast mode off, and a product implementation switches
        // it off as well.
        String fastLoad = System.getProperty(HelpManager.HELP_FAST_LOAD);

        if (null == fastLoad) {
            fastLoad = "true";
        }

        return Boolean.valueOf(fastLoad).booleanValue() && productHelpImp == null;
    }

    /**
     * This method associates the help id with component
     */
    public void enableHelpOnButton(Component component, String id) {
        if (null == productHelpImp) {
            // Only Swing buttons and AWT buttons can carry a help listener; anything else is
            // rejected before any id lookup.
            if (!(component instanceof AbstractButton)
                    && !(component instanceof java.awt.Button)) {
                throw new IllegalArgumentException("Invalid Component");
            }
            try {
                // A key missing from helpid.properties makes getString throw; the warning is
                // logged and the raw id is kept.
                if (helpIDRes != null) {
                    id = helpIDRes.getString(id); //NO_UCD
                }
            } catch (Exception e) {
                logger.warn("Can not find the resource for help ID " + id
                        + " in file ./help/helpid.properties");
            }
            final String finalId = id;
            // The null check comes after the lookup, so a null id fails here with
            // NullPointerException instead of being stored in a listener.
            if (id == null) {
                throw new NullPointerException("id");
            }

            if (component instanceof AbstractButton) {
                AbstractButton btn = (AbstractButton) component;
                // Dropping the earlier help listener first means calling this twice on one button
                // still opens help once per click; listeners that are not LaunchHelpListener stay
                // attached.
                removeHelpListener(btn, btn.getActionListeners());
                btn.addActionListener(new HelpManager.LaunchHelpListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        launchHelper(finalId);
                    }
                });
            } else if (component instanceof java.awt.Button) {
                java.awt.Button btn = (java.awt.Button) component;
                removeHelpListener(btn, btn.getActionListeners());
                btn.addActionListener(new HelpManager.LaunchHelpListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        launchHelper(finalId);
                    }
                });
            }
        } else {
            productHelpImp.enableHelpOnButton(component, id);
        }
    }
    /**
     * Marker base class: help listeners are built as subclasses so removeHelpListener can find
     * them with instanceof among a button's other listeners.
     */
    private abstract static class LaunchHelpListener implements ActionListener { //NO_UCD
    }

    private void removeHelpListener(final Component component, final ActionListener[] actionListeners) {
        // getActionListeners returns an array copy, so removing listeners while looping over it
        // does not disturb the loop; a null component or array does nothing.
        if (null != actionListeners && null != component) {
            for (int i = 0; i < actionListeners.length; i++) {
                if (actionListeners[i] instanceof HelpManager.LaunchHelpListener) {
                    logger.trace("Removing the old action listener " + actionListeners[i]);
                    if (component instanceof AbstractButton) {
                        ((AbstractButton) component).removeActionListener(actionListeners[i]);
                    } else if (component instanceof java.awt.Button) {
                        ((java.awt.Button) component).removeActionListener(actionListeners[i]);
                    }
                }
            }
        }
    }

    /**
     * This method associates the help id with menuitem
     */
    public void enableHelpOnButton(MenuItem menuitem, String id) {

        if (null == productHelpImp) {
            // Only null is rejected here, since any MenuItem can take an action listener.
            if (menuitem == null) {
                throw new IllegalArgumentException("Invalid Component");
            }
            try {
                if (helpIDRes != null) {
                    id = helpIDRes.getString(id); //NO_UCD
                }
            } catch (Exception e) {
                logger.warn("Can not find the resource for help ID " + id
                        + " in file ./help/helpid.properties");
            }
            final String finalId = id;
            if (id == null) {
                throw new NullPointerException("id");
            }
            // Earlier help listeners on the item are not removed, so every call adds one more and
            // a click then launches help once per call.
            menuitem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    launchHelper(finalId);
                }
            });
        } else {
            productHelpImp.enableHelpOnButton(menuitem, id);
        }
    }

    /**
    * This method associates the help id with component
    */
    public void enableHelpKey(Component component, String id) {
        if (null == productHelpImp) {
            // Internal frames also get the help key on their content pane.
            if (component instanceof InternalFrame) {
                // An internal frame also passes the id to its content pane, and a root pane inside
                // an internal frame passes it to that pane's content pane; the component itself is
                // still enabled afterwards.
                enableHelpKey(((InternalFrame) component).getContentPane(), id);
            }
            else if (component instanceof JRootPane) {
                if (((JRootPane) component).getParent() instanceof InternalFrame) {
                    enableHelpKey(((JRootPane) component).getContentPane(), id);
                }
            }
            if (helpIDRes != null) {
                // The mapped id is tried first and returns on success; if the key is missing or
                // the broker call throws, the code falls through and tries the raw id.
                try {
                    helpBroker.enableHelpKey(component, helpIDRes.getString(id), helpSet); //NO_UCD
                    return;
                } catch (Exception e) {
                    logger.warn("Can not find the resource for help ID " + id
                            + " in file ./help/helpid.properties");
                }
            }

            try {
                // Second attempt with the id as given; a failure is only logged, so the component
                // then has no help key.
                helpBroker.enableHelpKey(component, id, helpSet);
            } catch (Exception e) {
                logger.warn("Can not find the help ID " + id);
            }

        } else {
            productHelpImp.enableHelpKey(component, id);
        }

    }

    /**
     * This method associates the help id with component
     */
    public void enableHelpKey(Component component, String id, String anchor) {

        if (productHelpImp instanceof HelpIntegrator) {
            ((HelpIntegrator) productHelpImp).enableHelpKey(component, id, anchor);

        } else {

            // Same joining as launchHelper(String, String): "id" + ANCHOR_SEPARATOR + "anchor", or
            // the bare id when the anchor is null or empty.
            StringBuffer buffer = new StringBuffer(40);
            buffer.append(id);
            if (anchor != null && anchor.length() > 0) {
                buffer.append(ANCHOR_SEPARATOR);
                buffer.append(anchor);
            }
            enableHelpKey(component, buffer.toString());
        }
    }

    /**
     * This method to retrieve the default help broker.
     */
    public IViewHelpBroker getHelpBroker() {
        return helpBroker;
    }

    public HelpSet getHelpSet() {
        return helpSet;
    }

    /**
          * This method is to initialize the default helpset.
     */
    public void loadHelpSet() {
        // Builds help/<locale>/ with File.separator, for example help/en_US/, kept as localeDir
        // for the subsystem lookup before the helpset name is added.
        StringBuffer buffer = new StringBuffer("");

        buffer.append("help");
        buffer.append(File.separator);
        buffer.append(Locale.getDefault().toString());
        buffer.append(File.separator);
        String localeDir = buffer.toString();
        try {
            buffer.append(destinationFileNameHeader);
            if (!buffer.toString().endsWith(".hs")) {
                buffer.append(".hs");
            }
            String fullHelpSetName = buffer.toString();

            // The main helpset must be loaded before addSubsystemSubHelpSet, which stops when
            // helpSet is null.
            loadHelpSet(fullHelpSetName);

            addSubsystemSubHelpSet(localeDir);

        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    private void addSubsystemSubHelpSet(String localeDir) {
        String subsystemHelpDir = localeDir + SUBSYSTEM_HELP_DIR + File.separator;
        // Asked before the null check, so the subsystem list is fetched even when the method then
        // returns early.
        List subsystemlist = SubsystemManager.getInstance().getAllSubsystem();

        // No main helpset means there is nothing to attach sub-helpsets to, so no subsystem
        // entries are recorded.
        if (null == helpSet) {
            logger.debug("helpSet is null. " + destinationFileNameHeader + ".hs is missing in help/en_US(or zh_CN) folder.");
            return;
        }

        SubsystemInfo info = null;
        for (Iterator iter = subsystemlist.iterator(); iter.hasNext();) {
            info = (SubsystemInfo) iter.next();
            // Example: subsystem id "sub1" with header "help" gives
            // help/en_US/subsystemhelp/sub1/help.hs. The client records it and sends it as an
            // ADDSUBHELPSET command; the help process (mainrun=true) attaches it to its helpset.
            String relativepath = subsystemHelpDir + info.getId() + File.separator + destinationFileNameHeader + ".hs";
            // Only the exact value "true" of system property mainrun loads the sub-helpset in this
            // process; any other value records the path and sends ADDSUBHELPSET.
            addSubHelpSet(relativepath, "true".equals(System.getProperty("mainrun")));
        }

    }

    /**
     * This method is to initialize the default helpset.
     * @param fullHelpSetName
     */
    public void loadHelpSet(
        String fullHelpSetName) {
        try {
            // helpSet is assigned before the broker is touched; if getHelpSet throws, the previous
            // helpSet and broker stay as they were.
            helpSet = getHelpSet(fullHelpSetName);
            // The broker is created once and later only given a new helpset, so components enabled
            // earlier keep the same broker.
            if (helpBroker == null) {
                helpBroker = new IViewHelpBroker(helpSet);
            } else {
                helpBroker.setHelpSet(helpSet);
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); 
            // In browser mode a broker without a helpset is made so that later broker calls have
            // an object to work on; in the other mode a failed first load leaves helpBroker null.
            if (isWebBrowserEnabled()) {
                helpBroker = new IViewHelpBroker();
            }
        }
    }

    private HelpSet getHelpSet(String fullHelpSetName)
            throws HelpSetException {
        HelpSet result = null;
        // A null or blank name returns null without an exception, so loadHelpSet then builds a
        // broker for a null helpset.
        if (null != fullHelpSetName && fullHelpSetName.trim().length() != 0) {
            ClassLoader classLoader = this.getClass().getClassLoader();

            String convertedHelpSetName = "";
            StringBuffer buffer = new StringBuffer("");

            URL helpURL = null;

            // jar:file: URLs are used as they are. Other names become file URLs under user.dir:
            // user.dir /opt/app with help/en_US/help.hs gives file:/opt/app/help/en_US/help.hs,
            // with ".hs" added if missing.
            if (fullHelpSetName.toLowerCase().startsWith("jar:file:")) {//jar package
                convertedHelpSetName = fullHelpSetName;
            } else {
                buffer.append("file:");

                buffer.append(System.getProperty("user.dir"));
                buffer.append(File.separator);
                buffer.append(fullHelpSetName);
                if (!buffer.toString().endsWith(".hs")) {
                    buffer.append(".hs");
                }
                convertedHelpSetName = buffer.toString();
            }

            logger.debug("fullHelpSetName=" + convertedHelpSetName);

            // JavaHelp first looks the name up through the class loader; if that finds nothing,
            // the text is parsed as a URL with '#' written as %23 so it is not read as a fragment:
            // file:/a#b/help.hs becomes file:/a%23b/help.hs.
            helpURL = HelpSet.findHelpSet(classLoader, convertedHelpSetName);
            if (null == helpURL) {
                try {
                    // this is done to handle # in name
                    helpURL = new URL(convertedHelpSetName.replace("#", "%23"));
                } catch (MalformedURLException e) {
                    logger.trace(e.getMessage(), e);
                }
            }

            // helpURL may still be null when both lookups fail; it is passed to IViewHelpSet as it
            // is.
            return new IViewHelpSet(classLoader, helpURL);
        } else {
            logger.debug("helpSetName is null or length equals zero.");
        }
        return result;
    }

    /**
     * Reload the help id configuration file into resource.
     * @param helpSetName helpset name
     */
    public void reloadHelpIdRes(String helpSetName) {
        StringBuffer dirBuff = new StringBuffer("");
        dirBuff.append(System.getProperty("user.dir"));
        dirBuff.append(File.separator);
        dirBuff.append(helpSetName);

        // helpid.properties is expected two levels above the helpset file: for help/en_US/help.hs
        // the parent is help/en_US, its parent is help, giving help/helpid.properties.
        File defHelpSetFile = CommonUtil.getAbsoluteFile(dirBuff.toString());
        String helpIDDir = defHelpSetFile.getParentFile().getParent();

        BufferedInputStream bis = null; //NO_UCD (use finally)

        logger.debug("Invoke ReloadHelpIDRes method.");
        try {

            bis = new BufferedInputStream(new FileInputStream(CommonUtil.getAbsolutePath(helpIDDir + "/"
                        + "helpid.properties"))); //NO_UCD
            // The old bundle is replaced only after the new file has been read; on a failure the
            // previous ids stay in use.
            helpIDRes = new PropertyResourceBundle(bis); //NO_UCD
        } catch (Exception e) {
            logger.warn("Read resource file helpid.properties error: ");
            logger.trace(e.getMessage(), e); //NO_UCD
        } finally {
            try {
                if (null != bis) {
                    bis.close();
                    bis = null;
                }
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * This method is to associate help id with component
     */
    public void enableHelp(Component component, String id) {
        if (null == productHelpImp) {
            // Same two-step lookup as enableHelpKey: mapped id first, raw id when the key is
            // missing or the broker throws.
            if (helpIDRes != null) {
                try {
                    helpBroker.enableHelp(component, helpIDRes.getString(id), helpSet); //NO_UCD
                    return;
                } catch (Exception e) {
                    logger.warn("Can not find the resource for help ID " + id
                            + " in file ./help/helpid.properties");
                }
            }

            try {
                helpBroker.enableHelp(component, id, helpSet);
            } catch (Exception e) {
                logger.warn("Can not find the help ID " + id);
                logger.trace(e.getMessage(), e);
            }
        } else {
            productHelpImp.enableHelp(component, id);
        }
    }

    /**
     * This method associates the help id with component
     */
    public void enableHelp(MenuItem menuitem, String id) {
        // This overload has no productHelpImp branch, so it uses this class's broker even when a
        // product implementation is configured.
        if (helpIDRes != null) {
            try {
                helpBroker.enableHelp(menuitem, helpIDRes.getString(id), helpSet); //NO_UCD
                return;
            } catch (Exception e) {
                logger.warn("Can not find the resource for help ID " + id
                        + " in file ./help/helpid.properties");
            }
        }

        try {
            helpBroker.enableHelp(menuitem, id, helpSet);
        } catch (Exception e) {
            logger.warn("Can not find the help ID " + id);
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Associates the action code to component and registers it with broker.
     */
    public void setCurrentID(Component component) {
        // The component's help id string, read through CSH, becomes the broker's current id.
        helpBroker.setCurrentID(CSH.getHelpIDString(component));
    }

    /**
     * Associates the action code to component and registers it with broker.
     */
    public void setCurrentID(String id) {
        helpBroker.setCurrentID(id);
    }

    /**
     * This method to got HomeID of the help set
     */
    public String getHomeID() {
        String id = null;
        try {
            // A null helpSet makes this throw, which is caught, so the result is null both then
            // and when the helpset has no home id.
            Map.ID mapID = helpSet.getHomeID();
            if (null != mapID) {
                id = mapID.id;
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        return id;
    }

    /**
     * Set the home ID of the help set
     */
    public void setHomeID(String id) {
        helpSet.setHomeID(id);
    }

    /**
     * Set the help broker to be displayed
     * @param view
     */
    public void setDisplayed(boolean view) {
        // This method and the accessors after it hand their calls straight to helpBroker, so they
        // need a broker from an earlier loadHelpSet.
        helpBroker.setDisplayed(view);
    }

    /**
     * To check whether the help broker is displayed or not
     */
    public boolean isDisplayed() {
        return helpBroker.isDisplayed();
    }

    /**
      * This method to Got help view font
      * @return Font
      */
    public Font getFont() {
        return helpBroker.getFont();
    }

    /**
     * This method to Set help view font
     * @param font Font
     */
    public void setFont(Font font) {
        helpBroker.setFont(font);
    }

    /**
     * Got help view size
     * @return Dimension
     */
    public Dimension getSize() {
        return helpBroker.getSize();
    }

    /**
     * This method is to Set help view window size
     * @param size Dimension
     */
    public void setSize(Dimension size) {
        helpBroker.setSize(size);
    }

    /**
     * This method to got current helpID.
     * @return Map.ID
     */
    public Map.ID getCurrentID() {
        return helpBroker.getCurrentID();
    }

    /**
      * SetViewDisplayed on help view.
     * @param flag
     */
    public void setViewDisplayed(boolean flag) {
        helpBroker.setViewDisplayed(flag);
        //Activates or deactivates the displayed status of the View
    }

    static void sendRemoteHelp(final String str) {

        // While the lock or unlock dialog is open, every message is dropped, including ENDFLG and
        // helpset commands.
        if (null != FrameworkUtilities.getTerminalManager() &&
                FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown()) {
            logger.trace("Client is locked. Help window will not be shown.");
            return;
        }

        // check for web version
        if (isWebBrowserEnabled()) {
            // In browser mode ENDFLG and helpset commands have no receiver and are dropped; any
            // other string is treated as a help id for the browser.
            if (ENDFLG.equals(str)) {
                return;
            }

            if (str != null && (str.startsWith(CHANGEHELPSET) || str.startsWith(ADDSUBHELPSET)
                    || str.startsWith(REMOVESUBHELPSET))) {
                return;
            }

            // During preLaunchHelp no browser is opened.
            if (isHelpPreLaunch() == false) {
                launchHelpBrowser(str);
            }

            return;
        }

        if (helpClient == null) {
            logger.trace("HelpManger sendRemoteHelp");
            // Without a client, exit and helpset commands are dropped, so they do not open a
            // connection when no help was ever shown.
            if (ENDFLG.equals(str)) {
                return;
            }

            if (str != null && (str.startsWith(CHANGEHELPSET) || str.startsWith(ADDSUBHELPSET)
                    || str.startsWith(REMOVESUBHELPSET))) {
                return;
            }

            // If the client cannot be created the message is lost and helpClient stays null, so
            // the next call tries again.
            try {
                helpClient = new HelpClient();
            } catch (Exception e) {
                logger.trace(e.getMessage(), e); //NO_UCD
                return;
            }
        }

        // Once a client exists, every string, commands included, is passed to it.
        helpClient.sendMessage(str);
    }

    private static boolean isWebBrowserEnabled() {
        String webHost = System.getProperty("webhost");
        String homePage = System.getProperty("homepage");
        // Browser mode needs both webhost and homepage set and non-empty.
        if (null != webHost && webHost.length() != 0 && null != homePage && homePage.length() != 0) {
            return true;
        }
        return false;
    }

    /**
     * @param helpID_url
     * @param hideUI
     * @return Hedex Server URL for the given help ID.
     */
    public static String getHedexServerURL(String helpID_url, boolean hideUI) {
        String hedexURL = getURL(helpID_url);
        // "&ui=1" is appended unless hideUI is set; a null URL stays null.
        if (null != hedexURL && !hideUI) {
            hedexURL += "&ui=1";
        }
        return hedexURL;
    }

    /**
     *
      * @param helpID_url
     * @return
     */
    private static String getURL(String helpID_url) {
        String url = null;
        // An id equal to the homepage, or a null id, gives the homepage URL; any other id is
        // appended to webhost, so webhost W with id t1 gives W + "t1".
        if (helpID_url != null && !helpID_url.equals(System.getProperty("homepage"))) {
            url = System.getProperty("webhost") + helpID_url;
        } else {
            url = System.getProperty("homepage");
        }

        // The lib= value is rewritten for the subsystem settings before host, port and protocol
        // are replaced.
        url = changeURL(url);

        // Get the IP and port from the system properties
        String hedexWebIP = System.getProperty("hedexWebIP");
        String hedexwebPort = System.getProperty("hedexWebPort");

        // Both overrides are needed. The first group of four dotted numbers of up to three digits
        // becomes hedexWebIP.
        if ((null != hedexWebIP) && (null != hedexwebPort)) {
            String regEx = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
            url = url.replaceFirst(regEx, hedexWebIP);

            // Find pattern having :<digits>
            regEx = ":" + "\\b([0-9]*)";
            final String postFix = ":" + hedexwebPort;
            url = url.replaceFirst(regEx, postFix);
        }

        // Get and set the protocol(http/https) from the system properties
        final String hedexWebProtocol = System.getProperty("hedexWebProtocol");
        if (null != hedexWebProtocol) {
            if (hedexWebProtocol.equalsIgnoreCase("https") || hedexWebProtocol.equalsIgnoreCase("http")) {
                final String sanitizedUrl = url.replaceFirst("http(s)?", hedexWebProtocol);
                url = sanitizedUrl;

                logger.trace("Replaced HTTP url = " + url);
            }
        }

        // Every parameter stored through setHedexParam is written into the URL, in HashMap
        // iteration order.
        Iterator keyValuePair = hedexParamMap.entrySet().iterator();
        while (keyValuePair.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) keyValuePair.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            String hedexUrl = url;
            url = setHedexParamProperty(key, value, hedexUrl);
        }
        logger.trace("URL is :" + url);

        return url;
    }

    /**
     * Sets a parameter to be sent to Hedex
     * @param key - the key for this param
     * @param value - the value for this param
     */
    public void setHedexParam(String key, String value) {
        // "id" is reserved; every other key goes into a static map shared by all callers and is
        // applied to each later URL.
        if ("id".equals(key)) {
            throw new IllegalArgumentException("id key can not be set dynamically. Its used internally.");
        }
        hedexParamMap.put(key, value);
    }

    /**
     *
      * @param key
      * @param value
      * @param inputURL
     * @return
     */
    private static String setHedexParamProperty(String key, String value, String inputURL) {
        String url = inputURL;
        // Matches "?key=" or "&key=" and the value up to the next '&' (the class also excludes a
        // literal '$'); group 1 is the whole pair and group 2 the old value.
        String keyPattern = "([\\?&]" + key + "=([^&$]*))";
        Pattern pattern = Pattern.compile(keyPattern);
        Matcher matcher = pattern.matcher(url);
        boolean found = false;
        StringBuffer patternCorrectURL = new StringBuffer();
        String urlPrefix = "";
        while (matcher.find()) {
            found = true;
            String matchedStr = matcher.group(1);
        
            String matchString = matcher.group(2);
            // Keeps the "?key=" or "&key=" part and puts the new value after it: "&k=old" with
            // value "new" becomes "&k=new", and the same happens to every occurrence.
            urlPrefix = matchedStr.substring(0, matchedStr.length() - matchString.length()) + value;
            matcher.appendReplacement(patternCorrectURL, urlPrefix);

        }

        if (found) {
            matcher.appendTail(patternCorrectURL);
            url = patternCorrectURL.toString();
        } else {

            // With no existing key the pair goes right after '?': "…?b=2" with k and v becomes
            // "…?k=v&b=2". Without a '?' the pair is appended with no separator.
            int index = url.indexOf('?');
            if (index != -1) {
                StringBuffer paramURL = new StringBuffer();
                paramURL.append(url.substring(0, index + 1));
                paramURL.append(key + '=' + value);
                String urlSuffix = url.substring((index + 1), url.length());
                paramURL.append('&' + urlSuffix);
                url = paramURL.toString();
            } else {
                url += key + '=' + value;
            }
        }

        return url;
    }

    /**
     * Extracts the value of param
     * @param paramName
     * @return value of the param, null if not present
     */
    public java.lang.String getHedexParam(String paramName) {
        // A value set through setHedexParam wins; otherwise the homepage query is searched, and
        // null comes back when neither has it.
        String value = (String) hedexParamMap.get(paramName);
        if (null != value) {
            return value;
        }
        return getHedexParamProperty(paramName, System.getProperty("homepage"));
    }

    /**
     * Extracts the value of query param from url
     * @param paramName
     * @param inputURL
     * @return param value
     */
    private String getHedexParamProperty(String paramName, String inputURL) {
        String value = null;
        if (null == inputURL) {
            return null;
        }
        // Only the first "?name=" or "&name=" match counts, and its value runs up to the next '&'.
        String keyPattern = "[\\?&]" + paramName + "=([^&$]*)";
        Pattern pattern = Pattern.compile(keyPattern);
        Matcher matcher = pattern.matcher(inputURL);
        if (matcher.find()) {
            value = matcher.group(1);
        }
        return value;
    }

    private static boolean launchUrlWithDesktop(String url) {

        boolean success = false;

        Desktop desktop = null;

        // Succeeds only when the platform supports Desktop BROWSE and browse does not throw; a URL
        // that is not a valid URI also ends as false.
        if (Desktop.isDesktopSupported()) {
            desktop = Desktop.getDesktop();

            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    desktop.browse(new URI(
                            url));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Launch a new browser and displays the html document
     * of given help url.
     */
    private static boolean launchHelpBrowser(String id) {

        // Listeners hear about the launch before any attempt, even one that then fails.
        fireHedexWillLaunch();

        if (null != id) {
            // Whitespace becomes %20 before the URL is built: "user guide" becomes "user%20guide".
            id = id.replaceAll("\\s", "%20");
        }

        String URL = getURL(id);

        try {
            String os = System.getProperty("os.name");
            if (null != os && os.contains("Windows")) {

                // On Windows the Java Desktop is tried first; the registry and file system are
                // searched only when it fails.
                if (launchUrlWithDesktop(URL)) {
                    logger.trace("Help is displayed in browser (using Java Desktop)");
                    fireHedexHelpLaunched();
                    return true;
                }

                // The browser path is cached; isBrowserPathSet remembers that the lookup has just
                // run, so a missing file is not searched for twice in one call.
                boolean isBrowserPathSet = false;
                if (null == browserPath) {
                    setBrowserPath();
                    isBrowserPathSet = true;
                }

                // Stays true until a browser process is started; if still true afterwards the
                // not-available message is shown.
                boolean isBrowserInstalled = true;
                if (null != browserPath) {
                    File check = new File(browserPath);
                    if (check.exists() == true) {
                        logger.trace("file path exists");
                        isBrowserInstalled = false;
                        // Runs the cached browser with the URL as argument and tells listeners the
                        // help was launched.
                        Runtime.getRuntime().exec(browserPath + "  " + URL);
                        fireHedexHelpLaunched();
                    } else if (!isBrowserPathSet) {
                        logger.trace("file path doesn't exists read again from registry");
                        browserPath = null;
                        setBrowserPath();

                        if (null != browserPath) {

                            check = new File(browserPath);
                            if (check.exists() == true) {
                                logger.trace("file path exists");
                                isBrowserInstalled = false;
                                Runtime.getRuntime().exec(browserPath + "  " + URL);
                                fireHedexHelpLaunched();
                            } else {
                                logger.trace("file path doesn't exists");
                            }
                        }
                    }
                }

                if (isBrowserInstalled == true) {
                    logger.trace("showing message dialog");
                    String message = res.getString("HelpClient_Browser_NotAvailable"); //NO_UCD

                    // The message comes from the Res bundle; this is one of the two places that
                    // return false.
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), message, 0);
                    return false;
                }
            } else {
                try {
                    boolean success = false;
                    // Each name in browsers is checked with "which" in array order; the first that
                    // exits with 0 is started with inherited I/O and ends the loop.
                    for (int count = 0; count < browsers.length && success == false; count++) {
                        Process process = Runtime.getRuntime().exec(new String[] {"which", browsers[count]});
                        success = process.waitFor() == 0 ? true : false;
                        if (success) {
                            new ProcessBuilder(browsers[count], URL).inheritIO().start();
                        }
                    }
                    // With no browser found only a trace is written; the method then reaches its
                    // final return true.
                    if (success == false) {
                        logger.trace("There is no supported browsers found");
                    } else {
                        fireHedexHelpLaunched();
                    }
                } catch (InterruptedException e) {
                    logger.trace("Exception while opening browser : " + e);
                }
            }
        } catch (IOException e) {
            // An IOException from starting a process returns false; on non-Windows systems an
            // InterruptedException is logged and the method goes on.
            logger.trace("Exception while opening browser : " + e);
            return false;
        }

        logger.trace("Help is displayed in browser.");

        return true;
    }

    private static void setBrowserPath() {
        String location = RegistryUtilities.getCurrentUserBrowserPath();
        if (location != null) {
            String os = null;
            // A quoted registry value loses its first and last character, so "\"C:\\x\\b.exe\""
            // becomes C:\x\b.exe; the path is kept only if that file exists.
            if (location.startsWith("\"")) {
                os = location.substring(1, location.length() - 1);
            } else {
                os = location;
            }
            File f = new File(os);
            if (f.exists() == true) {

                browserPath = os;
                logger.trace("Browser path : " + browserPath);

            } else {
                logger.trace("Browser path in CURRENT_USER Registry doesn't exist");
            }
        } else {
            logger.trace("Registry for Browser Path not found in CURRENT_USER");
        }

        // The machine-wide registry value is used only when the current-user value gave no
        // existing file.
        if (null == browserPath) {

            location = RegistryUtilities.getLocalMachineBrowserPath();

            if (location != null) {
                String os = null;
                if (location.startsWith("\"")) {
                    os = location.substring(1, location.length() - 1);
                } else {
                    os = location;
                }
                File f = new File(os);
                if (f.exists() == true) {

                    browserPath = os;
                    logger.trace("Browser path : " + browserPath);

                } else {
                    logger.trace("Browser path in LOCAL_MACHINE Registry doesn't exist");
                }
            } else {
                logger.trace("Registry for Browser Path not found in LOCAL_MACHINE ");
            }
        }

        if (null == browserPath) {
            File[] roots = File.listRoots();
            String extendedLocation = null;
            if (null != roots) {
                // Every root is checked for the Internet Explorer path and the last root where it
                // exists wins; if none has it, location keeps the value from the machine-wide
                // lookup.
                for (int i = 0; i < roots.length; i++) {
                    extendedLocation = roots[i].getAbsolutePath() + "Program Files\\Internet Explorer\\iexplore.exe";
                    if (new File(extendedLocation).exists() == true) {
                        location = extendedLocation;

                    }
                }
            }

            if (location != null) {
                String os = null;
                if (location.startsWith("\"")) {
                    os = location.substring(1, location.length() - 1);
                } else {
                    os = location;
                }

                File f = new File(os);
                if (f.exists() == true) {

                    browserPath = os;
                    logger.trace("Browser path : " + browserPath);

                } else {
                    logger.trace("Browser path is not found");
                }

            } else {
                logger.trace("Internet Explorer is not installed ");
            }
        }
    }

    /**
     * Changes jar and server according to subsystem parameter in wrapper.conf.
     * @param str URL to be changed.
     */
    static String changeURL(String str) {
        // A null URL comes back unchanged.
        if (null == str) {
            return str;
        }

        String subSystemStr = System.getProperty("subsystem");

        StringBuffer sb = new StringBuffer(str);
        int startIndex = 0;
        int endIndex = 0;

        SubsystemManager.LoadMode mode = SubsystemManager.getInstance().getClientLoadMode();

        String key = "lib=";
        startIndex = str.indexOf(key);
        // The lib= value up to the next '&' is replaced with the subsystem property: in single
        // mode always, in complex mode only when the property holds ';'. For example "lib=a&x=1"
        // with "s1;s2" in complex mode becomes "lib=s1;s2&x=1". A lib= with no '&' after it is
        // left alone.
        if (startIndex > -1) {
            endIndex = str.indexOf('&', startIndex);
            if (endIndex > -1) {
                if (mode == SubsystemManager.LoadMode.single) {
                    sb.replace(startIndex + key.length(), endIndex, subSystemStr);
                    str = sb.toString();
                } else if (mode == SubsystemManager.LoadMode.complex) {
                    if (null != subSystemStr && subSystemStr.contains(";")) {
                        sb.replace(startIndex + key.length(), endIndex, subSystemStr);
                        str = sb.toString();
                    }
                }
                logger.trace("URL is :" + str);
            }
        }
        return str;
    }
    /**
     * Default port of the help server.
     */
    private static final int DEFAULT_PORT = 5000;

    public static boolean startHelpServer() {
        int port = DEFAULT_PORT;
        try {
            try {
                String portStr = System.getProperty("helpport"); //NO_UCD
                // A missing or non-numeric helpport makes parseInt throw, which selects port 5000.
                port = Integer.parseInt(portStr);
            } catch (Exception e) {
                port = DEFAULT_PORT; //NO_UCD
            }
            logger.trace("port=" + port);
            // Start time and port are written to a file only after the server object was created.
            helpServer = new HelpServer(port);

            startTime = String.valueOf(System.currentTimeMillis());
            logger.debug("startTime = " + startTime);

            //Write the help server's port and strartTime to file.
            //for help server check:
            HelpManagerUtil.getInstance().writeTimeStrToFile(port, startTime);
            return true;
        } catch (Exception e) {

            // If the server cannot be created, for example because another help process holds the
            // port, the home id is sent to that port and false tells main to exit.
            HelpManagerUtil.getInstance().sendMsg(getInstance().getHomeID(), port);
            return false;
        }
    }

    /**
     * This method to set start flag
     * The flag to check help start or not. false: not start , true: started
     * @param b
     */
    public void setStartFlg(boolean b) {
        started = b;
    }

    /**
     * This method to got start flag.
     *
     */
    public boolean getStartFlg() {
        return started;
    }
    /**
     * This method to set starting flag
     * @param b
     */
    public void setStartingFlg(boolean b) {
        starting = b;
    }
    /**
     * This method to got start flag.
     *
     */
    public boolean getStartingFlg() {
        return starting;
    }
    /**
     * To stop HelpServer
     */
    public static void stopHelpServer() {

        // In OSGi help-client mode the sockets and port file are left alone; exitTerminal is
        // called in both cases.
        if (!FrameworkHelper.isOSGIHelpClient()) {
            cleanUpHelp();
        }
        HelpAdapter.exitTerminal();

    }

    /**
     * Cleans up pipes for release
     */
    public static void cleanUpHelp() {
        if (helpServer != null) {
            // The port file is deleted before the server closes; nulling both fields makes a
            // second call skip them.
            HelpManagerUtil.getInstance().deleteFile(helpServer.getPort());
            helpServer.close();
            helpServer = null;
        }

        if (helpClient != null) {
            helpClient.close();
            helpClient = null;
        }
        logger.debug("HelpManager exit.");
        DebugTracer.cleanup();
    }

    /**
     * <p>
     * Method to stop the server with a confirm dialog.
     * If the help window is not displayed, the help server is stopped directly.
     * Otherwise the message is shown on the help window and the server is
     * stopped when the dialog is closed; a timer stops the server after
     * 30 seconds in any case.
     * </p>
     */
    public static void stopServerWithConfirm(final String confirmmsg) {

        final HelpBroker hb = HelpManager.getInstance().getHelpBroker();

        // If no help window is showing, the server stops at once without any dialog.
        if (!hb.isDisplayed()) {
            logger.trace("HelpFrame is not show,so stop the server directly.");
            HelpManager.stopHelpServer();
        } else {
            // The timer first fires after INTERVAL, 30000 ms or 30 s, and then every 30 s, so the
            // server is stopped even if the dialog stays open; stopHelpServer can therefore run
            // more than once.
            new IviewUtilTimer().schedule(new IviewTimerTask() {
                public void run() {
                    logger.trace("Timer is run , to stop server.");
                    HelpManager.stopHelpServer();
                }
            }, INTERVAL, INTERVAL);

            // The dialog is shown on the event dispatch thread, either directly or through
            // invokeLater; in both paths stopHelpServer follows the dialog call on that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                OptionPane.showMessageDialog(((IViewHelpBroker) hb).getHelpWindow(), confirmmsg);
                logger.trace("Close confrim dialog to stop server.");
                HelpManager.stopHelpServer();
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        OptionPane.showMessageDialog(((IViewHelpBroker) hb).getHelpWindow(), confirmmsg);

                        logger.trace("Close confrim dialog to stop server.");
                        HelpManager.stopHelpServer();
                    }
                });
            }
        }

    }

    /**
     *This method to set startTime
     * @param str
     */
    public static void setStartTime(String str) {
        logger.debug("startTime is " + str);
        startTime = str;
    }
    /**
     * This method to got startTime
     * @return String
     */
    public static String getStartTime() {
        return startTime;
    }

    public static void setBaseFileNameHeader(String baseFileName) {
        baseFileNameHeader = baseFileName;
    }

    public static void merge() {
        // Paths use '/' here, for example help/en_US/; the four merges run one after another and a
        // failure in one does not stop the rest.
        String helpDir = "help/" + Locale.getDefault().toString() + '/';
        mergeIndex(helpDir);
        mergeToc(helpDir);
        mergeMap(helpDir);
        mergeHelpSet(helpDir);
    }

    public static void merge(String baseFileName) {
        setBaseFileNameHeader(baseFileName);
        merge();
    }

    private boolean isNeedMerge() {
        boolean isNeedMerge = false;
        String rootDir = "help/" + Locale.getDefault().toString() + '/';
        // Paths are relative to the working directory: help/en_US/help_index.xml, help_toc.xml and
        // help_map.jhm for the default header.
        String destinationIndexFile = rootDir + destinationFileNameHeader + Index_suffix;
        String destinationTocFile = rootDir + destinationFileNameHeader + Toc_suffix;
        String destinationMapFile = rootDir + destinationFileNameHeader + Map_suffix;
        if (!isFileExit(destinationIndexFile) || !isFileExit(destinationTocFile) || !isFileExit(destinationMapFile)) {
            isNeedMerge = true;
        }

        return isNeedMerge;
    }

    private boolean isFileExit(String fileName) {
        return new File(fileName).exists();

    }

    /**
     * This method to merge HelpSets configuration file.
     */
    private static void mergeHelpSet(final String helpDir) {

        // Plugin helpsets are read from help/<locale>/plugin/hs/; the base here is the destination
        // helpset itself.
        String hsFilePath = helpDir + HELPSET_DIR;
        String inputXMLFilePath = helpDir + destinationFileNameHeader + ".hs";
        logger.trace("Base file name = " + inputXMLFilePath);
        logger.trace("SubHelpSet Directory Path : " + hsFilePath);

        String[] sourceFileLocationList = XMLDocumentUtil.getInstance().getFileLocations(hsFilePath, ".hs");
        File baseFile = new File(inputXMLFilePath);

        // With no plugin helpsets, or with a missing base, the base is still parsed so that
        // earlier merged entries between the markers are removed.
        if (!baseFile.exists() || (sourceFileLocationList == null || sourceFileLocationList.length == 0)) {
            logger.trace(
                    "The base file or the plugin files are not existing. Merge is ignored.");
            Document  inXmlDoc = XMLDocumentUtil.getInstance().createXMLDocument(baseFile, DTDPATTERN);
            if (null != inXmlDoc) {

                inXmlDoc.getDocumentElement().normalize();

                // Without both merge markers the file is left as it is.
                Node[] commentNode = isMergeCommentPresent(inXmlDoc);
                boolean isMergeCommentPresent = commentNode.length == 2 ? true : false;

                if (isMergeCommentPresent) {
                    removeMergedSubHelpSetLocation(commentNode);
                } else {
                    return;
                }
                String charset = "UTF-8";

                // Files under a zh_CN path are written as GBK, all others as UTF-8.
                if (helpDir.indexOf("zh_CN") > -1) {
                    charset = "GBK";
                }

                String targetFilePath = helpDir + File.separator + destinationFileNameHeader + ".hs";

                XMLDocumentUtil.getInstance().writeToXMLDoc(inXmlDoc, charset, targetFilePath);

            } else {
                logger.trace("The HS file was not properly parsed");

            }
        } else {
            mergeHSFiles(baseFile, sourceFileLocationList);
        }
    }

    private static void mergeHSFiles(File baseFile, String[] subhelpSetHSFileList) {

        // helpDir is the base file's parent, so the result is written over the helpset file beside
        // it.
        String fullFileName = baseFile.getAbsolutePath();
        // The written file sits beside the base file, in its parent folder.
        String helpDir = baseFile.getParent();

        String tag = "subhelpset";
        String attributeName = "location";
        boolean isMergeCommentPresent = false;

        Document xmlDoc;
        Element rootNode = null;

        logger.trace("mergeHSFiles : Parsing Xml : " + fullFileName);
        xmlDoc = XMLDocumentUtil.getInstance().createXMLDocument(baseFile, DTDPATTERN);

        if (null == xmlDoc) {
            logger.trace("mergeHSFiles : The hs document was not created");
            return;
        }
        xmlDoc.getDocumentElement().normalize();

        // Merging happens only between the begin and end marker comments; without them nothing is
        // written.
        Node[] commentNode = isMergeCommentPresent(xmlDoc);
        isMergeCommentPresent = commentNode.length == 2 ? true : false;
        if (commentNode != null && isMergeCommentPresent) {
            rootNode = xmlDoc.getDocumentElement();
        } else {
            logger.trace("Proper Merge comments could not be found, subhelpset merging is aborted");
            return;
        }

        // Old entries are removed first so running the merge again does not add duplicates.
        removeMergedSubHelpSetLocation(commentNode);

        Element subHelpSetNode = null;
        NodeList subhelpSetList = null;
        int subhelpSetChildNodeCount = 0;
        NamedNodeMap subhelpSetAttriburteMap = null;
        String value = null;
        int subhelpSetattributeCount = 0;
        String sourceFileName = null;
        Document sourceDocument = null;

        for (int i = 0; i < subhelpSetHSFileList.length; i++) {

            sourceFileName = subhelpSetHSFileList[i];
            File sourceFile = new File(sourceFileName);
            // A plugin file that cannot be parsed is skipped and the others are still merged.
            sourceDocument = XMLDocumentUtil.getInstance().createXMLDocument(sourceFile, DTDPATTERN);
            if (null == sourceDocument) {
                logger.trace("mergeHSFiles : The hs document was not created : " + sourceFileName);
                continue;
            }
            sourceDocument.getDocumentElement().normalize();
            subhelpSetList = sourceDocument.getElementsByTagName(tag);
            subhelpSetChildNodeCount = subhelpSetList.getLength();

            for (int k = 0; k < subhelpSetChildNodeCount; k++) {
                subhelpSetAttriburteMap = subhelpSetList.item(k).getAttributes();
                subhelpSetattributeCount = subhelpSetAttriburteMap.getLength();
                for (int l = 0; l < subhelpSetattributeCount; l++) {
                    // The location attribute name is compared ignoring case, so LOCATION matches
                    // too.
                    if (ResourceUtil.areEqualsIgnoreCase(((Attr) subhelpSetAttriburteMap.item(l)).getNodeName(), attributeName)) {
                        value = ((Attr) subhelpSetAttriburteMap.item(l)).getNodeValue();
                    }
                }

                subHelpSetNode = xmlDoc.createElement(tag);
                subHelpSetNode.setAttribute(attributeName, value);

                // Inserting before the end marker keeps new entries between the markers, in plugin
                // file order.
                rootNode.insertBefore(subHelpSetNode, commentNode[1]);

            }
        }

        String charset = "UTF-8";

        if (helpDir.indexOf("zh_CN") > -1) {
            charset = "GBK";
        }

        String targetFileFullName = helpDir + File.separator + destinationFileNameHeader + ".hs";

        // The hs merge works in place on the destination .hs, unlike index, toc and map, which read the base
        // header and write the destination header.
        XMLDocumentUtil.getInstance().writeToXMLDoc(xmlDoc, charset, targetFileFullName);

    }

    /**
     * Returns exactly two nodes, begin and end, or an empty array; callers test for length 2.
     */
    private static Node[] isMergeCommentPresent(Document xmlDoc) {
        logger.trace("isMergeCommentPresent : Checking if the proper merge comments are present");
        int showWhatNodeToFilterOut = 128;//from api flter  value to show only comment Node; specified in api of DocumentTraversal
        // The whatToShow value equals NodeFilter.SHOW_COMMENT; entity references are expanded and
        // no filter is set.
        NodeIterator iterator = ((DocumentTraversal) xmlDoc).createNodeIterator(xmlDoc, showWhatNodeToFilterOut, null,
                true);

        int index = 0;
        Node[] commentNode = new Node[2];

        for (Node tempCommentNode = iterator.nextNode(); tempCommentNode != null;
                tempCommentNode = iterator.nextNode()) {

            // Comment text is lowercased, so the markers match as substrings in any case, for
            // example " for_subhelp_merge_begin ".
            String tempCommentNodeValue = tempCommentNode.getNodeValue().toLowerCase();
            String HS_MERGE_COMMENT_BEGIN_LOWERCASE = HelpManager.HS_MERGE_COMMENT_BEGIN.toLowerCase();
            String HS_MERGE_COMMENT_END_LOWERCASE = HelpManager.HS_MERGE_COMMENT_END.toLowerCase();

            if (tempCommentNodeValue.indexOf(HS_MERGE_COMMENT_BEGIN_LOWERCASE) >= 0) {
                logger.trace("For_Subhelp_merge_Beginis present");
                if (index > 1) {
                    break;//if there are more than one begins, then break and do no merging
                }
                commentNode[index] = tempCommentNode;

                index++;

                // The end marker must be the very next comment after a begin. Otherwise the
                // iterator steps back so that comment is checked again as a possible begin and the
                // collected state is reset. With comments begin, note, begin, end, the second pair
                // is returned.
                tempCommentNode = iterator.nextNode();
                if (null == tempCommentNode) {
                    break;//a begin marker in the last comment has no end marker
                }
                if (tempCommentNode.getNodeValue().toLowerCase().indexOf(HS_MERGE_COMMENT_END_LOWERCASE) >= 0) {
                    logger.trace("For_Subhelp_merge_End is present");
                    commentNode[index] = tempCommentNode;

                    index++;
                    break;
                } else {
                    iterator.previousNode();//keep the iterate pointer position unchanged
                    //reinitialize the comment node array
                    commentNode = new Node[2];
                    index = 0;
                }
            }
        }
        if (index == 2) {

            return commentNode;
        } else {
            logger.trace("No proper merge comments");
        }
        return new Node[0];

    }

    private static void removeMergedSubHelpSetLocation(Node[] commentNode) {

        logger.trace("removeMergedSubHelpSetLocation : Removing already existing subhelpsets...");

        // Removes every subhelpset element among the siblings after the begin marker, up to the
        // next comment node, which is expected to be the end marker. Other nodes, such as
        // whitespace text, stay in place. Without a later comment sibling it stops after the last
        // sibling.
        Node tempNode = commentNode[0];//start after the begin comment
        tempNode = tempNode.getNextSibling();

        String tag = "subhelpset";
        String comment = "#comment";

        boolean isEndFunction = false;
        isEndFunction = null == tempNode || ResourceUtil.areEquals(tempNode.getNodeName(), comment);

        while (!isEndFunction) {
            // The next sibling is saved before removal because a detached node has no siblings
            // left to walk to.
            Node tempTepNode = tempNode.getNextSibling();

            if (ResourceUtil.areEquals(tempNode.getNodeName(), tag)) {
                Node parent = tempNode.getParentNode();
                parent.removeChild(tempNode);
            }
            tempNode = tempTepNode;

            isEndFunction = null == tempNode || ResourceUtil.areEquals(tempNode.getNodeName(), comment);
        }//while
        logger.trace("removeMergedSubHelpSetLocation : Removed the existing subhelpsets");
    }

    /**
     * This method to merge Index file.
     * @param baseDir
     */
    private static void mergeIndex(String baseDir) {
        // Reads plugin files from help/<locale>/plugin/index/ and the base from
        // help/<locale>/<base>_index.xml; nothing is done only when both are missing.
        final String sourceFileDir = baseDir + Index_Dir;
        try {
            File[] files = CommonUtil.getAbsoluteFile(sourceFileDir).listFiles();
            String dir = baseDir + baseFileNameHeader + Index_suffix;
            logger.debug("Base file name = " + dir);
            File baseFile = CommonUtil.getAbsoluteFile(dir);
            if (!baseFile.exists() && (files == null || files.length == 0)) {
                logger.debug("The base file and the plugin files are not existing. Merge is ignored.");
                return;
            }

            Index index = null; //NO_UCD
            if (baseFile != null) {
                index = Index.unmarshal(baseFile);
            }

            // A base that fails to unmarshal is replaced by an empty Index, so plugin items alone
            // can still form the result.
            if (index == null) {
                index = new Index();
            }

            if (files != null && files.length > 0) {
                Index temp = null;
                // Plugin files are merged in listFiles order, which the platform does not
                // guarantee to be sorted.
                for (int i = 0; i < files.length; i++) {
                    temp = Index.unmarshal(files[i]);
                    if (temp != null) {
                        mergeHelpIndex(index, temp);
                    }
                }
            }

            try {
                // The result goes to the destination header, for example base_index.xml in and
                // help_index.xml out, so the base stays untouched and the merge can run again.
                index.marshal(baseDir + destinationFileNameHeader + Index_suffix);
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        } catch (Exception e) {
            // A duplicate-text RuntimeException from mergeHelpIndex lands here, before marshal, so
            // no index file is written for that run.
            logger.trace(e.getMessage(), e); //NO_UCD
        }
    }

    /**
     * This method to merge Toc file.
     * @param baseDir
     */
    private static void mergeToc(String baseDir) {
        // Same flow as mergeIndex for table of contents files: base <base>_toc.xml, plugins in
        // plugin/toc/, output <header>_toc.xml; a duplicate conflict stops writing.
        final String sourceFileDir = baseDir + Toc_Dir;
        try {
            File[] files = CommonUtil.getAbsoluteFile(sourceFileDir).listFiles();
            String dir = baseDir + baseFileNameHeader + Toc_suffix;
            logger.debug("Base file name = " + dir);
            File baseFile = CommonUtil.getAbsoluteFile(dir);
            if (!baseFile.exists() && (files == null || files.length == 0)) {
                logger.debug("The base file and the plugin files are not existing. Merge is ignored.");
                return;
            }

            Toc toc = null; //NO_UCD
            if (baseFile != null) {
                toc = Toc.unmarshal(dir);
            }

            if (toc == null) {
                toc = new Toc();
            }

            if (files != null && files.length > 0) {
                Toc temp = null;
                for (int i = 0; i < files.length; i++) {
                    temp = Toc.unmarshal(files[i].getAbsolutePath());
                    if (temp != null) {
                        mergeHelpToc(toc, temp);
                    }
                }
            }

            try {
                toc.marshal(baseDir + destinationFileNameHeader + Toc_suffix);
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
        }
    }

    /**
     * This method to merge Map file.
     * @param baseDir
     */
    private static void mergeMap(String baseDir) {
        // Same flow for map files in plugin/map/, written to <header>_map.jhm.
        final String sourceFileDir = baseDir + Map_Dir;
        try {
            File[] files = CommonUtil.getAbsoluteFile(sourceFileDir).listFiles();
            String dir = baseDir + baseFileNameHeader + Map_suffix;
            logger.debug("Base file name = " + dir);

            File baseFile = CommonUtil.getAbsoluteFile(dir);
            if (!baseFile.exists() && (files == null || files.length == 0)) {
                logger.debug("The base file and the plugin files are not existing. Merge is ignored.");
                return;
            }

            com.beldatra.iview.util.helpmanagement.xml.Map map =
                    com.beldatra.iview.util.helpmanagement.xml.Map.unmarshal(baseFile);
            if (map == null) {
                map = new com.beldatra.iview.util.helpmanagement.xml.Map();
            }

            if (files != null && files.length > 0) {
                com.beldatra.iview.util.helpmanagement.xml.Map temp = null;
                for (int i = 0; i < files.length; i++) {
                    temp = com.beldatra.iview.util.helpmanagement.xml.Map.unmarshal(files[i].getAbsolutePath());
                    if (temp != null) {
                        mergeHelpMap(map, temp);
                    }
                }
            }

            try {
                map.marshal(baseDir + destinationFileNameHeader + Map_suffix);
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
        }
    }

    /**
     * This method to merge two HelpIndex object.
     * @param index1 Index
     * @param index2 Index
     */
    private static void mergeHelpIndex(Index index1, Index index2) {
        // For each incoming item, one the target already contains is merged child by child; text
        // that is not there yet is added; the same text with a different item throws, which ends
        // the whole index merge.
        Indexitem[] indexitems = index2.getIndexitem();
        Indexitem indexitem = null;
        String text = null;
        for (int i = 0; i < indexitems.length; i++) {
            indexitem = indexitems[i];
            if (indexitem != null) {
                text = indexitem.getText();
                if (index1.contains(indexitem)) {
                    mergeHelpIndex(index1.getChild(text), indexitem);
                } else if (index1.getChild(text) == null) {
                    index1.addIndexitem(indexitem);
                } else {
                    throw new RuntimeException(
                            "There has wrong with the index files: duplicate text = \"" + text + "\" with different values");
                }
            }
        }
    }

    /**
     * This method to merge two HelpToc object.
     * @param toc1
     * @param toc2
     */
    private static void mergeHelpToc(Toc toc1, Toc toc2) {
        // Same three-way rule for toc items: merge children, add new text, throw on a conflicting
        // duplicate.
        Tocitem[] tocitems = toc2.getTocitem();
        Tocitem tocitem = null;
        String text = null;
        for (int i = 0; i < tocitems.length; i++) {
            tocitem = tocitems[i];
            if (tocitem != null) {
                text = tocitem.getText();
                if (toc1.contains(tocitem)) {
                    mergeHelpToc(toc1.getChild(text), tocitem);
                } else if (toc1.getChild(text) == null) {
                    toc1.addTocitem(tocitem);
                } else {
                    throw new RuntimeException("There has wrong with the toc files: duplicate text = \""
                            + text
                            + "\" with different values");
                }
            }
        }
    }

    /**
     * The same rule one level down, applied to every depth through recursion.
     */
    private static void mergeHelpIndex(Indexitem indexitem1, Indexitem indexitem2) {
        Indexitem[] items = indexitem2.getIndexitem();
        Indexitem item = null;
        String text = null;
        for (int i = 0; i < items.length; i++) {
            item = items[i];
            if (item != null) {
                text = item.getText();
                if (indexitem1.contains(item)) {
                    mergeHelpIndex(indexitem1.getChild(item.getText()), item);
                } else if (indexitem1.getChild(text) == null) {
                    indexitem1.addIndexitem(item);
                } else {
                    throw new RuntimeException(
                            "There has wrong with the index files: duplicate text = \"" + text + "\" with different values");
                }
            }
        }
    }

    private static void mergeHelpToc(Tocitem tocitem1, Tocitem tocitem2) {
        Tocitem[] items = tocitem2.getTocitem();
        Tocitem item = null;
        String text = null;
        for (int i = 0; i < items.length; i++) {
            item = items[i];
            if (item != null) {
                text = item.getText();
                if (tocitem1.contains(item)) {
                    mergeHelpToc(tocitem1.getChild(item.getText()), item);
                } else if (tocitem1.getChild(text) == null) {
                    tocitem1.addTocitem(item);
                } else {
                    throw new RuntimeException("There has wrong with the toc files: duplicate text = \""
                            + text
                            + "\" with different values");
                }
            }
        }
    }

    private static void mergeHelpMap(
            com.beldatra.iview.util.helpmanagement.xml.Map map1,
            com.beldatra.iview.util.helpmanagement.xml.Map map2) {
        // Map entries are matched by target: an entry already contained is skipped, a new target
        // is added, and a different entry with an existing target throws.
        MapID[] helpMapItems = map2.getMapID();
        MapID helpMapItem = null;
        String target = null;
        for (int i = 0; i < helpMapItems.length; i++) {
            helpMapItem = helpMapItems[i];
            if (helpMapItem != null) {
                target = helpMapItem.getTarget();
                if (map1.contains(helpMapItem)) {
                    // already present, nothing to add
                } else if (map1.getChild(target) == null) {
                    map1.addMapID(helpMapItem);
                } else {
                    throw new RuntimeException("There has wrong with the toc files: duplicate text = \""
                            + target
                            + "\" with different values");
                }
            }
        }
    }

    /**
     * This method to define a subhelpset.
     * @param fileName :help set file Path And Name similar to baseHelperSetPathAndName in Property
     *
     */
    public void addSubHelpSet(String fileName) {
        // The public form runs in the calling process, so it only records the path and sends it to
        // the help process.
        addSubHelpSet(fileName, false);
    }
    void addSubHelpSet(String fileName, boolean isOnServer) {
        // A null or blank path is rejected; a path already in subHelpTable is ignored on both
        // sides.
        if (null == fileName || fileName.trim().length() == 0) {
            throw new IllegalArgumentException("fileName argument shouldn't be null and fileName's length "
                    + "shouldn't be zero. ");
        }
        if (subHelpTable.containsKey(fileName)) {
            logger.debug("SubHelpTable has contain the key:" + fileName);
            return;
        }

        if (isOnServer) {
            // In the help process the sub-helpset is loaded and added to the main helpset; a
            // failure, including a null main helpset, is only logged and nothing is stored.
            try {
                HelpSet subHelpSet = getHelpSet(fileName);
                subHelpTable.put(fileName, subHelpSet);
                getHelpSet().add(subHelpSet);
            } catch (Exception e) {

                logger.trace(e.getMessage(), e); //NO_UCD
            }
        } else {
            // The path is stored first so a later createTmpFile can list it even if sending the
            // ADDSUBHELPSET command fails.
            subHelpTable.put(fileName, fileName);
            sendRemoteHelp(ADDSUBHELPSET + fileName);
        }
    }

    /**
     * This method to remove a subhelpset.
     * @param fileName :help set file Path And Name similar to baseHelperSetPathAndName in Property
     */
    public void removeSubHelpSet(String fileName) {
        removeSubHelpSet(fileName, false);
    }

    /**
     * This method to remove subhelpset define in conf file.
     * @param fileName
     */
    public void removeSubHelpSetFromHelpConfFile(String fileName) {
        // Only records the path; duplicates are ignored. saveSupHelpSet2TempFile writes these
        // paths out, and readRemoveSubHelpsetFile in the help process removes them.
        if (null == fileName || fileName.trim().length() == 0) {

            throw new IllegalArgumentException("The fileName can not be null or empty");

        }

        if (subHelpSetInHelpConfigureFile.containsKey(fileName)) {
            logger.debug("This file name has been added previous: " + fileName);
            return;
        }

        subHelpSetInHelpConfigureFile.put(fileName, fileName);
        return;

    }

    /**
     * This method is to remove subset.
     * @param fileName
     * @param isOnServer
     */
    void removeSubHelpSet(String fileName, boolean isOnServer) {
        if (null == fileName || fileName.trim().length() == 0) {
            throw new IllegalArgumentException("fileName argument shouldn't be null and fileName's length "
                    + "shouldn't be zero. ");
        }
        // A missing path is only logged and removal still goes ahead.
        if (!subHelpTable.containsKey(fileName)) {
            logger.debug("SubHelpTable don't contain the key:" + fileName);
        }

        if (isOnServer) {
            // The entry stays in the table when JavaHelp reports that removal from the main
            // helpset failed.
            HelpSet subHelpSet = (HelpSet) subHelpTable.get(fileName);
            if (getHelpSet().remove(subHelpSet)) {
                subHelpTable.remove(fileName);
            } else {
                logger.error("Failed to Remove helpset" + fileName);
            }
        } else {
            // On the calling side the path is dropped at once and REMOVESUBHELPSET + path is sent.
            subHelpTable.remove(fileName);
            sendRemoteHelp(REMOVESUBHELPSET + fileName);
        }
    }

    /**
     * This method is to create a tmp file to save sub helpset's configuration msg.
     * This method returns the tmp filename .
     */
    String createTmpFile() {
        // An empty table gives null, as does any error while writing.
        if (subHelpTable.isEmpty()) {
            return null;
        }

        StringBuffer temp = new StringBuffer(BUFFER_LENGTH);

        //add the subhelpset information into tmp file.
        Enumeration keys = subHelpTable.keys();
        while (keys.hasMoreElements()) {
            temp.append(keys.nextElement());
            temp.append(System.getProperty("line.separator"));
        }

        BufferedWriter writer = null; //NO_UCD (use finally)
        File tmpFile;

        try {
            // The file is created in ./help with prefix "helpset" and suffix "tmp" (no dot) and is
            // deleted when this JVM exits; one path per line in Hashtable order.
            tmpFile = File.createTempFile("helpset", "tmp", tmpFileDir);
            tmpFile.deleteOnExit();
            writer = new BufferedWriter(new BufferedWriter(new FileWriter(tmpFile)));
            writer.write(temp.toString());

        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
            return null;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        }

        // Only the file name is returned, because the reader resolves it against the same
        // tmpFileDir.
        return tmpFile.getName();
    }

    /**
     * This method is to create a tmp file to save sub helpset's configuration msg which
     * configure in conf file.
     * This method returns the tmp filename .
     */
    String saveSupHelpSet2TempFile() {
        // Same as createTmpFile but for paths recorded by removeSubHelpSetFromHelpConfFile, with
        // prefix "subhelpset".
        if (subHelpSetInHelpConfigureFile.isEmpty()) {
            return null;
        }

        StringBuffer temp = new StringBuffer(BUFFER_LENGTH);

        //add the subhelpset information into tmp file.
        Enumeration keys = subHelpSetInHelpConfigureFile.keys();
        while (keys.hasMoreElements()) {
            temp.append(keys.nextElement());
            temp.append(System.getProperty("line.separator"));
        }

        BufferedWriter writer = null; //NO_UCD (use finally)
        File tmpFile;

        try {
            tmpFile = File.createTempFile("subhelpset", "tmp", tmpFileDir);
            tmpFile.deleteOnExit();
            writer = new BufferedWriter(new BufferedWriter(new FileWriter(tmpFile)));
            writer.write(temp.toString());

        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
            return null;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        }

        return tmpFile.getName();
    }

    /**
     * This method is to read the tmp file and load subhelpset.
     * @param filepath
     */
    void readTmpFile(String filepath) {
        // The name is resolved in tmpFileDir; each line is loaded as a sub-helpset in this
        // process, and an exception stops the remaining lines.
        File inputFile = new File(tmpFileDir, filepath);

        BufferedReader br = null; //NO_UCD (use finally)
        String subHelpSetPath = null;

        try {
            br = new BufferedReader(new FileReader(inputFile));
            for (subHelpSetPath = br.readLine(); null != subHelpSetPath; //NO_UCD
                    subHelpSetPath = br.readLine()) {
                logger.debug("Reading subHelpSet path is " + subHelpSetPath);
                addSubHelpSet(subHelpSetPath, true);
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
        } finally {
            try {
                if (null != br) {
                    br.close();
                    br = null;

                    // The file is deleted only when it was opened, after all lines were read.
                    if (!inputFile.delete()) {
                        logger.debug("Failed to delete temp file.");
                    }
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        }
    }

    /**
     * This  method to read remove subhelpset configuration file
     * @param filepath
     */
    void readRemoveSubHelpsetFile(String filepath) {
        // Each line names a sub-helpset to take out of the loaded main helpset.
        File inputFile = new File(tmpFileDir, filepath);

        BufferedReader br = null; //NO_UCD (use finally)
        String subHelpSetPath = null;

        try {
            br = new BufferedReader(new FileReader(inputFile));
            for (subHelpSetPath = br.readLine(); null != subHelpSetPath; //NO_UCD
                    subHelpSetPath = br.readLine()) {
                logger.debug("Reading subHelpSet path is " + subHelpSetPath);
                removeSubHelpsetFromConfigFile(subHelpSetPath);

            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
        } finally {
            try {
                if (null != br) {
                    br.close();
                    br = null;

                    if (!inputFile.delete()) {
                        logger.debug("Failed to delete temp file.");
                    }
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e); //NO_UCD
            }
        }

    }

    private void removeSubHelpsetFromConfigFile(String fileName) {

        StringBuffer temp = new StringBuffer(32); //NO_UCD
        String fileName2Delete;


        // Builds the same URL text as getHelpSet, with backslashes turned into '/': user.dir
        // C:\app with help\x.hs gives file:C:/app/help/x.hs.
        if (fileName.toLowerCase().startsWith("jar:file:")) {
            fileName2Delete = fileName;
        } else {
            temp.append("file:");

            temp.append(System.getProperty("user.dir"));
            temp.append(File.separator);
            temp.append(fileName);
            if (!temp.toString().endsWith(".hs")) {
                temp.append(".hs");
            }

            fileName2Delete = temp.toString().replace('\\', '/');
        }
        logger.trace("Remove helpset name: " + fileName2Delete);

        // Compares against each merged sub-helpset URL as text and removes the first exact match;
        // the loop stops right after, so the enumeration is not used after the change.
        Enumeration en = helpSet.getHelpSets();
        HelpSet temHelpSet = null;
        String urlString = "";
        while (en.hasMoreElements()) {
            temHelpSet = (HelpSet) (en.nextElement());
            urlString = temHelpSet.getHelpSetURL().toString();
            logger.trace("URLString: " + urlString);

            if (ResourceUtil.areEquals(fileName2Delete, urlString)) {
                helpSet.remove(temHelpSet);
                break;
            }
        }

    }

    /**
     * This method to remove the help ID key from the component.
     * @param component
     */
    public void removeHelpKey(Object component) {
        // AWT MenuItem is not a Component, so it needs its own branch; any other object is
        // ignored.
        if (component instanceof Component) {
            CSH.setHelpIDString((Component) component, null);
            CSH.setHelpSet((Component) component, null);
        } else if (component instanceof MenuItem) {
            CSH.setHelpIDString((MenuItem) component, null);
            CSH.setHelpSet(((MenuItem) component), null);
        }

    }

    private static IHelpIntegrator getPruductHelpImp() {

        // Runs during static initialization, so Main must already hold its instance and runtime
        // arguments for a product implementation to be found.
        Main main = Main.instance();

        if (null == main) {
            return null;
        }

        String arg[] = main.getRuntimeArgs();
        if (null == arg) {
            return null;
        }

        try {
            for (int i = 0; i < arg.length; i++) {
                // The class name is the argument after -DProductHelpClass and needs a no-argument
                // constructor. A class that cannot be loaded, is not an IHelpIntegrator, or a flag
                // given as the last argument all end in a caught exception and null.
                if (HelpManager.HELP_CLASSNAME_PARAM_NAME.equals(arg[i].trim())) {
                    i++;
                    if (null != arg[i]) {
                        return (IHelpIntegrator) Class.forName(arg[i].trim()).newInstance();
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e); //NO_UCD
        }
        return null;
    }

    /**
     * Clears the sub helpset table.
     */
    public void cleanSubHelptable() {
        // clear sub helpset in FW mode only
        if (FrameworkHelper.isOSGIHelpClient()) {
            // The table is cleared only in OSGi help-client mode.
            if (null != subHelpTable) {
                subHelpTable.clear();
            }
        }
    }

    /**
     * read system variable " iview.help.stop" to see
     * whether help would be stoped in debug mode .
     * debug java -Diview.help.stop=false
     * @return
     */
    public static boolean isStopHelp() {
        String flag = System.getProperty("iview.help.stop");
        // True only when the property is "true" in any case; absent or any other value gives
        // false.
        return Boolean.valueOf(flag).booleanValue();
    }

    /**
     * read system variable " iview.help.delaytime" to get
     * the delay before help is stopped in debug mode .
     * debug java -Diview.help.delaytime=1000
     *
     * @return
     */
    public static int getHelpStopDelay() {
        String value = System.getProperty("iview.help.delaytime");
        int delaytime = 0;
        try {
            // A missing or non-numeric value makes parseInt throw, so the delay is 0.
            delaytime = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            DebugTracer.trace("Exception while reading delaytime :" + e);
        }
        return delaytime;
    }

    /**
     * Adds the listeners for hedex help lauch.
     * These are given as a different independent class as it is needed for java plugins launch.
     * @param helpListener IHedexHelpInterface
     */
    public static void addHedexHelpListeners(IHedexHelpInterface helpListener) {

        // Null is ignored; the list is created on first use and the same listener can be added
        // more than once.
        if (null == helpListener) {
            return;
        }

        if (null == hedexHelpListeners) {
            hedexHelpListeners = new ArrayList(1);
        }
        hedexHelpListeners.add(helpListener);
    }

    /**
     * Removes selection listener from the current list
     * @param helpListener IHedexHelpInterface
     */
    public void removeSelectionListener(IHedexHelpInterface helpListener) {

        // List.remove takes out the first equal entry only.
        if (null == helpListener || null == hedexHelpListeners) {
            return;
        }

        hedexHelpListeners.remove(helpListener);
    }

    /**
     * informs listeners that hedex will be launched.
     *
     */
    private static void fireHedexWillLaunch() {

        if (null == hedexHelpListeners) {
            return;
        }

        // Listeners are called in the order they were added.
        int size = hedexHelpListeners.size();
        for (int i = 0; i < size; i++) {
            IHedexHelpInterface helpInterface = (IHedexHelpInterface) hedexHelpListeners.get(i);
            helpInterface.hedexHelpWillLaunch();
        }
    }

    /**
     * informs listeners that hedex has been launched.
     *
     */
    private static void fireHedexHelpLaunched() {

        if (null == hedexHelpListeners) {
            return;
        }

        int size = hedexHelpListeners.size();
        for (int i = 0; i < size; i++) {
            IHedexHelpInterface helpInterface = (IHedexHelpInterface) hedexHelpListeners.get(i);
            helpInterface.hedexHelpLaunched();
        }
    }

    /**
     * Program entry
     * @param args
     */
    public static void main(String[] args) {

        // Help process entry. Static initialization has already built the instance, merged and
        // loaded the default helpset, so the setters below only affect later calls.
        DebugTracer.identifyDebugParam(args);

        String helpID = System.getProperty("helpid"); //NO_UCD
        String flg = System.getProperty("showhelpmenuflg"); //NO_UCD
        final String PatnAndName = System.getProperty("helpsetpathandname"); //NO_UCD

        setBaseFileNameHeader("help");
        setDefaultLocale(Locale.getDefault());
        setMainFrame(new JFrame());
        setHelpFrameIcon(new ImageIcon("./help/helpicon.gif"));
        setAboutDlgClassName("javax.swing.JDialog");

        // The server starts before any helpset loads; when another help process is running, the
        // home id is forwarded to it and this process exits.
        if (HelpManager.startHelpServer() == false) { //NO_UCD
            logger.warn("The process of HelpManager has been running");
            System.exit(0);
        }

        if (null != flg && "false".equalsIgnoreCase(flg)) {
            HelpManager.setShowHelpMenuFlg(false);
        }

        // A helpset given by property is loaded without subsystem sub-helpsets or an id reload;
        // otherwise loadHelpSet() loads the locale default with them.
        if (PatnAndName != null && !"".equals(PatnAndName)) {
            HelpManager.getInstance().loadHelpSet(PatnAndName);
        } else {
            HelpManager.getInstance().loadHelpSet();
        }

        // A non-empty helpid property opens that topic; otherwise the home id is shown.
        if (null != helpID && helpID.length() > 0) {
            HelpManager.getInstance().launchHelper(helpID);
        } else {
            HelpManager.getInstance().launchHelper();
        }
    }

}
