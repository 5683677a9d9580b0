/*
 * Lays out the desktop pane's internal frames as tiles. tileFrames first sorts frames with
 * filterWindows: frames that are not iconified, are InternalFrames marked managed, and are
 * maximized or resizable get tiled; iconified frames are skipped. It then splits the tiled frames
 * into a left grid and a right grid, which tileWindows places side by side. Last, it brings each
 * remaining non-iconified frame to the front.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class WindowTileImpl implements IWindowTile {
    private static IviewLogger logger = IviewLogger.getLogger(WindowTileImpl.class,
                                                              "IVIEW");
    private static final int ICON_HEIGHT = 40;
    private JDesktopPane desktopPane = null;

    /**
     * A null pane is rejected here so every later method can use desktopPane without checking it.
     */
    public WindowTileImpl(JDesktopPane desk) {
        if (desk == null) {
            throw new IllegalArgumentException("JDesktopPane can't be null.");
        }
        desktopPane = desk;
    }

    /**
     * Places frames row by row, left to right, in cells of width by height starting at startX and
     * startY. It returns at once when rows or cols is zero.
     */
    private void tileWindows(JInternalFrame[] frames, int rows, int cols,
                             int width, int height, int startX, int startY) {
        int frameCount = frames.length;
        int x = startX;
        int y = startY;
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                if (j * cols + i < frameCount) {
                    JInternalFrame jInternalFrame = frames[j * cols + i];
                    //un-maximize the frame first
                    if (!jInternalFrame.isClosed()) {
                        try {
                            jInternalFrame.setMaximum(false);
                        } catch (PropertyVetoException e) {
                            logger.trace(e.getMessage(), e);
                        }
                    }
                    jInternalFrame.setBounds(x, y, width, height);
                    x += width;
                }
            }
            x = startX;
            y += height;
        }
    }

    /**
     * Iconified frames go into neither list, which is how tileFrames can detect them by comparing
     * counts.
     */
    private void filterWindows(JInternalFrame jFrames[], List managedFrames,
                               List otherFrames) {
        for (int i = 0; i < jFrames.length; i++) {
            if (!jFrames[i].isIcon()) {
                if (jFrames[i] instanceof InternalFrame &&
                    ((InternalFrame)jFrames[i]).isManaged() &&
                    (jFrames[i].isMaximum() || jFrames[i].isResizable())) {
                    managedFrames.add(jFrames[i]);
                } else {
                    otherFrames.add(jFrames[i]);
                }
            }
        }

    }

    public void tileFrames() {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        int colNum1 = 0;
        int rowNum1 = 0;
        int fillNum1 = 0;
        int colNum2 = 0;
        int rowNum2 = 0;
        int fillNum2 = 0;

        JInternalFrame[] allJFrames = desktopPane.getAllFrames();
        List managableFrames = new ArrayList();
        List nonManagableFrames = new ArrayList();
        filterWindows(allJFrames, managableFrames, nonManagableFrames);
        // True when at least one frame was skipped as an icon; the desktop height then loses room
        // for the icon strip.
        boolean isHasIconForNonManagableFrame =
                managableFrames.size() + nonManagableFrames.size() !=
                allJFrames.length;
        int managableFrameCount = managableFrames.size();
        if (managableFrameCount == 0) {
            return;
        }
        JInternalFrame[] managableFrameArray =
            new JInternalFrame[managableFrameCount];
        managableFrames.toArray(managableFrameArray);



        // For 5 frames: sqrt is 2 and colNum1 is 3, so rowNum1 is 1, rowNum2 is 2, colNum2 is 2
        // and colNum1 becomes 1. The left grid is 1x1 and the right grid is 2x2 (fillNum 1 and 4),
        // and width is a third of the desktop. A perfect square such as 4 gives one 2x2 grid and
        // an empty second grid.
        int sqrt = (int)Math.sqrt(managableFrameCount);
        if (sqrt * sqrt == managableFrameCount) {
            rowNum1 = sqrt;
            colNum1 = sqrt;
            fillNum1 = managableFrameCount;
        } else {
            colNum1 = sqrt + 1;
            rowNum1 = managableFrameCount / colNum1;
            rowNum2 = rowNum1 + 1;
            colNum2 = managableFrameCount % colNum1;
            colNum1 = colNum1 - colNum2;
            fillNum1 = rowNum1 * colNum1;
            fillNum2 = rowNum2 * colNum2;
        }
        Dimension dTotalSize = desktopPane.getSize();
        // The strip is only taken off when the desktop is taller than it, so the height never goes
        // to zero or below.
        if (isHasIconForNonManagableFrame && dTotalSize.height > ICON_HEIGHT) {
            dTotalSize.height -= ICON_HEIGHT;
        }
        width = dTotalSize.width / (colNum1 + colNum2);
        height =
                rowNum1 == 0 ? 0 : dTotalSize.height / rowNum1;
        int height2 =
                rowNum2 == 0 ? 0 : dTotalSize.height / rowNum2; //rowNum2 is 0 when the count is a perfect square
        JInternalFrame[] grid1Frames = new JInternalFrame[fillNum1];
        System.arraycopy(managableFrameArray, 0, grid1Frames, 0,
                         grid1Frames.length);
        tileWindows(grid1Frames, rowNum1, colNum1, width, height, 0, 0);
        // x is still 0 here, so the second grid starts just to the right of the first grid's
        // columns.
        int x2 = x + colNum1 * width;
        int y2 = y;
        JInternalFrame[] grid2Frames = new JInternalFrame[fillNum2];
        System.arraycopy(managableFrameArray, fillNum1, grid2Frames, 0,
                         grid2Frames.length);
        tileWindows(grid2Frames, rowNum2, colNum2, width, height2, x2, y2);
        //for nonManagableFrames
        for (Iterator it = nonManagableFrames.iterator(); it.hasNext(); ) {
            JInternalFrame jFrame = (JInternalFrame)it.next();
            // Dialogs come to the front only when their parent frame is selected; any other frame
            // is always moved to the front.
            if (jFrame instanceof InternalDialog) {
                InternalDialog dialog = (InternalDialog)jFrame;
                InternalFrame parentFrame = dialog.getParentInternalFrame();
                if (parentFrame.isSelected()) {
                    jFrame.toFront();
                }
            } else {
                jFrame.moveToFront();
            }
        }
    }
}
