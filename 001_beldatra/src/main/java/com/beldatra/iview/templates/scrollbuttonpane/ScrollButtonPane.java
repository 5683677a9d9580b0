/*
 * Shows a panel of buttons inside a viewport and lays out left and right arrow components beside
 * it when the buttons do not fit. The constructor walks the panel's component tree to collect the
 * leaf components and sum the preferred widths of the visible ones. It then widens the panel to
 * that sum if needed and sizes the pane to the panel. The inner layout manager finds the viewport
 * and the arrows by component name, and either hides the arrows or reserves room for them at the
 * right edge. The look is delegated to ScrollButtonPaneUI through updateUI.
 */
package com.beldatra.iview.templates.scrollbuttonpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.plaf.ScrollPaneUI;

public class ScrollButtonPane extends JComponent{
    private JViewport viewport = new JViewport();
    /**
     * Component names the layout uses to find the viewport and the two arrow components among this
     * pane's children.
     */
    String           VIEWPORT = "viewport";
    String           ARROW_RIGHT = "right";
    String           ARROW_LEFT = "left";

    private static final String uiClassID = "ScrollButtonPaneUI";
    private JComponent          btnPanel;
    private ArrayList           btnCompList = new ArrayList(10);
    /**
     * Sum of the preferred widths of visible leaf components, accumulated once by updateCompList
     * during construction.
     */
    private int                 totalWidthOfButtons = 0;

    public ScrollButtonPane(JComponent btnPanel){
        this.btnPanel = btnPanel;
        updateCompList(btnPanel);
        this.setLayout(new scrollButtonPaneLayout());

        viewport.setName(VIEWPORT);
        viewport.add(this.btnPanel);
        viewport.setOpaque(false);
        this.add(viewport);

        this.btnPanel.doLayout();
        // Widen the button panel so that all visible buttons fit
        if(this.btnPanel.getPreferredSize().width < totalWidthOfButtons){
            int height = this.btnPanel.getPreferredSize().height;
            this.btnPanel.setPreferredSize(new Dimension(totalWidthOfButtons, height));
        }
        // The pane prefers the panel's size, so when the pane gets that much room the layout hides
        // the arrows.
        this.setPreferredSize(this.btnPanel.getPreferredSize());
        updateUI();
    }

    public JComponent getButtonPanel(){
        return btnPanel;
    }

    public ArrayList getButtonComps(){
        // Shallow copy: callers can change the returned list without affecting this pane, but the
        // components themselves are shared.
        return (ArrayList)btnCompList.clone();
    }

    private void updateCompList(Component parent){
        int count = ((JComponent)parent).getComponentCount();
        for(int i = 0; i < count; i++){
            Component comp = ((JComponent)parent).getComponent(i);
            // Panels and toolbars are treated as containers and searched recursively. Every other
            // component counts as a button; hidden ones go into the list but not into the width
            // sum.
            if((comp instanceof JPanel) || (comp instanceof JToolBar)){
                updateCompList(comp);
            } else{
                btnCompList.add(comp);
                if(comp.isVisible()){
                    totalWidthOfButtons += comp.getPreferredSize().width;
                }
            }
        }
    }

    public String getUIClassID(){
        return uiClassID;
    }

    public ScrollButtonPaneUI getUI(){
        return (ScrollButtonPaneUI)ui;
    }

    public void setUI(ScrollButtonPaneUI ui){
        super.setUI(ui);
    }

    public void updateUI(){
        setUI((ScrollPaneUI)ScrollButtonPaneUI.createUI(this));
    }

    public JViewport getViewport(){
        return viewport;
    }

    class scrollButtonPaneLayout implements LayoutManager{
        public void addLayoutComponent(String name, Component c){
            ;
        }

        public void removeLayoutComponent(Component c){
            ;
        }

        public Dimension preferredLayoutSize(Container parent){
            Insets insets = parent.getInsets();
            int w = insets.left + insets.right;
            int h = insets.top + insets.bottom;
            Dimension sz;
            if(viewport != null){
                sz = null;
                if(viewport != null){
                    sz = viewport.getPreferredSize();
                }

                if(sz != null){
                    w += sz.width;
                    h += sz.height;
                }
            }
            return new Dimension(w, h);
        }

        public Dimension minimumLayoutSize(Container parent){
            Insets insets = parent.getInsets();
            int w = insets.left + insets.right;
            int h = insets.top + insets.bottom;
            if(viewport != null){
                Dimension sz = viewport.getMinimumSize();
                w += sz.width;
                h += sz.height;
            }
            return new Dimension(w, h);
        }

        public void layoutContainer(Container parent){
            // Holds the AWT tree lock while reading and changing child components, as layout
            // managers do.
            synchronized(parent.getTreeLock()){
                Rectangle bounds = parent.getBounds();
                int paneWidth = bounds.width;

                // Find the viewport and the two arrow components by name
                int compViewportCount = parent.getComponentCount();
                Component viewportComp = null;
                Component arrowRight = null;
                Component arrowLeft = null;
                for(int i = 0; i < compViewportCount; i++){

                    Component comp = parent.getComponent(i);

                    if(VIEWPORT.equals(comp.getName())){
                        viewportComp = comp;
                    }

                    if(ARROW_RIGHT.equals(comp.getName())){
                        arrowRight = comp;
                    }

                    if(ARROW_LEFT.equals(comp.getName())){
                        arrowLeft = comp;
                    }
                }

                // Unless all three named components are present, nothing is laid out.
                if(viewportComp == null || arrowRight == null || arrowLeft == null){
                    return;

                }

                // When the panel fits, the viewport takes the full pane width and both arrows are
                // hidden.
                if(btnPanel.getPreferredSize().getWidth() <= paneWidth){
                    viewportComp.setSize(paneWidth,viewportComp.getPreferredSize().height);
                    arrowRight.setVisible(false);
                    arrowLeft.setVisible(false);
                } else if((btnPanel.getPreferredSize().getWidth() > paneWidth)){

                    Dimension viewportCompPrefSize = viewportComp.getPreferredSize();
                    Dimension arrowRightPrefSize = arrowRight.getPreferredSize();
                    // A pane narrower than two arrows is treated as exactly two arrows wide, which
                    // leaves the viewport zero wide.
                    if((paneWidth - arrowRightPrefSize.width * 2) < 0){
                        paneWidth = 2 * (arrowRightPrefSize.width);
                    }
                    // Example: a pane 300 wide with arrows 20 wide gives a viewport 260 wide, the
                    // left arrow at x 260 and the right arrow at x 280.
                    viewportComp.setSize(paneWidth - arrowRightPrefSize.width * 2,viewportCompPrefSize.height);
                    int y = arrowRightPrefSize.height;
                    // The arrows sit one arrow height down unless the viewport is shorter than two
                    // arrows. In that case their bottom is aligned with the viewport's preferred
                    // height, and y is clamped to 0. With a viewport 30 high and arrows 20 high, y
                    // becomes 10.
                    if((viewportCompPrefSize.height - 2 * y) < 0){
                        y = viewportCompPrefSize.height - arrowRightPrefSize.height;
                        if(y < 0)
                            y = 0;
                    }
                    arrowRight.setLocation((paneWidth - arrowRightPrefSize.width),y);
                    arrowLeft.setLocation((paneWidth - arrowRightPrefSize.width * 2),y);
                    arrowRight.setSize(arrowRight.getPreferredSize());
                    arrowLeft.setSize(arrowLeft.getPreferredSize());
                    arrowRight.setVisible(true);
                    arrowLeft.setVisible(true);
                }
            }
        }
    }
}
