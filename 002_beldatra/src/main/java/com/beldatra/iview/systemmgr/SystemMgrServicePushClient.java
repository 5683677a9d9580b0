/*
 * Listens for two server-push event types and shows each one as a Swing dialog. open registers
 * this object with RpcServerPush for both types and close removes it. A shutdown event shows a
 * fixed, localized warning over the current active frame. Any other event is read as a message
 * carrying Title and Message fields and shown as an information dialog over the main frame.
 * Dialogs are handed to the Swing event thread with invokeLater, so the push thread returns
 * without waiting for the user.
 */
package com.beldatra.iview.systemmgr;

import com.beldatra.external.dsf.base.rpc.RpcEvent;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcServerPush;
import com.beldatra.external.dsf.base.rpc.RpcServerPushHandler;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SystemMgrServicePushClient implements RpcServerPushHandler{

	private static final IviewLogger log = IviewLogger.getLogger(SystemMgrServicePushClient.class, "FRM");
    private static final String ASWithoutGUIEvent = "SystemManager.ASWithoutGUIEvent";
    private static final String SHUTDOWN_NMS = "SystemMonitor.ShutDownNMSEvent";
    private static final String TITLE = "Title";
    private static final String MESSAGE = "Message";

    public void open(){
    	log.info("sys | open | before RpcServerPush.addHandler(emEventType, this).");
    	RpcServerPush.addHandler(ASWithoutGUIEvent, this );
    	RpcServerPush.addHandler(SHUTDOWN_NMS, this);
    	log.info("sys | open | after RpcServerPush.addHandler(emEventType, this).");
    }// end of method open

    public void close() {
    	log.info("sys | close | before RpcServerPush.removeHandler(this).");
    	RpcServerPush.removeHandler( this );
    	log.info("sys | close | after RpcServerPush.removeHandler(this).");
    }// end of method close

	@Override
	public void handleServerPush(RpcEvent event) {
		if( null == event ){
    		log.info("sys | handleServerPush | event is null.");
    		return ;
    	}
		String eventType = event.getType();
		// An event whose type is null skips this branch and goes on to the message path below.
		if(eventType!=null&&event.getType().equals(SHUTDOWN_NMS)){
			log.trace("Displaying message for " + SHUTDOWN_NMS);
			// The warning is shown on the Swing event thread, like the other notices.
			SwingUtilities.invokeLater(() -> OptionPane.showWarningDialog(FrameworkUtilities.getCurrentActiveFrame(), ClientUtilModule.getString("SHUTDOWN_NMS_MESSAGE")));
			// This is logged as soon as the dialog is queued, before it actually appears on
			// screen.
			log.trace(SHUTDOWN_NMS + " displayed");
			return;
		}
		log.info("sys | handleServerPush | handle event start.");
		// Reached by every type except the shutdown event; of the types registered in open, that
		// leaves only ASWithoutGUIEvent.
		RpcMessage rpcMessage = event.getMessage();
		// The values are read on the push thread and held in final locals so the anonymous
		// Runnable can capture them.
		final String title = rpcMessage.getString(TITLE);
		final String message = rpcMessage.getString(MESSAGE);		
		final int showType = JOptionPane.INFORMATION_MESSAGE;		
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				log.info("sys | handleServerPush | show message start.");
				// Unlike the shutdown warning, this dialog is parented to the main frame and not
				// to the currently active frame.
				OptionPane.showMessageDialog( FrameworkUtilities.getMainFrame() , message, title, showType);
			}
		} );
		
	}// end of method handleServerPush
}
