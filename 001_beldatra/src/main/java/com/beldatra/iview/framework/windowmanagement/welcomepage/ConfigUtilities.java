package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * This class is to get the details for the WelcomePage configuration XML file
 * that include information about Enable Welcome page like enableWelcomePage,
 * isEnableAfterRelogin, welcomeImage, WorkBenchCloseable, Title for workBench.
 */
public final class ConfigUtilities
{
    /**
     * Logger.
     */
    private static final IviewLogger logger = IviewLogger.getLogger(ConfigUtilities.class, "IVIEW");

    /**
     * DescContainer name for page settings.
     */
    private static final String PAGE_SETTING_DESC = "pagesetting";

    /**
     * Used to check whether welcome page is enabled or not.
     */
    private static final String PARA_isEnableWelcomePage = "isEnableWelcomePage";

    /**
     * Used to enable the welcome page after re-login.
     */
    private static final String PARA_isEnableAfterRelogin = "isEnableAfterRelogin";

    /**
     * Used to get welcome page image.
     */
    private static final String PARA_welcomeImage = "welcomeImage";

    /**
     * Used to get title of the welcome page.
     */
    private static final String PARA_welcomepagetitle = "welcomepagetitle";

    /**
     * Is workbench closable.
     */
    private static final String PARA_isWorkBenchCloseable = "isWorkBenchCloseable";

    /**
     * PARA_LAYOUT_TYPE
     */
    private static final String PARA_LAYOUT_TYPE = "welcomepagelayout";

    /**
     * Used to enable menu copy in the welcome page.
     */
    private static final String PARA_ENABLE_MENU_COPY = "enableMenuCopy";

    /**
     * Default title.
     */
    private static final String DEFAULT_TITLE = "Welcome";

    /**
     * Used for finding the welcome page status. Set from XML config file.
     */
    private static boolean m_isEnableWelcomePage = false;

    /**
     * Welcome page Icon size.
     */
    private static Dimension iconSize = new Dimension(65, 65);

    /**
     * welcome page image. Set from XML config file.
     */
    private static ImageIcon m_welcomeImage = null;

    /**
     * WorkBench image. Set from XML config file.
     */
    private static ImageIcon m_workbenchImage = null;

    /**
     * Flag to indiacte whether the Th page has to be enabled after re-login. Set
     * from XML config file.
     */
    private static boolean m_isEnableAfterRelogin = false;

    /**
     * Title string. Set from XML config file.
     */
    private static String m_title = DEFAULT_TITLE;

    /**
     * Indicator if the workbench is closable. Set from XML config file.
     */
    private static boolean m_isWorkBenchCloseable = true;

    /**
     * Indicator for layout type.
     */
    private static int layoutType = 2;

    /**
     * Stays false unless the layout is draggable and the setting is present.
     */
    private static boolean enableMenuCopy = false;

    /**
     * This function sets the details from XML file to the member
     * variables.
     */
    static void readWelcomePageSetting()
    {
        CommStyleManager commStyleManager = CommStyleManager.getInstance();
        // All settings below are read only when the default file exists. Otherwise the static
        // defaults stay: page disabled, title "Welcome", workbench closeable, layout 2, icons
        // 65x65. Fields hold values from any earlier call, because they are static.
        CommStyleInfo downLoadCommStyle = commStyleManager.getDefaultProductCommonStyleFile("conf/mainfrm/welcomepagesetting");
        SubsystemManager systemManager = SubsystemManager.getInstance();
        if (null != downLoadCommStyle)
        {
            // This expects area 0 of the default file to contain the page-setting container.
            DescContainer defaultDesc = downLoadCommStyle.getAreaDescContainer(0).getDescContainer(
                    PAGE_SETTING_DESC);
            // The user file can override only whether the welcome page is enabled. Every other
            // setting comes from the default file.
            CommStyleInfo userWelcomePageStyle = commStyleManager.getUserCommonStyleFile("conf/mainfrm/welcomepagesetting");
            if (null != userWelcomePageStyle)
            {
                // Boolean.valueOf gives true only for "true" in any case. A missing or other value
                // gives false.
                m_isEnableWelcomePage = Boolean.valueOf(userWelcomePageStyle.getAreaDescContainer(0)
                        .getDescContainer(PAGE_SETTING_DESC).getParasItemValue(PARA_isEnableWelcomePage));
            }
            else
            {
                m_isEnableWelcomePage = Boolean.valueOf(defaultDesc.getParasItemValue(PARA_isEnableWelcomePage));
            }

            // Expects "width,height" with both values at least 65. For example, "80,70" gives
            // 80x70, while "60,80" or a single value keeps 65x65.
            iconSize = toDimension(defaultDesc.getParasItemValue("buttonSize"),
                    new Dimension(65, 65));
            m_isEnableAfterRelogin = Boolean.valueOf(defaultDesc.getParasItemValue(PARA_isEnableAfterRelogin));
            String welcomepageImage = defaultDesc.getParasItemValue(PARA_welcomeImage);

            // In complex mode, a skin image is preferred over a direct icon. Both images are
            // loaded from the same key.
            if (systemManager.getClientLoadMode() == SubsystemManager.LoadMode.complex)
            {
                ResourceMng resourceManager = ResourceMng.getInstance();
                ImageIcon skinImage = resourceManager.getSkinImage(welcomepageImage);
                if (null == skinImage)
                {
                    m_welcomeImage = (ImageIcon)resourceManager.getIconDirect(welcomepageImage);
                    m_workbenchImage = (ImageIcon)resourceManager.getIconDirect(welcomepageImage);
                }
                else
                {
                    m_welcomeImage = skinImage;
                    m_workbenchImage = resourceManager.getSkinImage(welcomepageImage);
                }
            }
            m_title = defaultDesc.getParasItemValue(PARA_welcomepagetitle);
            // A missing or empty title falls back to "Welcome" before it is used as a resource key
            // below.
            if ((null == m_title) || (m_title.length() == 0))
            {
                m_title = DEFAULT_TITLE;
            }

            String iswbCloseable = defaultDesc.getParasItemValue(PARA_isWorkBenchCloseable);
            // When the setting is absent, the previous value is kept: true unless an earlier call
            // changed it.
            if (null != iswbCloseable)
            {
                m_isWorkBenchCloseable = Boolean.valueOf(iswbCloseable);
            }

            try
            {
                // A missing value makes parseInt throw NumberFormatException, so it also ends in
                // layout 2. Valid layouts are 0 to 2.
                layoutType = Integer.parseInt(defaultDesc.getParasItemValue(PARA_LAYOUT_TYPE));
                if (layoutType < 0 || layoutType > 2)
                {
                    logger.trace("Input parameter for layout is : " + layoutType
                            + " and it is not in the specified range ");
                    layoutType = 2;
                }
            }
            catch (NumberFormatException nfe)
            {
                logger.trace("Input parameter for layout cant be null or \" \" or String type" + nfe);
                layoutType = 2;
            }

            String welcomePageTitle = null;
            try
            {
                // The title is used as a resource key. When no translation is found, the literal
                // title is kept.
                welcomePageTitle = WelcomePage.res.getString(m_title);
            }
            catch (Exception excp)
            {
                logger.trace("Resource string not found." + excp);
            }

            if (null != welcomePageTitle)
            {
                m_title = welcomePageTitle;
            }

            // menu copy is only honoured for the draggable layout
            String enableMenuCopyStatus = defaultDesc.getParasItemValue(PARA_ENABLE_MENU_COPY);
            // This depends on layoutType, so it must stay after the layout is parsed. The value is
            // trimmed first, so " true " counts as true.
            if(null != enableMenuCopyStatus && layoutType == 2)
            {
                enableMenuCopy = Boolean.valueOf(enableMenuCopyStatus.trim());
            }
        }
        // Runs whether or not the default file exists, and in single mode it replaces any images
        // set above.
        if (systemManager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            m_welcomeImage = ResourceAdapter.getWelcomeImage();
            m_workbenchImage = ResourceAdapter.getWelcomeImage();
        }    	
    }
    
    private static Dimension toDimension(String buttonSize, Dimension defaultValue)
    {
        int []values = TypeConverter.toIntList(buttonSize, ',', null);
        Dimension result = defaultValue;
        // The size is accepted only when both values are present and neither is smaller than the
        // default. Otherwise the default object itself is returned.
        if((null != values) && (2 == values.length) && (values[0] >= defaultValue.width) && (values[1] >= defaultValue.height))
        {
            result = new Dimension(values[0], values[1]);
        }
        
        return result;
    }

    /**
     * To check the current layout type is freeform or not.
     * @return layoutType
     */
    public static boolean isDraggableLayout()
    {
        // Layout 2 is the draggable one, and it is also the fallback for missing or out-of-range
        // values.
        return (2 == layoutType);
    }

    /**
     * Used to get the layout type of the welcome page.
     * @return layoutType
     */
    static int getLayoutType()
    {
        return layoutType;
    }

    /**
     * This method returns title string.
     * @return title
     */
    static String getWelcomePageTitle()
    {
        return m_title;
    }

    /**
     * Used to get the status of work bench.<br>
     * @return true or fale.
     */
    static boolean isWorkbenchCloseable()
    {
        return m_isWorkBenchCloseable;
    }

    /**
     * This method will return welcomepage image.
     * @return m_welcomeImage.
     */
    static ImageIcon getWelcomeImage()
    {
        return m_welcomeImage;
    }

    /**
     * This method will return workbench image.
     * @return m_workbenchImage.
     */
    static ImageIcon getWorkbenchImage()
    {
        return m_workbenchImage;
    }

    /**
     * This will determine whether the welcome page has to be enabled after
     * re-login.
     * @return m_isEnableAfterRelogin.
     */
    static boolean isEnableAfterRelogin()
    {
        return m_isEnableAfterRelogin;
    }

    /**
     * This will determine whether the welcome page is enabled.
     * @return m_isEnableWelcomePage.
     */
    static boolean isEnableWelcomePage()
    {
        return m_isEnableWelcomePage;
    }

    /*
     * Returns whether menu copy is enabled.
     */
    public static boolean isEnableMenuCopy()
    {
        return enableMenuCopy;
    }
    
    public static Dimension getDefaultIconSize()
    {
        // Returns the shared instance. Dimension is mutable, so a caller that changes it changes
        // the setting for everyone.
        return iconSize;
    }
}
