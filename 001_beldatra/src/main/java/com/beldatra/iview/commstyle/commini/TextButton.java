/*
 * An abstract Swing panel that shows an icon above a title for a button whose settings are stored
 * as named parameters of a DescContainer node. Construction stores the container, reads its
 * parameters (serial and sequence numbers, flags, category, action class, name, command,
 * description, icon) and places a TitleComponent in the south region. initializeButton later
 * resolves the icon, gets the icon label from the subclass through getImageComponent, and sizes
 * the panel. Most setters write the new value into the container as well as the field. Title text
 * is wrapped and shortened by getAbbrevString and painted by TitleComponent, with a separate
 * layout when isPortalStyleButton returns true, and a double-click on the title goes through
 * processTextClick to a command, an action object or removal from the welcome page.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteButton;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public abstract class TextButton extends JPanel
{
    private static IviewLogger logger = IviewLogger.getLogger(TextButton.class, "IVIEW");

    /**
     * Label supplied by getImageComponent and placed in the CENTER region; it stays null until
     * initializeButton runs and again after removeIconComponent.
     */
    private JLabel iconComp               = null;
    private TitleComponent titleComponent = null;

    /**
     * These two are static, so a constructor that takes a Dimension changes them for every
     * instance; refreshButton copies them back into the per-instance icon sizes.
     */
    private static int DEFAULT_WIDTH  = 90;
    private static int DEFAULT_HEIGHT = 90;
    /**
     * Growth of the icon area while focused: with the default 90 x 90 the focused size is 100 x
     * 100.
     */
    private static final int IMAGE_INCR = 10;

    private int ICON_DEFAULT_WIDTH  = DEFAULT_WIDTH;
    private int ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
    /**
     * Height of one title line; getTitleHeight multiplies it by the line count and adds TITLE_GAP,
     * so one line gives 19 pixels.
     */
    private static final int TITLE_DEFAULT_HEIGHT = 15;
    /**
     * Width limit handed to getAbbrevString and the initial preferred width of the title
     * component.
     */
    private int TITLE_DEFAULT_WIDTH  = 65;
    private static final int TITLE_GAP    = 4;

    private int ICON_FOCUS_WIDTH  = ICON_DEFAULT_WIDTH + IMAGE_INCR;
    private int ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;

    /**
     * Longer NAME parameters are cut to this many characters in readModifiableValues before any
     * resource lookup.
     */
    private static final int MAX_BUTTON_NAME_SIZE = 127;

    private boolean transparent      = false;
    private boolean focused          = false;
    /**
     * Backing node: every parameter is read from it, and the setters write their values back into
     * it.
     */
    private DescContainer m_desc     = null;
    private ImageIcon image          = null;

    /**
     * name is the wrapped and possibly shortened text that is painted; fullName keeps the
     * unshortened text it was built from.
     */
    private String name           = null;
    private String command        = null;
    private String tooltip        = null;
    /**
     * Integer.MAX_VALUE marks a missing or unparseable serial number.
     */
    private int serialNo          = Integer.MAX_VALUE;
    private boolean userEnable    = false;
    private String category       = null;
    private String categoryResName= null;
    private boolean executable    = false;
    private String imagePath      = null;
    private boolean removable     = true;
    /**
     * Starts true; readDescContainer turns it off for user-enabled buttons whose container has no
     * isSelected parameter, and only selected buttons get their icon read during
     * readModifiableValues.
     */
    private boolean selected      = true;
    private String fullName       = null;
    /**
     * Class-path resource, relative to TextButton, shown when no icon can be resolved and restored
     * by resetDefaultImage.
     */
    private String defaultIcon    = "default.png";
    private AuthorityAction action= null;
    private String actionName     = null;
    private boolean actionButton  = false;
    private String  menuID        = null;
    
    /**
     * Platform line separator, used to split the wrapped title into lines and to join the first
     * line to the shortened second one.
     */
    private static final String LINE_WRAPPER  =  System.getProperty("line.separator");
    private static final int MAX_TEXT_HEIGHT = 35;
    /**
     * Appended to a title that getAbbrevString had to shorten.
     */
    private static final String DOTS = "...";

    /**
     * Names of the parameters read from and written to the DescContainer.
     */
    public static final String SERIAL_NUMBER= "serialnumber";
    public static final String IS_USER_ENABLE = "isUserEnable";
    public static final String CATEGORY= "category";
    public static final String IS_EXECUTABLE = "isExecutable";
    public static final String ACTION = "action";

    public static final String IS_REMOVABLE = "isRemovable";
    public static final String IS_SELECTED = "isSelected";

    public static final String NAME = "name";
    public static final String COMMAND = "command";
    public static final String MENUID = "menuid";
    public static final String DESCRIPTION = "description";
    public static final String ICON = "icon";
    /**
     * Both are read by getImageInformation to decide whether the icon comes from another plugin's
     * folder.
     */
    public static final String IMPORTED = "imported";
    public static final String PLUGIN_NAME = "exportedPluginName";

    protected static final float TRANSPARENCY_LEVEL  = 0.5F;
    
    /**
     * When true, getAbbrevString is asked for single-line output, and non-portal titles are
     * painted on a highlight bar.
     */
    private boolean isSingleSelected = false ;

    /**
     * Turning the shared ToolTipManager off and straight back on hides a tooltip that is still
     * showing once the mouse leaves the icon.
     */
    private MouseAdapter iconExitListener = new MouseAdapter()
    {
        public void mouseExited(MouseEvent e)
        {
            ToolTipManager.sharedInstance().setEnabled(false);
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    };

    public static final int MARGIN = 20;

    /**
     * Extra width, 60 pixels, added to portal-style buttons in resetSize.
     */
    private static final int APPICON_BUFFER_GAP  = MARGIN + 40;
    
     private static final Color TEXT_SELECTED_COLOR= new Color(10, 36, 106);

     /**
      * Integer.MAX_VALUE when the linkseqnumber parameter is missing, unparseable or negative.
      */
     private int seqNo = Integer.MAX_VALUE;

     
     public static final String SEQUENCE_NUMBER = "linkseqnumber";
     private boolean isHovered = false;
  	/**
  	 * Shared by all instances: the button that last got a mouseEntered from hoveredListener, so
  	 * its hover flag can be cleared when another button is entered.
  	 */
  	private static TextButton hoveredTextButton = null;
  	private static final int TEXTGAP = 5;
    
    private MouseAdapter hoveredListener = new MouseAdapter()
    {
		public void mouseEntered(MouseEvent e)
		{
			// Clears the hover look on the previously entered button in case no exit event reached
			// it.
			if (null != hoveredTextButton && hoveredTextButton != TextButton.this)
			{
				hoveredTextButton.isHovered = false;
				hoveredTextButton.repaint(0L);

			}
			isHovered = true;
			TextButton.this.repaint(0L);
			hoveredTextButton = TextButton.this;
		}

		public void mouseExited(MouseEvent e)
		{
			isHovered = false;
			TextButton.this.repaint(0L);
		}
	};
    

    public TextButton(DescContainer desc)
    {
        init(desc);
    }

    /**
     * With isInit false only the parameters are read; no layout is set and no title component is
     * created on this path.
     */
    public TextButton(DescContainer desc, boolean isInit)
    {
        if(isInit)
        {
            init(desc);
        }
        else
        {
            m_desc = desc;
            readDescContainer();
        }
    }
    
    /**
     * to set the flag for display name pattern .
     * 
     * @param status
     *            this status will set the single line or multiline for the
     *            name.
     */
    public void setSingleSelected(boolean status)
    {
       
        // The title is rebuilt from fullName rather than from name, so switching back to
        // multi-line mode can restore text that an earlier call shortened.
        isSingleSelected = status;
        if(isSingleSelected&& false == isPortalStyleButton())
        {
            name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,true);
        }
        else
        {
            name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,false);
        }
        // Non-portal titles get a new TitleComponent because its preferred height comes from
        // getTitleHeight, which depends on the new line count.
        if(false ==isPortalStyleButton())
        {
        remove(titleComponent);
        // The popup menu of the old title is carried over so the context menu survives the
        // replacement.
        JPopupMenu popup = null;
        if (null != titleComponent)
        {
            popup = titleComponent.getComponentPopupMenu();
        }
        // The replacement title is as wide as the icon rather than TITLE_DEFAULT_WIDTH.
        titleComponent = new TitleComponent(new Dimension(ICON_DEFAULT_WIDTH, getTitleHeight()));
        titleComponent.setComponentPopupMenu(popup);
        add(titleComponent, BorderLayout.SOUTH);
        titleComponent.initGUI();
        // resetSize computes the size and setPreferredSize fixes it, so a layout manager keeps the
        // computed size.
        resetSize();
        setPreferredSize(getSize());
        }
        else
        {
            resetSize();
            setPreferredSize(getSize());
            repaint(0L);
        }
    }

    public boolean isSingleSelected()
   {

       return isSingleSelected;
    }

    public TextButton(DescContainer desc, Dimension d)
    {
        // A Dimension of 120 x 80 makes the icon area 120 x 80, the focused icon 130 x 90 and the
        // title 120 wide.
        DEFAULT_WIDTH  = d.width;
        DEFAULT_HEIGHT = d.height;
        ICON_DEFAULT_WIDTH  = DEFAULT_WIDTH;
        ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
        ICON_FOCUS_WIDTH  = ICON_DEFAULT_WIDTH + IMAGE_INCR;
        ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
        TITLE_DEFAULT_WIDTH = ICON_DEFAULT_WIDTH;


        init(desc);
    }

    /**
     * Same sizing as the Dimension constructor, with a different fallback icon.
     */
    protected TextButton(DescContainer desc, String _defaultIcon, Dimension d)
    {
        this.defaultIcon = _defaultIcon;
        DEFAULT_WIDTH  = d.width;
        DEFAULT_HEIGHT = d.height;
        ICON_DEFAULT_WIDTH  = DEFAULT_WIDTH;
        ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
        ICON_FOCUS_WIDTH  = ICON_DEFAULT_WIDTH + IMAGE_INCR;
        ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
        TITLE_DEFAULT_WIDTH = ICON_DEFAULT_WIDTH;


        init(desc);
    }

    /**
     * Same as above, but the title width is given separately instead of following the icon width.
     */
    protected TextButton(DescContainer desc, String _defaultIcon, Dimension d, int titleWidth)
    {
        this.defaultIcon = _defaultIcon;
        DEFAULT_WIDTH  = d.width;
        DEFAULT_HEIGHT = d.height;
        ICON_DEFAULT_WIDTH  = DEFAULT_WIDTH;
        ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
        ICON_FOCUS_WIDTH  = ICON_DEFAULT_WIDTH + IMAGE_INCR;
        ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
        TITLE_DEFAULT_WIDTH = titleWidth;


        init(desc);
    }
    /**
     * Icon sizes come from the static defaults at construction time, which an earlier Dimension
     * constructor may have changed.
     */
    protected TextButton(DescContainer desc, String _defaultIcon)
    {
        this.defaultIcon = _defaultIcon;
        init(desc);
    }

    /**
     * The container has to be read before the title is built, because getTitleHeight and the
     * title's margin computation both use name.
     */
    private void init(DescContainer desc)
    {
        this.m_desc = desc;
             
        readDescContainer();
        setOpaque  ( false );
        this.setLayout( new BorderLayout() );
        // The panel still has zero size here, so the title's initial margins come out as zero;
        // resetSize recomputes them later.
        titleComponent = new TitleComponent(new Dimension(TITLE_DEFAULT_WIDTH, getTitleHeight()));

        this.add   ( titleComponent, BorderLayout.SOUTH  );
        
    }

    public JTextArea getTitleComponent()
    {
        return titleComponent;
    }

    /**
     * Must follow construction through init, since it relies on titleComponent being present.
     */
    public void initializeButton()
    {
        
        // The icon is read again here whatever the selected flag is, because readModifiableValues
        // only reads it for selected buttons.
        readIcon((CommStyleInfo)m_desc._getRootParent());
        iconComp = getImageComponent();
        if(null != iconComp)
        {
            add(iconComp, BorderLayout.CENTER);
        }


        // Replaces the component name that readModifiableValues set from the NAME parameter.
        this.setName("TextButton");

        initGUIComponent();
        resetSize();
        setPreferredSize(getSize());
    }
    
    public abstract JLabel getImageComponent();

    /**
     * Detaches and removes the icon label and clears the stored image and path, so getImagePath
     * returns null until an icon is read again.
     */
    public void removeIconComponent()
    {
        if (iconComp != null)
        {
            // Every mouse listener is removed so the discarded label holds no references to this
            // button's handlers.
            MouseListener[] mouseListeners = iconComp.getMouseListeners();
            if (null != mouseListeners)
            {
                for (int i = 0; i < mouseListeners.length; i++)
                {
                    iconComp.removeMouseListener(mouseListeners[i]);
                    mouseListeners[i] = null;
                }
            }
            this.remove(iconComp);
            // A tooltip of the removed label may still be visible while the button is focused or
            // hovered; toggling the manager hides it. The portal branch expects the button to be
            // an ApplicationButton.
            if (this.focused || (isPortalStyleButton() && ((ApplicationButton)TextButton.this).isHovered()))
            {
                ToolTipManager.sharedInstance().setEnabled(false);
                ToolTipManager.sharedInstance().setEnabled(true);
            }
            this.iconComp = null;

        }

        if (this.image != null)
        {
            this.image     = null;
            this.imagePath = null;


        }

        repaint();
    }

    /**
     * Set on both panel and title, since the title covers part of the panel and receives its own
     * mouse events.
     */
    public void setPopupMenu(JPopupMenu menu)
    {

        titleComponent.setComponentPopupMenu(menu);
        this.setComponentPopupMenu(menu);
    }


    /**
     * read the relevant paramertes from the relative node
     */
    public void readDescContainer()
    {
        // Expects the container's root parent to be a CommStyleInfo; it supplies the resource
        // strings for category, name and description.
        CommStyleInfo info = (CommStyleInfo)m_desc._getRootParent();

        //serial number
        try
        {
           // Integer.parseInt throws NumberFormatException for null, so a missing parameter also
           // lands in the catch; a negative number leaves the current value untouched.
           int tmpSerialNo = Integer.parseInt(this.m_desc.getParasItemValue(SERIAL_NUMBER));
           if (tmpSerialNo >= 0)
                this.serialNo = tmpSerialNo;
        }
        catch (NumberFormatException e)
        {
            this.serialNo = Integer.MAX_VALUE;
        }

        try
        {
            int tmpSeqNo = Integer.parseInt(this.m_desc.getParasItemValue(SEQUENCE_NUMBER));
            if (tmpSeqNo >= 0)
            {
                this.seqNo = tmpSeqNo;
            }

        }
        catch (NumberFormatException e)
        {
            this.seqNo = Integer.MAX_VALUE;
        }

        //isUserEnabled
        this.userEnable = Boolean.valueOf(this.m_desc.getParasItemValue (IS_USER_ENABLE)).booleanValue();

        //category
        this.category = this.m_desc.getParasItemValue (CATEGORY);
        // The category is treated as a resource key; when it has no translation the raw key is
        // kept.
        this.categoryResName = info.getResString(this.category);
        if(this.categoryResName==null)
            this.categoryResName= this.category;


        //isExecutable
        this.executable= Boolean.valueOf(this.m_desc.getParasItemValue (IS_EXECUTABLE)).booleanValue();
        
        //Actionvalue
        initAction();

        //isRemovable
        String _removable = this.m_desc.getParasItemValue(IS_REMOVABLE);
        // Only a literal true or false, in any case, changes removable; any other value keeps the
        // current value, which starts as true.
        if ("false".equalsIgnoreCase(_removable) || "true".equalsIgnoreCase(_removable))
            this.removable = Boolean.valueOf(_removable).booleanValue();

        //isSelected
        if (null == this.m_desc.getParasItemValue(IS_SELECTED))  //default value
        {
            if (userEnable == true)
                this.selected = false;
        }
        else
            this.selected = Boolean.valueOf(this.m_desc.getParasItemValue(IS_SELECTED)).booleanValue();


        // Runs after selected is known, because readModifiableValues reads the icon only for
        // selected buttons.
        readModifiableValues(info);
       if(null!=m_desc.getParasItemValue(MENUID))
        menuID = m_desc.getParasItemValue(MENUID).trim();
    }
    
    /**
     * The ACTION parameter holds a class name, optionally in the form "class a.b.C"; the first six
     * characters are cut so "class a.b.C" becomes "a.b.C".
     */
    protected void initAction()
    {
        String actionStr = null;
        if (null != m_desc.getParasItem(ACTION))
        {
        actionStr = m_desc.getParasItem(ACTION).getValue();
        if (null != actionStr && actionStr.startsWith("class"))
        {
            
            actionStr = actionStr.substring(6);
        }}
        if (null != actionStr)
        {
            // actionName is kept even when the class cannot be loaded or instantiated; in that
            // case the failure is only traced and action keeps its previous value.
            actionName = actionStr;
            try
            {
            // Needs a class with an accessible no-argument constructor that implements
            // AuthorityAction; the new instance is told this button is its source.
            action = (AuthorityAction)Class.forName(actionStr).newInstance();
            action.setSource(this);
            }
            catch(Throwable e)
            {
                logger.trace(e);
            }
            
        }
        
   
    }
    

    /**
     * Wraps str to maxWidth with ScreenToolKit and returns the wrapped text unchanged when
     * singleLine is set or it has at most two lines; otherwise it keeps the first line and as much
     * of the second as fits with the dots, drops the rest and appends "...".
     */
    private String getAbbrevString(String str, int maxWidth, boolean singleLine)
    {
        Font font = UIManager.getFont("Label.font");
       
        FontMetrics fmetrics = getFontMetrics(font);
        String tempStr=null;
        int dot_width = SwingUtilities.computeStringWidth(fmetrics,DOTS);

        // Portal buttons are 60 pixels wider, so their titles may use 40 more pixels before
        // wrapping.
        if(isPortalStyleButton())
        {
         maxWidth += 40;
        }
        str = ScreenToolKit.getLineWrapString(str, maxWidth, font);

        if (null == str)
            return str;
        String strArray[] = str.split(LINE_WRAPPER);
        StringBuffer curLineStr = new StringBuffer("");

        
        int rowInd = 0;
        int  temp = 0;

        StringBuffer buttonName = new StringBuffer("");

        buttonName.append(str);
        if ( (strArray.length > 2) && !singleLine)
        {

            tempStr = strArray[1];
            buttonName = new StringBuffer("");

            int length = tempStr.length();

            while (rowInd < length)
            {

                // Grows the second line one character at a time and measures it together with the
                // width of the dots.
                curLineStr.append(tempStr.charAt(rowInd));

                int temp_width = SwingUtilities.computeStringWidth(getFontMetrics(font), curLineStr.toString());

                if (temp_width + dot_width < maxWidth)
                    rowInd++;
                else
                {
                    // When the overflow happens at index 5, the kept prefix is substring(0, 4),
                    // four characters, one fewer than the last prefix that fitted.
                    if (rowInd > 2)
                    {
                        buttonName.append(strArray[0]).append(LINE_WRAPPER).append(curLineStr.toString().substring(0, rowInd-1));
                        
                    }
                    break;
                }

            }

            // Nothing was kept, either because the whole second line fitted or because it
            // overflowed within its first three characters; then the first line plus the whole
            // measured text of the second is used.
            if (buttonName.toString().trim().length() == 0)
            {
                buttonName.append(strArray[0]).append(LINE_WRAPPER).append(curLineStr.toString());
            }

            buttonName.append(DOTS);
        }

        return buttonName.toString();
        
    }
    
    /**
     * Hook whose result is appended to the button name; the default adds nothing.
     */
    protected String getAppName()
    {
        
        return "";
    }

    /**
     * Builds the displayed name, command, tooltip and, for selected buttons, the icon from the
     * container.
     */
    private void readModifiableValues(CommStyleInfo info)
    {
        String _temp = this.m_desc.getParasItemValue( NAME );
        if(null!=_temp)
       {
            int tmpLen = _temp.length();
            if(tmpLen>MAX_BUTTON_NAME_SIZE)
               _temp = _temp.substring(0,MAX_BUTTON_NAME_SIZE);

        
      
        }
        // The component name gets the truncated raw parameter, before any resource lookup.
        this.setName(_temp);

        //name
        this.name = info.getResString(_temp);
        String cmdName =  null==_temp ?"":_temp.trim();
        if(this.name == null)
            this.name = cmdName;
        this.name+= getAppName();
        this.fullName = this.name;
        // getUpdatedButtonName lets a subclass change the full name; the default returns fullName
        // as just assigned.
        this.fullName = getUpdatedButtonName();
        
        if(isSingleSelected)
        {
             name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,true);
        }
        else
        {
            name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,false);
        }

        //command
        this.command = this.m_desc.getParasItemValue(COMMAND);

        //description
        String _desc = this.m_desc.getParasItemValue(DESCRIPTION);
        // With no description the full name stands in, and either one is then tried as a resource
        // key.
        if(_desc==null|| _desc.length()==0)
            _desc = fullName;

        this.tooltip = info.getResString(_desc);
        if(tooltip == null)
            tooltip = _desc;

        if(selected)
            readIcon(info);
    }

    /**
     * Fills image and imagePath from the ICON parameter, falling back to defaultIcon, and then
     * normalises the path text.
     */
    protected void readIcon(CommStyleInfo info)
    {
        ImageButtonIconInfo  iconInfo = getImageInformation(this.m_desc.getParasItemValue(ICON), info);
        if(null != iconInfo)
        {
            imagePath = iconInfo.getImagePath();
            image = iconInfo.getIcon();
        }

        // ImageIcon reports a width of -1 when its image failed to load, so a broken icon also
        // gets the default.
        if (image == null || image.getIconWidth() < 0 || ICON_FOCUS_WIDTH < 0)
        {
            image = new ImageIcon(TextButton.class.getResource(defaultIcon));
            imagePath = defaultIcon;
        }
        // if the imagePath include the String "file:/ | jar:file:/", use substring()
        if (imagePath.startsWith("file:/"))
        {
            imagePath = imagePath.substring(imagePath.indexOf("/")+1);
        }
        else if (imagePath.startsWith("jar:file:/"))
        {
            imagePath = imagePath.substring(imagePath.lastIndexOf("/")+1);
        }

        // modify the blank in the path
        imagePath = imagePath.replaceAll("%20", " ");
    }

 /**
  * Loads a resource bundle for every typed desc in the first area of info and hands each to
  * info.setResourceBundle; descs without a type are traced and skipped.
  */
 public  static void setResourceBundle(CommStyleInfo info)
     {
    
         AreaDescContainer areaContainer = null;
             areaContainer = info.getAreaDescContainer(0);
           int descNumbers = areaContainer.getDescCount();
             String type = null;
          DescContainer _descItem = null;
             ResourceBundle resBundle = null;
             Object m_resource = null;
         
             for(int i=0; i<descNumbers; i++)
             {
                _descItem = areaContainer.getDescContainer(i);
                type =  _descItem.getParasItemValue("type");

                if (type == null)
              {
                    logger.trace( "this desc have no type tag (descname: " + _descItem.getDescName() + ')' );
                  continue;
              }

                 resBundle = null;
                String resBundleName = _descItem.getParasItemValue("resourceBundleName");
                 m_resource = null;
                 // Without a plugin name the global ResourceMng is the source, otherwise the
                 // plugin's own Resource.
                 if(info.getPluginName() == null)
                 {
                    m_resource = ResourceMng.getInstance( );
                 }
                 else
                 {
                    m_resource =info.getResource();
                 }

                 // ResourceBundle and PropertyFile both load property files and XmlFile loads XML;
                 // any other type passes a null bundle to info.
                 if("ResourceBundle".equals(type))
                 {
                    resBundle = getBundle(m_resource, true, resBundleName);
    
                 }
                 else if("PropertyFile".equals(type))
                 {
                    resBundle = getBundle(m_resource, true, resBundleName);
    
                 }
                else if("XmlFile".equals(type))
                {
                    resBundle = getBundle(m_resource, false, resBundleName);
    
                }

                info.setResourceBundle( resBundle );
             }
         }
    
     /**
      * pro_xml true loads a property file, false an XML file; the lookup goes through obj when it
      * is a Resource and through the global ResourceMng otherwise.
      */
     private static ResourceBundle getBundle(Object obj, boolean pro_xml, String resName)
    {
         ResourceBundle resBundle = null;

        if(obj instanceof Resource)
        {
             resBundle = pro_xml ?((Resource)obj).getResourceBundleFromPropertyFile( resName ) :
                                 ((Resource)obj).getResourceBundleFromXmlFile( resName );
        }
        else
        {
            resBundle = pro_xml ? ResourceMng.getInstance( ).getResourceBundleFromPropertyFile( resName ) :
                                ResourceMng.getInstance( ).getResourceBundleFromXmlFile( resName );
        }

        return resBundle;

        
    }
  
    /**
     * resolve the icon and its path for the given icon information
     */
    protected ImageButtonIconInfo  getImageInformation(String imagePath, CommStyleInfo info)
    {
        ImageIcon image = null;
        if(null != imagePath)
            imagePath = imagePath.replace('\\','/');
        String pluginName = getExportedPluginName();
        try
        {
            if(null != imagePath &&  (null != info.getPluginName()
                                        || (isImported()&& null != pluginName)))
            {
                // Imported buttons take their resources from the exporting plugin: the cached
                // welcome button info is tried first, and only if it is missing is the plugin's
                // info read and its bundles loaded.
                if(isImported())
                {
                    Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
                    if(null != plugin)
                    {
                        CommStyleInfo tmp = null;
                        // The cache key ends in /alluser or /user depending on
                        // isPersistenceToAllUsers.
                        if(isPersistenceToAllUsers())
                        {
                            tmp = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName()+ '/' + "alluser");
                            if(null == tmp)
                            {
                                tmp = plugin.getIntegrateCommStyleReader().getAllUserCommStyleInfo("welcomebutton");
                                if(null!= tmp)
                                {
                                    setResourceBundle(tmp);
                                }
                            }
                        }
                        else
                        {
                            tmp = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName()+ '/' + "user" );
                            if(null==tmp)
                            {
                                tmp = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo("welcomebutton");
                                if(null!= tmp)
                                {
                                    setResourceBundle(tmp);
                                }
                            }
                       
                        }
                        if(null != tmp)
                        {
                            info = tmp;
                        }
                    }
                }
                image = (ImageIcon)info.getResource().getIcon(imagePath);
                // A path like "folder:entry" names a plugin folder; the entry URL text after '!'
                // and one more character, for example "img/a.png" from "...!/img/a.png", is
                // appended to the plugin URL.
                if(imagePath.lastIndexOf(':')>0)
                {
                    String[] argValues = imagePath.split(":");
                    Plugin plugin = PluginManager.getInstance().getPluginFromFolder(argValues[0]);
                    String entryname = "";
                    if(plugin != null)
                    {
                        entryname = info.getResource().getEntry(argValues[argValues.length-1]).toString();
                        String _temp = entryname.substring(entryname.indexOf('!')+2);
                        imagePath = plugin.getURL() + _temp;
                    }
                }
              else
                 {
                     // Tries a jar URL first and then the resource entry; when neither gives a
                     // URL, toString throws and the catch below clears both values.
                     URL url = CommStyleManager.getURLFromJar(imagePath);
                    if(null == url)
                     {
                         url = info.getResource().getEntry(imagePath);
                     }
                     imagePath = url.toString();
                 }
            }
            else
            {
                image =(ImageIcon)ResourceMng.getInstance( ).getIconDirect(imagePath);
                 URL url = ResourceMng.getInstance( ).getURLFromProOrDefault(imagePath);
                 if (null != url)
                 {
                     imagePath = url.toString();
                 }
               
            }
        }
        catch(Exception e)  //intercept resource exception
        {
            image = null;
            imagePath = null;
        }

        // Last attempt through ResourceMng; if this also finds nothing, readIcon substitutes the
        // default icon.
        if(image==null)
        {
            image =(ImageIcon)ResourceMng.getInstance( ).getIconAbsolute(imagePath);
             URL url = ResourceMng.getInstance().getURLFromProOrDefault(imagePath);
             if (null != url)
             {
                 imagePath = url.toString();
             }
        }
        
        return new ImageButtonIconInfo(image, imagePath);

    }
    
    
    /**
     * Hook choosing all-user instead of per-user stored info for imported buttons; the default is
     * per-user.
     */
    protected boolean isPersistenceToAllUsers()
	{
		return false;
	}

    /**
     * reset the GUI of the icon and title components
     */
    public void initGUIComponent()
    {
        if (iconComp != null)
        {
            iconComp.setToolTipText(getTooltip());
            iconComp.setName("IconButton_" + getTooltip());
            iconComp.repaint();
            // Removing before adding keeps repeated calls from stacking copies of the same
            // listener.
            iconComp.removeMouseListener(iconExitListener);
            iconComp.addMouseListener(iconExitListener);
        }

        titleComponent.initGUI();

    }

    /**
     * reset the size of the TextButton, need be invoked after change the icon or label name
     */
    protected void resetSize()
    {
        // For a non-portal 90 x 90 button with a one-line, 65-wide title: width max(90, 65) = 90
        // and height 19 + 90 = 109, or 100 x 119 when focused.
        int width = Math.max(focused ? ICON_FOCUS_WIDTH : ICON_DEFAULT_WIDTH, (int)titleComponent.getPreferredSize().getWidth());
        int height = (int)titleComponent.getPreferredSize().getHeight() + (focused ? ICON_FOCUS_HEIGHT : ICON_DEFAULT_HEIGHT);
        int noOfLines = 0;
        // Portal buttons add 60 to the width and 26 to the height, plus a top inset of 15 and a
        // bottom inset of 10, 5, -5 or 0 depending on line count and single-selection.
        if (isPortalStyleButton())
        {
            width += APPICON_BUFFER_GAP;
            height += MARGIN + 6;
            noOfLines = name.split(LINE_WRAPPER).length;
            int border = 0 ;
            if(noOfLines >1)
            {
                if(isSingleSelected)
                {
                    border = TEXTGAP;
                }
                else
                {   
                border = 10;
                }
                
            }
            else if(isSingleSelected)
            {
                border = -5;
            }
            this.setBorder(BorderFactory.createEmptyBorder(MARGIN-5, 0, border, 0));
        }
        this.setSize(width, height);
        // Title margins depend on the panel width, so they are recomputed after setSize.
        titleComponent.resetSize();
        this.revalidate();
    }
    
    /**
     * Hook for subclasses that change the name after it is read; the result becomes fullName.
     */
    protected String getUpdatedButtonName()
    {
        return fullName;
    }

    /**
     * recover default begin state , change bar mode will use
     */
    protected void resetDefaultImage()
    {
        image = new ImageIcon(TextButton.class.getResource(defaultIcon));
        imagePath = defaultIcon;
    }

    /**
     * @return image path
     */
    public String getImagePath()
    {
        return imagePath;
    }

    /**
     * @return serial number of current group
     */
    public int getSerialNumber()
    {
        return serialNo;
    }

    /**
     * @return user enable state
     */
    public boolean isUserEnable()
    {
        return userEnable;
    }

    /**
     * @return group category
     */
    public String getCategory()
    {
        return category;
    }


    /**
     * @return group category
     */
    public String getCategoryResName()
    {
        return categoryResName;
    }


    /**
     * @return removable
     */
    public boolean isRemovable()
    {
        return removable;
    }

    /**
     * @return selected
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * @return command
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * @return tooltip( description )
     */
    public String getDescription()
    {
        return tooltip;
    }

    /**
     * @return actual description
     */
    public String getActualDescription()
    {
        return m_desc.getParasItemValue(DESCRIPTION);
    }

    /**
     * @return full name
     */
    public String getFullName()
    {
        return fullName;
    }

    /**
     * set full name
     */
    public void setFullName(String s)
    {
        m_desc.setParasItem(NAME,s,true);
        fullName = s;
        if(isSingleSelected)
        {
            name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,true);
        }
        else
        {
            name = getAbbrevString(fullName,TITLE_DEFAULT_WIDTH,false);
        }
    }

    /**
     * set new description
     */
    public void setDescription(String d)
    {
        // The new text becomes the tooltip directly, without the resource lookup that
        // readModifiableValues applies.
        m_desc.setParasItem(DESCRIPTION,d,true);
        tooltip = d;
    }

    /**
     * set new command
     */
    public void setCommand(String c)
    {
        m_desc.setParasItem(COMMAND,c,true);
        command = c;
    }

    /**
     * set new icon path
     */
    public void setImagePath(String s)
    {
        m_desc.setParasItem(ICON,s,true);
        readIcon((CommStyleInfo)m_desc._getRootParent());
    }

    /**
     * set selected state
     */
    public void setSelected(boolean b)
    {
        // Stored in the container as "true" or "false", the form readDescContainer parses back.
        selected = b;
        m_desc.setParasItem(IS_SELECTED,String.valueOf(b),true);
    }

    /**
     * set new serial number
     */
    public void setSerialNo(int no)
    {
       serialNo =no;
       m_desc.setParasItem(SERIAL_NUMBER,String.valueOf(no),true);
    }

    public boolean isExecutable()
    {
        return executable;
    }

    /**
     * Returns the displayed name, which may hold line separators and trailing dots.
     */
    public String toString()
    {
        return name;
    }

    /**
     * Return the DescContainer of this label component.
     *
     * @return the desc
     */
    public DescContainer getDescContainer()
    {
        return this.m_desc;
    }


    /**
     * re-construct the label component.
     * note : need call this setSize method. Otherwise, the size will not be changed.
     * @param refresh
     */
    public void refreshButton(boolean refresh)
    {
        ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
        ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;
        ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT +IMAGE_INCR;
        ICON_FOCUS_WIDTH  = ICON_DEFAULT_WIDTH + IMAGE_INCR;

         readModifiableValues((CommStyleInfo)m_desc._getRootParent());
        initGUIComponent();
         // With refresh set, the title keeps its width but gets a height for the new line count.
         if (refresh)
        {
            int width = (int)titleComponent.getPreferredSize().getWidth();
            titleComponent.setPreferredSize(new Dimension(width, getTitleHeight()));
             logger.trace("MMTest titleComponent name : " + fullName + " width " + width + " height " + getTitleHeight());

       }
      resetSize();
      setPreferredSize(getSize());
        
        
    }
    
     /**
      * Order of choice: disabled does nothing, an executable button shows a message with its
      * command, a registered command is invoked, an enabled action is fired, and otherwise a
      * draggable or image button is removed from the welcome page.
      */
     protected void processTextClick(Object source)
    {
        try{
            // The casts here expect this button to be a WelcomeTextButton; any Throwable in the
            // whole method removes the button from the welcome page and is traced.
            if(false==((WelcomeTextButton)this).isEnabled())
				 {return;}
        if(isExecutable())
        {
            ResourceBundle  res = ResourceMng.getInstance( ).getResourceBundleFromPropertyFile( "mainfrm/iview/framework/windowmanagement/welcomepage/Res" );
            String tip = res.getString( "infoDialog_title" );
            String info = res.getString("exeWelPage_info");
            OptionPane.showMessageDialog( this, info + getCommand(),  tip, JOptionPane.INFORMATION_MESSAGE );
        }
        else  if(null != getCommand() && hasValidCommand())
        {
            //execute command
        	if (((WelcomeTextButton)this).getCommandProcessor() != null)
        	{
        		CommandManager.getInstance().invokeCommand(getCommand(),((WelcomeTextButton)this).getCommandProcessor());
        	}
        	else
        	{
        		CommandManager.getInstance().invokeCommand(getCommand(),(WelcomeTextButton)this);

        	}
        }
        else if(null != getAction() && getAction().isActionEnabled())
        {
                   
               ActionEvent  ev =new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null);
               getAction().actionPerformed(ev);
        }
        else if(this instanceof DraggableButton || this instanceof ImageTextButton)
             {
                 WelcomeManager.getWelcomeRef().removeTextButton( this );
             }
        }
        catch(Throwable t)
        {
            WelcomeManager.getWelcomeRef().removeTextButton( this );
            logger.trace("IView Handled error in welcome text Button mouse clickAction" + t);
        }
    }


    /**
     * Read-only, transparent text area used as the title; the name text is drawn by
     * paintComponent, and its mouse events drive clicks on the button.
     */
    private class TitleComponent extends JTextArea
    {
         private TitleComponent(Dimension d)
         {
             this.setEditable(false);
             this.setFocusable(false);
             this.setFont(UIManager.getFont("Label.font"));
             this.setOpaque(false);
             super.setMargin(getInsetsForText());
             this.setPreferredSize(d);
             this.setSize(this.getPreferredSize());

            this.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
               {
                   // Exact equality with BUTTON1_MASK means a double-click with a modifier key
                   // held does nothing.
                   if (2 == e.getClickCount() && InputEvent.BUTTON1_MASK == e.getModifiers())
                    {
                       try{
                        processTextClick(e.getSource());
                        }
                        catch(Throwable t)
                     {
                         WelcomeManager.getWelcomeRef().removeTextButton( TextButton.this );
                        logger.trace("IView Handled error in welcome text Button mouse clickAction" + t);
                     }
                         
                    }
                }

                public void mousePressed(MouseEvent e)
                {
                    // A left press with Ctrl is reported as a control click; other single presses
                    // go to fireClickAction with a flag for the left button.
                    if(SwingUtilities.isLeftMouseButton(e) && ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK))
                    {
                    	TextButton.this.fireControlClick();
                    }
                    else if(1 == e.getClickCount())
                    {
                        TextButton.this.fireClickAction(SwingUtilities.isLeftMouseButton(e));
                     }
                 }

                public void mouseExited(MouseEvent e)
                {
                    ToolTipManager.sharedInstance().setEnabled(false);
                    ToolTipManager.sharedInstance().setEnabled(true);
                }
            });
        }

        public void paintComponent(Graphics graphics)
         {
             super.paintComponent(graphics);
            Font font = UIManager.getFont("Label.font");


            FontMetrics fmetrics = getFontMetrics(font);
            // The name is measured as one string and centred: a 50-pixel name on a 90-pixel button
            // starts at x = 20; wider than the button, it starts at 0 and is drawn line by line.
            int strWidth = SwingUtilities.computeStringWidth(fmetrics, name);
            int tmpWidth = TextButton.this.getSize().width;

            // Portal buttons centre their text in the width minus MARGIN.
            if(isPortalStyleButton())
            {
            	tmpWidth = tmpWidth - MARGIN;
            }
            boolean singlelineflag = true;

             int yDimension = 15;
              int xDimension = (tmpWidth - strWidth) / 2;
           
            if (strWidth > tmpWidth)
            {
                xDimension = 0;
                strWidth = tmpWidth ;
                singlelineflag = false;
                
                
            }
            if(TextButton.this.isEnabled())
           {
               // Enabled, single-selected non-portal buttons get a highlight bar 2 pixels wider
               // than the text on each side and white text.
               if(TextButton.this.isSingleSelected && false == isPortalStyleButton())
               {
                   graphics.setColor(TEXT_SELECTED_COLOR);
                   graphics.fillRect(xDimension-2, 2, strWidth+4, getTitleHeight()) ;
                   graphics.setColor(Color.white);
               }
               
           }
           if(isPortalStyleButton())
           {
             if(TextButton.this.isSingleSelected&&TextButton.this instanceof ApplicationButton) 
             {
                 setForeground(Color.blue);
                 xDimension = xDimension + TEXTGAP;
             }
             else
             {
                 setForeground(SystemColor.textText);
             }
               // Portal single lines move right by MARGIN / 2 = 10 and sit on baseline 15.
               if(singlelineflag)
              {
                  xDimension =  xDimension + (MARGIN>>1);
                  graphics.drawString(name, xDimension, yDimension);
              }
              else
              {
                     String strArray[] = name.split(LINE_WRAPPER);
                     if(strArray.length >1)
                     {
                     for (int index = 0; index < strArray.length; index++)
                     {
                         // Each portal line is centred, clamped to 0 and moved 7 pixels right,
                         // plus 5 for a single-selected ApplicationButton; baselines are 15, 30,
                         // 45 and so on.
                         int temp_width = (tmpWidth - (SwingUtilities.computeStringWidth(getFontMetrics(UIManager.getFont("Label.font")), strArray[index])));
                         temp_width = temp_width/2;
                         if(temp_width<0)
                             temp_width = 0;
						 temp_width = temp_width + 7 ;

                         if((TextButton.this.isSingleSelected)&&TextButton.this instanceof ApplicationButton) 
                            {
                                temp_width = temp_width + TEXTGAP;
                            }
                        
                         graphics.drawString(strArray[index], temp_width, yDimension *(index +1));
                     }
                     }
              }
           }
           else
           {
            if(singlelineflag)
            {
                graphics.drawString(name,(tmpWidth - strWidth) / 2, 14);
            }
            else
            {
                String strArray[] = name.split(LINE_WRAPPER);
                if(strArray.length >1)
                {
                for (int index = 0; index < strArray.length; index++)
                {

                    // Non-portal multi-line titles start each line at x = 0 with baselines 15, 30
                    // and so on.
                    graphics.drawString(strArray[index], xDimension , yDimension *(index +1));
                }
                }
            }
          }
         }

        private void initGUI()
        {
            this.setName("TitleComponent_" + name);
            this.setToolTipText(getTooltip());
            this.repaint();
        }

        //compute the margin that centers the title text
        private Insets getInsetsForText()
        {
            Insets insets = new Insets( 0, 0, 0, 0 );
            Font font = UIManager.getFont("Label.font");
            FontMetrics fmetrics = getFontMetrics(font);

            int strWidth = SwingUtilities.computeStringWidth(fmetrics, name);
         
             if( strWidth < TextButton.this.getSize() .width )
             {
                int width = TextButton.this.getSize() .width - strWidth;

                insets = new Insets( 0, width / 2, 0 , width / 2 );
             }

            return insets;
        }

        /**
         * reset the size of Title component,
         * need be invoked after change the name
         */
        private void resetSize()
        {
            super.setMargin(getInsetsForText());
        }
    }

    /**
     * Please DO NOT use this method to change the 'focused' status.
     * It only can be read by the extension.
     */
    protected final void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    /**
     * @return  true if portal button style ; false for other
     */
    protected boolean isPortalStyleButton()
    {
        return false;
    }

    /**
     * @return name to show on this button, overwrite if the button name may be changed
     */
    public final String getButtonName()
    {
		String temp = "";
		String stringArray[] = (null == fullName ? "" : fullName).split(LINE_WRAPPER);
		try
		{
			for (String tempStr : stringArray)
			{
				temp += tempStr.trim() + " ";
			}
		}
		catch (Exception e)
		{
			temp = null == fullName ? "" : fullName;
		}
		return temp.trim();
    }

    public void setTransparency(boolean b)
    {
        transparent = b;
         // updateUI re-applies the look and feel; the flag itself is read by subclasses through
         // isTransparent.
         updateUI();
    }

    public AuthorityAction getAction()
    {
        return action;
    }

    public boolean isActionButton() {
		return actionButton;
	}

	public void setActionButton(boolean actionButton) {
		this.actionButton = actionButton;
	}
	
	 /**
     * 
     * To get the Icon info.
     * @return image icon info
     */
    public String getIconInfo()
    {
    	String ii = getDescContainer().getParasItemValue(ICON);
    	return null==ii ? "" : ii;
    }
    
    /**
     * @return name of plugin
     */
    public String getPluginName()
    {
    	String pluginName = "";
    	DescContainer container = getDescContainer();
    	if(container._getRootParent() instanceof CommStyleInfo)
    	{
    		CommStyleInfo info = (CommStyleInfo)container._getRootParent();
    		pluginName = null == info.getPluginName() ? "" : info.getPluginName().trim();
    	}
    	return pluginName;
    }
    
    /**
     * Whether the application is imported .
     * @return true if it is imported.
     */
    public final boolean isImported()
	{
		return Boolean.valueOf(getDescContainer().getParasItemValue(IMPORTED)).booleanValue();
	}
	
    /**
     * Get the name of the plugin exported .
     * @return String name of plugin exported.
     */
	public String getExportedPluginName()
	{
		return getDescContainer().getParasItemValue(PLUGIN_NAME);
	}
	
	/**
	 * @return the extend button info from descContainer.
	 */
	public String getExtButtonInfo(String key)
	{
		return getDescContainer().getParasItemValue(key);
	}
	
	/**
     * Add the button info to cache(Descontainer).
     * NOTE: The key will be the name of the para of desc , MUST begin with 'ext_' .
     *  
     * @param key Name of the para
     * @param value value of the para
     */
    public boolean setExtButtonInfo(String key, String value)
    {
    	if (null == key || false == key.startsWith("ext_"))
    		return false;
    	getDescContainer().setParasItem(key, value, true);
    	return true;
    }
    
    /**
     * Get the Map info whose key begin with the String 'ext_', and the value should be String.
     * @return the extend desc info.
     */
    public final Map<String, String> getExtButtonInfo()
    {
    	Map<String, String> map = new HashMap<String, String>(16);
		if (null != m_desc && m_desc.getParasItemCount() > 0)
		{
			int count = m_desc.getParasItemCount();
			String name = "";
			for (int i = 0; i < count; ++i)
			{
				name = m_desc.getParasItem(i).getName();
				if (name.startsWith("ext_"))
				{
					map.put(name, m_desc.getParasItem(i).getValue());
				}
			}
		}
    	return map;
    }

    /**
     * set if the button is user enable.
     * @param userEnable
     */
    protected void setUserEnable(boolean userEnable)
    {
        this.userEnable = userEnable;
    }

    /**
     * set if the button is removable flag.
     * @param removable
     */
    protected void setRemovable(boolean removable)
    {
        this.removable = removable;
    }

    /**
     * To get the tool tip.
     * @return tooltip
     */
    protected String getTooltip()
    {
        return tooltip;
    }

    protected int getIconFocusWidth()
    {
        return ICON_FOCUS_WIDTH;
    }

    protected int getIconDefualtWidth()
    {
        return ICON_DEFAULT_WIDTH;
    }

    protected int getIconFocusHeight()
    {
        return ICON_FOCUS_HEIGHT;
    }

    protected int getIconDefualtHeight()
    {
        return ICON_DEFAULT_HEIGHT;
    }

    protected boolean isFocused()
    {
        return focused;
    }

    protected boolean isTransparent()
    {
        return transparent;
    }

    protected ImageIcon getImage()
    {
        return image;
    }

    protected void setImage(ImageIcon image)
    {
        this.image = image;
    }

    /**
     * Runs the raw command text through CommonUtil.
     */
    protected void executeCommand()
    {
        CommonUtil.executeCommand(command);
    }

    /**
     * This fire action will process the single left click event.
     * @param leftClick true: left click false: right click
     */
    public  void    fireClickAction(boolean leftClick){}
    
    /**
     * This fire action will process the control click event.
     */
    public void fireControlClick(){};
    
    /**
     * @return the seqeunce number
     * 
     */
    public int getSeqenceNumber()
    {
       return seqNo;
    }
    
    /**
     * Line count times 15 plus 4: two lines give 34, and a one-line portal title is counted as
     * two, also 34.
     */
    private int getTitleHeight()
    {
        int lineNo = name.split(LINE_WRAPPER).length;
       
        if(isPortalStyleButton() && lineNo == 1)
        {
          ++lineNo;
        }
        return lineNo * TITLE_DEFAULT_HEIGHT + TITLE_GAP;
    }
    
    /**
     * @return the menu id 
     */
    public String getMenuID()
	{
    	
       return menuID;
	}
    /**
     * To set menu id
     * @param id set the mainmenu id 
     */
	public void setMenuID(String id)
	{
	    // A null id is ignored, keeping the current menu ID and container value.
	    if(null != id)
	    {
	        m_desc.setParasItem(MENUID,id,true);
	        this.menuID = id;
	    }
	}
    
	
	public String getActionName()
	{
       return actionName;
        
    }
	
	/**
	 * A command counts as valid only if CommandManager has a desc container registered for it.
	 */
	protected final boolean hasValidCommand()
	{
		return null != CommandManager.getInstance().getCommandDescContainer(getCommand());
	}
	
	protected boolean isHovered()
	{
	    return isHovered;
	}
	
	
	   /**
	    * Same parsing as initAction, but the action class is read from another button's container;
	    * failures are dropped silently, and the new action's source is this button.
	    */
	   protected void initAction(FavouriteButton textButton)
	    {
	        String actionStr = null;
	        if (null != textButton.getDescContainer().getParasItem(ACTION))
	        {
	        actionStr = textButton.getDescContainer().getParasItem(ACTION).getValue();
	        if (null != actionStr && actionStr.startsWith("class"))
	        {
	            
	            actionStr = actionStr.substring(6);
	        }}
	        if (null != actionStr)
	        {
	            actionName = actionStr;
	            try
	            {
	            action = (AuthorityAction)Class.forName(actionStr).newInstance();
	            action.setSource(this);
	            }
	            catch(Throwable e)
	            {
	 
	            }
	            
	        }
	        
	   
	    }
    
}
