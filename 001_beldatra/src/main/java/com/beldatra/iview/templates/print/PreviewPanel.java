package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel to preview a set of page.
 */
final class PreviewPanel extends JPanel {
    /** Logger. **/
    private static IviewLogger logger = IviewLogger.getLogger(PreviewDialog.class, "IVIEW");
    /**对象数据*/
    private Pageable pageable = null;
    /**当前页码*/
    private int currentPage = 0;

    /**
     * Factor that centres the page: half of the free space goes on each side.
     */
    private static final double HALF_UNIT = 0.5;
    /**
     * Initial zoom, used until setScale is called.
     */
    private static final double DEFAULT_SCALE = 0.6;
    private double scale = DEFAULT_SCALE;
    private JScrollPane jScrollPane = null;

    /**
     * Construct preview panel.
     * 
     * @param pageable a set of pages be viewed
     */
    PreviewPanel(Pageable pageable) {
        this.pageable = pageable;
        this.setBackground(new Color(128, 128, 128));
    }

    /**
     * 获取滚动条对象ScrollPane.
     * @return JScrollPane 滚动条对象
     */
    public JScrollPane getScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            // The pane is created once and wraps this panel, so repeated calls return the same
            // pane.
            jScrollPane.getViewport().add(this);
        }
        return jScrollPane;
    }

    /**
     * 设置缩放比例.
     * @param scale :比例
     */
    public void setScale(final double scale) {
        // A negative scale falls back to 1 (full size).
        this.scale = scale >= 0 ? scale : 1;
    }

    /**
     * 获取缩放比例.
     * @return 比例
     */
    public double getScale() {
        return scale;
    }

    /**
     *  预览区由当前页的printable对象进行打印:
     * @param g :Graphics
     * Graphics use to draw content of page
     */
    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        // draw the paper size 画出纸的尺寸

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // 获取要打印的Printable对象
        PageFormat pageFormat = null;
        // If no page format can be fetched for currentPage, only the grey background is painted.
        try {
            pageFormat = pageable.getPageFormat(currentPage);
        } catch (Exception e) {
            return;
        }

        //页边距
        double leftMargin = 0;
        double topMargin = 0;
        //页宽，页高
        double paperWidth = pageFormat.getWidth();
        double paperHeight = pageFormat.getHeight();
        //面板宽、高度
        double printWidth = getWidth();
        double printHeight = getHeight();

        // Centres the scaled page: an 800-pixel-wide panel and a 612-wide page at 0.6 give 0.5 *
        // (800 - 367.2) = 216.4. The offset goes negative when the page is wider than the panel.
        double translateX = HALF_UNIT * (printWidth - scale * paperWidth) - leftMargin;
        double translateY = HALF_UNIT * (printHeight - scale * paperHeight) - topMargin;
        // Translate comes before scale, so the offset is in panel pixels and later drawing is in
        // page units.
        g2.translate(translateX, translateY);
        g2.scale(scale, scale);
        // draw the page boundary.
        // 绘制页的边界
        Rectangle2D.Double pageRect = new Rectangle2D.Double(0, 0, paperWidth, paperHeight);
        g2.setPaint(Color.white);
        g2.fill(pageRect);
        g2.setPaint(Color.black);
        g2.draw(pageRect);

        /**
         * printing the content
         * 打印内容 
         */
        Printable printPage = pageable.getPrintable(currentPage);
        // Sleeping is switched off while the preview paints and the old flag is put back
        // afterwards.
        if (printPage instanceof TablePrintImpl) {
            boolean isNeedSleep = true;
            try {
                isNeedSleep = ((TablePrintImpl) printPage).getIsNeedSleep();
                ((TablePrintImpl) printPage).setIsNeedSleep(false);
                try {
                    printPage.print(g2, pageFormat, currentPage);
                } finally {
                    ((TablePrintImpl) printPage).setIsNeedSleep(isNeedSleep);
                }
            } catch (PrinterException e) {
                logger.trace(e.getMessage(), e);
                // A failed page is shown as a cross over the blank sheet.
                g2.draw(new Line2D.Double(0, 0, paperWidth, paperHeight));
                g2.draw(new Line2D.Double(0, paperHeight, paperWidth, 0));
            }
        } else if (printPage instanceof MultiTablePrintImpl) {
            boolean isNeedSleep = true;
            try {
                isNeedSleep = ((MultiTablePrintImpl) printPage).getIsNeedSleep();
                ((MultiTablePrintImpl) printPage).setIsNeedSleep(false);
                try {
                    printPage.print(g2, pageFormat, currentPage);
                } finally {
                    ((MultiTablePrintImpl) printPage).setIsNeedSleep(isNeedSleep);
                }
            } catch (PrinterException e) {
                logger.trace(e);
                g2.draw(new Line2D.Double(0, 0, paperWidth, paperHeight));
                g2.draw(new Line2D.Double(0, paperHeight, paperWidth, 0));
            }
        } else {
            try {
                printPage.print(g2, pageFormat, currentPage);
            } catch (PrinterException e) {
                logger.trace(e.getMessage(), e);
                g2.draw(new Line2D.Double(0, 0, paperWidth, paperHeight));
                g2.draw(new Line2D.Double(0, paperHeight, paperWidth, 0));
            }
        }

        // Transforms are undone in reverse order so g is left as it was received.
        g2.scale(1.0 / scale, 1.0 / scale);
        g2.translate(-translateX, -translateY);

        // The preferred size follows the scaled page so the enclosing scroll pane can size its
        // scroll bars.
        this.setPreferredSize(new Dimension((int) (paperWidth * scale), (int) (paperHeight * scale)));
        this.revalidate();

    }
    /**
     * Flip to the appropriate page.
     * @param direction the number of pages to move; negative values flip backwards.
     */

    public void flipPage(final int direction) {
        // direction is a page offset. A target outside 0..pages-1 is ignored and nothing is
        // repainted.
        int newPageNo = currentPage + direction;
        // 防止超出范围
        if (newPageNo < 0 || newPageNo >= pageable.getNumberOfPages()) {
            return;
        }
        currentPage = newPageNo;
        repaint();
    }

    /**
     * whether has next page.
     * @return whether has next page
     */
    public boolean hasNext() {
        // False only on the last page.
        if (currentPage == pageable.getNumberOfPages() - 1) {
            return false;
        }
        return true;
    }
    /**
     * whether has previous page.
     * @return whether has previous page
     */
    public boolean hasPrevious() {
        if (currentPage == 0) {
            return false;
        }
        return true;
    }

    /**
     * Method to get the index of current page in pageable.
     * @return the index of the current page in pageable
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Replaces the previewed pages and returns to the first page.
     *@param pageables1 pageable
     */
    public void resetPreview(final Pageable pageables1) {
        this.pageable = pageables1;
        // Nothing is repainted here; the next paint shows page 0 of the new pages.
        this.currentPage = 0;
    }
}
