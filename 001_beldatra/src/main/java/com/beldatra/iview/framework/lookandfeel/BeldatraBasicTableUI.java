package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * This class overrides BasicTableUI. BasicTableUI shares the
 * "Table.actionMap" default between tables, and that map may be lost
 * while the Look And Feel changes. This class clears that default
 * before super.installUI() runs, so the ActionMap is created anew.
 */
public class BeldatraBasicTableUI extends BasicTableUI {
    /**
     * Constructs a new <code>BeldatraBasicTableUI</code> object.
     */
    public BeldatraBasicTableUI() {
        super();
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        return new BeldatraBasicTableUI();
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTableUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent c) {
        // Must run before super.installUI, which looks this key up. With the shared entry cleared,
        // the superclass builds a new ActionMap for this table instead of reusing one that may be
        // stale after a Look And Feel change.
        UIManager.getLookAndFeelDefaults().put("Table.actionMap", null);
        super.installUI(c);
    }
}
