/*
 * Stores a split pane's divider location both in a field and as a "location" parameter inside the
 * inherited style description. The constructor builds that area and description once, and
 * setLocation later rewrites the same parameter.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;

public class SplitPaneCommStyleInfo extends GUICompCommStyleInfo
{
    private int location;

    public SplitPaneCommStyleInfo(int location)
    {
        super("SplitPane");
        this.location = location;
        // Must follow the assignment above, because the parameter is built from location.
        setSplitPaneInformation();
    }

    public void setLocation(int loc)
    {
        this.location = loc;
        // Relies on the structure built by setSplitPaneInformation, where PARA 0 is "location"
        // because it is the only one added. The value is stored as decimal text, e.g. 250 becomes
        // "250".
        getAreaDescContainer("SplitPaneCommStyleInfo").getDescContainer("SplitPaneInfo").getPARAS().getPARA(0).setValue(location + "");
    }

    public int getLocation()
    {
        return location;
    }

    private void setSplitPaneInformation()
    {
        AreaDescContainer areaDescContainer = new AreaDescContainer();
        areaDescContainer.setAreaName("SplitPaneCommStyleInfo");

        DescContainer dc = new DescContainer();
        dc.setDescName("SplitPaneInfo");

        PARAS divinfo = new PARAS();

        PARA p1 = new PARA();
        p1.setName("location");
        p1.setValue(location + "");
        divinfo.addPARA(p1);

        dc.setPARAS(divinfo);
        areaDescContainer.addDescContainer(dc);

        this.addAreaDescContainer(areaDescContainer);
    }
}
