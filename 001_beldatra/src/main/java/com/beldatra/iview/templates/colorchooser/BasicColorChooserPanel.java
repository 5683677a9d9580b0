/*
 * Builds a two-grid color picker: a 6 by 8 basic grid filled with fixed colors and a 2 by 8 custom
 * grid, each under a label with a mnemonic. The grids are created while the superclass constructor
 * runs, through buildChooser, and then receive this panel in installChooserPanel. Each time the
 * chooser fires SET_COLOR, selectInitColor marks the cell matching the selected color. It searches
 * the basic grid first, then the custom one, and falls back to basic cell 0,0. Both grids are also
 * registered with the chooser through addComponents.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.colorchooser.colorgrid.ColorGridTable;
import com.beldatra.iview.templates.colorchooser.colorgrid.CustomColorGridTable;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public final class BasicColorChooserPanel extends AbstractColorChooserPanel {

    private static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/colorchooser/Res");

    /**
     * These component fields must stay without initializers: buildChooser assigns them during the
     * superclass constructor, before this class's initializers run, and an initializer such as =
     * null would then reset them.
     */
    private JLabel basicLabel;

    private JLabel customLabel;

    private ColorGridTable basicColorTable;

    private CustomColorGridTable customColorTable;

    /**
     * Unlike the component fields, this initializer runs after buildChooser, so the set is created
     * once the superclass constructor returns; getColorGridTables hands out the set itself, so
     * callers can change it directly.
     */
    private HashSet colorGridTables = new HashSet(2);

    private static final int DEFAULT_COMPONENT_WIDTH = 200;

    private static final int DEFAULT_GRID_HEIGHT = 21;

    private static final int SPACE_HEIGHT = 10;

    private static final int ROW_GRID_NUM = 8;

    private static final int CUSTOM_ROW_COUNT = 2;

    private static final int BASIC_ROW_COUNT = 6;

    private static final int DEFUALT_LABEL_HEIGHT = 16;

    public BasicColorChooserPanel(final ColorChooser chooser) {
        super(chooser);
        // ColorChooser.setColor fires SET_COLOR with a null old value, so this runs on every call,
        // even when the color is unchanged. It re-marks the matching cell and moves focus to the
        // basic grid.
        chooser.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(final PropertyChangeEvent evt) {
                    if ((evt.getPropertyName().equals(ColorChooser.SET_COLOR))
                        && (basicColorTable != null)) {
                        selectInitColor();
                        basicColorTable.requestFocus();
                    }
                }
            });
        // Runs after super(chooser) has built both grids, so neither table is null here.
        installChooserPanel();
    }

    public void addColorGridTable(final ColorGridTable table) {
        colorGridTables.add(table);
    }

    public void removeColorGridTable(final ColorGridTable table) {
        colorGridTables.remove(table);
    }

    public HashSet getColorGridTables() {
        return colorGridTables;
    }

    public void setChooserColor(final Color c) {
        if (getColorSelectionModel() != null) {
            getColorSelectionModel().setSelectedColor(c);
        }
    }

    /**
     * Returns null when there is no model; selectInitColor then treats the color as white.
     */
    public Color getChooserColor() {
        Color c = null;
        if (getColorSelectionModel() != null) {
            c = getColorSelectionModel().getSelectedColor();
        }
        return c;
    }

    /**
     * Left empty: cell selection is driven by the SET_COLOR listener, so model change events and
     * the superclass's paint refresh do nothing for this panel.
     */
    protected void updateChooser() {
    }

    protected void buildChooser() {
        // Five components are added below, in this order: basic label, basic grid, spacer label,
        // custom label, custom grid.
        setLayout(new SmartGridLayout(1, 5));
        basicLabel = new JLabel(res.getString("Basic_Colors"));
        basicLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH,
            DEFUALT_LABEL_HEIGHT));
        add(basicLabel);
        basicColorTable = new ColorGridTable(BASIC_ROW_COUNT, ROW_GRID_NUM);
        initBasicColorTable();
        // Runs before the custom grid exists, so a color missing from the basic grid selects basic
        // cell 0,0 at this point.
        selectInitColor();
        // Preferred heights scale with row count: 21 × 6 = 126 pixels for the basic grid and 21 ×
        // 2 = 42 for the custom grid, both 200 wide.
        basicColorTable.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH,
            DEFAULT_GRID_HEIGHT * BASIC_ROW_COUNT));
        add(basicColorTable);
        basicLabel.setDisplayedMnemonic('B');
        basicLabel.setLabelFor(basicColorTable);
        // A blank label 10 pixels tall serves as spacing. The field is then reused for the real
        // Custom Colors label, so only that label stays referenced.
        customLabel = new JLabel(" ");
        customLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH,
            SPACE_HEIGHT));
        add(customLabel);
        customLabel = new JLabel(res.getString("Custom_Colors"));
        customLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH,
            DEFUALT_LABEL_HEIGHT));
        add(customLabel);
        customColorTable = new CustomColorGridTable(CUSTOM_ROW_COUNT,
            ROW_GRID_NUM);
        customColorTable.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH,
            DEFAULT_GRID_HEIGHT * CUSTOM_ROW_COUNT));
        add(customColorTable);
        customLabel.setDisplayedMnemonic('C');
        customLabel.setLabelFor(customColorTable);
        // Appends the grids to the chooser's defaultComp array, custom first and then basic;
        // ColorChooserDialog passes that array to ScreenToolKit.setDefaultButtons.
        addComponents(customColorTable);
        addComponents(basicColorTable);
    }

    CustomColorGridTable getCustomColorChooserTable() {
        return customColorTable;
    }

    private void installChooserPanel() {
        // Hands this panel to each grid and names both grids; it needs both, so it can only run
        // after buildChooser.
        basicColorTable.installChooserPanel(this);
        basicColorTable.setName("BasicColorChooserPanel_basicColorTable");
        customColorTable.installChooserPanel(this);
        customColorTable.setName("BasicColorChooserPanel_customColorTable");
    }

    private void selectInitColor() {
        int rowCount;
        int columnCount;
        // A null selected color is treated as white, the same default that the no-argument
        // ColorChooser uses.
        Color color = getChooserColor() == null ? Color.white : getChooserColor();
        columnCount = basicColorTable.getColumnCount();
        rowCount = basicColorTable.getRowCount();
        // The outer loop walks columns and the inner loop rows, so the first match in column-major
        // order is marked; getValueAt is called as row j, column i.
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if ((basicColorTable.getValueAt(j, i)).equals(color)) {
                    basicColorTable.setSelInfo(j, i);
                    return;
                }
            }
        }
        // Null while buildChooser is still running, since the custom grid is created after this
        // first call.
        if (null == customColorTable) {
            basicColorTable.setSelInfo(0, 0);
            return;
        }
        rowCount = customColorTable.getRowCount();
        columnCount = customColorTable.getColumnCount();
        // The custom grid is scanned row by row and empty cells are skipped; focus moves to the
        // grid before the match is marked.
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if ((null != customColorTable.getValueAt(i, j))
                    && (customColorTable.getValueAt(i, j)).equals(color)) {
                    customColorTable.requestFocus();
                    customColorTable.setSelInfo(i, j);
                    return;
                }
            }
        }
        // No match in either grid: falls back to basic cell 0,0.
        basicColorTable.setSelInfo(0, 0);
    }

    /**
     * One setColor call per cell of the 6 by 8 basic grid, 48 calls in all, with rows 0–5 and
     * columns 0–7; selectInitColor compares the chooser's color against these entries.
     */
    private void initBasicColorTable() {
        basicColorTable.setColor(0, 0, 255, 128, 128);
        basicColorTable.setColor(0, 1, 255, 255, 128);
        basicColorTable.setColor(0, 2, 128, 255, 128);
        basicColorTable.setColor(0, 3, 0, 255, 128);
        basicColorTable.setColor(0, 4, 128, 255, 255);
        basicColorTable.setColor(0, 5, 0, 128, 255);
        basicColorTable.setColor(0, 6, 255, 128, 192);
        basicColorTable.setColor(0, 7, 255, 128, 255);
        basicColorTable.setColor(1, 0, 255, 0, 0);
        basicColorTable.setColor(1, 1, 255, 255, 0);
        basicColorTable.setColor(1, 2, 128, 255, 0);
        basicColorTable.setColor(1, 3, 0, 255, 64);
        basicColorTable.setColor(1, 4, 0, 255, 255);
        basicColorTable.setColor(1, 5, 0, 128, 192);
        basicColorTable.setColor(1, 6, 128, 128, 192);
        basicColorTable.setColor(1, 7, 255, 0, 255);
        basicColorTable.setColor(2, 0, 128, 64, 64);
        basicColorTable.setColor(2, 1, 255, 128, 64);
        basicColorTable.setColor(2, 2, 0, 255, 0);
        basicColorTable.setColor(2, 3, 0, 128, 128);
        basicColorTable.setColor(2, 4, 0, 64, 128);
        basicColorTable.setColor(2, 5, 128, 128, 255);
        basicColorTable.setColor(2, 6, 128, 0, 64);
        basicColorTable.setColor(2, 7, 255, 0, 128);
        basicColorTable.setColor(3, 0, 128, 0, 0);
        basicColorTable.setColor(3, 1, 255, 128, 0);
        basicColorTable.setColor(3, 2, 0, 128, 0);
        basicColorTable.setColor(3, 3, 0, 128, 64);
        basicColorTable.setColor(3, 4, 0, 0, 255);
        basicColorTable.setColor(3, 5, 0, 0, 160);
        basicColorTable.setColor(3, 6, 128, 0, 128);
        basicColorTable.setColor(3, 7, 128, 0, 255);
        basicColorTable.setColor(4, 0, 64, 0, 0);
        basicColorTable.setColor(4, 1, 128, 64, 0);
        basicColorTable.setColor(4, 2, 0, 64, 0);
        basicColorTable.setColor(4, 3, 0, 64, 64);
        basicColorTable.setColor(4, 4, 0, 0, 128);
        basicColorTable.setColor(4, 5, 0, 0, 64);
        basicColorTable.setColor(4, 6, 64, 0, 64);
        basicColorTable.setColor(4, 7, 64, 0, 128);
        basicColorTable.setColor(5, 0, 0, 0, 0);
        basicColorTable.setColor(5, 1, 128, 128, 0);
        basicColorTable.setColor(5, 2, 128, 128, 64);
        basicColorTable.setColor(5, 3, 128, 128, 128);
        basicColorTable.setColor(5, 4, 64, 128, 128);
        basicColorTable.setColor(5, 5, 192, 192, 192);
        basicColorTable.setColor(5, 6, 64, 0, 64);
        basicColorTable.setColor(5, 7, 255, 255, 255);
    }
}
