package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is responsible for reading update list file and updating,
 * according to information in update list file calling methods actually will
 * update the user's profiles or code.
 */
public class UpdateList
{
    /**
     * IviewLogger's instance to log trace.
     */
    private static IviewLogger logger
        = IviewLogger.getLogger(UpdateList.class, "IVIEW");

    /**
     * Vector<UpdateInformation> list of updated classes with methods name.
     */
    private Vector updateInformations = new Vector();

    /**
     * UPDATELIST_DESC.
     */
    public static final String UPDATELIST_DESC = "updatelist";

    /**
     * Names of the classes already loaded, which should not be loaded again.
     */
    private static ArrayList updateClassNameList = new ArrayList(20);

    /**
     * UpdateList.
     */
    public UpdateList()
    {
        super();
    }

    /**
     * Get update informations.
     * @return Vector
     */
    public Vector getUpdateList()
    {
        return updateInformations;
    }

    /**
     * Load update list file, load its classes and methods.
     * @param updateFilePath
     *            String
     * @param isExt
     *            true if update information comes from plugin.
     * @return UpdateList
     */
    static UpdateList loadUpdateList(String updateFilePath, boolean isExt)
    {
        CommStyleInfo commStyleInfo = null;
        // For plug-ins the path is a URL string to updateclient.xml inside a jar or folder.
        // Otherwise it is a style file name such as conf/mainfrm/updateclient.
        if (isExt)
        {
            try
            {
                commStyleInfo = CommStyleManager.getInstance()
                    .getStyleInfoFromURL(new URL(updateFilePath));
            }
            catch (MalformedURLException e)
            {
                // A malformed URL leaves the style info null, so null is returned below.
                logger.trace("MalformedURLException in loadUpdateList :"
                             + updateFilePath);
            }
        }
        else
        {
            commStyleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(updateFilePath);
        }

        // A missing or unreadable file gives null, not an empty list. Callers then keep what they
        // already have.
        if (null == commStyleInfo)
        {
            return null;
        }

        logger.trace("Start to load update file:" + updateFilePath);
        AreaDescContainer areaContainer
            = commStyleInfo.getAreaDescContainer(UPDATELIST_DESC);

        // A file without an updatelist area also gives null.
        if (null == areaContainer)
        {
            logger.trace(" The update list area no be found in style file.");
            return null;
        }

        UpdateList list = null;
        list = new UpdateList();
        int len = areaContainer.getDescCount();
        DescContainer desc;
        String className;

        for (int i = 0; i < len; i++)
        {
            // Entries are handled in file order. The class name list is static and only ever added
            // to, so a class already listed by this or any earlier loaded file is skipped. The
            // first entry for a class keeps its method and serial number.
            desc = areaContainer.getDescContainer(i);

            /*
             * Get classname and update method.
             */
            className = desc.getParasItem("ClassName").getValue();

            /*
             * Check if the class has loaded.
             */
            if (updateClassNameList.contains(className))
            {
                logger.trace("Class " + className + " has been loaded.");
                continue;
            }
            String methodName = desc.getParasItem("MethodName").getValue();

            String serialNoStr;
            // -1 marks an entry without a serial number. A missing or empty value, or one that is
            // not an integer, keeps -1, and such entries are appended at the end.
            int serialNumber = -1;
            serialNoStr = desc.getParasItemValue("serialnumber");

            if (null == serialNoStr || serialNoStr.length() <= 0)
            {
            }
            else
            {
                try
                {
                    serialNumber = Integer.parseInt(serialNoStr);
                }
                catch (Exception e)
                {
                    logger.trace("The update desc in style file is error,"
                                 + " the desc name is :" + desc.getDescName());
                }

            }

            /*
             * Add the class and method to list.
             */
            list.addUpdateInformation(new UpdateInformation(className,
                methodName, serialNumber));

            /*
             * Add class name to classNameList.
             */
            updateClassNameList.add(className);
        }

        logger.trace("Succeed to load update file:" + updateFilePath);
        return list;
    }

    /**
     * Load ext updatelist file, for example: load file in the ext_*** folder.
     * @param updateFilePath
     *            String
     * @param isExt
     *            boolean
     */
    void loadExtUpdateList(String updateFilePath, boolean isExt)
    {
        // Entries of the other file are inserted one by one, so each finds its place by serial
        // number among those already here.
        UpdateList extUpdateList = loadUpdateList(updateFilePath, isExt);
        if (extUpdateList != null)
        {
            addAllUpdateInformation(extUpdateList.getUpdateList());
        }
    }

    /**
     * Add one update information to updateInformations. According to serial
     * number of update information add it to a proper position.
     * @param updateInformation
     *            UpdateInformation
     */
    private void addUpdateInformation(UpdateInformation updateInformation)
    {
        // A position equal to the size means appending.
        int position = getInsertPos(updateInformation);
        if (position < updateInformations.size())
        {
            updateInformations.insertElementAt(updateInformation, position);
        }
        else
        {
            updateInformations.add(updateInformation);
        }
    }

    /**
     * Add informations to updateInformations. According to serial numbers of
     * update informations add them to proper position.
     * @param tmpUpdateInformations
     *            Vector
     */
    void addAllUpdateInformation(Vector tmpUpdateInformations)
    {
        int size = tmpUpdateInformations.size();
        for (int i = 0; i < size; i++)
        {
            this.addUpdateInformation((UpdateInformation)tmpUpdateInformations
                .elementAt(i));
        }
    }

    /**
     * Get position to insert one update information according to its serial
     * number. if serialNo equals -1, position equals size of updateInformatins
     * @param updateInformation
     *            UpdateInformation
     * @return int
     */
    private int getInsertPos(UpdateInformation updateInformation)
    {
        // The entry goes before the first one with a larger serial number, so equal numbers keep
        // their arrival order. -1 is never larger, so sorting holds only up to such an entry. With
        // serial numbers [2, 5, -1], adding 3 gives [2, 3, 5, -1], and then adding 7 gives [2, 3,
        // 5, -1, 7].
        int serialNum = updateInformation.getSerialNo();
        if (serialNum == -1)
            return updateInformations.size();
        else
        {
            UpdateInformation tmpUpdateInformaton = null;
            int size = updateInformations.size();
            for (int i = 0; i < size; i++)
            {
                tmpUpdateInformaton = (UpdateInformation)updateInformations
                    .elementAt(i);
                if (tmpUpdateInformaton.getSerialNo() > serialNum)
                {
                    return i;
                }

            }
            return size;
        }
    }
}
