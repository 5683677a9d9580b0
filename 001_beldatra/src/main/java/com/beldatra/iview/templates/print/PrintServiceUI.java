package com.beldatra.iview.templates.print;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Fidelity;
import javax.swing.JDialog;
import javax.swing.JFrame;

import sun.print.ServiceDialog;
import sun.print.SunAlternateMedia;

/**
 * Provides static methods for JVM-bundled interactions with a user
 * to display GUI dialogs.
 *<P>
 * If the GraphicsEnvironment is headless a HeadlessException is thrown.
 */

public class PrintServiceUI {
    /** Logger. **/
    private static IviewLogger logger = IviewLogger.getLogger(PrintServiceUI.class, "IVIEW");

    /**.保存关于指定的用户属性 */
    public static PrintRequestAttributeSet newas;

    /**
     * 用来显示打印对话框
     * @param gc :GraphicsConfiguration describe
     * @param x :modal dialog's position x
     * @param y :modal dialog's position y
     * 
     * @param services is PrintService array,
     * which stores printer registed to ths system
     * @param defaultService is PrintService with default value
     * @param flavor is instance of DocFlavor
     * @param attributeSet is instance of PrintRequestAttributeSet
     * 
     * @param parent is Window
     * @return the print service reported by the dialog, or null if the
     * parent window is neither a JFrame nor a JDialog. If the user approves
     * the dialog, attributeSet is updated with the chosen values.
     * @throws HeadlessException to run in headless mode 
     */
    public static PrintService printDialog(final GraphicsConfiguration gc, 
        final int x, final int y,
        final PrintService[] services, final PrintService defaultService,
        final DocFlavor flavor, final PrintRequestAttributeSet attributeSet,
        final Window parent) throws HeadlessException {

        // Checked first, before any argument validation.
        if (GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }

        if (services == null || services.length == 0) {
            throw new IllegalArgumentException("services must be valid");
        }

        if (attributeSet == null) {
            throw new IllegalArgumentException("attributes must be valid");
        }

        // Index of the default service in services. With no default it is 0; a default that is not
        // in the array is rejected.
        int defService = -1;
        if (defaultService != null) {
            for (int i = 0; i < services.length; i++) {
                if (defaultService.equals(services[i])) {
                    defService = i;
                    break;
                }
            }
            if (defService < 0) {
                throw new IllegalArgumentException(
                    "services must contain default Service");
            }
        } else {
            defService = 0;
        }
        //如果为空，那么默认为主框架
        Window owner = parent != null ? parent : FrameworkUtilities.getMainFrame();

        ServiceDialog dialog = null;
        // A null parent goes through the JFrame constructor; casting null is allowed.
        if ((owner instanceof JFrame) || (owner == null)) {
            dialog =
                new ServiceDialog(gc,
                    x,
                    y,
                    services,
                    defService,
                    flavor,
                    attributeSet,
                    (JFrame) owner);
        } else {
            if (owner instanceof JDialog) {
                dialog =
                    new ServiceDialog(gc,
                        x,
                        y,
                        services,
                        defService,
                        flavor,
                        attributeSet,
                        (JDialog) owner);
            } else {
                // Any other window type gets no dialog: null is returned and attributeSet is left
                // unchanged.
                logger.trace("PrintServiceUI-Only JFrame and Jdiaolg are supported");
                return null;
            }
        }
        ScreenToolKit.centerLocateToScreen(dialog);
        HelpManager.getInstance().enableHelpKey(dialog.getRootPane(),
            "iVIEW.Print");
        // The status is read right after show, so this relies on the dialog blocking until it
        // closes.
        dialog.show();
        //操作是否被取消？
        if (dialog.getStatus() == ServiceDialog.APPROVE) {
            // Kept in the public static field, so the last approved set outlives this call.
            newas = dialog.getAttributes();
            // Copy the values from 'newas' into 'attributeSet', dropping the
            // destination and alternate media if the dialog no longer has them.

            Class destinationClass = Destination.class;
            // addAll only adds or replaces values. A destination the user cleared in the dialog
            // would survive it, so it is removed explicitly first.
            if (attributeSet.containsKey(destinationClass)
                && !newas.containsKey(destinationClass)) {
                attributeSet.remove(destinationClass);
            }

            // Same rule for alternate media.
            Class alternateMediaClass = SunAlternateMedia.class;
            if (attributeSet.containsKey(alternateMediaClass)
                && !newas.containsKey(alternateMediaClass)) {
                attributeSet.remove(alternateMediaClass);
            }

            attributeSet.addAll(newas);
            // With fidelity requested, drop or replace the attributes the service cannot support
            Fidelity fid = (Fidelity) attributeSet.get(Fidelity.class);
            // Unsupported attributes are pruned only when FIDELITY_TRUE is requested.
            if (fid != null && fid == Fidelity.FIDELITY_TRUE) {
                removeUnsupportedAttributes(
                    dialog.getPrintService(),
                    flavor,
                    attributeSet);
            }
        }
        // Returned whether the dialog was approved or cancelled; only approval changes
        // attributeSet.
        return dialog.getPrintService();
    }

    /*
     * Removes the attributes that 'service' does not support, replacing them
     * with the service's default value for the category where one exists.
     */
    private static void removeUnsupportedAttributes(final PrintService service, final DocFlavor flavor,
        final AttributeSet attributeSet) {

        // A null result means every attribute is supported.
        AttributeSet unsupported = service.getUnsupportedAttributes(flavor, attributeSet);
        if (null == unsupported) {
            return;
        }

        // Iterates over an array copy, so attributeSet can be changed inside the loop.
        for (Attribute attrib : unsupported.toArray()) {
            Class category = attrib.getCategory();
            // If the category is supported, fall back to its default value;
            // otherwise remove the category from the attributeSet.
            if (service.isAttributeCategorySupported(category)) {
                // A default value replaces the unsupported one. With no default, the category is
                // dropped.
                Attribute attr = (Attribute) service.getDefaultAttributeValue(category);

                if (attr != null) {
                    attributeSet.add(attr);
                } else {
                    attributeSet.remove(category);
                }
            } else {
                attributeSet.remove(category);
            }

        }
    }
}
