/*
 * Builds Windows-style tabbed pane UIs with adjusted content border insets.
 */
package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.TabbedPaneUI;

final class WindowStyleFactory extends StyleFactory{
  public TabbedPaneUI createBorderLessTabbedPaneUI() {
    return new BeldaTraMetalTabbedPaneUI() {
      protected void installDefaults() {
        super.installDefaults();
        // Runs after super.installDefaults so these insets replace the inherited ones.
        contentBorderInsets = new InsetsUIResource(0, 1, 2, 0);
      }
    };
  }
}
