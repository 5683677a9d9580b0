/*
 * Builds a strip of up to three small frame-control buttons (minimize, restore, close) for
 * whichever internal frame is currently maximized, all wired to one caller-supplied listener.
 * setMaximizedFrame attaches the frame, adds only the buttons its closable, maximizable and
 * iconifiable flags allow, and syncs the close button with the frame's busy state. doLayout then
 * places those buttons from the right edge leftwards. cleanupWhileOSGIExit detaches every listener
 * and disposes the frame.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameTitlePane;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LayoutButtonBoxEx extends JComponent {
	
	/**
	 * Loaded once per class; the constructor reads the three tooltip texts from it.
	 */
	private  static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/mainframe/Res");

    protected JButton iconButton, minButton, closeButton;
    protected JInternalFrame maximized_frame = null;
    /**
     * Set once in the constructor when the current look-and-feel class name contains
     * "MotifLookAndFeel", so a later look-and-feel switch is not reflected here.
     */
    protected boolean isMotif = false;
    private static final String MOTIF_LAF ="MotifLookAndFeel";
    /**
     * Only a flag: true after a non-null frame is set, false after null; it does not change the
     * component's own visibility.
     */
    private boolean buttonVisible = false;

    public LayoutButtonBoxEx(ActionListener listener) {
        super();
        // FlowLayout gives the initial placement; doLayout overrides the button bounds whenever a
        // frame is maximized.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 4));
        iconButton = new LayoutButtonEx(2);
        iconButton.addActionListener( listener );
        iconButton.setToolTipText( res.getString("minimize"));
        iconButton.setName("LayoutButtonBoxEx_iconButton");
        iconButton.setUI(new BeldatraButtonWithouBGUI());
        BeldatraInternalFrameTitlePane.installIcon(iconButton,BeldatraInternalFrameTitlePane.getInternalFrameMinIcons());
        minButton = new LayoutButtonEx(1);
        minButton.addActionListener( listener );
        minButton.setToolTipText(res.getString("restore"));
        minButton.setName("LayoutButtonBoxEx_minButton");
        minButton.setUI(new BeldatraButtonWithouBGUI());
        BeldatraInternalFrameTitlePane.installIcon(minButton,BeldatraInternalFrameTitlePane.getInternalFrameRestoreIcons());
        closeButton = new LayoutButtonEx(3);
        closeButton.addActionListener( listener );
        closeButton.setToolTipText(res.getString("close"));
        closeButton.setName("LayoutButtonBoxEx_closeButton");
        closeButton.setUI(new BeldatraButtonWithouBGUI());
        BeldatraInternalFrameTitlePane.installIcon(closeButton,BeldatraInternalFrameTitlePane.getInternalFrameCloseIcons());
        
        Object look = UIManager.getLookAndFeel();
        String laf =  look.getClass().getName();
        if( laf.indexOf("MotifLookAndFeel") != -1 )
            isMotif = true;

    }
    
    public void doLayout() {
        super.doLayout();
        if (maximized_frame == null) return;
        
        // Height is fixed at 23 and width follows the main frame's box container, so the main
        // frame must be an MDIFrame or the cast fails.
        setSize( ((MDIFrame)FrameworkUtilities.getMainFrame()).getBoxContainerWidth() , 23);
        
        // Buttons are 16x17 at y=2, packed right to left. For a width of 200: x=182, so close sits
        // at 182 and x becomes 166; restore sits at 164 and x becomes 148; minimize sits at 148.
        int x = getSize().width - 16 - 2;
        // A button the frame no longer allows is removed from its parent here, because
        // setMaximizedFrame only ever adds buttons.
        if (maximized_frame.isClosable()) {
        	closeButton.setBounds( x, 2, 16, 17);
            x = x - 16;
        }
        else if (closeButton.getParent() != null)
        	closeButton.getParent().remove(closeButton);
        
        if( maximized_frame.isMaximizable() ) {
        	minButton.setBounds( x-2, 2, 16, 17);
            x = x - 18;
        }
        else if (minButton.getParent() != null)
        	minButton.getParent().remove(minButton);
        
        if (maximized_frame.isIconifiable())
        	iconButton.setBounds( x, 2, 16, 17);
        else if (iconButton.getParent() != null)
        	iconButton.getParent().remove(iconButton);
    }
    
    public JInternalFrame getMaximizedFrame() {
        return maximized_frame;
    }

   
	/**
	 * 32767 lets enclosing layouts stretch this strip without a practical limit.
	 */
	public Dimension getMaximumSize() {
		return new Dimension(32767,32767);
	}
    public void setMaximizedFrame(JInternalFrame iframe) {
        maximized_frame = iframe;
        // A null frame clears every button and marks the strip as hidden.
        if ( null ==maximized_frame) {
        	removeAll();
        	setButtonVisible(false);
		} else {
			// The parent check keeps a button from being added twice when the same or another
			// frame is set again.
			if( maximized_frame.isClosable() && closeButton.getParent() == null){
				add(closeButton);
				
			}
            if( maximized_frame.isMaximizable() && minButton.getParent() == null){
            	add(minButton);
            	
			}
            if( maximized_frame.isIconifiable() && iconButton.getParent() == null ){
            	add(iconButton);
            }
            // Assumes the frame is an InternalFrame; the close button is disabled while that frame
            // reports busy.
            setCloseBtnEnable(!((InternalFrame)maximized_frame).isBusy());
            setButtonVisible(true);
		}
        // The menu bar height update always runs on the event dispatch thread, deferred when this
        // is called from another thread.
        if(!SwingUtilities.isEventDispatchThread()){
        	SwingUtilities.invokeLater(new Runnable(){
	  			public void run(){
	  				((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
	  			}
	  		});
		} else {
			((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
		}
    }

    /**
     * @return Returns the buttonVisible.
     */
    public boolean isButtonVisible(){
        return buttonVisible;
    }
    /**
     * @param buttonVisible The buttonVisible to set.
     */
    public void setButtonVisible(boolean buttonVisible){
        this.buttonVisible = buttonVisible;
    }
    /**
     * @param onoff true to enable the close button
     */
	public void setCloseBtnEnable(boolean onoff) {
		// Guards against use after cleanupWhileOSGIExit has set the button to null.
		if(null!=closeButton){
			closeButton.setEnabled(onoff);
		}
	}

	public void cleanupWhileOSGIExit() {
		// The one counter i is shared by all three loops, so it is reset to 0 before each of them.
		int length ,i=0;
		if(null!=iconButton){
			ActionListener[] als = iconButton.getActionListeners();
			for(length = als.length;i< length;i++){
				iconButton.removeActionListener(als[i]);
				als[i] = null;
			}
		}
		iconButton = null;
		i=0;
		if(null!=minButton){
			ActionListener[] als = minButton.getActionListeners();
			for(length = als.length;i< length;i++){
				minButton.removeActionListener(als[i]);
				als[i] = null;
			}
		}
		minButton = null;
		i=0;
		if(null!=closeButton){
			ActionListener[] als = closeButton.getActionListeners();
			for(length = als.length;i< length;i++){
				closeButton.removeActionListener(als[i]);
				als[i] = null;
			}
		}
		closeButton = null;
		// The frame's contents are removed before it is disposed, and the field is cleared
		// afterwards.
		if(null!=maximized_frame){
			maximized_frame.removeAll();
			maximized_frame.dispose();
			maximized_frame = null;

		}
	}
}
