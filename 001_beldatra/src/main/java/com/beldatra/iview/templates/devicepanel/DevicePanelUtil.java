package com.beldatra.iview.templates.devicepanel;

import com.beldatra.iview.templates.utils.SingleColorFilter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;

/**
 * Description:
 * This class realizes some functions used by DeviceXXX.
 */
public class DevicePanelUtil
{

    /**
     * convert  the real measure  length to pixel  length, it need
     * devide CONVERT_SCALE first.
     */
    public static final float CONVERT_SCALE = 5;

    // this  element  outstrip
    // from down to top

    public static final int DOWNTOUP = 0;

    // this  element  outstrip
    // from top to down

    public static final int UPTODOWN = 1;
    /**
     * Round the param to int
     * 
     * @param doub
     * 
     * @return 
     */

    public static int GetInt(double doub)
    {

        // Cast truncates toward zero, so 2.5 gives 3 and 2.49 gives 2. For negatives the fraction
        // is never positive, so -2.7 gives -2.
        int iInt = (int)doub;
        if ((doub - iInt) >= 0.5)
        {
            iInt++;
        }
        return iInt;
    }

    /**
     * it  use to set alarm icon  color of  it
     * 
     * @param ori
     * @param newColor
     * 
     * @return 
     */
    public static ImageIcon getAlarmIconWithColar(ImageIcon ori, Color newColor)
    {
        int width = ori.getIconWidth();
        int height = ori.getIconHeight();
        // Width and height must be positive, or BufferedImage throws. TYPE_INT_BGR has no alpha,
        // so transparent areas do not affect the sampled colour.
        BufferedImage bufImg = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_BGR);
        bufImg.createGraphics().drawImage(ori.getImage(), 0, 0, width, height,
                null);
        // The centre pixel is taken as the colour to replace. The filter then runs on the original
        // image, which keeps its transparency.
        int rgb = bufImg.getRGB(width / 2, height / 2); // get the alarm
        // default color
        Color oldColor = new Color(rgb);
        SingleColorFilter filter = new SingleColorFilter(oldColor, newColor);
        FilteredImageSource producer = new FilteredImageSource(ori.getImage()
                .getSource(), filter);
        Image img = Toolkit.getDefaultToolkit().createImage(producer);
        return new ImageIcon(img);
    }
}
