/*
 * Base class for java.awt.print jobs that draws framing and a header around content supplied by
 * subclasses. print() moves the origin to the imageable area and draws corner crop marks. It then
 * optionally draws a boxed header (title, print time, user name and page number, each wrapped and
 * centered) and an outline of the imageable area, and finally calls the subclass's drawPage. Text
 * is measured on one shared off-screen Graphics2D, not on the printer graphics. The static
 * headfactor is written by drawHeadInfo and read by getHeadHeight, so the header height always
 * reflects the last header drawn by any instance.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

/**
 * PrintableTool是所有Printable工具的抽象类。 This class provides support of print for table and graphic
 * 提供支持打印表格和软图功能
 */
public abstract class PrintableTool implements Printable, Cloneable {
	static private IviewLogger logger = IviewLogger.getLogger(PrintableTool.class, "IVIEW");// 引用日志框架

	/**
	 * Supplies the header labels looked up under the keys printTime, userName and currentPage.
	 */
	protected final static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/print/Res");

	// 打印时，各种Font的度量值是根据这里的standardGraphics来取得的
	protected final static Graphics2D standardGraphics = (new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB))
			.createGraphics();
	// 开启小数字体度量
	static {
		// Fractional metrics stop glyph advances from being rounded to whole pixels, so measured
		// widths follow the font's exact advances.
		standardGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	/**
	 * Static, so setScale changes the shared measuring graphics at most once for the whole JVM.
	 */
	private static boolean isSetScale = true;

	private static final int FONT_SIZE = 12;

	private static final Font TABLE_PRINT_FONT = new Font("Dialog", Font.BOLD, FONT_SIZE);

	// 保存当前手否打印完毕
	private boolean dataOver = false;
	// 保存当前打印的标题
	protected String title = null;
	// 保存当前打印的用户
	protected String userName = null;
	// 表头中标题和用户名这两项是否used
	protected boolean headInfoEnabled = false;
	// 是否Draw area box
	protected boolean areaBoxEnabled = false;
	// 打印头部字体
	protected static Font headFont = TABLE_PRINT_FONT;
	/**
	 * Formatted once in the constructor, so every page of a job shows the same time rather than
	 * the moment each page prints.
	 */
	protected String printTimeText = null;

	protected final static String blank = "  ";

	/**
	 * Number of text lines in the header, shared by all instances; 2 until a header is drawn, 0
	 * after one is skipped on a narrow page.
	 */
	protected static int headfactor = 2; // 此变量记录打印头所占的大小的系数,用于得到打印头部所占的高度

	public final static int MIN_IMAGEABLE_WIDTH = 30;

	/**
	 * Each crop mark arm is 36 units long, and its corner sits 20 units outside the imageable
	 * corner.
	 */
	private static final double LINE2D_X = 36.0; // 定义线的Size

	private static final double LINE2D_Y = 20.0;

	protected int startY = 0;
	
	/**
	 * Keeps the last nonzero value given to setStartY.
	 */
	protected int startYbackup = 0;

	protected int endY = 0;

	/**
	 * 创建一个PrintableTool
	 */
	public PrintableTool() {
		super();
		GregorianCalendar cal = new GregorianCalendar();
		try {
			// Calendar.MONTH is zero-based, hence the +1; the DST and zone offsets are in
			// milliseconds and are divided down to seconds.
			printTimeText = TimeDateFormatUtil.getFormatDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND), cal.get(Calendar.DST_OFFSET) / 1000,
					cal.get(Calendar.ZONE_OFFSET) / 1000);
		} catch (FormatException ex) {
			// If formatting fails, Date.toString() is used so the header still shows a time.
			printTimeText = cal.getTime().toString();
			logger.trace(ex.getMessage(), ex);
		}
	}

	/**
	 * 创建一个PrintableTool
	 * 
	 * @param title
	 *            创建报表的标题
	 * @param userName
	 *            创建报表的用户名
	 */
	public PrintableTool(String title, String userName) {
		super();
		this.title = title;
		this.userName = userName;
		headInfoEnabled = true;
		// headFont is static, so this resets the header font for every instance, not just this
		// one.
		headFont = TABLE_PRINT_FONT;
		GregorianCalendar cal = new GregorianCalendar();
		try {
			printTimeText = TimeDateFormatUtil.getFormatDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND), cal.get(Calendar.DST_OFFSET) / 1000,
					cal.get(Calendar.ZONE_OFFSET) / 1000);
		} catch (FormatException ex) {
			printTimeText = cal.getTime().toString();
			logger.trace(ex.getMessage(), ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat,
	 * int)
	 */
	public int print(Graphics g, PageFormat fmt, int pageIndex) {
		// Out-of-range pages, and any request after dataOver has been set, end the job without
		// drawing.
		if (pageIndex < 0 || pageIndex >= getPageCount(fmt) || isDataOver()) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D)g;

		double iX = fmt.getImageableX();
		double iY = fmt.getImageableY();
		// Subclass drawing is relative to the imageable origin; translating back afterwards leaves
		// the caller's graphics as it was.
		g2.translate(iX, iY);
		// Crop marks use negative coordinates, so they fall in the margin outside the imageable
		// area.
		drawCropMarks(g2, fmt);

		if (headInfoEnabled) {
			drawHeadInfo(g2, fmt, pageIndex);
		}

		if (areaBoxEnabled) {
			drawAreaBox(g2, fmt, pageIndex);
		}

		drawPage(g2, fmt, pageIndex);

		g2.translate(-iX, -iY);

		// drawPage may set dataOver while drawing; from then on print reports NO_SUCH_PAGE.
		if (isDataOver()) {
			return Printable.NO_SUCH_PAGE;
		}
		return Printable.PAGE_EXISTS;
	}

	public boolean isDataOver() {
		return dataOver;
	}

	public void setDataOver(boolean value) {
		dataOver = value;
	}

	/**
	 * @return 是否打印标题和用户信息
	 */
	public boolean isHeadInfoEnabled() {
		return headInfoEnabled;
	}

	/**
	 * 设置是否打印当前打印的标题及用户
	 * 
	 * @param b
	 *            设置是否打印对象的标题及用户
	 */
	public void setHeadInfoEnabled(boolean b) {
		headInfoEnabled = b;
	}

	public boolean isAreaBoxEnabled() {
		return areaBoxEnabled;
	}

	public void setAreaBoxEnabled(boolean b) {
		areaBoxEnabled = b;
	}

	/**
	 * Return the page count of a print job.
	 * 标识打印任务的页面数目
	 * 
	 * @return the pagecount 打印任务的页面数目
	 */
	public abstract int getPageCount();

	/**
	 * Ignores the format by default; subclasses whose page count depends on paper size can
	 * override this.
	 */
	public int getPageCount(PageFormat fmt) {
		return getPageCount();
	}

	/**
	 * 由子类实现打印的页面内容
	 * 
	 * @param g2
	 *            打印图形对象
	 * @param fmt
	 *            页面格式
	 * @param pageIndex
	 *            当前要打印的页号
	 */
	protected abstract void drawPage(Graphics2D g2, PageFormat fmt, int pageIndex);

	/**
	 * 在画布上打印头部信息（标题和用户信息）
	 * 
	 * @param g2
	 *            打印图形对象
	 * @param fmt
	 *            页面格式
	 * @param pageIndex
	 *            当前要打印的页号
	 */
	protected void drawHeadInfo(Graphics2D g2, PageFormat fmt, int pageIndex) {
		int fontHeight = getFontHeight(headFont);
		int fontDecent = getFontDescent(headFont);
		int imageTableWidth = (int)fmt.getImageableWidth();
		// On a page narrower than 30 units the header is skipped, and headfactor becomes 0, so
		// getHeadHeight then returns just 6.
		if (imageTableWidth < MIN_IMAGEABLE_WIDTH) {
			logger.trace("don't drawHeadInfo. reason:ImageTableWidth can't be less MIN_IMAGEABLE_WIDTH");
			headfactor = 0;
			return;
		}

		// 设置打印Font
		g2.setFont(headFont);

		// Empty or null values are replaced with placeholders and stored back into the fields.
		title = (title == null || title.length() == 0) ? "(untitled)" : title;
		userName = (userName == null || userName.length() == 0) ? "(unknown user)" : userName;

		// draws title
		g2.setPaint(Color.black);
		FontMetrics fontMetrics = g2.getFontMetrics(headFont);
		int tmpLn = 0;
		int strLen = 0;
		int startIndex = 0;
		int stringWidth = fontMetrics.stringWidth(title);
		// A title that fits is drawn as one centered line with its baseline at fontHeight -
		// descent + 3 below startY; for example, height 15 and descent 3 put it at startY + 15.
		if (stringWidth < imageTableWidth) // the string is fitted width
		// imageTableWidth
		{
			tmpLn++;
			strLen = (imageTableWidth - stringWidth) / 2;
			g2.drawString(title, strLen, fontHeight - fontDecent + 3 + startY);
		} else {
			// Each pass grows a substring until it reaches the page width, then shortens it until
			// it fits. The chunk is drawn centered on the next line, and its width is subtracted
			// from the remaining width. Once that remainder fits, the rest is drawn as a final
			// line below.
			while (stringWidth >= imageTableWidth && startIndex < title.length()) // the string exceeds width of
			// pagefmt
			{
				int index;
				// add index to form a line
				for (index = 0; ((index + startIndex) < title.length())
						&& (fontMetrics.stringWidth(title.substring(startIndex, (index + startIndex))) < imageTableWidth); index++) {
				}
				for (; (index + startIndex) <= title.length()
						&& (fontMetrics.stringWidth(title.substring(startIndex, (index + startIndex))) >= imageTableWidth); index--) {// set
					// index
					// back
				}
				tmpLn++;
				strLen = (imageTableWidth - fontMetrics.stringWidth(title.substring(startIndex, (index + startIndex)))) / 2;
				g2.drawString(title.substring(startIndex, (index + startIndex)), strLen, tmpLn * fontHeight
						- fontDecent + 3 + startY);
				stringWidth -= fontMetrics.stringWidth(title.substring(startIndex, (index + startIndex)));
				startIndex += index;
			}
			if ((title.substring(startIndex)).length() > 0) {
				tmpLn++;
				strLen = (imageTableWidth - fontMetrics.stringWidth(title.substring(startIndex))) / 2;
				g2.drawString(title.substring(startIndex), strLen, tmpLn * fontHeight - fontDecent + 3 + startY);
			}
		}

		// draw print time, user name and page number (in headFont)
		StringBuffer printTime = new StringBuffer(res.getString("printTime"));
		printTime.append(printTimeText);
		printTime.append(blank).append(blank); // blank
		// string
		printTime.append(res.getString("userName")); // append userName
		printTime.append(userName); // append userName

		printTime.append(blank + res.getString("currentPage")).append((pageIndex + 1)); // append
		// page
		// number

		String printTimes = printTime.toString();
		int printTimeWidth = fontMetrics.stringWidth(printTimes);
		startIndex = 0;
		if (printTimeWidth < imageTableWidth) // draw printTime in one line
		{
			// Must be set before getHeadHeight is used below, so the box covers the title lines
			// plus this one; for example, one title line with font height 15 gives headfactor 2
			// and a box 15*2+6 = 36 tall.
			headfactor = tmpLn + 1;
			strLen = (imageTableWidth - printTimeWidth) / 2;
			Rectangle2D r = new Rectangle2D.Double(0, startY, imageTableWidth, getHeadHeight()); 
			g2.draw(r);
			g2.drawString(printTimes, strLen, fontHeight * (tmpLn + 1) - fontDecent + 3  + startY);
		} else {
			int index;
			while (printTimeWidth >= imageTableWidth && startIndex < printTimes.length()) // the string exceeds width
			// of
			// pagefmt
			{
				for (index = 0; ((index + startIndex) < printTimes.length())
						&& (fontMetrics.stringWidth(printTimes.substring(startIndex, (index + startIndex))) < imageTableWidth); index++) {
				}
				for (; fontMetrics.stringWidth(printTimes.substring(startIndex, (index + startIndex))) > imageTableWidth; index--) {
				}
				tmpLn++;
				strLen = (imageTableWidth - fontMetrics.stringWidth(printTimes.substring(startIndex, (index + startIndex)))) / 2;
				g2.drawString(printTimes.substring(startIndex, (index + startIndex)), strLen, fontHeight * tmpLn
						- fontDecent + 3 + startY);
				printTimeWidth -= fontMetrics.stringWidth(printTimes.substring(startIndex, (index + startIndex)));
				startIndex += index;
			}
			if ((printTimes.substring(startIndex)).length() > 0) {
				tmpLn++;
				strLen = (imageTableWidth - fontMetrics.stringWidth(printTimes.substring(startIndex))) / 2;
				g2.drawString(printTimes.substring(startIndex), strLen, fontHeight * tmpLn - fontDecent + 3 + startY);
			}
			// Here tmpLn already counts both the wrapped title lines and the wrapped status lines,
			// so the box is sized after all of them are drawn.
			headfactor = tmpLn;
			Rectangle2D r = new Rectangle2D.Double(0, startY, imageTableWidth, getHeadHeight());
			g2.draw(r);
		}

	}

	/**
	 * draw area box
	 * 
	 * @param g2
	 *            打印图形对象
	 * @param fmt
	 *            页面格式
	 * @param pageIndex
	 *            当前要打印的页号
	 */
	protected void drawAreaBox(Graphics2D g2, PageFormat fmt, int pageIndex) {
		// Outlines the whole imageable area from the translated origin.
		double w = fmt.getImageableWidth();
		double h = fmt.getImageableHeight();
		Rectangle2D rectangle = new Rectangle2D.Double(0, 0, w, h);
		g2.draw(rectangle);
	}

	/**
	 * 获取头部信息的高度
	 * 
	 * @return 头部信息的高度
	 */
	protected int getHeadHeight() {
		// Header lines times font height plus 6, or 0 when the header is off. It relies on the
		// headfactor left by the most recent drawHeadInfo.
		if (headInfoEnabled) {
			return getFontHeight(headFont) * headfactor + 6;
		} else {
			return 0;
		}
	}

	/**
	 * 获取头部信息的高度
	 * 
	 * @return 头部信息的高度
	 */
	public static int getHeadHeight(boolean isHeadInfoEnabled) {
		// Same height rule, for callers without an instance; it reads the same shared headFont and
		// headfactor.
		if (isHeadInfoEnabled) {
			return getFontHeight(headFont) * headfactor + 6;
		} else {
			return 0;
		}
	}

	/**
	 * 获取指定字符串的长度
	 * 
	 * @param charArray
	 *            源字符序列
	 * @param startindex
	 *            字符开始位置
	 * @param length
	 *            要获取宽度的字符长度
	 * @param font
	 *            字符序列使用的Font
	 * @return int 指定字符串的长度
	 */
	protected static int getCharsWidth(char[] charArray, int startindex, int length, Font font) {
		// Measured on the shared graphics, so any scale set through setScale affects the result.
		FontMetrics fontMetrics = standardGraphics.getFontMetrics(font);
		return fontMetrics.charsWidth(charArray, startindex, length);
	}

	/**
	 * 获取指定字符串的长度
	 * 
	 * @param text
	 *            源字符串
	 * @param font
	 *            字符串使用的Font
	 * @return int 指定字符串的长度
	 */
	protected static int getTextWidth(String text, Font font) {
		FontMetrics fontMetrics = standardGraphics.getFontMetrics(font);
		return fontMetrics.stringWidth(text);
	}

	/**
	 * 获取指定字体的字体高度
	 * 
	 * @param font
	 *            字体
	 * @return int 指定字体的字体高度
	 */
	protected static int getFontHeight(Font font) {
		FontMetrics fontMetrics = standardGraphics.getFontMetrics(font);
		// Height is ascent plus descent plus leading, the spacing used between header lines.
		return fontMetrics.getHeight();
	}

	/**
	 * 获取指定字体的字体描绘大小
	 * 
	 * @param font
	 *            字体
	 * @return int 指定字体的字体描绘大小
	 */
	protected static int getFontDescent(Font font) {
		FontMetrics fontMetrics = standardGraphics.getFontMetrics(font);
		return fontMetrics.getDescent();
	}

	/**
	 * 获取目标对象的一个拷贝
	 * 
	 * @return Object 拷贝
	 */
	public Object clone() {
		PrintableTool o = null;
		try {
			// Object.clone copies every field shallowly, including dataOver, startY and the title;
			// on failure the error is logged and null is returned.
			o = (PrintableTool)super.clone();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		return o;
	}

	public void setScale(double value) {
		if (isSetScale) {
			// Graphics2D.scale compounds with any earlier scale; the static flag means only the
			// first value passed ever takes effect.
			standardGraphics.scale(value, value);
			isSetScale = false;
		}
	}

	/**
	 * Draws an L-shaped mark at each corner of the imageable area, with both arms pointing inward
	 * along the edges.
	 */
	private void drawCropMarks(Graphics2D g2, PageFormat fmt) {
		Line2D line;
		double x = LINE2D_X;// 定义线的Size
		double y = LINE2D_Y;
		double w = fmt.getImageableWidth();
		double h = fmt.getImageableHeight();
		g2.setPaint(Color.black);

		// 开始画线：
		// 画左上角的角标
		line = new Line2D.Double(-y, -y, -y, x - y);
		g2.draw(line);
		line = new Line2D.Double(-y, -y, x - y, -y);
		g2.draw(line);

		// 画右上角的角标
		line = new Line2D.Double(w + y, -y, w + y, x - y);
		g2.draw(line);
		line = new Line2D.Double(w + y, -y, w - x + y, -y);
		g2.draw(line);

		// 画左下角的角标
		line = new Line2D.Double(-y, h + y, -y, h - x + y);
		g2.draw(line);
		line = new Line2D.Double(-y, h + y, x - y, h + y);
		g2.draw(line);

		// 画右下 的角标
		line = new Line2D.Double(w + y, h + y, w + y, h - x + y);
		g2.draw(line);
		line = new Line2D.Double(w + y, h + y, w - x + y, h + y);
		g2.draw(line);
	}

	public String getTitle() {
		return title;
	}

	public void setStartY(int startY) {
		// A zero offset updates startY but leaves startYbackup holding the previous nonzero value.
		if(startY != 0){
			this.startYbackup = startY;
		}
		this.startY = startY;
	}
	
	public int getEndY() {
		return endY;
	}
}
