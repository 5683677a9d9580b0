package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * This class provide the look and feel for internalFrame.
 *
 */
public class BeldatraInternalFrameUI
    extends MetalInternalFrameUI {
    protected BeldatraInternalFrameTitlePane titlePane;

    /**
     * Constructs a new <code>BeldatraInternalFrameUI</code> object.
     *
     * @param frame JInternalFrame
     */
    public BeldatraInternalFrameUI(JInternalFrame frame) {
        super(frame);
    }

    public static ComponentUI createUI(JComponent c) {
        return new BeldatraInternalFrameUI((JInternalFrame) c);
    }

    protected JComponent createNorthPane(JInternalFrame frame) {
        // The superclass installs the returned pane as the frame's north pane. The typed field
        // gives subclasses access to it.
        titlePane = new BeldatraInternalFrameTitlePane(frame);

        return titlePane;
    }
}
