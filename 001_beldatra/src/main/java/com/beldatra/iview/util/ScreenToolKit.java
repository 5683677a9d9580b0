/*
 * Static Swing helpers for a desktop MDI application: placing and sizing windows, optionally
 * remembering dialog positions as screen fractions in a style config, keeping popup menus on
 * screen, busy cursors through glass panes, button sizing and key bindings, image helpers, and a
 * full-screen mode. Busy requests are counted so nested calls share one wait cursor, and
 * full-screen mode is built around shared static state. showFullScreen moves the desktop pane,
 * menu bar, owned dialogs, glass pane and listener copies from the main frame to an undecorated
 * MDIFrame and registers that frame as the main frame. updateFullScreen refreshes the menu bar and
 * the maximized internal frame while in that mode. closeFullScreenFrame, reached through Escape,
 * Alt+C or the floating close dialog, moves everything back. updateFullScreen and
 * closeFullScreenFrame depend on srcMainFrame, desktopPane, the window lists and the listener
 * lists that showFullScreen filled, so a show must come before either of them.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuBar;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalDialog;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.adapter.LineWrapper;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 窗口工具包类。提供系统窗口常用的工具方法
 * 
 */
public final class ScreenToolKit
{
    private static IviewLogger logger = IviewLogger.getLogger(ScreenToolKit.class, "IVIEW");


    public static final int SAVE_FRONT = 0;// 总是显示在最前端

    public static final int SAVE_BACK = 1; // 总是显示在最后端
    
    /**
     * Pixels kept free near the screen edges: adjustToScreen subtracts it from the height, and
     * getPopupMenuShowupPosition keeps menus this far from the bottom and the top of the screen.
     */
    private static final int ADJUST_HEIGHT = 30; // 调整的高度
    /**
     * 最小宽度
     */
    private static final int MIN_WIDTH = 80;
    
    // 保存在全屏显示之前的可视的对象列表
    private static ArrayList<Window> showVisibleWindowsList = new ArrayList<Window>(5);

    
    // 保存在全屏显示之前的所有子窗口的对象列表，包括不可见的子窗口
    private static ArrayList<Window> allChildWindowsList = new ArrayList<Window>(5);
    
    /**
     * Undecorated frame used as the main frame while in full screen; it is built on the first
     * showFullScreen, reused by later ones, and dropped only by cleanupFullScreenOnExit.
     */
    private static MDIFrame fullScreenFrame = null;
    
    // 在属性配置文件中关于水平偏移量的标识key
    private static final String HORIZONTAL_OFFSET = "horizontal_offset";
    
    // 在属性配置文件中关于垂直偏移量的标识key
    private static final String VERTICAL_OFFSET = "vertical_offset";
    
    // 保存对话框位置属性配置文件路径名
    private static final String LOCATION_FILE_NAME = "conf/templates/dialoglocationsetting";
    
    /**
     * Prefix joined with LOCATION_FILE_NAME and STYLEFILE_EXTENSION when a file name is built for
     * the location config.
     */
    private static final String DEFAULT_STYLE = "style/defaultstyle/";
    
    // 是否记住位置
    private static final String ISPERSISTDIALOG = "ispersistdialog";
    
    // 结点名
    private static final String DIALOG_LOCATION = "dialoglocation";
    
    private static final int TWO = 2; // 2
    
    private static final int DEFAULT_BUFFER_SIZE = 16; // 缓冲区大小
    
    private static final String STYLEFILE_EXTENSION = ".xml"; // 文件扩展名
    
    
    /**
     * Only setSystemBusyEx changes it, and it runs under the class lock.
     */
    private static int lockCounts = 0; // 增减锁，只有为零时才清除锁

    /**
     * Empty handler: giving a visible glass pane any mouse listener makes it take the mouse
     * events, so clicks don't reach the components beneath while busy. The same instance is added
     * and removed each time, which is what lets removeMouseListener find it.
     */
    private static MouseListener glassMouseListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
        }
    };

    private static char[] punctuations =
    { '，', '。', '；', '？', '！', '：', '”', '）', '》', '’', ',', '.', ';', '?',
            '!', ':', '"', ')', '>', };

    /**
     * Single floating close button used in full screen; created on first use by
     * showCloseFullScreenDialog and reused until disposeCloseFullScreenDlg nulls it.
     */
    private static JDialog closeFullScreenDialog = null;

    /**
     * Lock overlay built anew on each showFullScreen when the window manager enables full-screen
     * lock; closeFullScreenFrame removes its key dispatcher and deactivates it.
     */
    private static GlassPane glassPane = null;
    
    /**
     * Set by setSavePositionEnable and also overwritten from the config file by
     * restoreOldLocation; saveDialogLocation writes nothing while it is false.
     */
    private static boolean isSavePositionEnable = false; // 开关是否打开
    
    // 是否是由于锁定而关闭全屏窗口
    private static boolean lockedWhenFullScreen = false;
    
    /**
     * 保存PropertyChangeListener
     */
    private static ArrayList<PropertyChangeListener> fsPropertyChangeListener = new ArrayList<PropertyChangeListener>();
    
    /**
     * 保存WindowListener
     */
    private static ArrayList<WindowListener> fsWindowListener = new ArrayList<WindowListener>();
    
    /**
     * 保存KeyListener
     */
    private static ArrayList<KeyListener> fsKeyListener = new ArrayList<KeyListener>();
    
    /**
     * 保存FocusListener
     */
    private static ArrayList<FocusListener> fsFocusListener = new ArrayList<FocusListener>();
    
    // 记录原始FrameState
    private static int srcFrameState = Frame.MAXIMIZED_BOTH;

    // 全屏前菜单栏F10对应的动作
    private static String originalF10Action = null;

    private ScreenToolKit()
    {
    }

    /**
     * 在图片上添加文字
     * 
     * @param image
     *            原始图片
     * @param descriptions
     *            文字描述
     * @return 添加文字后的图标
     */
    public static ImageIcon addText2Image(Image image,
            ImageTextDescription[] descriptions)
    {
        // Arguments are checked here, so a bad call fails with IllegalArgumentException before any
        // icon is built.
        if (null == image)
        {
            throw new IllegalArgumentException("image argument shouldn't be null.");
        }
        if (null == descriptions)
        {
            throw new IllegalArgumentException("info argument shouldn't be null.");
        }
        return new DynDrawTxtImageIcon(image, descriptions);
    }

    /**
     * 在图片上添加文字
     * 
     * @param image
     *            原始图片
     * @param fileName
     *            文件名
     * @param descName
     *            描述名
     * @return 添加文字后的图标
     */
    public static ImageIcon addText2Image(Image image, String fileName,
            String descName)
    {
        if (null == image)
        {
            throw new IllegalArgumentException("image argument shouldn't be null.");
        }
        // Blank names are rejected too, because trim() turns a name made only of spaces into
        // length zero.
        if (null == fileName || fileName.trim().length() == 0)
        {
            throw new IllegalArgumentException(
                    "fileName argument shouldn't be null and filename's length shouldn't be zero.");
        }
        if (null == descName || descName.trim().length() == 0)
        {
            throw new IllegalArgumentException(
                    "descName argument shouldn't be null and descName's length shouldn't be zero.");
        }
        return new DynDrawTxtImageIcon(image, fileName, descName);
    }

    public static String getAbbreviatoryString(String text, int width, Font font)
    {
        // Offset 0 is passed on; both overloads leave the measuring to LineWrapper.
        return getAbbreviatoryString(text, width, font, 0);
    }

    public static String getAbbreviatoryString(String text, int width,
            Font font, int offset)
    {
        return LineWrapper.getAbbreviatoryString(text, width, font, offset);
    }

    public static String getLineWrapString(String text, int width, Font font)
    {
        // This overload passes wrapFlag as false.
        return getLineWrapString(text, width, font, false);
    }

    public static String getLineWrapString(String text, int width, Font font,
            boolean wrapFlag)
    {
        return LineWrapper.getLineWrapString(text, width, font, wrapFlag);
    }

    /**
     * 按屏幕宽度的一半折行
     * 
     * @param text
     *            原始字符串
     * @return 折行后的字符串
     */
    public static String getLineWrapString(String text)
    {
        // The width is half the screen width, e.g. 960 on a 1920-pixel screen. The font is the
        // default font of a throwaway 10x10 image's graphics, so no on-screen component is needed
        // to measure the text.
        return getLineWrapString(text, (int) Toolkit.getDefaultToolkit()
                .getScreenSize().getWidth() / TWO, new BufferedImage(10, 10,
                BufferedImage.TYPE_INT_ARGB).createGraphics().getFont());
    }

    /**
     * 设置系统忙状态
     * 
     * @param isBusy
     *            是否忙
     */
    public static void setSystemBusy(final boolean isBusy)
    {
        // Swing state must change on the event dispatch thread, so calls from other threads are
        // queued with invokeLater and take effect later in queue order; on the EDT the change is
        // immediate.
        if (SwingUtilities.isEventDispatchThread())
        {
            setSystemBusyEx(isBusy);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    setSystemBusyEx(isBusy);
                }
            });
        }
    }

    /**
     * Nesting is counted, and the cursor changes only when the count is zero at that point. Trace
     * from 0: busy(true) sets the wait cursor and the count becomes 1; busy(true) leaves the
     * cursor and the count becomes 2; busy(false) gives 1 with no change; busy(false) gives 0 and
     * restores the default cursor. An extra busy(false) at 0 keeps the count at 0 and applies the
     * default cursor again.
     */
    private static synchronized void setSystemBusyEx(boolean isBusy)
    {
        logger.debug("isBusy = " + isBusy);
        // The decrement comes before the zero test, so the last release of a nested busy restores
        // the cursor in the same call.
        if (!isBusy && lockCounts > 0)
        {
            lockCounts--;
        }
        if (lockCounts == 0)
        {
            Cursor cursor = isBusy ? Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            JFrame mainFrame = FrameworkUtilities.getMainFrame();
            if (mainFrame == null)
            {
                logger.debug("mainFrame is null.");
                return;
            }
            // While busy, the glass pane is shown so it covers the frame, and together with
            // glassMouseListener it swallows mouse clicks.
            mainFrame.getGlassPane().setVisible(isBusy);
            mainFrame.getGlassPane().setCursor(cursor);
            if (isBusy)
            {
                mainFrame.getGlassPane().addMouseListener(glassMouseListener);
            }
            else
            {
                mainFrame.getGlassPane().removeMouseListener(glassMouseListener);
            }
            // For an MDIFrame the cursor is set on every internal frame of the window manager's
            // desktop; for any other frame it is set on the frame itself.
            if (mainFrame instanceof MDIFrame)
            {
                JInternalFrame[] allFrames = FrameworkUtilities
                        .getWindowManager().getDesktopPane().getAllFrames();
                for (int i = 0; i < allFrames.length; i++)
                {
                    allFrames[i].setCursor(cursor);
                }
            }
            else
            {
                mainFrame.setCursor(cursor);
            }
        }
        // The increment comes after the zero test, so the first busy call sees 0 and changes the
        // cursor, while later busy calls only add to the count.
        if (isBusy)
        {
            lockCounts++;
        }
    }

    /**
     * 设置是否记住对话框位置
     * 
     * @param isSavePositionEnable
     *            是否记住位置
     */
    public static void setSavePositionEnable(boolean isSavePositionEnable)
    {
        // The switch is set in memory and written to the personal config right away.
        ScreenToolKit.isSavePositionEnable = isSavePositionEnable;
        saveDialogConfig(isSavePositionEnable);
    }

    /**
     * Makes sure the config has area 0 with a dialoglocation container that holds an
     * ispersistdialog parameter, creating all three if the file is missing. It then sets the
     * parameter to "true" or "false" and writes the personal copy back.
     */
    private static void saveDialogConfig(boolean isEnable)
    {
        CommStyleInfo styleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(LOCATION_FILE_NAME);
        // 配置文件不存在时新建配置
        if (null == styleInfo)
        {
            styleInfo = new CommStyleInfo();
            AreaDescContainer areaContainer = new AreaDescContainer();
            DescContainer descContainer = new DescContainer(DIALOG_LOCATION);
            PARA para = new PARA();
            para.setName(ISPERSISTDIALOG);
            descContainer.addParasItem(para);
            areaContainer.addDescContainer(descContainer);
            styleInfo.setAreaDescContainer(areaContainer, true);
        }
        // Lookup path: area container 0, then the dialoglocation container, then the
        // ispersistdialog parameter; a freshly built config has all three.
        styleInfo.getAreaDescContainer(0).getDescContainer(DIALOG_LOCATION)
                .getParasItem(ISPERSISTDIALOG)
                .setValue(Boolean.toString(isEnable));
        // The name is built from constants as
        // style/defaultstyle/conf/templates/dialoglocationsetting.xml and is set on the config
        // before writeBackPersonal.
        StringBuffer fileName = new StringBuffer(DEFAULT_BUFFER_SIZE);
        fileName.append(DEFAULT_STYLE);
        fileName.append(LOCATION_FILE_NAME);
        fileName.append(STYLEFILE_EXTENSION);
        styleInfo.setFileName(fileName.toString());
        styleInfo.writeBackPersonal();
    }

    /**
     * 恢复对话框上次保存的位置，未保存时居中显示
     * 
     * @param comp
     *            要定位的组件
     */
    public static void restoreOldLocation(Component comp)
    {
        // A null component is traced and ignored.
        if (null == comp)
        {
            DebugTracer.trace(2, "ScreenToolKit", "centerLocateToScreen",
                    "comtoLocate is null!");
            return;
        }
        // The default is centred: half the screen size minus half the component size, so a 400x300
        // dialog on a 1920x1080 screen starts at (760, 390).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension compSize = comp.getSize();
        int x = (int) (screenSize.getWidth() / TWO - compSize.getWidth() / TWO);
        int y = (int) (screenSize.getHeight() / TWO - compSize.getHeight() / TWO);
        CommStyleInfo styleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(LOCATION_FILE_NAME);
        // A stored position is used only if the config exists, it has the dialoglocation
        // container, persistence is on, and a horizontal offset was saved.
        if (null != styleInfo)
        {
            DescContainer descContainer = styleInfo.getAreaDescContainer(0)
                    .getDescContainer(DIALOG_LOCATION);
            if (null != descContainer)
            {
                // As a side effect the in-memory switch is reloaded from the file. A missing value
                // parses as false.
                isSavePositionEnable = Boolean.parseBoolean(descContainer
                        .getParasItemValue(ISPERSISTDIALOG));
                String horizontalOffset = descContainer
                        .getParasItemValue(HORIZONTAL_OFFSET);
                if (isSavePositionEnable && null != horizontalOffset)
                {
                    // Offsets are fractions of the screen size, so 0.25 on a 1920-wide screen
                    // gives x = 480, and the dialog lands in the same relative place on a screen
                    // of another size. The vertical value is read only on this path, next to the
                    // horizontal one it was saved with.
                    x = (int) (Double.parseDouble(horizontalOffset) * screenSize
                            .getWidth());
                    y = (int) (Double.parseDouble(descContainer
                            .getParasItemValue(VERTICAL_OFFSET)) * screenSize
                            .getHeight());
                }
            }
        }
        Point location = new Point();
        location.x = x;
        location.y = y;
        comp.setLocation(location);
    }

    /**
     * 保存对话框位置
     * 
     * @param comp
     *            要保存位置的组件
     */
    public static void saveDialogLocation(Component comp)
    {
        // Nothing is written unless saving was turned on, either by setSavePositionEnable or by
        // restoreOldLocation reading it from the config.
        if (!isSavePositionEnable)
        {
            DebugTracer.trace(2, "ScreenToolKit", "centerLocateToScreen",
                    "Save dialog location is not enabled");
            return;
        }
        if (null == comp)
        {
            DebugTracer.trace(2, "ScreenToolKit", "centerLocateToScreen",
                    "comtoLocate is null!");
            return;
        }
        String locationFile = LOCATION_FILE_NAME;
        CommStyleInfo styleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(locationFile);
        DescContainer descContainer = styleInfo.getAreaDescContainer(0)
                .getDescContainer(DIALOG_LOCATION);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // 位置按屏幕大小的比例保存
        double horizontalOffset = comp.getX() / screenSize.getWidth();
        // Dividing the pixel position by the screen size gives a fraction: y = 270 on a 1080-high
        // screen is stored as 0.25, the value restoreOldLocation multiplies back.
        double verticalOffset = comp.getY() / screenSize.getHeight();
        // Both parameters are added together the first time, which is why restoreOldLocation
        // checks only for the horizontal one.
        if (null == descContainer.getParasItem(HORIZONTAL_OFFSET))
        {
            PARA horizontalPara = new PARA();
            horizontalPara.setName(HORIZONTAL_OFFSET);
            PARA verticalPara = new PARA();
            verticalPara.setName(VERTICAL_OFFSET);
            descContainer.addParasItem(horizontalPara);
            descContainer.addParasItem(verticalPara);
        }
        descContainer.setParasItem(HORIZONTAL_OFFSET,
                String.valueOf(horizontalOffset));
        descContainer.setParasItem(VERTICAL_OFFSET,
                String.valueOf(verticalOffset));
        StringBuffer fileName = new StringBuffer(DEFAULT_BUFFER_SIZE);
        fileName.append(DEFAULT_STYLE);
        fileName.append(locationFile);
        fileName.append(STYLEFILE_EXTENSION);
        // Writes the updated offsets to the personal copy of the config.
        styleInfo.writeBackPersonal();
    }

    /**
     * 将组件居中显示到屏幕
     * 
     * @param comp
     *            要定位的组件
     */
    public static void centerLocateToScreen(Component comp)
    {
        if (comp == null)
        {
            logger.warn("comtoLocate is null!");
            return;
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension compSize = comp.getSize();
        Point location = new Point();
        // Same centring formula as the default in restoreOldLocation; a component larger than the
        // screen gets a negative coordinate.
        location.x = (int) (screenSize.getWidth() / TWO - compSize.getWidth() / TWO);
        location.y = (int) (screenSize.getHeight() / TWO - compSize.getHeight() / TWO);
        comp.setLocation(location);
    }

    /**
     * 将容器调整为屏幕大小
     * 
     * @param container
     *            要调整的容器
     */
    public static void adjustToScreen(Container container)
    {
        if (container == null)
        {
            logger.warn("comtoSize is null!");
            return;
        }
        // Full screen width and the height minus ADJUST_HEIGHT, so 1920x1080 becomes 1920x1050
        // placed at the origin, leaving a strip free at the bottom.
        container.setSize(Toolkit.getDefaultToolkit().getScreenSize().width,
                Toolkit.getDefaultToolkit().getScreenSize().height
                        - ADJUST_HEIGHT);
        container.setLocation(0, 0);
    }

    public static int getScreenWidth()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().width;
    }

    public static int getScreenHeight()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().height;
    }

    /**
     * 在鼠标位置显示弹出菜单，保证菜单不超出顶层窗口
     * 
     * @param menu
     *            弹出菜单
     * @param e
     *            鼠标事件
     */
    public static void showPopupMenu(JPopupMenu menu, MouseEvent e)
    {
        // Uses the mouse point, which is in the coordinates of the event's component.
        showPopupMenu(menu, e, e.getPoint());
    }

    /**
     * 在指定位置显示弹出菜单，保证菜单不超出顶层窗口
     * 
     * @param menu
     *            弹出菜单
     * @param e
     *            鼠标事件
     * @param point
     *            显示位置
     */
    public static void showPopupMenu(JPopupMenu menu, MouseEvent e, Point point)
    {
        // x and y are relative to the invoker; they are compared against the window in screen
        // coordinates after adding the invoker's screen location.
        int x = point.x;
        int y = point.y;
        // pack and validate give the menu a real size before it is shown; if it is still 0 wide or
        // 0 high, the preferred size is used instead.
        menu.pack();
        menu.validate();
        Dimension menuSize = menu.getSize();
        int menuWidth = menuSize.width;
        int menuHeight = menuSize.height;
        if (menuWidth == 0 || menuHeight == 0)
        {
            Dimension preferredSize = menu.getPreferredSize();
            menuWidth = preferredSize.width;
            menuHeight = preferredSize.height;
        }
        Component invoker = e.getComponent();
        Point invokerLocation = invoker.getLocationOnScreen();
        Component topComponent = invoker;
        // Climbs to the outermost container, the top-level window whose bounds the menu has to
        // stay inside.
        while (topComponent.getParent() != null)
        {
            topComponent = topComponent.getParent();
        }
        Point topLocation = topComponent.getLocationOnScreen();
        Dimension topSize = topComponent.getSize();
        Insets menuInsets = null;
        if (menu.isBorderPainted())
        {
            menuInsets = menu.getBorder().getBorderInsets(menu);
        }
        Insets topInsets = ((Container) topComponent).getInsets();
        int gap = 1;
        // Each margin adds the menu border (when painted), the window's own insets and a 1-pixel
        // gap.
        int bottomMargin = (menuInsets == null ? 0 : menuInsets.bottom)
                + topInsets.bottom + gap;
        int rightMargin = (menuInsets == null ? 0 : menuInsets.right)
                + topInsets.right + gap;
        // Bottom overflow moves the menu up so that its bottom sits on the margin. Example: window
        // at y 0 and 800 high, invoker at y 700, click at y 50, menu 200 high, margin 5:
        // 700+50+200+5 = 955 > 800, so y = 800-200-5-700 = -105, above the invoker's top edge.
        if (invokerLocation.y + y + menuHeight + bottomMargin > topLocation.y
                + topSize.height)
        {
            y = topLocation.y + topSize.height - menuHeight - bottomMargin
                    - invokerLocation.y;
        }
        // Right overflow is handled the same way against the window's right edge.
        if (invokerLocation.x + x + menuWidth + rightMargin > topLocation.x
                + topSize.width)
        {
            x = topLocation.x + topSize.width - menuWidth - rightMargin
                    - invokerLocation.x;
        }
        menu.show(e.getComponent(), x, y);
    }

    /**
     * 计算弹出菜单的显示位置，保证菜单不超出屏幕
     * 
     * @param comp
     *            调用者组件
     * @param menu
     *            弹出菜单
     * @param x
     *            相对调用者的横坐标
     * @param y
     *            相对调用者的纵坐标
     * @return 菜单的显示位置
     */
    public static Point getPopupMenuShowupPosition(Component comp,
            JPopupMenu menu, int x, int y)
    {
        // Only the preferred size is used and the menu is not packed; the result is a point
        // relative to comp, for the caller to pass to show.
        int screenX = (int) comp.getLocationOnScreen().getX() + x;
        int screenY = (int) comp.getLocationOnScreen().getY() + y;
        int compScreenY = (int) comp.getLocationOnScreen().getY();
        int menuWidth = (int) menu.getPreferredSize().getWidth();
        int menuHeight = (int) menu.getPreferredSize().getHeight();
        // If the menu would pass the right screen edge, it opens to the left of the point instead:
        // x = 900 with a 150-wide menu becomes 750.
        if (screenX + menuWidth > getScreenWidth())
        {
            x -= menuWidth;
        }
        // Past the bottom limit (screen height minus ADJUST_HEIGHT) the menu opens upward. If that
        // puts its top above screen y 30, y is set so the top lands exactly there. Example: comp
        // at screen y 500, y 100, menu 1000 high: flipped y = -900, and since 30 > -400, y becomes
        // -470.
        if (screenY + menuHeight > getScreenHeight() - ADJUST_HEIGHT)
        {
            y -= menuHeight;
            if (ADJUST_HEIGHT > y + compScreenY)
            {
                y = ADJUST_HEIGHT - compScreenY;
            }
        }
        return new Point(x, y);
    }

    /**
     * 设置容器的鼠标忙状态
     * 
     * @param rootPaneContainer
     *            容器
     * @param isBusy
     *            是否忙
     */
    public static void setComponentCursorBusy(
            final RootPaneContainer rootPaneContainer, final boolean isBusy)
    {
        // A null container is logged and ignored. Otherwise the same EDT rule as setSystemBusy
        // applies, but without counting, so the last call wins.
        if (rootPaneContainer == null)
        {
            logger.warn("The RootPaneContainer is null, the call of setComponentCursorBusy is ignored.");
            return;
        }
        if (SwingUtilities.isEventDispatchThread())
        {
            setComponentCursorBusyEx(rootPaneContainer, isBusy);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    setComponentCursorBusyEx(rootPaneContainer, isBusy);
                }
            });
        }
    }

    private static void setComponentCursorBusyEx(
            RootPaneContainer rootPaneContainer, boolean isBusy)
    {
        // Busy shows the container's glass pane, makes it swallow clicks through
        // glassMouseListener and gives it the wait cursor; idle undoes all three.
        if (isBusy)
        {
            rootPaneContainer.getGlassPane().setVisible(true);
            rootPaneContainer.getGlassPane().addMouseListener(glassMouseListener);
            rootPaneContainer.getGlassPane().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
            rootPaneContainer.getGlassPane().setVisible(false);
            rootPaneContainer.getGlassPane().removeMouseListener(glassMouseListener);
            rootPaneContainer.getGlassPane().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public static void setComponentCursorBusy(JComponent comp, boolean isBusy)
    {
        // A component's root pane has as its parent the window or internal frame that holds it,
        // and that parent is what gets marked busy.
        setComponentCursorBusy((RootPaneContainer) comp.getRootPane()
                .getParent(), isBusy);
    }

    /**
     * 将按钮统一设置为最宽按钮的宽度，不小于最小宽度
     * 
     * @param buttons
     *            按钮数组
     * @param height
     *            按钮高度
     */
    public static void setPreferredSizeofButtons(JButton[] buttons, int height)
    {
        // Null or empty arrays are ignored.
        if (buttons == null || buttons.length == 0)
        {
            return;
        }
        // The width is the widest preferred width but at least MIN_WIDTH: widths 60 and 95 give
        // 95, widths 50 and 70 give 80. Every button gets that width and the given height.
        int maxWidth = 0;
        for (int i = buttons.length - 1; i >= 0; i--)
        {
            int width = buttons[i].getPreferredSize().width;
            maxWidth = maxWidth > width ? maxWidth : width;
        }
        int buttonWidth = maxWidth > MIN_WIDTH ? maxWidth : MIN_WIDTH;
        for (int i = buttons.length - 1; i >= 0; i--)
        {
            buttons[i].setPreferredSize(new Dimension(buttonWidth, height));
        }
    }

    /**
     * 将按钮统一设置为最宽按钮的宽度，不大于最小宽度
     * 
     * @param buttons
     *            按钮数组
     * @param height
     *            按钮高度
     */
    public static void setMaxSizeofButtons(JButton[] buttons, int height)
    {
        if (buttons == null || buttons.length == 0)
        {
            return;
        }
        // The width is the widest preferred width capped at MIN_WIDTH: widths 60 and 95 give 80,
        // widths 50 and 70 give 70, so buttons wider than 80 are narrowed.
        int maxWidth = 0;
        for (int i = buttons.length - 1; i >= 0; i--)
        {
            int width = buttons[i].getPreferredSize().width;
            maxWidth = maxWidth > width ? maxWidth : width;
        }
        int buttonWidth = maxWidth <= MIN_WIDTH ? maxWidth : MIN_WIDTH;
        for (int i = buttons.length - 1; i >= 0; i--)
        {
            buttons[i].setPreferredSize(new Dimension(buttonWidth, height));
        }
    }

    public static void setDefaultButtons(AbstractButton defaultButton,
            AbstractButton cancelButton)
    {
        // Default and cancel buttons are wired by ScreenUIToolKit; this overload and the other
        // setDefaultButtons overloads only pass the call on.
        ScreenUIToolKit.setDefaultButtons(defaultButton, cancelButton);
    }

    // 回车时若焦点在多行文本组件上则不触发按钮
    static final Action action = new AbstractAction()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The text check runs only when the button's focused-window map binds Enter. In that
            // case Enter does nothing while the window's focus owner is a multi-line text
            // component, or while nothing has focus, so Enter can break lines there. A button with
            // no Enter binding is always clicked.
            AbstractButton button = (AbstractButton) e.getSource();
            if (button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(
                    enterKeyStroke) != null)
            {
                // The root pane's parent is either a Window or a JInternalFrame, and each of them
                // reports its own focus owner.
                Container parent = button.getRootPane().getParent();
                Component focusOwner = null;
                if (parent != null)
                {
                    if (parent instanceof Window)
                    {
                        focusOwner = ((Window) parent).getFocusOwner();
                    }
                    else if (parent instanceof JInternalFrame)
                    {
                        focusOwner = ((JInternalFrame) parent).getFocusOwner();
                    }
                }
                if (focusOwner == null || focusOwner instanceof TextArea
                        || focusOwner instanceof JEditorPane
                        || focusOwner instanceof JTextArea)
                {
                    return;
                }
            }
            // doClick(20) holds the button pressed for 20 ms, so the pressed look shows, and then
            // fires its action.
            button.doClick(20);
        }
    };

    static final String ActionMapKey = "ActionMapKey";

    /**
     * Enter and Escape on key press, not on release; the Enter stroke is the one the action above
     * checks for.
     */
    static final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(
            KeyEvent.VK_ENTER, 0, false);

    static final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(
            KeyEvent.VK_ESCAPE, 0, false);

    public static void setDefaultButtons(JComponent comp,
            AbstractButton defaultButton, AbstractButton cancelButton)
    {
        ScreenUIToolKit.setDefaultButtons(comp, defaultButton, cancelButton);
    }

    public static void setDefaultButtons(JComponent[] comps,
            AbstractButton defaultButton, AbstractButton cancelButton)
    {
        ScreenUIToolKit.setDefaultButtons(comps, defaultButton, cancelButton);
    }

    /**
     * 设置按钮的快捷键
     * 
     * @param button
     *            按钮
     * @param modifiers
     *            修饰键
     * @param key
     *            按键
     */
    public static void setKyeMap(AbstractButton button, int modifiers, char key)
    {
        // The button's focused-window UI map is replaced unless it already is a
        // ComponentInputMapUIResource, the kind of map that is tied to its component.
        InputMap inputMap = SwingUtilities.getUIInputMap(button,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        if (inputMap == null
                || !(inputMap instanceof ComponentInputMapUIResource))
        {
            inputMap = new ComponentInputMapUIResource(button);
            SwingUtilities.replaceUIInputMap(button,
                    JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
        }
        // clear() drops any earlier shortcut, so only the key set by the last call is active.
        inputMap.clear();
        // The char is used as a virtual key code, so upper-case letters and digits match their VK_
        // codes. Pressing with the modifiers maps to "pressed". Release maps to "released" both
        // with the modifiers and without them, so the button is still released when the modifier
        // is let go first.
        inputMap.put(KeyStroke.getKeyStroke(key, modifiers, false), "pressed");
        inputMap.put(KeyStroke.getKeyStroke(key, modifiers, true), "released");
        inputMap.put(KeyStroke.getKeyStroke(key, 0, true), "released");
    }

    /**
     * 设置按钮助记符，小写字母转换为大写
     * 
     * @param button
     *            按钮
     * @param mnemonic
     *            助记符
     */
    public static void setIViewStyleMnemonic(AbstractButton button,
            char mnemonic)
    {
        // Lower-case letters are shifted to upper case because mnemonics are key codes and
        // VK_A..VK_Z equal 'A'..'Z': 'c' (99) becomes 67, which is VK_C. Other characters pass
        // unchanged.
        int keyCode = mnemonic;
        if (keyCode >= 'a' && keyCode <= 'z')
        {
            keyCode -= 32;
        }
        button.setMnemonic(keyCode);
    }

    /**
     * Main frame that the full-screen frame replaces; set by initialize, used while in full
     * screen, and set to null at the end of closeFullScreenFrame.
     */
    private static JFrame srcMainFrame = null;

    /**
     * Internal frame given to the last showFullScreen or updateFullScreen; closing does not clear
     * it.
     */
    private static JInternalFrame srcInternalFrame = null;

    /**
     * Set true in initFullScreenAndShow and false in closeFullScreenFrame; showFullScreen and
     * closeFullScreenFrame both return early depending on it.
     */
    private static boolean fullScreenFlg = false;

    /**
     * Taken from the window manager once by storeFocusOwner and then moved between the two frames;
     * only cleanupFullScreenOnExit resets it.
     */
    static JDesktopPane desktopPane = null;

    /**
     * Maximized state of the internal frame from before full screen; storeFocusOwner maximizes the
     * frame, and closeFullScreenFrame gives this state back to the selected frame.
     */
    private static boolean isMaximum = false;

    /**
     * 全屏显示
     * 
     * @param parentFrame
     *            主窗口
     * @param frame
     *            当前子窗口
     */
    public static synchronized void showFullScreen(JFrame parentFrame,
            JInternalFrame frame)
    {
        // A second call is ignored once the flag is set, but the flag is set only when
        // initFullScreenAndShow runs, which may be later on the event thread.
        if (getFullScreenFlg())
        {
            logger.debug("It's already full screen. Just return here.");
            return;
        }
        if (parentFrame != null && frame != null)
        {
            // The main frame's extended state is kept so that closing can maximize it again.
            srcFrameState = parentFrame.getExtendedState();
            // Built once, undecorated and not resizable, then reused on later entries.
            if (null == fullScreenFrame)
            {
                fullScreenFrame = new MDIFrame("");
                fullScreenFrame.jbInit();
                fullScreenFrame.setUndecorated(true);
                fullScreenFrame.setResizable(false);
            }
            fullScreenFrame.setIconImage(parentFrame.getIconImage());

            // 注册全屏状态下退出全屏的快捷键事件
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventPostProcessor(m_oKeyProcessor);
            
            // The main frame's listeners are copied onto the full-screen frame and recorded, so
            // removeListenersOnFullScreen takes off exactly these.
            addListenersOnFullScreen(parentFrame);
            
            // Cleared so that a previous close caused by locking does not carry over.
            lockedWhenFullScreen = false;
            
            // 设置当前Main Frame为全屏
            FrameworkUtilities.setMainFrame(fullScreenFrame);
            // The broadcast goes out after setMainFrame, so any receiver that asks
            // FrameworkUtilities for the main frame gets the full-screen one.
            FrameworkUtilities.getMenuManager().broadcastEvent(
                    new InternalLocalMsg(203));
            
            // 保存初始值，运行过程中可能会被覆盖
            initialize(parentFrame, frame);
            
            // 清除原有历史保存，重新保存
            showVisibleWindowsList.clear();
            // The lists are rebuilt from the windows the old main frame owns;
            // initFullScreenAndShow then gives each of them to the full-screen frame.
            allChildWindowsList.clear();
            // Reads srcMainFrame, so initialize has to run before this line.
            hideOwnedVisibleWindows(srcMainFrame);
            
            // 记录最大化信息
            isMaximum = frame.isMaximum();

            // 保存当前焦点到历史
            storeFocusOwner(fullScreenFrame, frame);
            
            // 更新标题
            updateTitleOnFullScreen((MDIFrame) parentFrame, fullScreenFrame);
            
            // The help topic depends on the application style; the key is bound on both the frame
            // and its root pane, and closeFullScreenFrame removes both.
            if (FrameworkCommandProcessor.getInstance().isAppStyle())
            {
                // 全屏状态下注册帮助快捷键
                HelpManager.getInstance().enableHelpKey(fullScreenFrame,
                        "topics_welcome_p_portal");
                HelpManager.getInstance().enableHelpKey(
                        fullScreenFrame.getRootPane(),
                        "topics_welcome_p_portal");
            }
            else
            {
                // 全屏状态下注册帮助快捷键
                HelpManager.getInstance().enableHelpKey(fullScreenFrame,
                        "topics_welcome_p_welcome");
                HelpManager.getInstance().enableHelpKey(
                        fullScreenFrame.getRootPane(),
                        "topics_welcome_p_welcome");
            }

            // Showing the frame and moving the windows happen on the EDT; from another thread they
            // are queued, so the frame may not be visible yet when this method returns.
            if (SwingUtilities.isEventDispatchThread())
            {
                initFullScreenAndShow();
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        initFullScreenAndShow();
                    }
                });
            }
            
            // With full-screen lock enabled, a new GlassPane overlay is built later on the EDT,
            // after the show step. It is activated unless the terminal manager reports that its
            // password dialog is showing.
            if (FrameworkUtilities.getWindowManager()
                    .isFullScreenLockEnabled())
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        glassPane = new GlassPane(fullScreenFrame);
                        if (!FrameworkUtilities.getTerminalManager()
                                .isFullScrnPasswdDialogShow())
                        {
                            glassPane.activate();
                        }
                    }
                });
            }
        }
        else
        {
            logger.debug("Parameters is null");
        }
    }

    /**
     * 返回是否是由于锁定而关闭全屏窗口
     * 
     * @return 是否是由于锁定而关闭全屏窗口
     */
    public static boolean isLockedWhenFullScreen()
    {
        return lockedWhenFullScreen;
    }
    
    /**
     * Copies the main frame's property-change, window, key and focus listeners onto the
     * full-screen frame and records each one in the matching list.
     */
    private static void addListenersOnFullScreen(JFrame mainFrame)
    {
        // add PropertyChangeListener
        for (PropertyChangeListener pcl : mainFrame.getPropertyChangeListeners())
        {
            fullScreenFrame.addPropertyChangeListener(pcl);
            fsPropertyChangeListener.add(pcl);
        }
        
        // add WindowListener
        WindowListener[] wls = mainFrame.getListeners(WindowListener.class);
        for (int i = 0; i < wls.length; i++)
        {
            fullScreenFrame.addWindowListener(wls[i]);
            fsWindowListener.add(wls[i]);
        }
        
        // add KeyListener
        KeyListener[] kls = mainFrame.getListeners(KeyListener.class);
        for (int i = 0; i < kls.length; i++)
        {
            fullScreenFrame.addKeyListener(kls[i]);
            fsKeyListener.add(kls[i]);
        }
        
        // add FocusListener
        FocusListener[] fls = mainFrame.getListeners(FocusListener.class);
        for (int i = 0; i < fls.length; i++)
        {
            fullScreenFrame.addFocusListener(fls[i]);
            fsFocusListener.add(fls[i]);
        }
    }
    
    /**
     * Removes only the recorded listeners and empties the lists, so copies don't pile up on the
     * reused frame across entries.
     */
    private static void removeListenersOnFullScreen()
    {
        if (null != fullScreenFrame)
        {
            // remove PropertyChangeListener
            for (PropertyChangeListener pcl : fsPropertyChangeListener)
            {
                fullScreenFrame.removePropertyChangeListener(pcl);
            }
            fsPropertyChangeListener.clear();
            
            // remove WindowListener
            for (WindowListener wl : fsWindowListener)
            {
                fullScreenFrame.removeWindowListener(wl);
            }
            fsWindowListener.clear();
            
            // remove KeyListener
            for (KeyListener kl : fsKeyListener)
            {
                fullScreenFrame.removeKeyListener(kl);
            }
            fsKeyListener.clear();
            
            // remove FocusListener
            for (FocusListener fl : fsFocusListener)
            {
                fullScreenFrame.removeFocusListener(fl);
            }
            fsFocusListener.clear();
        }
    }

    /**
     * 清除全屏环境
     */
    public static void cleanupFullScreenOnExit()
    {
        // Afterwards fullScreenFrame and desktopPane are null, so the next showFullScreen builds a
        // new frame and storeFocusOwner fetches the desktop pane again.
        if (null != fullScreenFrame) {
            disposeCloseFullScreenDlg();
            fullScreenFrame.cleanupWhileOSGIExit();
            desktopPane = null;
            fullScreenFrame = null;
        }
    }
    
    private static void initFullScreenAndShow()
    {
        // 设置全屏的区域
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Covers the whole screen from the origin; the window's close request does nothing, so
        // leaving full screen goes through closeFullScreenFrame.
        fullScreenFrame.setBounds(0, 0, dimension.width, dimension.height);
        fullScreenFrame.setResizable(false);
        fullScreenFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The full-screen frame is made visible before the windows are given it as their owner.
        fullScreenFrame.setVisible(true);
        
        // The floating close button is owned by the full-screen frame and shows at three quarters
        // of the screen width and height.
        showCloseFullScreenDialog(fullScreenFrame);

        // 将所有存储的窗口挂到新的全屏主框架上
        for (int i = 0; i < allChildWindowsList.size(); i++)
        {
            // Each collected window, visible or not, gets the full-screen frame as its owner
            // before the old main frame is hidden.
            Window window = allChildWindowsList.get(i);
            adjustParentHierarchy(window, fullScreenFrame);
            window.setIconImages(window.getIconImages());
        }

        FrameworkUtilities.getWindowManager().getDesktopPane()
                .updateIconifiedFrameLocation();
        
        // 切换MainFrame的GlassPane时记录其原始状态，用于设置焦点时判断
        boolean glassPaneVisible = srcMainFrame.getGlassPane().isVisible();
        // 设置原来的MDI的GlassPane
        fullScreenFrame.setGlassPane(srcMainFrame.getGlassPane());
        // Hidden only after the windows were moved off it, because hiding a window also hides the
        // windows it owns.
        srcMainFrame.setVisible(false);
        // 设置全屏标识
        setFullScreenFlg(true);

        // 如果原来GlassPane是显示，显示新的GlassPane
        if (glassPaneVisible)
        {
            // getMainFrame() returns the full-screen frame by now, so this shows the moved glass
            // pane again if it was showing before.
            FrameworkUtilities.getMainFrame().getGlassPane().setVisible(true);
        }
        
        // The menu bar moves last, after the flag is already set.
        hideMenuBar();
    }
    
    /**
     * 更新全屏窗口.
     * 
     * @param parentFrame
     *            主窗口
     * @param frame
     *            当前子窗口
     */
    public static synchronized void updateFullScreen(final JFrame parentFrame,
            final JInternalFrame frame)
    {
        // Skipped while closeFullScreenFrame is running. parentFrame is only checked for null; the
        // stored srcMainFrame is what gets used.
        if (parentFrame != null && frame != null && !isClosing)
        {
            // 重新加载菜单
            FrameworkUtilities.getMenuManager().broadcastEvent(
                    new InternalLocalMsg(203));
            // The reloaded menu bar is set on the original frame first, then hideMenuBar moves it
            // into the full-screen frame.
            MenuBar menuBar = (MenuBar) FrameworkUtilities.getMenuManager()
                    .getMenuBar();
            ((MDIFrame) srcMainFrame).setJMenuBar(menuBar);
            
            // 保存初始值，运行过程中可能会被覆盖
            initialize(srcMainFrame, frame);
            // 保存当前焦点到历史
            storeFocusOwner(fullScreenFrame, frame);
            hideMenuBar();
        }
        else
        {
            logger.debug("Parameters is null");
        }
    }
    
    private static void initialize(JFrame parentFrame, JInternalFrame srcFrame)
    {
        srcMainFrame = parentFrame;
        srcInternalFrame = srcFrame;
    }
    
    private static void storeFocusOwner(JFrame frame,
            final JInternalFrame currtFrame)
    {
        // Fetched once; later calls reuse it even after it has moved between frames.
        if (null == desktopPane)
        {
            desktopPane = FrameworkUtilities.getWindowManager()
                    .getDesktopPane();
        }
        
        // 获取当前信息
        InternalFrame parentInterFrame = (InternalFrame) currtFrame;
        
        // 判断当前的焦点落在父内框还是子内框
        while (parentInterFrame instanceof InternalDialog
                && ((InternalDialog) parentInterFrame).getModalParent() instanceof InternalFrame)
        {
            // While the frame is a dialog whose modal parent is an internal frame, it is replaced
            // by that parent, so the outermost frame is the one that gets maximized, not a modal
            // child.
            parentInterFrame = ((InternalDialog) parentInterFrame).getParentInternalFrame();
        }

        // 最大化窗口
        if (parentInterFrame != null && !(parentInterFrame.isMaximum()))
        {
            // The target frame fills the desktop in full screen; closeFullScreenFrame later
            // restores isMaximum on the selected frame.
            parentInterFrame.setMaximum(true);
        }
        
        // 保存当前的焦点属性，用于全屏时切换主框架的焦点
        Component focusOwner = KeyboardFocusManager
                .getCurrentKeyboardFocusManager().getFocusOwner();
        
        try
        {
            Method m1 = JFrame.class.getDeclaredMethod("setRootPane",
                    JRootPane.class);
            m1.setAccessible(true);
        }
        catch (Exception e1)
        {
            logger.trace(e1);
        }
        
        // Adding the desktop pane to this frame's content pane takes it out of its previous
        // parent, which moves every internal frame at once; revalidate then lays out the current
        // frame.
        frame.getContentPane().add(desktopPane);
        if (currtFrame != null)
        {
            currtFrame.revalidate();
        }
        
        // 将焦点还原至之前全屏前的状态，主要针对于全屏状态下切换内框与内框相关对象的状态
        if (focusOwner != null)
        {
            // Climbs from the focus owner until it reaches an InternalFrame or runs out of
            // parents. An InternalDialog found there is raised with toFront(true) before focus is
            // requested again.
            Component comp = focusOwner;
            while (comp instanceof Container && !(comp instanceof InternalFrame))
            {
                comp = comp.getParent();
                if (null == comp)
                {
                    break;
                }
            }
            
            if (null != comp && comp instanceof InternalDialog)
            {
                ((InternalDialog) comp).toFront(true);
            }
            
            focusOwner.requestFocus();
            
        }
    }

    // 是否正在关闭全屏窗口
    private static boolean isClosing = false;
    
    /**
     * 作用：关闭全屏窗口
     */
    public static synchronized void closeFullScreenFrame()
    {
        // A plain close, not caused by locking.
        closeFullScreenFrame(false);
    }

    public static synchronized void closeFullScreenFrame(boolean isLockedWhenClose)
    {
        // Recorded before the state check, so isLockedWhenFullScreen reports the latest request
        // even when nothing gets closed.
        lockedWhenFullScreen = isLockedWhenClose;
        if (!getFullScreenFlg())
        {
            logger.debug("It's not yet full screen. Just return here.");
            return;
        }
        
        // 保存当前焦点到历史
        Component focusOwner = KeyboardFocusManager
                .getCurrentKeyboardFocusManager().getFocusOwner();

        // During logout the password step is skipped and closing goes ahead.
        if (!FrameworkCommandProcessor.getInstance().isLoggingOut())
        {
            boolean isClose = true;

            // 密码保护时需要验证密码后才能退出全屏
            if (FrameworkUtilities.getWindowManager().isFullScreenPasswordProtected()
                    && !isLockedWhenClose)
            {
                // In lock mode the overlay's key dispatcher is removed before the password is
                // checked.
                if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled())
                {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                            .removeKeyEventDispatcher(glassPane.getKeyEventDispatcher());
                }

                // The focus owner is read again at this point, replacing the earlier value.
                focusOwner = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager().getFocusOwner();

                if (!FrameworkUtilities.getWindowManager().isLogout())
                {
                    // Unless the window manager reports a logout, validatePassword must succeed; a
                    // failed check returns here with full screen still on.
                    isClose = FrameworkUtilities.getTerminalManager().validatePassword();
                }
            }
            if(!isClose)
            {
                return;
            }
        }

        // Blocks updateFullScreen until the restore below has finished.
        isClosing = true;

        // 恢复原主框架为当前Main Frame
        FrameworkUtilities.setMainFrame(srcMainFrame);
        
        // 更新标题
        updateTitleOnFullScreen(fullScreenFrame, (MDIFrame) srcMainFrame);
        
        FrameworkUtilities.getMenuManager().broadcastEvent(
            new InternalLocalMsg(204));
            
        // Windows the full-screen frame now owns are collected again, noting which are visible so
        // they can be shown after the move back.
        showVisibleWindowsList.clear();
        allChildWindowsList.clear();
        hideOwnedVisibleWindows(fullScreenFrame);

        // 将所有子窗口挂到原来的主框架上
        if (srcMainFrame != null) {
            // 注销屏幕键盘快捷事件
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removeKeyEventPostProcessor(m_oKeyProcessor);
            
            // Before the original frame is shown, the selected internal frame gets back the
            // maximized state recorded on entry.
            JInternalFrame currtInterFrame = desktopPane.getSelectedFrame();
            // 在显示原主窗口之前先恢复全屏时最大化的状态
            if (null != currtInterFrame) {
                try {
                    currtInterFrame.setMaximum(isMaximum);
                } catch (PropertyVetoException e) {
                    logger.trace("Error when maximizing the Internal Frame:" + e);
                }
            }
            
            // 显示原主窗口
            srcMainFrame.setVisible(true);
            
            // 将内框加回到原主框体
            final MDIFrame mdiFrame = (MDIFrame) srcMainFrame;
            // addDesktopPane puts the desktop pane and its internal frames back into the original
            // frame.
            mdiFrame.addDesktopPane(desktopPane);
            
            // Each window gets the original frame as its owner again, and the ones recorded as
            // visible are shown.
            for (int i = 0; i < allChildWindowsList.size(); i++)
            {
                Window window = allChildWindowsList.get(i);
                adjustParentHierarchy(window, srcMainFrame);
                if (showVisibleWindowsList.contains(window))
                {
                    window.setVisible(true);
                }

                window.setIconImages(window.getIconImages());
            }
            
            // Focus goes back to the component that had it when the close began.
            if(focusOwner != null)
            {
                focusOwner.requestFocus();
            }

            // 切换MainFrame的GlassPane时记录其原始状态，用于设置焦点时判断
            boolean glassPaneVisible = srcMainFrame.getGlassPane()
                    .isVisible();
            // 设置GlassPane
            srcMainFrame.setGlassPane(fullScreenFrame.getGlassPane());

            // 如果原来GlassPane是显示，显示新的GlassPane
            if (glassPaneVisible) {
                // The glass pane handed over on entry returns to the original frame and is shown
                // again if it was visible.
                FrameworkUtilities.getMainFrame().getGlassPane()
                        .setVisible(true);
            }
        }
        
        // 设置最大化按钮恢复默认状态
        setToolBarButtonBorderPainted("mainframe:fullscreen", false);
        
        // 去掉全屏标识
        setFullScreenFlg(false);
        
        // 返回到原来的主框架
        if (null != srcMainFrame)
        {
            // 重新加载新的MenuBar
            MenuBar menuBar = (MenuBar) FrameworkUtilities.getMenuManager().getMenuBar();
            ((MDIFrame) srcMainFrame).setJMenuBar(menuBar);
            ((MDIFrame) srcMainFrame).updateMenuBarHeight();
            // The F10 action saved by hideMenuBar is restored, or "takeFocus" if no action was
            // saved.
            if( null != originalF10Action )
            {
                menuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke("F10"), originalF10Action);
            }
            else
            {
                menuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke("F10"), "takeFocus");
            }
            //设置Null，允许被回收
            srcMainFrame = null;
        }

        if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
                && (null != glassPane))
        {
            // The lock overlay is switched off if it exists and lock mode is on.
            glassPane.deactivate();
        }

        // 隐藏全屏主框架
        if(null != fullScreenFrame)
        {
            // Hidden, not disposed, so the next showFullScreen reuses the frame.
            fullScreenFrame.setVisible(false);
            
            // 注销帮助快捷键
            HelpManager.getInstance().removeHelpKey(fullScreenFrame.getRootPane());
            HelpManager.getInstance().removeHelpKey(fullScreenFrame);
            
            if(null != closeFullScreenDialog)
            {
                closeFullScreenDialog.setVisible(false);
            }
        }

        FrameworkUtilities.getWindowManager().getDesktopPane()
                .updateIconifiedFrameLocation();

        isClosing = false;
        
        // The listener copies come off only after the frame is hidden.
        removeListenersOnFullScreen();
        
        // 显示、隐藏临时窗口，解决切换全屏状态下输入法的状态显示问题
        showAndHideTempDlg();
        
        // The original frame is maximized again only if it was MAXIMIZED_BOTH before entry; other
        // states are left as they are.
        if(Frame.MAXIMIZED_BOTH == srcFrameState)
        {
            FrameworkUtilities.getMainFrame().setExtendedState(srcFrameState);
        }
                
        // In application style the launcher is told the application of the internal frame that is
        // selected after the return.
        if (FrameworkCommandProcessor.getInstance().isAppStyle())
        {
            InternalFrame selectInternalFrame = (InternalFrame) desktopPane
                    .getSelectedFrame();
            if (null != selectInternalFrame )
            {
                ApplicationLauncher.getAppLauncher().updateMDIFrame(
                        selectInternalFrame.getAppID());
            }
        }
    }
    
    private static void showAndHideTempDlg()
    {
        // 显示、隐藏临时窗口，解决切换全屏状态下输入法的状态显示问题
        JDialog tempDialog = new JDialog(FrameworkUtilities
                .getMainFrame());
        tempDialog.setName("Temp_Dialog_DTS2011080502191");
        tempDialog.setVisible(true);
        tempDialog.setVisible(false);
        // The dialog is owned by the restored main frame, shown and hidden once, then disposed
        // right away.
        tempDialog.dispose();
    }
    
    /**
     * 将菜单栏从原来的主框架上隐藏至全屏主框架
     */
    private static void hideMenuBar()
    {
        // 隐藏当前的MenuBar
        MenuBar menuBar = (MenuBar) FrameworkUtilities.getMenuManager()
                .getMenuBar();
        // With no menu bar there is nothing to move.
        if (menuBar == null)
        {
            return;
        }
        // 将当前重新置为高度为空的大小
        menuBar.setPreferredSize(new Dimension(0, 0));
        // JFrame.add places the zero-size bar in the full-screen frame's content pane, so it takes
        // no space but stays a component of that window.
        fullScreenFrame.add(menuBar);
        // The original F10 action is captured only once, so later calls from updateFullScreen
        // don't record "none" as the original.
        if( null == originalF10Action )
        {
            originalF10Action = (String) (menuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F10")));
        }
        // Disable F10
        menuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke("F10"), "none");
        
        // The repaint is queued so it runs after the changes above.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                fullScreenFrame.repaint();
            }
        });
    }
    /**
     * 作用：设置工具条上的按钮边框显示
     * @param buttonID 按钮ID值
     * @param flag  是否显示边框
     *
     */
    public static void setToolBarButtonBorderPainted(String buttonID,
            boolean flag)
    {
        // Only the first ToolBarButton among the buttons registered under the ID is changed; the
        // loop returns right after it.
        ArrayList buttonAry = CommandManager.getInstance().getAbstractButton(
                buttonID);
        if (buttonAry != null)
        {
            int size = buttonAry.size();
            for (int i = 0; i < size; i++)
            {
                Object button = buttonAry.get(i);
                if (button instanceof ToolBarButton)
                {
                    ((ToolBarButton) button).setBorderPainted(flag);
                    return;
                }
            }
        }
    }

    /**
     * 设定全屏标识
     * @param flg 全屏标识
     *
     */
    private static void setFullScreenFlg(boolean flg)
    {
        ScreenToolKit.fullScreenFlg = flg;
    }

    /**
     * 获取全屏标识
     * @return 是否全屏
     *
     */
    public static boolean getFullScreenFlg()
    {
        return fullScreenFlg;
    }

    /**
     * 获取全屏前的子窗口
     * 
     * @return 子窗口
     */
    public static JInternalFrame getSrcChildFrame()
    {
        return srcInternalFrame;
    }
    
    /**
     * Registered on entry and removed on close. Pressing Escape while the full-screen frame is
     * active closes full screen and consumes the event. Alt+C (exactly Alt, no other modifier)
     * also closes, but returns false, so the event is not consumed.
     */
    private static KeyEventPostProcessor m_oKeyProcessor = new KeyEventPostProcessor()
    {
        public boolean postProcessKeyEvent(KeyEvent e)
        {
            // 退出全屏
            if (e.getID() == KeyEvent.KEY_PRESSED
                    && e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                // isActive limits the shortcut to when the full-screen frame is the focused
                // window; the close dialog can't take that away because it is not focusable.
                if (fullScreenFrame != null && fullScreenFrame.isActive())
                {
                    closeFullScreenFrame();
                    return true;
                }
            }

            // Alt+C 退出全屏
            if (e.getKeyCode() == KeyEvent.VK_C
                    && e.getModifiers() == KeyEvent.ALT_MASK)
            {
                if (fullScreenFrame != null && fullScreenFrame.isActive())
                {
                    closeFullScreenFrame();
                }
            }
            
            return false;
        }
        
    };
    
    private static void showCloseFullScreenDialog(JFrame owner)
    {
        try
        {
            if (closeFullScreenDialog == null)
            {
                closeFullScreenDialog = new CloseFullScreenDialog(owner);
            }
            // Each show packs the dialog again and moves it back to its start position, undoing
            // any drag from the last session.
            closeFullScreenDialog.pack();
            closeFullScreenDialog.setLocation(
                    CloseFullScreenDialog.INIT_POSITION_X,
                    CloseFullScreenDialog.INIT_POSITION_Y);
            closeFullScreenDialog.setVisible(true);
            closeFullScreenDialog.toFront();
            
        }
        catch (Exception e1)
        {
            // A failure is only logged, and full screen goes on without the button.
            logger.trace(e1.getMessage(), e1);
        }
    }

    public static void disposeCloseFullScreenDlg()
    {
        if (closeFullScreenDialog != null)
        {
            // The field is cleared so that the next show builds a new dialog.
            closeFullScreenDialog.dispose();
            closeFullScreenDialog = null;
        }
    }

    /**
     * Old and new values are always opposite, so the change is never dropped as equal, and
     * listeners of "init state changed" receive isPreviewAll as the new value.
     */
    public static void setSplitDirection(JSplitPane splitPane, boolean isPreviewAll)
    {
        // 触发初始状态变化事件
        splitPane.firePropertyChange("init state changed", !isPreviewAll,
                isPreviewAll);
    }
    
    /**
     * Small floating dialog with a caption and one button: the button closes full screen, dragging
     * the caption moves the dialog, and mouse listeners switch the button between its normal,
     * hover and pressed looks.
     */
    private static class CloseFullScreenDialog extends JDialog
    {
        static ResourceBundle res = ResourceMng.getInstance()
                .getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

        private static final Color COLOR_DIALOG_BACK = new Color(238, 239, 246);

        private static final Color COLOR_CAPTION_BACK = new Color(122, 121,
                153);

        private static final Color COLOR_BUTTON_BACK = new Color(238, 239, 246);

        private static final Color COLOR_CAPTION_TEXT = Color.white;

        private static final Color COLOR_OUTER_BORDER = new Color(122, 121, 153);

        private static final Color COLOR_INNER_BORDER = new Color(219, 218, 228);

        // UI界面布局常量
        private static final int DIALOG_HEIGHT = 45;

        private static final int DIALOG_WIDTH = 110;

        private static final int BORDER_SIZE_OUTER = 2;

        private static final int BORDER_SIZE_INNER = 1;

        /**
         * The caption spans the dialog minus the outer and inner borders on both sides: 110 -
         * 2*(2+1) = 104.
         */
        private static final int CAPTION_WIDTH = DIALOG_WIDTH - 2
                * (BORDER_SIZE_OUTER + BORDER_SIZE_INNER);

        private static final int CAPTION_HEIGHT = 17;

        JPanel contentPanel = null;

        JPanel titlePanel = null;

        JLabel titleLabel = null;

        JButton closeButton = null;

        // Status
        private static final String MOUSE_HOVER = "hover";

        private static final String MOUSE_PRESSED = "pressed";

        private static final String MOUSE_NORMAL = "normal";

        private Border darkBorder = BorderFactory.createMatteBorder(
                BORDER_SIZE_INNER, BORDER_SIZE_INNER, BORDER_SIZE_INNER,
                BORDER_SIZE_INNER, COLOR_OUTER_BORDER);

        private Border lightBorder = BorderFactory.createMatteBorder(
                BORDER_SIZE_INNER, BORDER_SIZE_INNER, BORDER_SIZE_INNER,
                BORDER_SIZE_INNER, COLOR_INNER_BORDER);

        /**
         * True while the left button is held on the close button; it decides which look the enter
         * and exit events pick.
         */
        private boolean pressed = false;

        // Dialog 的初始位置，为屏幕的3/4处
        static final int INIT_POSITION_X = ScreenToolKit.getScreenWidth() * 3 / 4;
        /**
         * Computed once, when the class loads, from the screen size at that time: 1920x1080 gives
         * (1440, 810).
         */
        static final int INIT_POSITION_Y = ScreenToolKit.getScreenHeight() * 3 / 4;

        CloseFullScreenDialog(JFrame owner)
        {
            // Non-modal, so the full-screen frame stays usable while the dialog is showing.
            super(owner, false);
            initGUI();
            initListenners();
        }
        
        private void initGUI()
        {
            this.setUndecorated(true);
            // A non-focusable window never becomes active, so the full-screen frame keeps focus
            // and with it the Escape shortcut.
            this.setFocusableWindowState(false);
            this.getRootPane().setBorder(
                    BorderFactory.createMatteBorder(BORDER_SIZE_OUTER,
                            BORDER_SIZE_OUTER, BORDER_SIZE_OUTER,
                            BORDER_SIZE_OUTER, COLOR_OUTER_BORDER));
            this.getRootPane().setBackground(COLOR_DIALOG_BACK);

            // 设置对话框大小,位置
            this.setBounds(INIT_POSITION_X, INIT_POSITION_Y, DIALOG_WIDTH,
                    DIALOG_HEIGHT);

            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            // The content goes straight into the root pane with a BorderLayout, inside the outer
            // border drawn on the root pane.
            this.getRootPane().setLayout(new BorderLayout());
            this.getRootPane().add(contentPanel);
            contentPanel.setBorder(BorderFactory.createMatteBorder(
                    BORDER_SIZE_INNER, BORDER_SIZE_INNER, BORDER_SIZE_INNER,
                    BORDER_SIZE_INNER, COLOR_INNER_BORDER));

            // Title 框
            titlePanel = new JPanel();
            titleLabel = new JLabel();
            titleLabel.setText(res.getString("Close_Full_Screen_Title"));
            titleLabel.setOpaque(false);
            titleLabel.setForeground(COLOR_CAPTION_TEXT);
            titlePanel.setLayout(new BorderLayout());
            titlePanel.add(titleLabel, BorderLayout.WEST);
            titleLabel.setVerticalAlignment(SwingConstants.CENTER);
            titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            titlePanel.setBackground(COLOR_CAPTION_BACK);
            titlePanel.setPreferredSize(new Dimension(CAPTION_WIDTH,
                    CAPTION_HEIGHT));
            titlePanel.setBorder(BorderFactory.createMatteBorder(0, 0,
                    BORDER_SIZE_INNER, 0, COLOR_INNER_BORDER));
            contentPanel.add(titlePanel, BorderLayout.NORTH);

            closeButton = new JButton(res.getString("Close_Full_Screen_Button"));
            closeButton.setHorizontalAlignment(SwingConstants.LEFT);
            // BasicButtonUI together with setOpaque(true) paints the plain backgrounds chosen by
            // setStatus; the button isn't focusable, so clicking it moves no focus.
            closeButton.setUI(new BasicButtonUI());
            closeButton.setMnemonic('C');
            closeButton.setFocusable(false);
            closeButton.setOpaque(true);
            setStatus(MOUSE_NORMAL);
            contentPanel.add(closeButton, BorderLayout.CENTER);
        }
        
        /**
         * Each state sets a border and a background: normal uses the light border and the base
         * color, hover the dark border and a brighter color, pressed the dark border and a darker
         * color. Any other string changes nothing.
         */
        private void setStatus(String status)
        {
            if (MOUSE_NORMAL.equals(status))
            {
                closeButton.setBorder(lightBorder);
                closeButton.setBackground(COLOR_BUTTON_BACK);
            }

            if (MOUSE_HOVER.equals(status))
            {
                closeButton.setBorder(darkBorder);
                closeButton.setBackground(COLOR_BUTTON_BACK.brighter());
            }

            if (MOUSE_PRESSED.equals(status))
            {
                closeButton.setBorder(darkBorder);
                closeButton.setBackground(COLOR_BUTTON_BACK.darker());
            }
        }

        private void initListenners()
        {
            closeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ScreenToolKit.closeFullScreenFrame();
                }
                
            });
            
            closeButton.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // Only the left button changes the pressed look.
                    if (e.getButton() != MouseEvent.BUTTON1) {
                        return;
                    }
                    pressed = true;
                    setStatus(MOUSE_PRESSED);
                }

                public void mouseReleased(MouseEvent e)
                {
                    if (e.getButton() != MouseEvent.BUTTON1) {
                        return;
                    }
                    pressed = false;
                    setStatus(MOUSE_NORMAL);
                }

                // Entering again while still pressed shows the pressed look; leaving while pressed
                // shows hover rather than normal.
                public void mouseEntered(MouseEvent e)
                {
                    if (pressed)
                    {
                        setStatus(MOUSE_PRESSED);
                    }
                    else
                    {
                        setStatus(MOUSE_HOVER);
                    }
                }

                public void mouseExited(MouseEvent e)
                {
                    if (pressed)
                    {
                        setStatus(MOUSE_HOVER);
                    }
                    else
                    {
                        setStatus(MOUSE_NORMAL);
                    }
                }
                
            });

            // 实现对话框拖动的MouseListener
            final Point origin = new Point();
            // origin keeps the press point inside the caption, and each drag moves the dialog by
            // the pointer's offset from it. Press at (10,5) and a drag event at (30,8) move the
            // dialog 20 right and 3 down. The caption moves with the dialog, so each event's
            // offset counts from the last move.
            titlePanel.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (SwingUtilities.isLeftMouseButton(e))
                    {
                        origin.x = e.getX();
                        origin.y = e.getY();
                        titlePanel.setCursor(Cursor
                                .getPredefinedCursor(Cursor.MOVE_CURSOR));
                    }
                }

                public void mouseReleased(MouseEvent e)
                {
                    if (SwingUtilities.isLeftMouseButton(e))
                    {
                        titlePanel.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            });

            // 实现对话框拖动的MouseMotionListener
            titlePanel.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(MouseEvent e)
                {
                    if (SwingUtilities.isLeftMouseButton(e))
                    {
                        Point o = closeFullScreenDialog.getLocation();
                        closeFullScreenDialog.setLocation(o.x + e.getX()
                                - origin.x, o.y + e.getY() - origin.y);
                    }
                }
            });
        }

        /**
         * Resets the press state and the look before disposing.
         */
        public void dispose()
        {
            pressed = false;
            setStatus(MOUSE_NORMAL);
            super.dispose();
        }
    }

    public static GlassPane getGlassPane()
    {
        return glassPane;
    }

    /**
     * 查到所有在全屏之前的可视窗口队列
     * 
     * @param parentFrame 父窗口
     */
    private static void hideOwnedVisibleWindows(JFrame parentFrame)
    {
        // 包括所有不可见窗口
        Window[] childWindows = parentFrame.getOwnedWindows();

        // getOwnedWindows lists hidden windows too; nothing happens when there are none.
        if (childWindows == null || childWindows.length == 0) {
            return;
        }

        // Candidates are any Dialog, or a JWindow that is visible, skipping windows already listed
        // and the close-button dialog. Visible ones go into showVisibleWindowsList, and visible or
        // displayable ones go into allChildWindowsList, so undisplayable dialogs are left out.
        // Windows are only collected here, not hidden.
        for (int i = 0; i < childWindows.length; i++)
        {
            // 筛选全屏之前的可视窗口，过滤弹出菜单，tooltip等窗口
            // 排除已经存下的窗口
            // 屏蔽全屏切换按钮的显示，特殊处理
            if (childWindows[i] != null
                    && !allChildWindowsList.contains(childWindows[i])
                    && (childWindows[i] instanceof Dialog || (childWindows[i] instanceof JWindow && childWindows[i]
                            .isVisible()))
                            && !(childWindows[i] instanceof CloseFullScreenDialog)) {
                if (childWindows[i].isVisible()) {
                    showVisibleWindowsList.add(childWindows[i]);
                }
                if (childWindows[i].isVisible()
                        || childWindows[i].isDisplayable()) {
                    allChildWindowsList.add(childWindows[i]);
                }
            }
        }
    }

    /**
     * 改变子窗口的父窗口，使其挂在新的父窗口上。原来主框架和子窗口是parent和child的关系，调整后变成由新的父窗口和子窗口是parent和child的关系
     * 
     * @param childWindow 子窗口
     * @param newParent 新的父窗口
     */
    private static void adjustParentHierarchy(Window childWindow, Frame newParent)
    {
        // Works on private java.awt.Window members through reflection: removeOwnedWindow drops the
        // child's weak reference from its current owner's list, then ownedInit makes newParent the
        // owner. A child with no owner is left alone. Any exception, including refused access to
        // these members, is logged, and the child keeps its owner.
        try
        {
          // For a Window, getParent returns the window that owns it.
          Window parent = (Window) childWindow.getParent();
          Field weakThis = Window.class.getDeclaredField("weakThis");
          weakThis.setAccessible(true);
          if (null != parent) {
            // 将其从原父窗口的子窗口列表中删除
            Method m = Window.class.getDeclaredMethod("removeOwnedWindow",
                new Class[] { WeakReference.class });
            m.setAccessible(true);
            Object wk = weakThis.get(childWindow);
            m.invoke(parent, new Object[] { wk });
            // 将其父设置为新的父窗口
            Method m2 = Window.class.getDeclaredMethod("ownedInit", new Class[] { Window.class });
            m2.setAccessible(true);
            m2.invoke(childWindow, new Object[] { newParent });
            childWindow.toFront();
          }
        }
        catch (Exception err)
        {
            logger.trace("Exception while setting parent : " + err);
        }
    }

    /**
     * @return Returns the fullFrame.
     */
    public static JFrame getFullFrame()
    {
        return fullScreenFrame;
    }

    public static JDialog getCloseFullScreenDialog() {
        return closeFullScreenDialog;
    }
    
    /**
     * 调整原装图片大小，设定缩放后的图片透明度
     * 
     * @param originalImage
     *            原始图
     * @param width
     *            缩放后的宽
     * @param height
     *            缩放后的高
     * @param alpha
     *            图片透明度
     * @return 缩放后的图
     */
    public static BufferedImage resizeImage(Image originalImage, int width,
            int height, float alpha)
    {
        // Draws into a new ARGB image of the target size. The Src rule with extra alpha replaces
        // each pixel with the scaled source at that opacity instead of blending it, so alpha 0.5
        // halves every pixel's alpha.
        BufferedImage outImage = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = outImage.createGraphics();
        g.setComposite(AlphaComposite.Src.derive(alpha));
        g.drawImage(originalImage, 0, 0, width, height, null);
        g.dispose();
        return outImage;
    }

    /**
     * 获取被给定Component包含的Window对象
     * 
     * @param comp 被给定的Component
     * @return 包含给定Component的Window对象，如果没有找到则返回null
     */
    public static Window getContainingWindow(Component comp)
    {
        // The search starts at the parent, so a Window passed in yields the window that owns it,
        // not itself; the result is null if nothing up the chain is a Window.
        if (null != comp)
        {
            Container containersParent = comp.getParent();

            while (null != containersParent && !(containersParent instanceof Window))
            {
                containersParent = containersParent.getParent();
            }

            if (null != containersParent)
            {
                return (Window) containersParent;
            }

        }

        return null;
    }
    
    /**
     * 获取全屏前的主框架
     * 
     * @return 全屏前的主框架
     */
    public static JFrame getMDIFrame()
    {
        // After a close this is null, because closeFullScreenFrame clears srcMainFrame.
        return srcMainFrame;
    }
    
    /**
     * Copies every title part from one MDIFrame to another; the same method is used in both
     * directions, on entering and on leaving full screen.
     */
    private static void updateTitleOnFullScreen(MDIFrame srcMainFrame,
            MDIFrame tgtMainFrame)
    {
        tgtMainFrame.setBaseTitle(srcMainFrame.getBasetitle());
        tgtMainFrame.setExtendtitle(srcMainFrame.getExtendtitle());
        tgtMainFrame.setIViewTitle(srcMainFrame.getPrefixTitle(), true);
        tgtMainFrame.setIViewTitle(srcMainFrame.getSuffixTitle(), false);
        tgtMainFrame.setMDITitle(srcMainFrame.getMDITitle());
        tgtMainFrame.setTitle(srcMainFrame.getTitle());
    }
}
