package com.beldatra.iview.templates.utils;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * This class is used for holding the mouse click actions (single, double and
 * right clicks) on components.
 */
public class MouseClickActions implements MouseListener {

    private static IviewLogger logger = IviewLogger.getLogger(MouseClickActions.class, "IVIEW");

    /* Default Constructor */
    public MouseClickActions() {
        this(null, null, null);
    }

    /**
     * Constructor - all params are optional. Send NULL to ignore. Each array
     * holds the class name at index 0 and the method name at index 1.
     * 
     * @param singleClickMethodArray
     *            <code>String[]</code>
     * @param doubleClickMethodArray
     *            <code>String[]</code>
     * @param rightClickMethodArray
     *            <code>String[]</code>
     * 
     */
    public MouseClickActions(String[] singleClickMethodArray, String[] doubleClickMethodArray, String[] rightClickMethodArray) {
        // Order matters: double click and right click reuse objects already created for the
        // earlier click kinds, so those must be set up first.
        handleSingleClickAction(singleClickMethodArray);
        handleDoubleClickAction(singleClickMethodArray, doubleClickMethodArray);
        handleRightClickAction(singleClickMethodArray, doubleClickMethodArray, rightClickMethodArray);
    }

    /**
     * handleSingleClickAction
     * 
     * @param singleClickMethodArray
     *            <code>String[]</code>
     */
    private void handleSingleClickAction(String[] singleClickMethodArray) {
        // First the single click event
        // Check if the single click method has been specified.
        if (null != singleClickMethodArray && singleClickMethodArray.length >= 2) {
            try {
                // An object is created only when both names are non-empty. The method name is
                // stored below even without an object, but mouseClicked calls nothing unless an
                // object exists.
                if (!"".equals(singleClickMethodArray[0]) && !"".equals(singleClickMethodArray[1])) {
                    singleClickObject = ReflectionUtilities.instantiateTheClass(singleClickMethodArray[0]);
                }
            } // try
            catch (Exception e) {
                // A failed instantiation makes this click kind inert, and later handlers cannot
                // reuse the object.
                singleClickObject = null;
                logger.warn("Exception while instantiating the singleClickObject. Please check the class name. "
                        + "The class name should be be given with the complete path (eg. java.util.Vector)" + "\nThe Exception message received is:" + "\n"
                        + e.getMessage());

            } // catch

            singleClickAction = singleClickMethodArray[1];

        } // if (

    }// handleSingleClickAction

    /**
     * handleDoubleClickAction
     * 
     * @param singleClickMethodArray
     *            <code>String[]</code>
     * @param doubleClickMethodArray
     *            <code>String[]</code>
     */
    private void handleDoubleClickAction(String[] singleClickMethodArray, String[] doubleClickMethodArray) {
        // Next the double click event
        // Check if the double click method has been specified.
        if (null != doubleClickMethodArray && doubleClickMethodArray.length >= 2) {
            try {
                if (!"".equals(doubleClickMethodArray[0]) && !"".equals(doubleClickMethodArray[1])) {
                    // The double click reuses the single click object if
                    // the class name is the same.
                    if (null != singleClickObject && ResourceUtil.areEquals(singleClickMethodArray[0], doubleClickMethodArray[0])) {
                        doubleClickObject = singleClickObject;
                    } else {
                        doubleClickObject = ReflectionUtilities.instantiateTheClass(doubleClickMethodArray[0]);
                    }
                } // if Not empty
            }// try
            catch (Exception e) {
                doubleClickObject = null;
                logger.warn("Exception while instantiating the doubleClickObject. Please check the class name. "
                        + "The class name should be be given with the complete path (eg. java.util.Vector)" + "\nThe Exception message received is:" + "\n"
                        + e.getMessage());
            }// catch

            doubleClickAction = doubleClickMethodArray[1];
        }// if
    }// handleDoubleClickAction

    /**
     * handleRightClickAction
     * 
     * @param singleClickMethodArray
     *            <code>String[]</code>
     * @param doubleClickMethodArray
     *            <code>String[]</code>
     * @param rightClickMethodArray
     *            <code>String[]</code>
     */
    private void handleRightClickAction(String[] singleClickMethodArray, String[] doubleClickMethodArray, String[] rightClickMethodArray) {
        // Next the right click event
        // Check if the right click method has been specified.
        if (null != rightClickMethodArray && rightClickMethodArray.length >= 2) {
            // First check if the single or double click object has the same class
            // If it has, then dont instantiate another object
            try {
                if (!"".equals(rightClickMethodArray[0]) && !"".equals(rightClickMethodArray[1])) {
                    // The single-click object is preferred over the double-click object when both
                    // class names match.
                    if (null != singleClickObject && ResourceUtil.areEquals(singleClickMethodArray[0], rightClickMethodArray[0])) {
                        rightClickObject = singleClickObject;
                    } else if (null != doubleClickObject && ResourceUtil.areEquals(doubleClickMethodArray[0], rightClickMethodArray[0])) {
                        rightClickObject = doubleClickObject;
                    } else
                        rightClickObject = ReflectionUtilities.instantiateTheClass(rightClickMethodArray[0]);
                } // if Not empty
            }// try
            catch (Exception e) {
                rightClickObject = null;
                logger.warn("Exception while instantiating the rightClickObject. Please check the class name. "
                        + "The class name should be be given with the complete path (eg. java.util.Vector)" + "\nThe Exception message received is:" + "\n"
                        + e.getMessage());
            }// catch
            rightClickAction = rightClickMethodArray[1];
        } // if
    }// handleRightClickAction

    public void setSource(Component source) {
        sourceTemplate = source;
    }// setSource

    public Component getSource() {
        return (sourceTemplate);
    }// getSource

    /**
     * To identify the valid mouse clicks(single right and double clicks) on components
     * 
     * @param e
     *            {@code MouseEvent}
     */
    public void mouseClicked(MouseEvent e) {
        Object methodClass = null;
        String methodName = null;
        // The right button is checked first, so a right double-click runs the right-click action,
        // not the double-click one.
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            methodClass = rightClickObject;
            methodName = rightClickAction;
        } // if

        else {
            // A double click arrives after a first event with click count 1, so the single-click
            // action runs before the double-click action. Counts above 2 also select the
            // double-click action.
            if (e.getClickCount() > 1) {
                methodClass = doubleClickObject;
                methodName = doubleClickAction;

            } // if
            else {
                methodClass = singleClickObject;
                methodName = singleClickAction;
            } // else

        } // else

        if (methodClass != null && methodName != null) {
            // if the method variable and the object have been set, call
            // the corresponding method.
            if (!"".equals(methodName.trim())) {

                // The target method receives the event and the source component, which is null
                // until setSource is called.
                Object[] args = new Object[2];
                args[0] = e;
                args[1] = sourceTemplate;
                try {
                    ReflectionUtilities.callTheMethod(methodClass, methodName, args);
                } catch (Exception ex) {
                    // Exceptions from the called method are only logged and never reach the
                    // caller.
                    logger.warn(ex.getMessage());
                } // catch

            } // if
        }
    } // mouseClicked

    public void mousePressed(MouseEvent e) {
    } // mousePressed

    public void mouseReleased(MouseEvent e) {
    } // mouseReleased

    public void mouseEntered(MouseEvent e) {
    } // mouseEntered

    public void mouseExited(MouseEvent e) {
    } // mouseExited

    /**
     * Every field starts as null, and a null object or method name disables that click kind.
     */
    Component sourceTemplate = null;
    Object singleClickObject = null;
    Object doubleClickObject = null;
    Object rightClickObject = null;
    String singleClickAction = null;
    String doubleClickAction = null;
    String rightClickAction = null;
}
