/*
 * Acts as a Swing progress dialog that a file transfer reports into and can be cancelled from. The
 * transfer calls setProgress with values from 0 to 100, which only move forward. The dialog
 * registers itself as its template's IStop, so stop() sets the volatile canceled flag that the
 * transfer polls through canceled(). Reaching 100 hides and disposes the dialog on the event
 * thread.
 */
package com.beldatra.external.sf.filemanager;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Progress dialog; progress runs from 0 to 100 and the dialog is closed
 * when it reaches 100.
 */
public class DefaultProgress extends ProgressDialogTemplate implements Progress,IStop{
	private static final IviewLogger log = IviewLogger
	.getLogger(DefaultProgress.class,"FRM");
	
	private static final long serialVersionUID = 1L;
	/**
	 * Written by cancel() and read by canceled(), possibly on different threads, hence volatile.
	 */
	private volatile boolean canceled = false;
	private int progress =0;
	/**
	 * When true, a value of 100 waits for the dialog to become visible before closing it.
	 */
	private boolean display =false;
	
	private boolean showstopprompt =false;
	private String stopprompt ="";
	
	public DefaultProgress(JFrame owner,String title,String tipText,Icon icon){
		super(owner,title,tipText,icon);
		setStop(this);
		this.setStyle();
	}

    public DefaultProgress(JDialog owner, String title, String tipText, Icon icon){
		super(owner,title,tipText,icon);
		setStop(this);
		this.setStyle();
	}
	
	private void setStyle(){
		this.setPreferredSize(new Dimension(360,150));
		this.getProgressBar().setMaximum(100);
		this.getProgressBar().setStringPainted(true);
	}

	@Override
	public void cancel() {
		canceled = true;
	}

	@Override
	public boolean canceled() {
		return canceled;
	}

	@Override
	public int getProgress() {
		return progress;
	}

	@Override
	public void setProgress(final int currentprogress) {
		// Rejects values outside 0 to 100 and backward steps. For example, at 40, a call with 30
		// or 101 is ignored, while 40 again is accepted.
		if(currentprogress <0 || currentprogress >100 || currentprogress <progress){
			return;
		}
		if(currentprogress==100){
			// wait until a dialog that is meant to be displayed has become visible
			while(display && !isVisible()){
				try{
				Thread.sleep(100);
				}catch(InterruptedException e){
					log.debug("Ignore this error.",e);
					Thread.currentThread().interrupt();
					break;
				}
			}
			if(isVisible()){
				// Hiding and disposing are posted to the event dispatch thread because setProgress
				// may be called from a worker thread.
				SwingUtilities.invokeLater(new Runnable(){
				    @Override
				    public void run() {		
				        setVisible(false);	
				        dispose();
				    }
				});
				// Reset so that a later value of 100 does not wait again for a dialog that is
				// already closing.
				display=false;
			}
		}
		// The bar is only updated while shown, but the value below is always recorded for
		// getProgress.
		if(isVisible()){
		setCurrentValue(currentprogress);
		}
		progress = currentprogress;
	}

	public void stop() {
		if(showstopprompt){
			int result = OptionPane.showConfirmDialog(this, stopprompt, 
					ClientUtilModule.getString("delSureTitle"),JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// A result of 0 is JOptionPane.YES_OPTION. Any other answer or closing the prompt
			// leaves the transfer running.
			if (0 == result)
				cancel();
		}
		else{
			cancel();
		}	
	}
	
	public void setDisply(boolean show){
		this.display = show;
	}

	public void setShowStopPrompt(boolean show){
		this.showstopprompt = show;
	}
	
	public void setStopPromptMessage(String message){
		this.stopprompt = message;
	}
	
}
