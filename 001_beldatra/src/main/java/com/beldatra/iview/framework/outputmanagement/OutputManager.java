/*
 * Manages the application's output area: a common text panel plus optional tab panels, each an
 * OutputPanel whose text area and settings come from an OutputConfig. A message passes through
 * addMessage, may get a timestamp, and is then appended on the Swing event thread, held while the
 * window is hidden, or batched by a per-panel flush thread when message buffering is on. Once a
 * text area holds more lines than its configured maximum, the oldest lines are cut from the top.
 * When displacement is on, the cut lines are appended to a displace file, which is rotated to
 * ".bak" at 5 MB. Settings are read from and written back to a style file through CommStyleManager
 * and announced to the settings module with an internal event. The constructor builds the common
 * panel, and reinitialize must then run to load the style and set the flush interval.
 */
package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPane;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPaneListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.omg.CORBA.ORB;

/**
 * OutputManager.
 * 
 * 
 * The default text area capacity is 500, each time to display a data then compare the cell numbers and cut them
 * to the cell capacity.
 * 
 * 
 */
public class OutputManager extends BaseModule implements IOutputManager
{
    /**
     * Log Utility Class object.
     */
    private static IviewLogger logger = IviewLogger.getLogger( OutputManager.class, "IVIEW");

    /**
     * output panel.
     */
    private OutputPanel commonOutputPanel = null;

    /**
     * Static copy of the common panel, set in the constructor. The static setCustomizeOutput uses
     * it to attach the right-click listener, so that method needs an OutputManager to have been
     * constructed first.
     */
    private static OutputPanel commonOutputPanelStatic = null;
    
    /**
     * OutputConfig for commonOutputPanel
     */
    private OutputConfig commonOutputConfig = null;

    /**
     * CloseableTabbedPane for the output
     */
    private CloseableTabbedPane outputTabbedPane = new CloseableTabbedPane();

    /**
     * OutputPane Store These Output Panels.
     */
    private Hashtable outputTabbedPaneStore = new Hashtable<Object, Object>(5);

    /**
     * resource bundle.
     */
    protected static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile( "mainfrm/iview/framework/outputmanagement/Res");

    /**
     * The title is used by the common panel.
     */
    private String commonTitle = res.getString( "OutputManager_Common");

    /**
     * the style is tabbed or not.
     */
    private boolean tabbedPaneStyle = false;

    /**
     * Fallback displace file when the style file gives none or an invalid name;
     * setDisplaceFileName resolves its leading "./" against the working directory.
     */
    private static final String DEFAULTDUMPPATH = "./autoput.txt";

    /**
     * Outer flag read by every OutputPanel, existing ones included, on each message. When true,
     * addMessage hands text to the panel's flush thread instead of appending it at once;
     * loadOutputStyle sets it from the "messagebuffer" entry.
     */
    private boolean isMessageBuffered = false;

    /**
     * Area and description names under which the common panel's settings sit in the style file; a
     * tab panel written back in customize mode uses its config name as the description instead.
     */
    public static final String OUTPUT_STYLE_AREA_NAME = "outputpane";

    public static final String OUTPUT_STYLE_DESC_NAME = "outputpane";

    /**
     * Names of the PARA entries read by loadOutputStyle and written by the writeBackOutputStyle
     * methods.
     */
    public static final String MAX_LINENUM_PARA_NAME = "maxlinenum";

    public static final String LOCK_SCROLL_PARA_NAME = "lockscroll";

    public static final String TABBEDPANESTYLE_PARA_NAME = "tabbedPanestyle";

    public static final String IS_SHOWMSGTIME_PARA_NAME = "showtime";

    public static final String DEFAULT_HEIGHT_PARA_NAME = "defaultheight";

    public static final String VISIBLE_PARA_NAME = "visible";
    
    public static final String MESSAGEBUFFER_PARA_NAME = "messagebuffer";

    /**
     * Entries for the displace file, the number of lines cut per displacement and the on/off
     * switch.
     */
    public static final String DISPLACE_FILE_NAME = "displacefile";

    public static final String DISPLACE_LINE_NUM = "displacenum";

    public static final String IS_DISPLACE = "isdisplace";

    /**
     * the max limit of line 3000.
     */
    public static final int MAX_LINE_NUM = 3000;

    /**
     * the min limit of line 30.
     */
    public static final int MIN_LINE_NUM = 30;

    public static final int MIN_DISPLACE_NUM = 20;

    protected boolean windowShow = false; // just for control the action state

    /**
     * Replaced by the constructor's moduleTitle argument and returned by getModuleName.
     */
    protected String moduleName = "output module(undefined)";

    /**
     * Name of the settings module looked up through moduleManager. When it is null, setting menu
     * items are removed and sendEventToSettingItem and launchMaxLineNumSetting do nothing; it is
     * static, so it is shared by all instances.
     */
    public static String settingItemName = "OutputManagerSetting";

    // the output style file path which will load it.
    public String styleFileName = null;

    /**
     * Resolved name last passed to setDisplaceFileName, used to skip an unchanged name and shown
     * in the save-error dialog.
     */
    private String currentDisplaceFileName = null;

    /**
     * Static mirror of the common panel's auto-scroll flag, updated only when the common panel's
     * setAutoScroll runs and read by isAutoScrolls.
     */
    private static boolean autoScroll = true;

    /**
     * Lower bound for the row count applied by setHeight.
     */
    private static int defaultHeight = 1;

    /**
     * Static mirror of the common displace switch, set only by setDisplace.
     */
    private static boolean isDisplace = false;

    /**
     * File opened by the last setBufferedWriter call of any panel; checkFileSize repoints it to
     * the original path after rotating.
     */
    private static File currentDisplaceFile = null;

    /**
     * One writer shared by every panel. setBufferedWriter opens it in append mode, and each cut in
     * fitLineCount or checkForTheLineCount writes, closes and nulls it.
     */
    BufferedWriter currentDisplaceBufferedWriter = null;

    /**
     * Suffix for the rotated displace file, so "out.txt" becomes "out.txt.bak".
     */
    private String backString = ".bak";

    /**
     * Sleep interval in milliseconds of each flush thread. setUpdateTime sets it from a system
     * property (default 5000); until then it holds 0.
     */
    private long outputBufferUpdateTime;

    /**
     * Taken from the system property "iview.outputsetting.findMenuItemVisible" in the constructor
     * and passed to the common OutputConfig.
     */
    private boolean isFindMenuItemVisible = true;

    /**
     * Whether the output window is shown. It decides between appending directly and holding text
     * in bufferForNonBufferMessage, it is toggled by displayOutputWindow and it is saved as the
     * "visible" entry.
     */
    private boolean outputWindowVisible = true;

    /**
     * Size captured when the window is hidden and restored when it is shown again.
     */
    private Dimension outputWindowSize = null;
    
    /**
     * Size given to the common pane by resetOutputSize, 21 pixels high.
     */
    private static final Dimension INITIAL_SIZE = new Dimension(0, 21);
    
    /**
     * When true, tab panels get their own settings: a right-click listener, a setting menu item,
     * entries in the settings module's combo and their own style-file description.
     */
    private static boolean customizeOutput = false;
    
    /**
     * Decides whether loadOutputStyle ends by sending the current settings to the settings module.
     */
    private static boolean isSettingsNeeded = true;

    /**
     * a OutputPanel Class The OutputPanel action : put the message to the text area .
     */
    public class OutputPanel
    {
        /**
         * output panel.
         */
        private JPanel outputPane = null;

        /**
         * output text area.
         */
        private JTextArea textArea = null;

        /**
         * Created in init only for the first panel built on a given OutputConfig; it lets the user
         * switch auto-scroll, and its state is persisted.
         */
        private JCheckBoxMenuItem autoScrollItem = null;

        /**
         * Created on demand by updateSettingMenuItem; it opens the settings dialog.
         */
        private JMenuItem settingItem = null;

        private JScrollPane scrollPane = null;

        /**
         * fitLineCount lets the excess over the maximum replace the displace count only when the
         * excess is larger than this value.
         */
        private int cutTextLength = 0;

        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes; a displace file at or above this size is renamed to
         * ".bak" before the next append.
         */
        private static final long MAX_FILE_CAPABILITY = 1024 * 1024 * 5;

        /**
         * Placed between the timestamp and the message; its length plus the timestamp length sets
         * the indent of continuation lines.
         */
        private final String COLON_SAPERATOR = res.getString( "Colon_separator");

        /**
         * Cache of the last blank string built by getBlankString.
         */
        private String lastBlank = "";

        /**
         * Limits the "displace failed" notice to one per run of failures; a completed cut in
         * fitLineCount sets it back to true.
         */
        private boolean showDisplaceFailedMessage = true;

        /**
         * This panel's settings. A panel built with a null config shares the common config, and
         * with it the common text area.
         */
        private OutputConfig outputConfig = null;

        private ScrollHelper scrollHelper = null;

        /**
         * Batch of timestamped messages waiting for the flush thread, each preceded by "\n";
         * guarded by lock.
         */
        private StringBuffer messageBuffer = new StringBuffer();

        /**
         * Text held while the output window is hidden, each message preceded by "\n"; guarded by
         * lock and emptied by flushBufferMessageToOutput or checkForTheLineCount.
         */
        private StringBuffer bufferForNonBufferMessage = new StringBuffer();

        /**
         * Number of held lines, compared with the maximum line count in checkForTheLineCount and
         * reset whenever the held text is taken or dropped.
         */
        private int bufferForNonBufferMessageLineCount = 0;

        /**
         * Started by the first buffered addMessage and started again only after it has died, so at
         * most one runs per panel at a time.
         */
        private Thread bufferFlushThread = null;

        /**
         * Guards messageBuffer, bufferForNonBufferMessage and the held-line count; the flush
         * thread and the calling threads share them.
         */
        private Object lock = new Object();

        /**
         * Loop flag of the flush thread and gate of addOutputWindowMessage. clear, deleteTabPane
         * and resetOutputPanel set it to false.
         */
        private boolean checkCondition = true;

        /**
         * OutputPanel Constructor it will create the output panel with the common output config.
         */
        public OutputPanel()
        {
            // A null commonOutputConfig at this point also reaches init, which then falls back to
            // the common config.
            this(commonOutputConfig);
        }// end of method

        /**
         * Charset of the displace file writer opened by setBufferedWriter.
         */
        private String userFileEncoding = "UTF-8";

        /**
         * 
         * It may be possible difference between the content which is written in file and shown on the
         * outputPane. So added explicitly
         */
        void setUserFileEncoding(String userFileEncoding)
        {
            this.userFileEncoding = userFileEncoding;
        }

        public OutputPanel(OutputConfig outputConfig)
        {
            init(outputConfig);
        }// end of method Constructor
        
        /**
         * Adds a right-click listener that tells the settings module which panel's settings to
         * select. An empty config name maps to the common title, and each call adds one more
         * listener.
         */
        public void addChangePanelListener()
        {
            final OutputConfig config = this.outputConfig;
            this.textArea.addMouseListener(new MouseAdapter() {     
                public void mouseClicked(MouseEvent e) {
                    String key = config.getOutputConfigName();
                    if(0 == key.length())
                    {
                        key = commonTitle;
                    }
                    BaseModule module = moduleManager.getLocalModule(settingItemName);
                    // Only a right click acts, and only when the registered settings module is a
                    // MaxLineNumSetting.
                    if(SwingUtilities.isRightMouseButton(e) && module instanceof MaxLineNumSetting)
                    {
                        ((MaxLineNumSetting) module).setOutputSettingCombo(key);
                    }
                }
            });
        }

        /**
         * method will be called from addMessage(String,String) , addMultiMessage(String).
         * 
         * @return boolean, if the message.equals(null), the method return false simply, else the method
         *         return true after put the message to the text area.
         */
        private synchronized boolean addMessage(String message, boolean multiLine)
        {
            // A null message queues nothing and returns false.
            if (message == null)
                return false;
            // The current time is formatted in the default zone even when time display is off.
            String translateTime = TimeDateFormatUtil.convertFromUTC(new GregorianCalendar(TimeZone.getDefault(),
                Locale.getDefault()).getTimeInMillis(), TimeZone.getDefault());
            // Carriage returns are removed so that "\r\n" becomes "\n", which keeps line counts
            // and the indenting below based on "\n" alone.
            String stripped = message.replaceAll("\r", "");
            String oneTime = stripped;

            if (outputConfig.isShowMsgTime())
            {
                // For a multi-line message, every "\n" is followed by blanks as long as timestamp
                // plus separator, so continuation lines line up under the first character of the
                // text; with a 19-character timestamp and a 2-character separator, each
                // continuation line starts with 21 spaces.
                if (multiLine == true)
                {
                    int blankLength = translateTime.length() + COLON_SAPERATOR.length();
                    oneTime = new StringBuffer("").append(translateTime).append(COLON_SAPERATOR).append(
                        stripped.replaceAll("\n", '\n' + getBlankString(blankLength))).toString();
                }
                else
                {
                    oneTime = new StringBuffer("").append(translateTime).append(COLON_SAPERATOR).append(stripped).toString();
                }
            }
            // Buffered mode: the text is queued here and the flush thread moves it to the window
            // or the held buffer later.
            if (isMessageBuffered)
            {
                synchronized (lock)
                {
                    // A "\n" before each message separates batched messages;
                    // addOutputWindowMessage removes the one a batch brings to the very start of
                    // an empty text area.
                    messageBuffer.append("\n");
                    messageBuffer.append(oneTime);
                }
                // Only one live flush thread per panel. A dead thread, for example after
                // checkCondition was cleared, is replaced by a new one only if checkCondition is
                // true again.
                if (null == bufferFlushThread || !bufferFlushThread.isAlive())
                {
                    bufferFlushThread = new Thread(new Runnable() {
                        public void run()
                        {
                            // runs until checkCondition is cleared for this panel
                            while (checkCondition)
                            {
                                int len = 0;
                                try
                                {
                                    // An interrupt only cuts the sleep short; the loop goes on
                                    // until checkCondition is false.
                                    Thread.sleep(outputBufferUpdateTime);
                                }
                                catch (InterruptedException e1)
                                {
                                    logger.trace("Thread is interrupted from sleep");
                                }
                                synchronized (lock)
                                {
                                    // The length is read under the lock. The take below reads the
                                    // whole buffer again, so messages added between the two blocks
                                    // go out in the same batch.
                                    len = messageBuffer.length();
                                }
                                if (len > 0)
                                {
                                    final String strMsg;
                                    synchronized (lock)
                                    { 
                                        strMsg = messageBuffer.toString();
                                        messageBuffer.setLength(0);
                                    }
                                    // The worker is not the event thread, so a visible window
                                    // receives the batch through invokeLater. While the window is
                                    // hidden, the batch is kept in bufferForNonBufferMessage until
                                    // flushBufferMessageToOutput runs when the window is shown, or
                                    // until checkForTheLineCount finds too many held lines.
                                    if (outputWindowVisible)
                                    {
                                        // The batch is appended on the event thread; the flush
                                        // thread does not touch the text area itself.
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run()
                                            {
                                                addOutputWindowMessage(strMsg);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // output window hidden, keep the message until it is shown
                                        synchronized (lock)
                                        {
                                            bufferForNonBufferMessage.append(strMsg);
                                            // Each message in the batch begins with "\n", so the
                                            // count equals the messages plus the inner lines of
                                            // multi-line ones; for example, two single-line
                                            // messages add 2.
                                            for (int i = 0; i < strMsg.length(); i++)
                                            {
                                                if (strMsg.charAt(i) == '\n')
                                                {
                                                    bufferForNonBufferMessageLineCount++;
                                                }
                                            }
                                        }
                                        // Called outside the lock; checkForTheLineCount takes the
                                        // lock itself for the take-and-reset.
                                        checkForTheLineCount();
                                    }
                                }
                            }
                        }
                    });
                    bufferFlushThread.start();
                }
            }
            else
            {
            // Unbuffered path: a visible window gets the message on the event thread, and a hidden
            // one holds it.
            final String tempText = oneTime;
            if (outputWindowVisible)
            	{
                      SwingUtilities.invokeLater(new Runnable () {
                          public void run ()
                          {
                              // The separating newline is added only when the area already has
                              // text, so the first line of an empty area does not start blank.
                              if (textArea.getText().length() > 0)
                              {
                                  textArea.append("\n");
                              }
                              addOutputWindowMessage(tempText);                              
                          }

                      });
                  }
            else
            {
            	synchronized (lock) 
                {
                    // Each held message counts as one line here, even when it is multi-line.
                    bufferForNonBufferMessage.append("\n"+tempText);
                    bufferForNonBufferMessageLineCount++;
                    // Checked while the lock is held; the nested synchronized block in
                    // checkForTheLineCount re-enters the same monitor.
                    checkForTheLineCount();
                }
            }
        }
            
            // True also when the message was only queued or held, even if it is later dropped by
            // checkForTheLineCount.
            return true;
        }// end of method addMessage

        /**
         * Called when text is held for a hidden window. Once the held lines exceed this panel's
         * maximum, for example the 501st with a maximum of 500, the held text is either appended
         * to the displace file (both the settings module's switch and this panel's switch on) or
         * dropped.
         */
        private void checkForTheLineCount()
        {
            if (bufferForNonBufferMessageLineCount > outputConfig.getMaxLineNum())
            {
                if (MaxLineNumSetting.getDisplaceSetting() && outputConfig.isDisplace()) // displace is checked for output panel
                {
                    // If opening fails, the writer stays null and the held text is still taken
                    // from the buffer below, so it is neither written nor kept.
                    setBufferedWriter();

                    String textTwo;
                    // The held text is taken and the counter reset in one locked step, so text
                    // held later starts a fresh count.
                    synchronized (lock)
                    {
                        textTwo = bufferForNonBufferMessage.toString();
                        bufferForNonBufferMessage.setLength(0);
                        bufferForNonBufferMessageLineCount = 0;
                    }
                    StringReader strReader = new StringReader(textTwo);
                    BufferedReader bufReader = null;
                    
                    String temp = null;
                    try
                    {
                        bufReader = new BufferedReader(strReader);
                        // The held text begins with "\n", so the first readLine returns an empty
                        // string and the file gets a blank line before the held messages.
                        while ((temp = bufReader.readLine()) != null)
                        {
                            if (currentDisplaceBufferedWriter != null)
                            {
                                currentDisplaceBufferedWriter.write(temp);
                                currentDisplaceBufferedWriter.newLine();
                            }
                        }
                        if (currentDisplaceBufferedWriter != null)
                        {
                            currentDisplaceBufferedWriter.flush();
                        }
                    }
                    catch (UnsupportedEncodingException e1)
                    {
                    	logger.trace("Error writing outputBuffer message ,No Client Encoding is set");
                    }
                    catch (IOException e)
                    {
                        // Uses the manager's resolved file name in the dialog.
                        showSaveErrorMessage(currentDisplaceFileName, e);
                    }
                    finally
                    {
                        try
                        {
                            if (null != strReader)
                            {
                                strReader.close();
                            }
                            if (null != bufReader)
                            {
                                bufReader.close();
                            }
                            
                            if (null != currentDisplaceBufferedWriter)
                            {
                                currentDisplaceBufferedWriter.close();
                            }                                    
                        }
                        catch (IOException ioe)
                        {
                            logger.trace("Error writing outputBuffer message ,No Client Encoding is set");
                        }
                        // Released so the next cut opens the file again, which lets checkFileSize
                        // rotate it between cuts.
                        currentDisplaceBufferedWriter = null;
                    }
                }
                else
                {
                    // Displacement off: held lines beyond the maximum are discarded, not shown
                    // later.
                    clearMessageNonBufferMessagesBuffer();
                }
            }              
        }

        /**
         * Appends text to the area, removes a leading newline and schedules trimming and
         * scrolling. Callers reach it through invokeLater, except flushBufferMessageToOutput,
         * which runs on the caller's thread.
         */
        private synchronized boolean addOutputWindowMessage(String tempText)
        {
            // A stopped panel drops text still arriving from a flush that was scheduled before it
            // was stopped.
            if (!checkCondition)
            {
                return false;
            }      
           
            textArea.append(tempText);
            

            try
            {
                // A buffered batch or held text starts with "\n". When the area was empty before
                // the append, that newline sits at offset 0 and is removed.
                if ("\n".equals(textArea.getText(0, 1)))
                {
                    textArea.replaceRange(null, 0, 1);
                }
            }
            catch (BadLocationException ble)
            {
                // Reading one character from an area that is still empty after the append lands
                // here, and is only logged.
                logger.trace(ble.getMessage(), ble);
            }
            catch (IllegalArgumentException iae)
            {
                logger.trace("empty string can not be added at the begining");
            }
            
            // Trimming and scrolling are deferred to a later event so they see the text area after
            // this append is processed.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                     fitLineCount();
                    if (outputConfig.isAutoScroll())
                        scrollHelper.scrollToEnd();
                }
                
            });
            return true;        
        }

        /**
         * Moves text held while the window was hidden into the area, in one append.
         * displayOutputWindow calls it after marking the window visible, so new messages no longer
         * join the held buffer.
         */
        protected void flushBufferMessageToOutput()
        {
        	if (bufferForNonBufferMessage.length() > 0)
            {
                //output the buffer message, don't use buffer
                String strMsg = "";
                synchronized (lock)
                {
                     strMsg = bufferForNonBufferMessage.toString();
                    bufferForNonBufferMessage.setLength(0);
                    bufferForNonBufferMessageLineCount = 0;
                }
                addOutputWindowMessage(strMsg);          
             } 
        }

        /**
         * Drops only the batch the flush thread has not yet taken; text already held for a hidden
         * window stays.
         */
        public void clearMessageBufferLength()
        {
            synchronized (lock)
            {
                messageBuffer.setLength(0);   
            }
            
        }
        
        /**
         * Drops held text and resets its line count.
         */
        protected void clearMessageNonBufferMessagesBuffer()
        {
            synchronized (lock)
            {
                bufferForNonBufferMessage.setLength(0);
                bufferForNonBufferMessageLineCount = 0;
            }   
            
        }

        /**
         * this method get a blank String of the given length, reusing the last one if the length matches.
         * 
         * @param length
         *        the length of String to be built.
         * @return a blank String with the length you gived.
         */
        private String getBlankString(int length)
        {
            // Repeated calls with the same length return the cached string without building a new
            // one.
            if (length == lastBlank.length())
            {
                return lastBlank;
            }

            char temp[] = new char[length];
            for (int i = 0; i < temp.length; i++)
            {
                temp[i] = ' ';
            }// end of for
            lastBlank = new String(temp);
            return lastBlank;
        }// end of method getBlankString

        /**
         * Pixel height of one line in the text area's current font.
         */
        protected int getRowHeight()
        {
            return textArea.getFontMetrics(textArea.getFont()).getHeight();
        }

        protected JScrollPane getScrollPane()
        {
            return this.scrollPane;
        }

        public JPanel getOutputPane()
        {
            return this.outputPane;
        }
        
        /**
         * Builds the panel around its config's text area: a scroll pane in a border layout, help
         * key, read-only area, scroll helper and, once per config, the auto-scroll menu entries.
         */
        private void init(OutputConfig outputConfig)
        {
            // A null config makes this panel share the common config and its text area.
            if (outputConfig == null)
                this.outputConfig = commonOutputConfig;
            else
                this.outputConfig = outputConfig;

            // The text area belongs to the config, so two panels built on one config show the same
            // area.
            this.textArea = this.outputConfig.getTextArea();
            this.outputPane = new JPanel();
            this.outputPane.setLayout(new BorderLayout());
            
            scrollPane = new JScrollPane();
            scrollPane.setName("OutputManager_OutputPanel_scrollPane");
            scrollPane.getViewport().add(this.textArea);
            // The config receives the scroll pane so it can reach the view this panel built.
            this.outputConfig.setScrollPane(scrollPane);
            this.outputPane.add(scrollPane, BorderLayout.CENTER);
            this.outputPane.setMinimumSize(new Dimension(0, 0));
            this.outputPane.setName("OutputManager_OutputPanel_scrollPane");

            // enable help key
            HelpManager.getInstance().enableHelpKey(this.outputPane, "iVIEW.framework.outputmanagement");
            this.textArea.setEditable(false);
            // The right-click listener is attached only if customize mode is already on when the
            // panel is built.
            if(customizeOutput)
            {
                addChangePanelListener();
            }
            this.textArea.setDoubleBuffered(true);
            // Used for scrollToEnd after appends and for computeScrollBarValue and scrollToFit
            // around cuts.
            this.scrollHelper = new ScrollHelper(scrollPane, this.textArea);
            // The separator and auto-scroll item are added once per config and flagged with
            // setExtMenuRegistered; a later panel on the same config adds none and keeps
            // autoScrollItem null.
            if (!this.outputConfig.isExtMenuRegistered())
            {
                JSeparator separator = new JSeparator();
                this.outputConfig.addMenuComponent(separator,Integer.MAX_VALUE );

                this.autoScrollItem = new JCheckBoxMenuItem(res.getString("OutputManager_autoscroll"));
                autoScrollItem.setMnemonic('L');
                autoScrollItem.setName("OutputManager_autoscroll");           
                autoScrollItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {

                        // The menu state is applied to this panel's config before it is persisted.
                        if (!setAutoScroll(autoScrollItem.isSelected()))
                        {
                            logger.warn("AutoScroll action: set auto scroll failed.");
                        }                        
                        // For the common panel, the settings module is told and the common style
                        // is saved. A tab panel's change is sent and saved under its own
                        // description only in customize mode.
                        if(OutputPanel.this == commonOutputPanel)
                        {
                            sendEventToSettingItem();
                            OutputManager.this.writeBackOutputStyle();
                        }
                        else
                        {                    
                            if(customizeOutput)
                            {                            
                                outputConfig.setAutoScroll(autoScrollItem.isSelected());
                                sendEventToSettingItem(outputConfig);
                                writeBackOutputStyle("conf/mainfrm/outputpane",outputConfig);
                            }
                        }
                    }
                });
                this.autoScrollItem.setSelected(this.outputConfig.isAutoScroll());
                this.outputConfig.addMenuComponent(autoScrollItem, Integer.MAX_VALUE);

                this.outputConfig.setAutoScrollItem(this.autoScrollItem);  

                outputConfig.setExtMenuRegistered(true);
                
            }

            // Adds or removes the setting menu item according to settingItemName.
            updateSettingMenuItem();
            if(isMessageBuffered)
            {
                // checkCondition is set true here, at its initialisation and by clear for the
                // common panel, so a stopped tab panel stays stopped; only a newly constructed
                // panel accepts text again.
                checkCondition = true;
            }
        }
        
       /**
          * 
          * set the auto scroll of the output.
          * 
          * @param selected
          * @return boolean the auto scroll status.
          */
         private boolean setAutoScroll(boolean selected)
         {
         	// Only the common panel updates the static mirror read by isAutoScrolls.
         	if(this == commonOutputPanel)
         	{
         			autoScroll = selected;
         	}
             outputConfig.setAutoScroll(selected);
             autoScrollItem.setSelected(selected);
             
             // A panel without a text area reports success after updating the flags and menu item.
             if(null == textArea)
                 return true;
             // updateUI runs at once on the event thread; from any other thread it is queued
             // through invokeLater.
             if (SwingUtilities.isEventDispatchThread())
             {
                 textArea.updateUI();
             }
             else
             {
                 SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                          textArea.updateUI();                  
                      }   
                  });
             }
             return true;
         }

        /**
         * This method will clear the selected logs on the textArea .
         **/
        public boolean clearSelectedLogs()
        {
            // Replaces the selection with nothing; with no selection the text is left as it is.
            textArea.replaceSelection("");
            return true;
        }// end of method clearSelectedLogs

        /**
         * This method will clear all logs on the textArea.
         */
        public boolean clearAllLogs()
        {
            textArea.setText("");
            return true;
        }

        /**
         * Opens the shared writer on this config's displace file in append mode with
         * userFileEncoding. An empty or missing name only logs, and leaves the writer as it was.
         */
        private void setBufferedWriter()
        {
            String currentDisplaceFileName = outputConfig.getCurrentDisplaceFile(); 
            if (null == currentDisplaceFileName || currentDisplaceFileName.length() <= 0)
            {
                
                logger.trace("Invalid Output file name:" +currentDisplaceFileName);
                return;
            }
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try
            {
                // The current displace file *.txt not exist, then create a new *.txt 
                currentDisplaceFile = CommonUtil.getAbsoluteFile(currentDisplaceFileName);
                // A missing file gets its parent directories, taken as the name up to the last
                // file separator, created; the file itself is created by FileOutputStream below. A
                // name without a separator makes substring throw, which ends in the catch.
                if (false == currentDisplaceFile.exists())
                {
                    File parDir = CommonUtil.getAbsoluteFile(currentDisplaceFileName.substring(0, currentDisplaceFileName
                        .lastIndexOf(System.getProperty("file.separator"))));
                    parDir.mkdirs();
                    currentDisplaceFile = CommonUtil.getAbsoluteFile(currentDisplaceFileName);
                }
                // Rotation is checked before the stream is opened, so the writer targets the fresh
                // file after a rename.
                checkFileSize(currentDisplaceFile); 
                // Append mode: each cut adds to the end of the file.
                fos = new FileOutputStream(currentDisplaceFile, true); // append mode

                //this will help in writing data to the specified file with appropriate encoding.
                osw = new OutputStreamWriter(fos, userFileEncoding);
                currentDisplaceBufferedWriter = new BufferedWriter(osw);
    
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
                logger.trace("Current displace file:" + currentDisplaceFile);
                // The failure notice goes through this panel's own addMessage, once, until a later
                // cut completes.
                if (this.showDisplaceFailedMessage)
                {
                    addMessage(res.getString("Auto_Displace_Failed"), false);
                    this.showDisplaceFailedMessage = false;
                }
                // The partly opened streams are closed and the shared writer stays unset, so the
                // callers' null checks skip writing.
                try{
                    if(null != osw)
                    {
                        osw.close();
                    }
                }
                catch(IOException ioex)
                {
                    logger.trace("IOException Occured closing the Stream");
                }
                try{
                    if(fos!= null)
                    {
                        fos.close();
                    }
                }
                catch(IOException iox)
                {
                    logger.trace("IOException Occured closing the Stream");
                }
            }
        }

        /**
         * This will check for the text file not to be greater than the specified file size. if greater will
         * create the new file with extension ".bak"
         * 
         * @param displaceFile
         */
        private void checkFileSize(File displaceFile)
        {
            // At 5,242,880 bytes or more, an older ".bak" is deleted, the file is renamed to
            // ".bak" and the reference points back to the original path; for example, a 6 MB
            // "out.txt" becomes "out.txt.bak" and the next append starts a new "out.txt".
            if (displaceFile.length() >= MAX_FILE_CAPABILITY)
            {
                String backFileName = displaceFile.getAbsolutePath();
                File backupFile = CommonUtil.getAbsoluteFile(backFileName + backString);
                if (backupFile.exists() && backupFile.isFile())
                    backupFile.delete();
                currentDisplaceFile.renameTo(CommonUtil.getAbsoluteFile(backFileName + backString));
                currentDisplaceFile = CommonUtil.getAbsoluteFile(backFileName);
            }
        }

        /**
         * The method will check the line number of the text area.
         */
        public void fitLineCount()
        {
            // A panel without a text area has nothing to trim.
            if (null == textArea)
            {
                return;
            }
            // To avoid get line with large number directly from the end of text area. some code change
            // as follow
            int lineNumber = 0;
            int lineCount = textArea.getLineCount();
            // The displace count is parsed on each call; a value that does not parse as an int
            // makes this method throw.
            int displaceLineNumber = Integer.parseInt(outputConfig.getDisplaceNum());
            // Nothing happens until the line count exceeds the maximum.
            if (lineCount > outputConfig.getMaxLineNum())
            {
                // With displacement on, a cut is made only if the maximum is at least the displace
                // count. With maximum 500 and displace 100, 501 lines cut the first 100 lines;
                // with displacement off, 510 lines cut the first 10.
                if(!outputConfig.isDisplace() || outputConfig.getMaxLineNum() >= displaceLineNumber)
                {
                    try
                    {
                        if (outputConfig.isDisplace())
                        {
                            lineNumber = displaceLineNumber;
                        }
                        else
                        {
                            lineNumber = lineCount - outputConfig.getMaxLineNum();
                        }
                        // In buffered mode the excess over the maximum replaces the displace count
                        // when it is larger than cutTextLength; with maximum 500, displace 100 and
                        // 900 lines, 400 lines are cut instead of 100.
                        if(isMessageBuffered)
                        {
                            int tempLine = lineCount - outputConfig.getMaxLineNum(); 
                            if(tempLine > cutTextLength)
                            {
                                lineNumber = tempLine;
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        lineNumber = lineCount - outputConfig.getMaxLineNum();
                    }
                    // The scroll position is computed before the cut and restored afterwards when
                    // auto-scroll is off, so the view stays on the same text.
                    int tmp = this.scrollHelper.computeScrollBarValue(lineNumber);
                    if (MaxLineNumSetting.getDisplaceSetting() && outputConfig.isDisplace())
                    {                
                        try
                        {
                            setBufferedWriter();                        
                            // The text from offset 0 up to the start of lineNumber is exactly what
                            // the cut below removes, so the file receives the lines leaving the
                            // area.
                            String outputText = textArea.getText(0, textArea.getLineStartOffset(lineNumber));
                            
                            try
                            {
                                if (currentDisplaceBufferedWriter != null)
                                {
                                    OutputManager.this.currentDisplaceBufferedWriter.write(outputText);
                                    OutputManager.this.currentDisplaceBufferedWriter.flush();
                                    // Closed and cleared after each cut, so the next cut reopens
                                    // the file and may rotate it.
                                    OutputManager.this.currentDisplaceBufferedWriter.close();
                                    currentDisplaceBufferedWriter = null;

                                }
                            }
                            catch (IOException e)
                            {
                                showSaveErrorMessage(currentDisplaceFileName, e);
                            }
                            // A completed cut allows the next failure to be reported again.
                            this.showDisplaceFailedMessage = true;
                        }
                        catch (BadLocationException e)
                        {
                            logger.trace(e.getMessage(), e);
                        }
                    }
        
                    try
                    {
                        // Never replace the last line, otherwise it will replace the next line.
                        // Because the editor can delete only lines between the line start and the end.
                        // line start position and line end position may be the same value.
                        // but the line end position can't be the same as line start position when
                        // set line start position with an offset.
                        textArea.replaceRange(null, 0, textArea.getLineStartOffset(Math.min(lineNumber,textArea.getLineCount()-1)));
                    }
                    catch (BadLocationException e)
                    {
                        logger.trace(e.getMessage(), e);
                    }
                    // With auto-scroll off the earlier position is restored; with it on,
                    // addOutputWindowMessage scrolls to the end.
                    if(!outputConfig.isAutoScroll())
                    {
                        this.scrollHelper.scrollToFit(tmp);
                    }    
                }
            }
        }

        /**
         * The method will check the line number of the text area When the output config
         * changes
         */
        final void fitLineCountApplied()
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    int tempCount = 0;
                    // Cuts again until the area fits within the maximum, and stops when a pass
                    // removes nothing, for example when the displace count exceeds the maximum and
                    // fitLineCount makes no cut.
                    while (textArea.getLineCount() > outputConfig.getMaxLineNum())
                    {
                        tempCount = textArea.getLineCount();
                        fitLineCount();
                        if (tempCount == textArea.getLineCount())
                        {
                            break;
                        }
                    }
                }
            });
        }// end of method fitLineCountApplied

        /**
         * Shows a modal error over the main frame with the file name formatted into the
         * "ErrorHalt" text, split at newlines, and logs the exception.
         */
        private void showSaveErrorMessage(String fileName, Exception exception)
        {
            String errorHalt = res.getString("ErrorHalt");
            MessageFormat formatter = new MessageFormat(errorHalt);
            StringBuffer buf = OptionPane.separateStringWith(formatter.format(new String[] {fileName}), "\n");
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), buf);
            logger.trace(exception);

        }

        /**
         * With a settings module name, the setting item is created once and added to the menu for
         * the common panel or in customize mode. Without one, the item is removed from those menus
         * and discarded.
         */
        public void updateSettingMenuItem()
        {
            if (null != getSettingItemName())
            {
                if (null == settingItem)
                {
                    settingItem = new JMenuItem(res.getString("OutputManager_Setting_"));
                    settingItem.setName("OutputManager_settingItem");
                    settingItem.setMnemonic('S');
                    settingItem.setName("OutputManager_settingItem");
                    settingItem.addActionListener(new ActionListener()
                        {                      
                            public void actionPerformed(ActionEvent e)
                            {
                                launchMaxLineNumSetting();
                            }
                        });

                }
                if(this == commonOutputPanel || customizeOutput)
                {
                    outputConfig.addMenuComponent(settingItem, Integer.MAX_VALUE);
                }
            }
            else
            {
                if(null != settingItem && (this == commonOutputPanel || customizeOutput))
                {
                    outputConfig.removeMenuComponent(settingItem);
                }
                settingItem = null;
            }

        }
        
        /**
         * For a tab panel, strips the listeners from both menu items and removes the setting item
         * from the menu; the auto-scroll item stays in the menu without listeners. The common
         * panel is left untouched.
         */
        public void deteteSettingMenuItem()
        {
            if(this != commonOutputPanel)
            {
                if(null != settingItem)
                {
                    ActionListener[] settingItemListeners = settingItem.getActionListeners(); 
                    for(int i = 0;i < settingItemListeners.length;i++)
                    {
                        settingItem.removeActionListener(settingItemListeners[i]);
                    }
                    outputConfig.removeMenuComponent(settingItem);
                }
                
                if(null != autoScrollItem)
                {
                    ActionListener[] autoScrollItemListeners = autoScrollItem.getActionListeners(); 
                    for(int i = 0;i < autoScrollItemListeners.length;i++)
                    {
                        autoScrollItem.removeActionListener(autoScrollItemListeners[i]);
                    }
                }
            }
        }

        public OutputConfig getOutputConfig()
        {
            return outputConfig;
        }
    }
    
    /**
     * a constructor. this constructor creates the common output panel.
     * 
     * @param moduleManager
     * @param orb
     * @param moduleName
     * @param moduleExternalName
     * @throws ModuleManagementException
     */
    public OutputManager(ModuleManager moduleManager, ORB orb, String moduleName, String moduleExternalName,
        String moduleTitle) throws ModuleManagementException
    {
        // The base module is set up first, so moduleManager is available to the tab listeners and
        // setting lookups.
        super(moduleManager, orb, moduleName, moduleExternalName);
        this.moduleName = moduleTitle;
        initializeTabbedPane();
        // Registered with itself before the common config exists.
        this.register(this);
        String property = System.getProperty("iview.outputsetting.findMenuItemVisible");
        if (property != null)
        {
            // Any value other than "true", ignoring case, hides the find menu item.
            isFindMenuItemVisible = Boolean.valueOf(property.trim()).booleanValue();
        }
        commonOutputConfig = new OutputConfig(500,true,true,isFindMenuItemVisible);
        // The common panel is built on the common config and copied to the static field, which
        // setCustomizeOutput uses.
        commonOutputPanel = new OutputPanel(commonOutputConfig);
        commonOutputPanelStatic = this.commonOutputPanel;
        setDefaultSaveFileName("autoput.txt");       
    }// end of Constructor

    /**
     * Closing a tab in customize mode removes the selected tab's title from the settings module's
     * combo. After the close, refreshDisplay shows the common pane alone again if only it remains.
     */
    private void initializeTabbedPane()
    {
        outputTabbedPane.setName("OutputManager_outputTabbedPane");
        outputTabbedPane.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener() {
            public void tabClosed(Component tab)
            {
                refreshDisplay();
            }

            public boolean tabClosing(Component tab)
            {
                if (customizeOutput)
                {
                    int index = outputTabbedPane.getSelectedIndex();
                    // The title comes from the selected index, not from the tab argument.
                    String title = outputTabbedPane.getRealTitleAt(index);
                    BaseModule module = moduleManager.getLocalModule(settingItemName);
                    if (module instanceof MaxLineNumSetting)
                    {
                        ((MaxLineNumSetting) module).updateOutputSettingCombo(title, false);
                    }
                }
                // Returning true lets every close go ahead.
                return true;
            }
        });
    }

    /**
     * A constructor. the constructor will be called by the main frame menuManager.
     * 
     * @param moduleManager
     * @param moduleName
     * @throws ModuleManagementException
     */
    public OutputManager(ModuleManager moduleManager, String moduleName) throws ModuleManagementException
    {
        // ORB and both names are null; the given name becomes the module title.
        this(moduleManager, null, null, null, moduleName);
    }// end of method Constructor

    private IProfileParser profileParser = null;

    /**
     * The profile parser is created on the first call and kept. Anything other than a
     * LocalProfileParser counts as remote, which makes loadOutputStyle read the displace file name
     * from the client copy and write-back also write to it.
     */
    boolean isRemoteProfile()
    {
        if (null == profileParser)
        {
            profileParser = CommStyleParserFactory.getInstance().createProfileParser();
        }
        if (profileParser instanceof LocalProfileParser)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public void setDefaultSaveFileName(String fileName)
    {
        commonOutputConfig.setDefaultSaveFileName(fileName);
    }
    /**
     * Just set encoding to the existing outputPanes.It may be possible difference between the
     * content which is written in file and shown on the outputPane. So added explicitly
     */
    void setUserFileEncoding(String userFileEncoding)
    {
        // Applies the encoding to every stored tab panel and to the common panel; panels added
        // later start with "UTF-8".
        OutputPanel outPanels = null;
        Collection values = outputTabbedPaneStore.values();
        Iterator it = values.iterator();

        while (it.hasNext())
        {
            outPanels = ((OutputPanel) it.next());
            if (null != outPanels)
            {
                outPanels.setUserFileEncoding(userFileEncoding);
            }
        }
        commonOutputPanel.setUserFileEncoding(userFileEncoding);
    }

    public void sendEventToSettingItem()
    {
        sendEventToSettingItem(commonOutputConfig);
    }
    /**
     * Sends the config's auto-scroll, maximum, displace switch, displace file and displace count
     * as five property/value pairs with event id 112 to the settings module. A missing module name
     * sends nothing, and a send failure is only logged.
     */
    public void sendEventToSettingItem(OutputConfig outputConfig)
    {
        if (null == getSettingItemName())
        {
            return;
        }
        InternalEvent internalEvent = new InternalEvent();
        EventPayload payload = new EventPayload();
        payload.properties = new String[5];
        payload.values = new String[5];

        int i = 0;

        payload.properties[i] = "autoscroll";
        payload.values[i++] = String.valueOf(outputConfig.isAutoScroll());

        payload.properties[i] = OutputManager.MAX_LINENUM_PARA_NAME;
        payload.values[i++] = String.valueOf(outputConfig.getMaxLineNum());

        payload.properties[i] = OutputManager.IS_DISPLACE;
        payload.values[i++] = String.valueOf(outputConfig.isDisplace());

        payload.properties[i] = "displacefilename";
        // A null file name is sent as the text "null".
        payload.values[i++] = String.valueOf(outputConfig.getCurrentDisplaceFile());

        payload.properties[i] = "displacenum";
        payload.values[i] = String.valueOf(outputConfig.getDisplaceNum());

        internalEvent.payload = payload;
        internalEvent.eventId = 112;

        try
        {
            this.sendEvent(getSettingItemName(), internalEvent);
        }
        catch (ModuleManagementException e)
        {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * set the max line number of the common output.
     * 
     * @param maxlinenum
     *        the max line number.
     */
    public void setMaxLineNum(int maxlinenum)
    {
        // Only the common config changes; the area is trimmed the next time fitLineCount runs on
        // it.
        commonOutputConfig.setMaxLineNum(maxlinenum);
    }

    public OutputConfig getCommonOutputConfig()
    {
        return commonOutputConfig;
    }
    
    /**
     * @param number
     *            the displace line number.
     */
    public void setDisplaceNum(String number)
    {
        commonOutputConfig.setDisplaceNum(number);
    }// end of method setDisplaceNum

    /**
     * @param fileName
     *            the output name.
     */
    public void setDisplaceFileName(String fileName)
    {
        // Calling again with the name already stored does nothing, and does not close the writer.
        if(null != this.currentDisplaceFileName && this.currentDisplaceFileName.equals(fileName))
        {
            return;
        }
        // With user.dir D, "./autoput.txt" becomes D, then the file separator, then "autoput.txt".
        // The first two characters are dropped whatever they are.
        if (fileName.indexOf(".")==0)
        {// a relative name such as "./autoput.txt" is resolved against "user.dir" (the runtime dir).
            String userDir = System.getProperty("user.dir") + System.getProperty("file.separator");
            fileName = userDir + fileName.substring(2);
        }
        currentDisplaceFileName = fileName;
        // An open writer is closed before the name changes; each cut opens a new one.
        if (currentDisplaceBufferedWriter != null)
        {
            try
            {
                this.currentDisplaceBufferedWriter.close();
            }
            catch (IOException e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
        commonOutputConfig.setCurrentDisplaceFile(fileName);
    }

    /**
     * get the max line number of the output.
     * 
     * @return int the max line number.
     */
    public int getMaxLineNum()
    {
        return commonOutputConfig.getMaxLineNum();
    }// end of method getMaxLineNum

    /**
     * get the displace line number.
     * 
     * @return String line number.
     */
    public String getDisplaceNum()
    {
        return commonOutputConfig.getDisplaceNum();
    }// end of method getDisplaceNum

    /**
     * get the OutputDisplaceFileName.
     * 
     * @return String output file Name.
     */
    public String getDisplaceFileName()
    {
        return currentDisplaceFileName;
    }// end of method getDisplaceFileName

    /**
     * get the style of the output.
     * 
     * @return boolean if the style is tabbed then return true;else return false.
     */
    public boolean isTabbedPaneStyle()
    {
        return tabbedPaneStyle;
    }// end of method isTabbedPaneStyle

    /**
     * get the name of the common style panel.
     * 
     * @return String the name of the common style panel.
     */
    public String getCommonTitle()
    {
        return commonTitle;
    }

    /**
     * If the string message is not null ,this method will put it to the common output panel.
     * otherwise, return false.
     * 
     * @param key
     *        not used.
     * @param message
     *        the message to be show
     * @return boolean if the message.equals(null), the method return false simply, else the method
     *         return true after put the message to the text area.
     */
    public synchronized boolean addMessage(String key, String message)
    {
        // The key is ignored; the text always goes to the common panel, and a missing common panel
        // returns false.
        if (null == commonOutputPanel)
        {
            return false;
        }
        return this.commonOutputPanel.addMessage(message, false);
    }// end of method addMesage

    /**
     * the method will put a multi-line message to the common panel, indenting the continuation lines.
     * 
     * @param oneTime
     *        the message to be show.
     * @return boolean if the message.equals(null), the method return false simply, else the method
     *         return true after put the message to the text area.
     */
    public synchronized boolean addMultiMessage(String oneTime)
    {
        // Same as the single-line path, but continuation lines are indented under the timestamp.
        if (null == commonOutputPanel)
        {
            return false;
        }
        return this.commonOutputPanel.addMessage(oneTime, true);
    }// end of method addMultiMessage

    /**
     * Load output style from style file.
     * 
     * @param styleFileName
     *        the name of the style infomation file.
     */
    public void loadOutputStyle(String styleFileName)
    {
        // Kept for the later write-backs by writeBackOutputStyle().
        this.styleFileName = styleFileName;
        // Without style info the method returns at once, with no trimming and no settings event.
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(styleFileName);
        if (null == commStyleInfo)
        {
            logger.error("Load style error, can not get the style info from" + "style file.");
            return;
        }
        try
        {
            String maxLineNumOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, MAX_LINENUM_PARA_NAME);
            String isLockingScrollOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, LOCK_SCROLL_PARA_NAME);
            String isTabbedPaneOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, TABBEDPANESTYLE_PARA_NAME);
            String isShowTimeOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, IS_SHOWMSGTIME_PARA_NAME);

            // A remote profile takes the displace file from the client copy and keeps the default
            // when there is none; a local profile reads it from the same style.
            String currentDisplaceFile = DEFAULTDUMPPATH;
            if (isRemoteProfile())
            {
                CommStyleInfo localStyleInfo = CommStyleManager.getInstance().getUserCommonStyleFileAtClient(
                    styleFileName);
                if (null != localStyleInfo)
                    currentDisplaceFile = localStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                        OUTPUT_STYLE_DESC_NAME, DISPLACE_FILE_NAME);
            }
            else
            {
                currentDisplaceFile = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME, OUTPUT_STYLE_DESC_NAME,
                    DISPLACE_FILE_NAME);
            }
            String currentDisplaceFileOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, DISPLACE_LINE_NUM);
            String isDisplaceOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, IS_DISPLACE);
            String heightOfOutputStyle = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME, OUTPUT_STYLE_DESC_NAME,
                DEFAULT_HEIGHT_PARA_NAME);
            String visibleOfOutputWindow = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, VISIBLE_PARA_NAME);
            String isMessageBuffered = commStyleInfo.getParasItemValue(OUTPUT_STYLE_AREA_NAME,
                OUTPUT_STYLE_DESC_NAME, MESSAGEBUFFER_PARA_NAME);

            // Anything but "false" shows the window. The toggle happens only when the state
            // differs, and the toggle itself saves the style again.
            if (null != visibleOfOutputWindow && "false".equalsIgnoreCase(visibleOfOutputWindow.trim()))
            {
                displayOutputWindow(false);
            }
            else
            {
                displayOutputWindow(true);
            }
            if (null != heightOfOutputStyle && heightOfOutputStyle.length() > 0)
            {
                // A non-numeric height throws into the catch below, so every setting after this
                // point is skipped for that load.
                setHeight(Integer.parseInt(heightOfOutputStyle));
            }
            if (null != maxLineNumOfOutputStyle && maxLineNumOfOutputStyle.length() > 0)
            {
                int maxLineNum = Integer.parseInt(maxLineNumOfOutputStyle);
                logger.trace("OutputManager-loadOutputStyle,read maxLineNum:" + maxLineNum);
                // Clamped to 30..3000: 10 becomes 30 and 5000 becomes 3000.
                if (maxLineNum < MIN_LINE_NUM)
                {
                    maxLineNum = MIN_LINE_NUM;
                }
                if (maxLineNum > MAX_LINE_NUM)
                {
                    maxLineNum = MAX_LINE_NUM;
                }

                setMaxLineNum(maxLineNum);
            }
            // The displace count is stored as given, even when null.
            setDisplaceNum(currentDisplaceFileOfOutputStyle);
            // Null, the text "null" or a blank name falls back to the default file.
            if (displaceFileValidation(currentDisplaceFile))
            {
                setDisplaceFileName(currentDisplaceFile.trim());
            }
            else
            {
                setDisplaceFileName(DEFAULTDUMPPATH);
            }
            // The stored value is "lock scroll", so "true" turns auto-scroll off; a missing entry
            // also turns it off.
            setAutoScrolls(null == isLockingScrollOfOutputStyle ? false
                : !"true".equalsIgnoreCase(isLockingScrollOfOutputStyle.trim()));
            // Missing entries fall back to: displace off, tab style off, show time on and message
            // buffering off.
            setDisplace(null == isDisplaceOfOutputStyle ? false : "true".equalsIgnoreCase(isDisplaceOfOutputStyle
                .trim()));
            tabbedPaneStyle = null == isTabbedPaneOfOutputStyle ? false
                : "true".equalsIgnoreCase(isTabbedPaneOfOutputStyle.trim());
            setShowMsgTime(null == isShowTimeOfOutputStyle ? true : "true".equalsIgnoreCase(isShowTimeOfOutputStyle
                .trim()));
            setEnableMessageBuffer(null == isMessageBuffered ? false : "true".equalsIgnoreCase(isMessageBuffered
                .trim()));
        }
        catch (Exception e)
        {

            logger.trace(e.getMessage(), e);
        }
        // The outer fitLineCount trims only the stored tab panels, not the common one.
        this.fitLineCount();
        
       if(isSettingsNeeded)
       {
        sendEventToSettingItem();
       }
    }

    /**
     * write back the output style to the style file .
     * 
     * @param styleFile
     *        the style info file path.
     */
    public void writeBackOutputStyle(String styleFile)
    {
        writeBackOutputStyle(styleFile,commonOutputConfig);
    }

    /**
     * The key must be a stored tab title; an unknown key makes the call on the missing panel throw
     * a NullPointerException.
     */
    OutputConfig getOutputConfig(String key)
    {
        return ((OutputPanel)this.outputTabbedPaneStore.get(key)).getOutputConfig();
    }
    
    /**
     * Writes one config's settings into the "outputpane" area of the style and saves it to the
     * server and, for a remote profile, also to the client copy. Missing style, area or
     * description only logs and returns.
     */
    public void writeBackOutputStyle(String styleFile,OutputConfig outputConfig)
    {
        CommStyleInfo commStyleInfo = null;
        try
        {
            commStyleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(
                styleFile);
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
        }
        if (null == commStyleInfo)
        {
            logger.error("write style error, can not get the style info from style file.");
            return;
        }
        AreaDescContainer areaDescContainer = commStyleInfo.getAreaDescContainer(OUTPUT_STYLE_AREA_NAME);
        if (null == areaDescContainer)
        {
            logger.error("write style error, can not get the area info from style file.");
            return;
        }
        DescContainer descContainer = null;
        String key = outputConfig.getOutputConfigName();
        // An empty name or the common title, ignoring case, selects the common "outputpane"
        // description; any other name selects its own description, created on first save.
        if(0 == key.length() || getCommonTitle().equalsIgnoreCase(key))
        {
            key = OutputManager.OUTPUT_STYLE_DESC_NAME;
            descContainer = areaDescContainer.getDescContainer(key);
        }
        else
        {
            if(key.length() > 0)
            {
                descContainer = areaDescContainer.getDescContainer(key);
                if(null == descContainer)
                {
                    descContainer = createDescContainer(key);
                    areaDescContainer.addDescContainer(descContainer);
                }
            }
        }
        
        if (null == descContainer)
        {
            logger.error("write style error, can not get the desc info from style file.");
            return;
        }
        // The max line, lock scroll and displace entries come from the config; the tab style and
        // visibility come from the manager, so every description gets the same values for these
        // two.
        descContainer.setParasItem(MAX_LINENUM_PARA_NAME, String.valueOf(outputConfig.getMaxLineNum()));
        // Stored inverted: auto-scroll on is saved as lock scroll "false".
        descContainer.setParasItem(LOCK_SCROLL_PARA_NAME, String.valueOf(!outputConfig.isAutoScroll()));
        descContainer.setParasItem(TABBEDPANESTYLE_PARA_NAME, String.valueOf(tabbedPaneStyle));

        descContainer.setParasItem(IS_DISPLACE, String.valueOf(outputConfig.isDisplace()));
        descContainer.setParasItem(DISPLACE_LINE_NUM, String.valueOf(outputConfig.getDisplaceNum()));
        descContainer.setParasItem(DISPLACE_FILE_NAME, outputConfig.getCurrentDisplaceFile());

        descContainer.setParasItem(VISIBLE_PARA_NAME, String.valueOf(outputWindowVisible));

        try
        {
            CommStyleManager.getInstance().writeToServer(commStyleInfo);
            // write back to client at client editting mode
            if (isRemoteProfile())
            {
                CommStyleManager.getInstance().writeToUserAtClient(commStyleInfo);
            }
        }
        catch (IOException ife)
        {
            logger.trace(ife.getMessage(), ife);
            // A failed save sets a static flag on MaxLineNumSetting instead of reaching the
            // caller.
            MaxLineNumSetting.outputsettingfailed = true;
        }
    }
    
    /**
     * New description with empty PARA entries for max lines, lock scroll, displace switch,
     * displace count and displace file, which setParasItem then fills.
     */
    private DescContainer createDescContainer(String name)
    {
        DescContainer descContainer = new DescContainer(name);
        PARA maxlinenumPara = new PARA();
        maxlinenumPara.setName(MAX_LINENUM_PARA_NAME);
        PARA lockscrollPara = new PARA();
        lockscrollPara.setName(LOCK_SCROLL_PARA_NAME);
        PARA isdisplacePara = new PARA();
        isdisplacePara.setName(IS_DISPLACE); 
        PARA displacenumPara = new PARA();
        displacenumPara.setName(DISPLACE_LINE_NUM);
        PARA displacefilePara = new PARA();
        displacefilePara.setName(DISPLACE_FILE_NAME);
        descContainer.addParasItem(maxlinenumPara);
        descContainer.addParasItem(lockscrollPara);
        descContainer.addParasItem(isdisplacePara);
        descContainer.addParasItem(displacenumPara);
        descContainer.addParasItem(displacefilePara);
        return descContainer;
    }
    /**
     * Saves the common settings to the remembered style file, or logs when loadOutputStyle has not
     * set one.
     */
    public void writeBackOutputStyle()
    {
        if (null != this.styleFileName)
        {
            writeBackOutputStyle(this.styleFileName);
        }
        else
        {
            logger.error("The write back is no execute because the style " + "file not set.");
        }
    }

    /**
     * Loads the style first, because it sets visibility, tab style and buffering, then syncs the
     * UI state. With tab style on, it puts the common pane into the tab pane at the bottom of the
     * frame. The flush interval is set last.
     */
    public void reinitialize()
    {
        UIStateHelper.getInstance().initUIList();
        loadOutputStyle("conf/mainfrm/outputpane");
        UIStateHelper.getInstance().setUISelected(outputWindowVisible);
        // set the tabbedPaneStyle and add outputTabbedPane to Frame
        if (isTabbedPaneStyle())
        {
            this.getOutputTabbedPane().add(this.getOutputPane(), this.getCommonTitle());
            // tab labels at the bottom
            getOutputTabbedPane().setTabPlacement(SwingConstants.BOTTOM);
            getOutputTabbedPane().setMinimumSize(new Dimension(0, 0));
            ((MDIFrame) FrameworkUtilities.getMainFrame()).setBottomComponent(getOutputTabbedPane());
        }
        setUpdateTime();
    }

    private void setUpdateTime()
    {
        // Milliseconds from "iview.outputbufferupdatetime", default "5000"; a non-numeric value
        // also gives 5000.
        String time = System.getProperty("iview.outputbufferupdatetime", "5000");
        try
        {
            outputBufferUpdateTime = Long.parseLong(time);
            // The parsed value is narrowed to int range and stored back as a long.
            outputBufferUpdateTime = (int) outputBufferUpdateTime;
        }
        catch (NumberFormatException e)
        {
            outputBufferUpdateTime = 5000;
        }
    }

    public void clear()
    {
        // Text is cleared first. Then, in buffered mode, each pending batch is dropped and the tab
        // panels' flush threads are told to stop, while the common panel keeps accepting text.
        // Last, all tabs are removed and the window is marked visible again.
        if (!clearAllLogs())
        {
            logger.warn("clear all logs failed.");
        }
        if (isMessageBuffered)
        {
            for (Iterator iterator = outputTabbedPaneStore.values().iterator(); iterator.hasNext();)
            {
                OutputPanel op = (OutputPanel) iterator.next();
                op.checkCondition = false;
                op.clearMessageBufferLength();
            }
            commonOutputPanel.checkCondition = false;
            commonOutputPanel.clearMessageBufferLength();
            commonOutputPanel.checkCondition = true;
        }

        // Puts the common pane back in the frame, removes all tabs, stops the tab panels and
        // forgets them.
        resetOutputPanel();
    	UIStateHelper.getInstance().clear();
    	 // Marked visible again whatever it was before, without moving the frame's panes.
    	 this.outputWindowVisible = true;
     }

    public void stop()
    {
        super.stop();
        // Tab panels are stopped and dropped after the base module stops.
        resetOutputPanel();

    }

    /**
     * It will return new module name, set in the constructor.
     */
    public String getModuleName()
    {
        return moduleName;
    }

    public void setWindowShow(boolean windowShow)
    {
        this.windowShow = windowShow;
    }

    public boolean getWindowShow()
    {
        return this.windowShow;
    }

    /**
     * add a new TabbedPane to render the text.
     * 
     * @param key
     *        the key is to sign it will be not repeat for stored the TabbedPane.
     * @return boolean It will return false if the key is repeat.
     */
    public boolean addTabPane(String key)
    {
        // Each tab gets its own new OutputConfig, and with it its own text area.
        return addTabPane(key, new OutputConfig());
    }
    
    public boolean addTabPane(String key,OutputConfig outputConfig)
    {
        // A null config is replaced by a new default OutputConfig, not the common one.
        if(outputConfig == null)
        {
            logger.trace("outputConfig is null, use commonOutputConfig instead.");
            outputConfig = new OutputConfig();
        }
        // The panel is built before the title is checked, so a duplicate title still builds one
        // and then discards it.
        OutputPanel oP = new OutputPanel(outputConfig);
        boolean isSuc = addTabPane(key, oP.getOutputPane());
        if(isSuc)
        {
            // Stored under the tab title only after the tab is added; message routing and
            // getOutputPanel look it up by that title.
            outputTabbedPaneStore.put(key, oP);
            // In customize mode the new tab takes the common displace switch and count, gets its
            // dump file name from the settings module, joins the combo and is saved under its own
            // description.
            if(customizeOutput)
            {
                outputConfig.setOutputConfigName(key);
                BaseModule module = moduleManager.getLocalModule(settingItemName);
                if (module instanceof MaxLineNumSetting)
                {
                    outputConfig.setCurrentDisplaceFile(((MaxLineNumSetting) module).getOutputDumpFileName(key));
                    outputConfig.setDisplace(this.isAutoDisplace());
                    outputConfig.setDisplaceNum(this.getDisplaceNum());
                    ((MaxLineNumSetting) module).updateOutputSettingCombo(key, true);
                    
                    writeBackOutputStyle("conf/mainfrm/outputpane", outputConfig);
                }
            }
        }
        return isSuc;
    }

    /**
     * add a new TabbedPane to render the panel.
     * 
     * @param title
     *        the title of the tab.
     * @param panel
     *        the special panel
     * @return boolean It will return false if the key is repeat.
     */
    public boolean addTabPane(String title, JPanel panel)
    {
        return addTabPane(title, panel, false);
    }
    
    /**
     * Rejects a null or empty title, a null panel or a title already used by a tab, logging each
     * case and returning false.
     */
    public boolean addTabPane(String title, JPanel panel, boolean isCloseableTabbed)
    {
        boolean retVal = false;
        if (null == title || title.length() == 0 || null == panel)
        {
            logger.error("The parameter is not correct.");
            return retVal;
        }

        if (outputTabbedPane.indexOfTab(title) >= 0)
        {
            logger.error("The key :" + title + " it is  already exist.");
            return retVal;
        }
        // The first added tab turns the output into tabs: the common panel becomes a non-closeable
        // first tab under commonTitle, and the tab pane replaces it at the bottom of the frame.
        if (outputTabbedPane.getTabCount() == 0) 
        {
            outputTabbedPane.addCloseableTab(this.commonTitle, this.commonOutputPanel.getOutputPane(),false);       
            BaseModule module = moduleManager.getLocalModule(settingItemName);
            if (module instanceof MaxLineNumSetting)
            {
                ((MaxLineNumSetting) module).updateOutputSettingCombo(this.commonTitle, true);
            }            
            outputTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
            outputTabbedPane.setMinimumSize(new Dimension(0, 50));
            Dimension temp = commonOutputPanel.getOutputPane().getSize();
            outputTabbedPane.setSize(temp);
            ((MDIFrame) FrameworkUtilities.getMainFrame()).setBottomComponent(outputTabbedPane);
            Dimension preferedDimension = commonOutputPanel.getOutputPane().getSize();
            // 30 pixels are added for the tab strip; a common pane of 800x150 gives a preferred
            // size of 800x180.
            Dimension currentDimension = new Dimension(preferedDimension.width,preferedDimension.height + 30);
            outputTabbedPane.setPreferredSize(currentDimension);
        }

        outputTabbedPane.addCloseableTab(title, panel, isCloseableTabbed);
        outputTabbedPane.validate();
        retVal = true;
        return retVal;
    }

    /**
     * The common title cannot be deleted. Any other key returns true, even when no tab or panel is
     * found.
     */
    public boolean deleteTabPane(String key)
    {
        boolean retVal = true;
        if(commonTitle.equals(key))
        {
            return false;
        }
        int index = outputTabbedPane.indexOfTab(key);

        // A stored panel has its menu items stripped and its flush thread stopped before the tab
        // goes. Panels added as plain JPanels are not stored and skip this.
        OutputPanel oP = (OutputPanel) outputTabbedPaneStore.get(key);
        if (null != oP && oP != commonOutputPanel) // the panel which open by addTabPane(String key,JPanel panel)
                                                    // no need to deteteSettingmenu item
        {
            oP.deteteSettingMenuItem();
            oP.checkCondition = false; // this will stop the thread for message buffer
        }

        // The tab and store entry are removed only when a tab with that title exists.
        if (-1 != index)
        {
            outputTabbedPane.removeTabAt(outputTabbedPane.indexOfTab(key));
            outputTabbedPaneStore.remove(key);
            BaseModule module = moduleManager.getLocalModule(settingItemName);
            if (module instanceof MaxLineNumSetting)
            {
                ((MaxLineNumSetting) module).updateOutputSettingCombo(key, false);
            }
        }
        refreshDisplay();
        return retVal;
    }

    /**
     * When only the common tab remains and tab style is off, the common pane goes back to the
     * frame alone with its current size and a minimum height of 21; the tab itself stays in the
     * tab pane.
     */
    private void refreshDisplay()
    {
        Dimension tabedPaneSize = this.commonOutputPanel.getOutputPane().getSize();
        if (outputTabbedPane.getTabCount() == 1 && false == isTabbedPaneStyle())
        {
            commonOutputPanel.getOutputPane().setMinimumSize(new Dimension(0, 21));
            tabedPaneSize = new Dimension(tabedPaneSize.width,tabedPaneSize.height);
            commonOutputPanel.getOutputPane().setPreferredSize(tabedPaneSize);            
            ((MDIFrame) FrameworkUtilities.getMainFrame()).setBottomComponent(commonOutputPanel.getOutputPane());
        }
    }
    /**
     * Puts the common pane back as the frame's bottom component at its initial size, empties the
     * tab pane and stops and forgets every stored tab panel.
     */
    private void resetOutputPanel()
    {
        ((MDIFrame) FrameworkUtilities.getMainFrame()).setBottomComponent(commonOutputPanel.getOutputPane());
        resetOutputSize();
        outputTabbedPane.removeAll();
        for (Iterator iterator = outputTabbedPaneStore.values().iterator(); iterator.hasNext();)
        {
            ((OutputPanel) iterator.next()).checkCondition = false;
        }
        outputTabbedPaneStore.clear();
    }
    private void resetOutputSize()
    {
        commonOutputPanel.getOutputPane().setSize(INITIAL_SIZE);
        commonOutputPanel.getOutputPane().setPreferredSize(INITIAL_SIZE);
    }
    /**
     * Tab 0 is the common panel once tabs exist. getOutputPanel and addMessage match the new title
     * from now on, while the stored tab keys are unchanged.
     */
    public boolean setCommonTabTitle(String title)
    {
        if (outputTabbedPane.getTabCount() > 0)
        {
            outputTabbedPane.setTitleAt(0, title);
        }
        this.commonTitle = title;
        return true;
    }

    /**
     * If the string message is not null ,this method will put it to the output panel.
     * otherwise, return false.
     * 
     * @param key
     *        this is to get the designated OutputPanel.
     * @param message
     *        the message to be show
     * @param title
     *        this is used to get the panel to put the message.
     * @return boolean if the message.equals(null), the method return false simply, else the method
     *         return true after put the message to the text area.
     */
    public synchronized boolean addMessage(String key, String message, String title)
    {
        boolean retVal = true;
        if (null == title)
        {
            logger.warn("Output panel is null");
            addMessage(key, message);
            retVal = false;
            return retVal;
        }

        OutputPanel outputPanel = (OutputPanel) outputTabbedPaneStore.get(title);
        if (null == outputPanel)
        {
            logger.warn("Can't find output panel for title:" + title);
            addMessage(key, message);
            retVal = false;
            return retVal;
        }
        return outputPanel.addMessage(message, false);
    }

    /**
     * set the windows description's height.
     * 
     * @param height
     *        the number of row in the text area.
     */
    public void setHeight(int height)
    {
        if (height > this.defaultHeight)
        {
            commonOutputPanel.textArea.setRows(height);
        }
        else
        {
            commonOutputPanel.textArea.setRows(this.defaultHeight);
        }
    }
    
    public void setDisplace(boolean displace)
    {
        // Updates both the static mirror and the common config; tab configs keep their own switch.
        this.isDisplace = displace;
        commonOutputConfig.setDisplace(displace);
    }

    /**
     * set the automatic scroll status.
     * 
     * @param ao
     *        true for automatic scroll,false do not scroll automatically.
     */
    public boolean setAutoScrolls(boolean ao)
    {
        // Goes through the common panel, which also updates its menu item and the static mirror.
        return commonOutputPanel.setAutoScroll(ao);
    }
    
    /**
     * get the automatic scroll status.
     * 
     * @return boolean the automatic scroll status.
     */
    public static boolean isAutoScrolls()
    {
        return OutputManager.autoScroll;
    }

    public boolean isAutomaticScrolls()
    {
        return commonOutputConfig.isAutoScroll();
    }
    /**
     * Set the property showMsgTime. true if each message in output with time, false for no time.
     * 
     * @param showMsgTime
     *        true if each message in output with time, false for no time.
     */
    public void setShowMsgTime(boolean showMsgTime)
    {
        // Only the common config; tab panels read their own config on each message.
        commonOutputConfig.setShowMsgTime(showMsgTime);
    }
    
    public void setEnableMessageBuffer(boolean enableMessageBuffer)
    {
        // Read by every panel on its next message; flush threads already running keep running.
        isMessageBuffered = enableMessageBuffer;
    }

    public static boolean isDisplace()
    {
        return isDisplace;
    }

    public boolean isAutoDisplace()
    {
        return commonOutputConfig.isDisplace();
    }
    

    /**
     * clear the selected logs on all the output panels.
     * 
     * @return true, if clear selected logs successfully on all panels, otherwise return false.
     */
    public boolean clearSelectedLogs()
    {
        OutputPanel outputPanel = null;
        boolean retVal = this.commonOutputPanel.clearSelectedLogs();

        if (this.outputTabbedPaneStore.isEmpty())
        {
            return retVal;
        }
        Enumeration opContainer = this.outputTabbedPaneStore.keys();
        while (opContainer.hasMoreElements())
        {
            outputPanel = getOutputPanel((String) opContainer.nextElement());
            if (null != outputPanel)
            {
                outputPanel.clearSelectedLogs();
            }
            else
            {
                retVal = false;
            }
            outputPanel = null;
        }
        return retVal;
    }

    /**
     * clear all the logs on all the output panels.
     * 
     * @return true, if clear all logs successfully on all panels, otherwise return false.
     */
    public boolean clearAllLogs()
    {
        OutputPanel outputPanel = null;
        boolean retVal = this.commonOutputPanel.clearAllLogs();

        if (this.outputTabbedPaneStore.isEmpty())
        {
            return retVal;
        }
        Enumeration opContainer = this.outputTabbedPaneStore.keys();
        while (opContainer.hasMoreElements())
        {
            outputPanel = getOutputPanel((String) opContainer.nextElement());
            if (null != outputPanel)
            {
                outputPanel.clearAllLogs();
            }
            else
            {
                retVal = false;
            }
            outputPanel = null;
        }
        return retVal;
    }

    /**
     * clear all the logs on the index output panel.
     * 
     * @param title
     *        the output panel's title to be cleared.
     * @return true, if clear all logs successfully on the panel, otherwise return false.
     */
    public boolean clearIndexTabLogs(String title)
    {
        boolean retVal = false;
        if (null == title || title.length() == 0)
        {
            return retVal;
        }
        OutputPanel outputPanel = getOutputPanel(title);
        if (null == outputPanel)
        {
            return retVal;
        }
        outputPanel.clearMessageBufferLength();
        return outputPanel.clearAllLogs();
    }

    public JPanel getOutputPane()
    {
        if (null != commonOutputPanel)
        {
            return commonOutputPanel.getOutputPane();
        }
        else
        {
            return null;
        }
    }

    /**
     * get the OutputPanel that it has been added to the OutputManager and identification is title.
     * 
     * @param title
     *        the panel to be got.
     * @return OutputPanel, If success to get the panel you want, , then return the
     *         OutputPanel. Else return null reference.
     */
    public OutputPanel getOutputPanel(String title)
    {
        if (title.equals(this.commonTitle) || title.equals(OUTPUT_STYLE_AREA_NAME))
        {
            return commonOutputPanel;
        }
        else
        {
            return (OutputPanel) this.outputTabbedPaneStore.get(title);
        }
    }

    public JTabbedPane getOutputTabbedPane()
    {
        return outputTabbedPane;
    }

    /**
     * Makes the settings module the active window of the system settings dialog and opens it;
     * without a module name it does nothing.
     */
    public void launchMaxLineNumSetting()
    {

        if (null == getSettingItemName())
        {
            return;
        }
        FrameworkUtilities.getSystemSettingsManager().activeWindow = getSettingItemName();
        FrameworkUtilities.getSystemSettingsManager().launchSystemSettingsDialog();
    }

    /**
     * the method will check the line number of all text area.
     */
    public void fitLineCount()
    {
        OutputPanel outputPanel = null;

        if (this.outputTabbedPaneStore.isEmpty())
        {
            return;
        }
        Enumeration opContainer = this.outputTabbedPaneStore.keys();
        while (opContainer.hasMoreElements())
        {
            outputPanel = getOutputPanel((String) opContainer.nextElement());
            if (null != outputPanel)
            {
                outputPanel.fitLineCount();
            }
            outputPanel = null;
        }
    }// end of method fitLineCount

    /**
     * the method will check the line number of the common text area.
     */
    public final void fitLineCountApplied()
    {
        if (this.commonOutputPanel != null)
        {
            this.commonOutputPanel.fitLineCountApplied();
        }
    }// end of method fitLineCountApplied

    /**
     * Assigns the static name, which is shared by every instance, and updates the menus of all
     * panels.
     */
    public void setSettingItemName(String settingItemName)
    {
        this.settingItemName = settingItemName;
        this.updateSettingMenuItem();
    }

    public String getSettingItemName()
    {
        return settingItemName;
    }

    /**
     * Applies the current settings module name to the common panel's menu and to each stored
     * panel's menu.
     */
    public void updateSettingMenuItem()
    {
        this.commonOutputPanel.updateSettingMenuItem();
        OutputPanel outputPanel = null;

        if (this.outputTabbedPaneStore.isEmpty())
        {
            return;
        }
        Enumeration opContainer = this.outputTabbedPaneStore.keys();
        while (opContainer.hasMoreElements())
        {
            outputPanel = getOutputPanel((String) opContainer.nextElement());
            if (null != outputPanel)
            {
                outputPanel.updateSettingMenuItem();
            }
            outputPanel = null;
        }
    }

    /**
     * get the row height of the Text area of output panel.
     * 
     * @return the row height of the Text area of output panel.
     */
    public int getRowHeight()
    {
        return commonOutputPanel.getRowHeight();
    }

    /**
     * get the whether horizontal scroll bar is visible or not.
     * 
     * @return boolean return true if visible otherwise return false.
     */
    public boolean isHorizontalScrollBarVisible()
    {
        return commonOutputPanel.getScrollPane().getHorizontalScrollBar().isVisible();
    }

    /**
     * toggle the output window. this method can
     * remember the size which you last sawed.
     */
    public void displayOutputWindow()
    {
        JTabbedPane tabbedPane = getOutputTabbedPane();
        boolean tabbedPaneStyle = (tabbedPane.getTabCount() > 0);
        MDIFrame jFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

        if (this.outputWindowVisible)
        {
            // Removed from the frame before its size is read; the size is read from the component
            // itself.
            jFrame.setBottomComponent(null);
            if (tabbedPaneStyle)
            {                
                outputWindowSize = tabbedPane.getSize();
            }
            else
            {            
                outputWindowSize = getOutputPane().getSize();
            }
            jFrame.showOutputPane(false);
            jFrame.getRootPane().requestFocus();
            this.outputWindowVisible = false;
        }
        else
        {  
            if (tabbedPaneStyle)
            {
                jFrame.setBottomComponent(tabbedPane);
                // Restores the size from the last hide; a window that has not been hidden yet has
                // none stored.
                tabbedPane.setSize(outputWindowSize);
                tabbedPane.setPreferredSize(outputWindowSize);
            }
            else
            {
                jFrame.setBottomComponent(getOutputPane());
                getOutputPane().setSize(outputWindowSize);
                getOutputPane().setPreferredSize(outputWindowSize);
            }

            jFrame.showOutputPane(true);
            jFrame.requestFocus();
            // Marked visible before the flush, so messages arriving from now on go straight to the
            // area.
            this.outputWindowVisible = true;
            flushAllBufferMessages();
        }
        // Keeps the UI state helper's selection in step with the window.
        UIStateHelper.getInstance().setUISelected(this.outputWindowVisible);
        // save the style to the style file
        writeBackOutputStyle();
    }

    /**
     * Writes held text of every stored panel and then of the common panel into their text areas.
     */
    private void flushAllBufferMessages()
    {
        Collection values = outputTabbedPaneStore.values();
        Iterator it = values.iterator();
        OutputPanel outPane = null;
        while (it.hasNext())
        {
            outPane = ((OutputPanel) it.next());
            if (null != outPane)
            {
                outPane.flushBufferMessageToOutput();
            }
        }
        commonOutputPanel.flushBufferMessageToOutput();
        
    }

    /**
     * Toggles only when the requested state differs, so a call with the current state neither
     * moves panes nor saves.
     */
    private void displayOutputWindow(boolean visible)
    {
        if (this.outputWindowVisible != visible)
        {
            displayOutputWindow();
        }
    }

    /**
     * Changes only the flag; the frame, the held text and the style file are not touched.
     */
    public void setOutputWindowVisible(boolean outputWindowVisible)
    {
        this.outputWindowVisible = outputWindowVisible;
    }

    public static boolean isCustomizeOutput()
    {
        return customizeOutput;
    }

    /**
     * Static setter that always adds another right-click listener to the common panel, also when
     * switched off; panels built afterwards read the flag in init.
     */
    public static void setCustomizeOutput(boolean customizeOutput)
    {
        OutputManager.customizeOutput = customizeOutput;
        commonOutputPanelStatic.addChangePanelListener();
    }
    
    /**
     * This method is used for writing back the output style to server
     * 
     * @throws IOException
     */
    public void writeBackOutputStyleToServer()  throws IOException
    {
        if (null != this.styleFileName)
        {
          CommStyleInfo commStyleInfo = null;
          try
          {
              commStyleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(
                  this.styleFileName);
          }
          catch (Exception e)
          {
              logger.trace(e.getMessage(), e);
          }
          if (null == commStyleInfo)
          {
              logger.error("write style error, can not get the style info from style file.");
              return;
          }
          AreaDescContainer areaDescContainer = commStyleInfo.getAreaDescContainer(OUTPUT_STYLE_AREA_NAME);
          if (null == areaDescContainer)
          {
              logger.error("write style error, can not get the area info from style file.");
              return;
          }
          DescContainer descContainer = areaDescContainer.getDescContainer(OUTPUT_STYLE_DESC_NAME);
          if (null == descContainer)
          {
              logger.error("write style error, can not get the desc info from style file.");
              return;
          }
          descContainer.setParasItem(MAX_LINENUM_PARA_NAME, String.valueOf(commonOutputConfig.getMaxLineNum()));
          descContainer.setParasItem(LOCK_SCROLL_PARA_NAME, String.valueOf(!this.isAutomaticScrolls()));
          descContainer.setParasItem(TABBEDPANESTYLE_PARA_NAME, String.valueOf(tabbedPaneStyle));

          descContainer.setParasItem(IS_DISPLACE, String.valueOf(isAutoDisplace()));
          descContainer.setParasItem(DISPLACE_LINE_NUM, String.valueOf(getDisplaceNum()));
          descContainer.setParasItem(DISPLACE_FILE_NAME, commonOutputConfig.getCurrentDisplaceFile());

          descContainer.setParasItem(VISIBLE_PARA_NAME, String.valueOf(outputWindowVisible));
          CommStyleManager.getInstance().writeToServer(commStyleInfo);
        }
        else
        {
            logger.error("The write back is no execute because the style " + "file not set.");
        }
    }
    
    /**
     * Static switch read at the end of loadOutputStyle.
     */
    public static void setSettingsNeeded(boolean b)
    {
        OutputManager.isSettingsNeeded = b;
    } 
    /**
     * This will check all the conditions for validating the given file name.
     * 
     * @param displaceFileName
     * @return
     */
    private boolean displaceFileValidation(String displaceFileName)
    {
        if (null == displaceFileName || displaceFileName.trim().equals("null") || displaceFileName.trim().equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
