package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.ArrayList;

/**
 * This class provides the information regarding a workbench on the Welcome Page.
 */
public class WorkbenchInfo extends ButtonInfo
{
    WorkbenchInfo(WorkbenchButton button)
    {
        super(button);
    }

    WorkbenchButton getButton()
    {
        return (WorkbenchButton) super.getButton();
    }

    /**
     * @return the welcome buttons of this workbench; not null
     */
    public ArrayList<WelcomeButtonInfo> getAllWelcomeButtons()
    {
        return WelcomeManager.getWorkbenchManager().getAllWelcomeButtons(getId());
    }
}
