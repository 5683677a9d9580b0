package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.adapter.TypeConverter;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The StatusBarItem that with a Progressing Bar  <br>
 */
 public class ProgressStatusBarItem extends StatusBarItem
 { 
 	/**
 	 * The embedded ProgressBar
 	 */
 	private JProgressBar m_meter = new JProgressBar() ;

    /**
     * the stop button
     */
	private JLabel m_stopButton;
	
    
    /**
     * the stop command, if this commanding begin running
     */
	private IStopCommand m_stop;

    /**
     * the listener list
     */
    private List<IModelChangeListener> listenerList = null;

    /**
     * the show results label
     */
    private JLabel m_popButton = null;
	/**
	 * Create one object with given parameter of DescContainer
	 * @param desc  define element's info
	 * @throws UIObjectDescriptionNotCorrectException Cannot create the StatusBarItem from the given file
	 */
	public ProgressStatusBarItem(DescContainer desc) throws UIObjectDescriptionNotCorrectException
	{
		super(desc);
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		// A minimum width of 10 and height of 0 let BoxLayout shrink the label in favour of the
		// meter.
		m_label.setMinimumSize(new Dimension(10, 0));
		m_meter.setSize(100,10);
		m_meter.setName("ProgressStatusBarItem_m_meter");

		
		m_stopButton = new JLabel("STOP");
		m_stopButton.setName("ProgressStatusBarItem_m_stopButton");
		m_stopButton.setEnabled(false);
		m_stopButton.addMouseListener( new MouseAdapter() 
                               {
                                   public void mouseClicked( MouseEvent e ) 
                                   {  
                                   		// The command is read once into a local, so the null check
                                   		// and the call use the same reference even if
                                   		// setStopCommand(null) runs in between.
                                   		IStopCommand stop = m_stop;
                                        if ( null != stop ) 
                                   		    stop.stop(); 
                                   }
                               });


        m_popButton = new JLabel();
        Icon icon = ResourceMng.getInstance().getIconDirect("mainfrm/popup.gif");
        m_popButton.setIcon(icon);
        m_popButton.setVisible(false);
        
        add( m_meter);
		// The stop button is added only when with_stop_button converts to true, with true passed
		// as the fallback; its mouse listener is attached either way.
		if(TypeConverter.toBoolean(desc.getParasItemValue("with_stop_button"), true))
		{
			add( m_stopButton );
		}
		add(m_popButton);
	}


	/**
	 * Gets the model of the embedded ProgressBar
	 */
	public BoundedRangeModel getModel()
	{
		return m_meter.getModel();
	}
	
	
	/**
	 * sets the model of the embedded ProgressBar
	 */
	public void setModel( BoundedRangeModel model )
	{
		// A null model is replaced by a fresh default model, so the meter never holds null and
		// listeners are still told of the change.
		if(model == null)
			model = new DefaultBoundedRangeModel();
		// Listeners fire only when the model instance actually changes; setting the same model
		// again is silent.
		if(m_meter.getModel() != model)
		{
			m_meter.setModel( model);
			fireModelChanged();
		}
	}
 
 	/**
 	 * Sets the embedded stop command to a given command.
 	 * The method also sets the model of the progress meter
 	 * @param stop the stop command, or null to reset
 	 */
 	public void setStopCommand(IStopCommand stop)
 	{
 		if(stop == null)
 		{
 			setModel(null);
			m_stopButton.setEnabled(false);
			m_stopButton.repaint();
 			m_stop = null;
 		}
 		else
 		{
 			m_stop = stop;
	 		// A command whose model is null leaves the meter on a fresh default model.
	 		setModel(stop.getModel());
			m_stopButton.setEnabled(true);
			m_stopButton.repaint();
 		}
 	}


    /**
     * fired Model changed
     */
    private void fireModelChanged()
    {
        if(null != listenerList)
        {
            for (IModelChangeListener iModelChangeListener : listenerList)
            {
                if(null != iModelChangeListener)
                {
                    iModelChangeListener.modelChanged();
                }
            }
        }
    }

    /**
     * addModelChangeListener
     * @param listener IModelChangeListener
     */
    public void addModelChangeListener(IModelChangeListener listener)
    {
        if(null == listenerList)
        {
            listenerList = new ArrayList<IModelChangeListener>(10);
        }
        // Duplicates and null are accepted: a listener added twice is notified twice, nulls are
        // skipped when firing, and remove drops one occurrence.
        listenerList.add(listener);
    }

    /**
     * removeModelChangeListener
     * @param listener IModelChangeListener
     */
    public void removeModelChangeListener(IModelChangeListener listener)
    {
        if(null != listenerList)
        {
            listenerList.remove(listener);
        }
    }

    /**
     * set progress bar value
     * @param value int
     */
    public void setValue(int value)
    {
        m_meter.setValue(value);
    }

    /**
     * getProgressBar
     * @return JProgressBar
     */
    public JProgressBar getProgressBar()
    {
        return m_meter;
    }

    /**
     * getShowButton
     * @return JLabel
     */
    public JLabel getShowButton()
    {
        return m_popButton;
    }

 }
