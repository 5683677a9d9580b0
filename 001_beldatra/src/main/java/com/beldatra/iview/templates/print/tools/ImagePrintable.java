/*
 * Collects image files in load order and prints them one per page through the PrintableTool base.
 * append checks that each file exists and has an accepted suffix, then loads it as an ImageIcon;
 * drawPage centers the icon at the page index.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.PrintableTool;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * 打印图片文件。支持同时加载多张图片，按加载顺序打印，一张图片一页，
 * 图片在页面中居中绘制。
 */
public class ImagePrintable extends PrintableTool
{
	/**
	 * Holds ImageIcon objects; list position equals page index.
	 */
	private ArrayList imageIconArrayList = new ArrayList();
	
	/**
	 * @param title 表格的标题
	 * @param userName 保存该文档的用户的名字
	 */
	public ImagePrintable(String title, String userName)
    {
        super(title,userName);
    }

    /**
     * @param fileNames 用于打印的所有图像的文件名数组。对于图片个数，没有限制。
     */
    public ImagePrintable(String title,String userName,String[] fileNames)
    {
     this(title,userName);
     for (int i = 0; i < fileNames.length; i++)
     {
         append(fileNames[i]);
     }
    }

    /**
     * 加载图片文件。必须是文件名以“.gif”，“.jpg”，“.png”为后缀的文件。
     * @param fileName 图片文件的全路径名。
     */
    public void append(String fileName)
    {
        File iconFile = new File(fileName);
        if (!iconFile.exists())
        {
            StringBuffer message = new StringBuffer("The image file '");
            // getName drops the directory, so the message shows only the bare file name.
            message.append(iconFile.getName());
            message.append("' not exists");
            throw new IllegalArgumentException(message.toString());
        }
        // The suffix check is case-sensitive, so "photo.JPG" is rejected.
        if (!fileName.endsWith(".gif") && !fileName.endsWith(".jpg")
            && !fileName.endsWith(".png"))
        {
            throw new IllegalArgumentException("The file of "+ fileName+ " is not a image file");
        }

        imageIconArrayList.add(new ImageIcon(fileName));
    }

    public int getPageCount()
    {
        return imageIconArrayList.size();
    }

    protected void drawPage(Graphics2D g, PageFormat pageFormat, int pageIndex)
    {
        // pageIndex outside 0 to size-1 throws IndexOutOfBoundsException.
        ImageIcon imageIcon = (ImageIcon) imageIconArrayList.get(pageIndex);
        // For example, width 468 and icon 200 give x = 134; a wider icon gives a negative x.
        double x = (pageFormat.getImageableWidth() - imageIcon.getIconWidth())/ 2d;
        // Head height is added before halving; for example, head 40, height 648 and icon 300 give
        // y = 194.
        double y = (getHeadHeight() +pageFormat.getImageableHeight() - imageIcon.getIconHeight())/ 2d;
        imageIcon.paintIcon(null, g, (int) x, (int) y);
    }
}
