/*
 * Shows the device panel's legend as a two-column table inside a single tab: alarms first, each
 * with a coloured icon, then states, each with a colour, and each row followed by its name. The
 * constructor stores the device panel and calls init, which fills the table through
 * refreshLegendPanel and then sizes the panel to a fixed width and the configured panel height.
 * refreshLegendPanel can be called again to rebuild the rows from the model's current alarm and
 * state objects. The focus-listener methods attach to or detach from the table and the tabbed
 * pane, and clear drops all references.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.model.AlarmObject;
import com.beldatra.iview.templates.devicepanel.model.StateObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/** This class conatin a tabbedpane that displays the legend of current display panel. */
public class LegendPanel extends JPanel
{
    private final static int VALUE_PREFER_WIDTH = 130;
    private final static int NAME_PREFER_WIDTH = 70;
    private final static int LEGEND_TABLE_ROW_HEIGHT = 30;
    private final static int LEGEND_MAX_SIZE = 2000;
    private final static int FONT_SIZE = 12;
    private ResPropertiesBundle res = ResPropertiesBundle.getInstance();
    /**
     * Fixed legend width; it equals the two column widths set in refreshLegendPanel, 70 + 130 =
     * 200.
     */
    protected static final int LEGEND_WIDTH = 200;
    
    private JTable legendTable;
    private boolean tooltipListenerAdded = false;
    private JTabbedPane legendTabbedPane;
    /**
     * Static, so setting it to false hides the alarm rows in every legend panel at its next
     * refresh.
     */
    static boolean isVisibleAllowed = true;
	private DevicePanel devicePanel = null;

    /** Creates a new instance of LegendPanel */
    public LegendPanel(DevicePanel dp)
    {
    	legendTable = new JTable();
        legendTabbedPane = new JTabbedPane();
		// Must be assigned before init, because refreshLegendPanel reads the model through this
		// field.
		devicePanel = dp;
        init(devicePanel);
    }

    private void init(DevicePanel dp)
    {
        refreshLegendPanel();
        legendTabbedPane.setFont(new Font("Dialog", Font.PLAIN, FONT_SIZE));
        legendTabbedPane.setName("LegendPanel_legendTabbedPane");
        JScrollPane scrollPane = new JScrollPane(legendTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setName("LegendPanel_legendScrollPane");
        legendTable.setName("LegendPanel_legendTable");
        legendTabbedPane.addTab(res.getString("Legend"), scrollPane);

        setLayout(new BorderLayout());
        add(legendTabbedPane, BorderLayout.CENTER);

		Dimension dpDim = dp.getModel().getConfigureUtilities().getPanelSize();
		// Only the height follows the configured panel size; the minimum height of 0 lets the
		// layout shrink the legend fully.
		Dimension d = new Dimension(LEGEND_WIDTH, dpDim.height);
		
		setPreferredSize(d);
		setMaximumSize(new Dimension(d.width, LEGEND_MAX_SIZE));
		setMinimumSize(new Dimension(d.width, 0));
	}

    public void refreshLegendPanel()
    {
        Object[] identifiers = {"value", "name"};
        StateObject[] states = devicePanel.getModel().getConfigureUtilities().getAllStateObject();
        AlarmObject[] alarms = devicePanel.getModel().getConfigureUtilities().getAllAlarmObject();
        Object[][] value = null;
        // Missing arrays count as empty, so their part of the table gets no rows.
        if (states == null)
        {
            states = new StateObject[0];
        }
        if (alarms == null)
        {
            alarms = new AlarmObject[0];
        }   
        int size = alarms.length;
        // Alarm legends are hidden unless they are allowed to be visible.
        if (!devicePanel.getModel().getConfigureUtilities().isAllowedVisiableAlarmLegend() || !isVisibleAllowed)
        {
            // Either switch being off removes every alarm row by treating the alarm count as 0.
            size = 0;	
        }
       //  Get the number of displayed state legends.
        int totalSize = 0;
        for (int k = 0; k < states.length; k++)
        {
            if (states[k].isAllowedDisplayLegend())
            {
                totalSize++;
            }
        }
        // For example, 2 shown alarms and 3 states of which 2 allow a legend give 4 rows: alarms
        // at rows 0 and 1, states at rows 2 and 3.
        value = new Object[size + totalSize][2];
        // Initialize the alarm legend.
        for (int k = 0; k < size; k++)
        {
            ImageIcon icon = alarms[k].getImageIcon();
            Color color = alarms[k].getColor();
            ImageIcon displayIcon = null;
            if (color != null && icon != null)
            {
                // Color the mask image.
                if ((displayIcon = alarms[k].getCustormIcon(color)) == null)
                {
                    displayIcon = DevicePanelUtil.getAlarmIconWithColar(icon, color);
                    alarms[k].setCustormIcon(color, displayIcon);
                }
            } else
            {
                // Without both a colour and an icon, the raw icon is shown as is, which may be
                // null.
                displayIcon = icon;
            }
            value[k][0] = displayIcon;
            value[k][1] = alarms[k].getName();
        }
        // Initialize the state legend.
        int index = 0;
        for (int i = 0; i < states.length; i++)
        {
            if (states[i].isAllowedDisplayLegend())
            {
                // State rows follow the alarm rows, so their index is offset by the alarm count.
                value[index + size][0] = states[i].getColor();
                value[index + size][1] = states[i].getName();
                index++;
            }
        }
        CellEditionNotEnabledTableModel dataModel = new CellEditionNotEnabledTableModel(value, identifiers);
        // A new model rebuilds the table's columns by default, so the renderer and widths below
        // must be set again after every setModel.
        legendTable.setModel(dataModel);
        // Row height of the legend table.
        legendTable.setRowHeight(LEGEND_TABLE_ROW_HEIGHT);
        // A zero-size header hides the column titles.
        legendTable.getTableHeader().setPreferredSize(new Dimension(0, 0));
        legendTable.getColumnModel().getColumn(0).setCellRenderer(new LegendCellRenderer());
        legendTable.setCellSelectionEnabled(true);
        legendTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        TableColumnModel tcm = legendTable.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(NAME_PREFER_WIDTH);
        tcm.getColumn(1).setPreferredWidth(VALUE_PREFER_WIDTH);
        // refreshLegendPanel runs more than once, and this flag keeps the tooltip listener from
        // being added on each call.
        if (!tooltipListenerAdded)
        {
        tooltipListenerAdded = true;
        legendTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {
                Point p = e.getPoint();
                int row = legendTable.rowAtPoint(p);
                int column = legendTable.columnAtPoint(p);
                if (column != 0)
                {
                    // Only the name column gives a tooltip, the cell's name; the image or colour
                    // column shows none.
                    legendTable.setToolTipText((String) legendTable.getValueAt(row, column));
                } else
                {
                    legendTable.setToolTipText(null);
                }
            }
        });
        }
    }


    JTabbedPane getLegendTabbedPane()
    {
        return legendTabbedPane;
    }
	
	void equipFocusListener(FocusListener fl)
	{
		legendTable.addFocusListener(fl);
		legendTabbedPane.addFocusListener(fl);
	}

	void unequipFocusListener(FocusListener fl)
	{
		legendTable.removeFocusListener(fl);
		legendTabbedPane.removeFocusListener(fl);
		// Also removes the listener from each tab's component, the scroll pane.
		for (int i = 0; i < legendTabbedPane.getComponentCount(); i++)
		{
			legendTabbedPane.getComponentAt(i).removeFocusListener(fl);
		}
	}
    
    /**
     * After this call the panel cannot be refreshed or have listeners changed, since those methods
     * use the nulled fields.
     */
    public void clear()
    {
        legendTable = null;
        legendTabbedPane = null;
        devicePanel = null;
    }
}
