package com.beldatra.iview.templates.basictable;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told when the customize dialog is closed with OK or Cancel.
 */
public interface CustomizeListener extends EventListener
{
    void OKBtn_actionPerformed(ActionEvent e);

    void CancelBtn_actionPerformed(ActionEvent e);
}
