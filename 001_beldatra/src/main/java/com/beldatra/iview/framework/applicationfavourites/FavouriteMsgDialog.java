package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 
 * <pre>
 * DESCRIPTION  :    - Method to show all information or error messages</pre>
 */

public class FavouriteMsgDialog 
{
	
	/* Logger for this class */
	private final static IviewLogger logger = IviewLogger.getLogger(FavouriteMsgDialog.class);
	
	/**
	 * 
	 * <pre>
	 * DESCRIPTION : To show the error dialog message.
	 * CALLER      : 
	 * CALLEE      : 
	 * RETURNS     : None
	 * DESIGN NOTE :
	 * </pre>
	 */
    public static void showErrorDialog(String _sTitle, String _sMessage, Container _comp)
    {
    	OptionPane optionPane = new OptionPane(_sMessage, OptionPane.ERROR_MESSAGE);
        constructDialog(optionPane, _comp, _sTitle, false);
    }
    
    
	/**
	 * 
	 * <pre>
	 * DESCRIPTION : To show the information dialog message.
	 * CALLER      : 
	 * CALLEE      : 
	 * RETURNS     :
	 * DESIGN NOTE :
	 * </pre>
	 */
    public static void showInfoDialog(String _sTitle, String _sMessage, Container _comp)
    {
    	OptionPane optionPane = new OptionPane(_sMessage, OptionPane.INFORMATION_MESSAGE);
        constructDialog(optionPane, _comp, _sTitle, false);
    }
    
	/**
	 * <pre>
	 * DESCRIPTION : To show the message dialog with extended button to show the details.
	 * CALLER      : 
	 * CALLEE      : 
	 * RETURNS     : got a details and error/information message as input.
	 * DESIGN NOTE :
	 * </pre>
	 */
	public static void showMsgDtlDialog(String _sTitle, String _sHeader, String _sDetails, Container _comp)
    {
		// The dialog is owned by the main frame but placed over _comp when that is visible. _comp
		// must not be null here, because isVisible is called on it directly.
		DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities.getMainFrame(), _sTitle, _sHeader,
                0, 0, _sDetails);
		
		Container cnt = _comp.isVisible() ? _comp : FrameworkUtilities.getMainFrame();
		if (cnt instanceof JDialog)
			dlg.setLocationRelativeTo(cnt);
		else
			ScreenUIToolKit.centerLocate(dlg, cnt);
	    
		dlg.setResizable(false);
	    dlg.pack();
	    dlg.show();
    }

	/**
	 * <pre>
	 * DESCRIPTION : To show the confirmation dialog.
	 * CALLER      : 
	 * CALLEE      : 
	 * RETURNS     : OK_OPTION or CANCEL_OPTION
	 * DESIGN NOTE :
	 * </pre>
	 */
    public static int showConfDialog(String _sTitle, String _sMessage, Container _comp)
    {
    	OptionPane optionPane = new OptionPane(_sMessage, OptionPane.QUESTION_MESSAGE,  OptionPane.YES_NO_OPTION);
        constructDialog(optionPane, _comp, _sTitle, true);
        int iAnswer = FavouriteConst.CANCEL_OPTION;
        Object selectedValue = optionPane.getValue();
        
        if (null != selectedValue)
        {
        	try
        	{
				// The choice is parsed from its string form, e.g. an Integer 0 gives "0", which
				// maps to OK_OPTION. A null or non-numeric value leaves CANCEL_OPTION.
				iAnswer = Integer.parseInt(selectedValue.toString());
				// any answer other than the first option counts as cancel
				iAnswer = (iAnswer == OptionPane.OK_OPTION) ? FavouriteConst.OK_OPTION 
						                                    : FavouriteConst.CANCEL_OPTION;
        	}
        	catch( NumberFormatException nfe)
        	{
        		logger.error("Numberformat exception " + nfe );
        		iAnswer = FavouriteConst.CANCEL_OPTION;
        	}
        }
        
        return iAnswer;
    }
    
	/**
	 * 
	 * <pre>
	 * DESCRIPTION : Private method used to create and set properties for the dialog.
	 * CALLER      : 
	 * CALLEE      : 
	 * RETURNS     :
	 * DESIGN NOTE :
	 * </pre>
	 */
    private static void constructDialog(OptionPane _ip, Container _comp, String _sTitle, boolean _bExt) {
    	
    	Container cnt = _comp;
    	// A null parent falls back to the main frame; a hidden parent is also replaced by the main
    	// frame so the dialog is not placed over an invisible component.
    	if (null == _comp)
    	{
    		logger.info("Parent is null use main frame");
    		_comp = FrameworkUtilities.getMainFrame();
    	}
    	
        cnt = _comp.isVisible() ? _comp : FrameworkUtilities.getMainFrame();
        
        JDialog dialog = null;
        if (_bExt) 
        {
        	dialog = _ip.createExtDialog(cnt, _sTitle);
		}
        else 
        {
        	dialog = _ip.createDialog(cnt, _sTitle);
		}
        
        // Windows get setLocationRelativeTo; other containers are centred by the toolkit.
        if (cnt instanceof JDialog || cnt instanceof JFrame)
			dialog.setLocationRelativeTo(cnt);
		else
			ScreenUIToolKit.centerLocate(dialog, cnt);
	    setVisible(dialog);
	}
    
    private static final Object UNINITIALIZED_VALUE = "uninitializedValue";
    
    static String showInputDialog(Container parent, String message,
				   String title, int messageType,
				   Icon icon, Object[] selectionValues,
				   String initialSelectionValue) 
	{
	OptionPane pane = new OptionPane(message, messageType,
					     OptionPane.OK_CANCEL_OPTION);
	pane.setWantsInput(true);
	pane.setInitialSelectionValue(initialSelectionValue);

	constructDialog(pane, parent, title, false);

	Object value = pane.getInputValue();

	// Input still equal to the uninitialised marker, or null, gives null; any other value gives
	// its string form.
	if (value == UNINITIALIZED_VALUE) {
	    return null;
	}
	return value != null?(String)value.toString():null;
    }

    
    /**
     * 
     * <pre>
     * DESCRIPTION : To make the dialog visible.
     * CALLER      : 
     * CALLEE      : 
     * RETURNS     :
     * DESIGN NOTE :
     * </pre>
     */
    private static void setVisible(JDialog dialog2)
    {
		dialog2.setVisible(true);
    }
}
