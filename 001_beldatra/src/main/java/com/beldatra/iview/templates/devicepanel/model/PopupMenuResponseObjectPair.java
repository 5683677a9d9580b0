/*
 * Pairs a Swing popup menu with a ResponseObject and turns each menu item click into a reflective
 * call on that object, using the item's action command as the method name. The inner handler is
 * built in the constructor and registers itself on the items of the menu. The getters store the
 * component to pass along, so one of them must run before the menu is shown and clicked.
 * ActionHandler passes (ActionEvent, DevicePanelComponent) to the target method, while
 * ActionHandlerEx, chosen by the constructor flag, passes (ActionEvent, Component).
 * getClonePopupMenu builds a fresh menu whose items carry the response object and a device panel
 * index as client properties, and endTask detaches the handler and drops the references.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The PopupMenuResponseObjectPair represents pairs of JPopupMenu and ResponseObject.
 * It can construct a JMenuItem's ActionListener and response right click action events.
 *
 */
public class PopupMenuResponseObjectPair {
    /**
     * The property ResponseObject key for JMenuItem
     */
    public static final String RESPONSE_OBJECT_PROPERTY = "ResponseObject";
    /**
     * The property index key for JMenuItem
     */
    public static final String ID_FLAG = "idFlag";
    //a JPopupMenu
    private JPopupMenu popupMenu = null;
    //a ResponseObject
    private ResponseObject responseObject = null;
    //the action listener for JMenuItem
    private ActionHandler actionListener = null;

    /**
     * Construct a PopupMenuResponseObjectPair via a JPopupMenu and
     * ResponseObject.
     *
     * @param popupMenu the JPopupMenu
     * @param responseObject the ResponseObject
     * @param isDevicePanelPopupMenu the isDevicePanelPopupMenu
     */
    public PopupMenuResponseObjectPair(JPopupMenu popupMenu, ResponseObject responseObject, boolean isDevicePanelPopupMenu) {
        this.popupMenu = popupMenu;
        this.responseObject = responseObject;
        // The handler constructors read popupMenu from this outer instance to register on its
        // items, so the field must already be assigned above; a null menu would make them throw.
        if(isDevicePanelPopupMenu) {
            actionListener = new ActionHandlerEx();
        } else {
            actionListener = new ActionHandler();
        }
    }

    /**
     * Construct a PopupMenuResponseObjectPair via a JPopupMenu and
     * ResponseObject.
     *
     * @param popupMenu the JPopupMenu
     * @param responseObject the ResponseObject
     */
    public PopupMenuResponseObjectPair(JPopupMenu popupMenu, ResponseObject responseObject) {
        this(popupMenu, responseObject, false);
    }

    /**
     * Get the popup menu with given DevicePanelComponent.
     *
     * @param component the DevicePanelComponent
     * @return the popup menu
     */
    public JPopupMenu getPopupMenu(DevicePanelComponent component) {
        // One handler serves all menu items, so this component is the one passed to whichever item
        // is clicked next, until another call replaces it.
        actionListener.setDevicePanelComponent(component);
        return popupMenu;
    }

    /**
     * Get the popup menu with given Component.
     *
     * @param component the Component
     * @return the popup menu
     */
    public JPopupMenu getPopupMenu(Component component) {
        // Only the Ex handler takes a plain Component; with the default handler nothing is stored
        // and null is returned, so callers must check the result.
        if(actionListener instanceof ActionHandlerEx) {
            ((ActionHandlerEx) actionListener).setActionComponent(component);
            return popupMenu;
        }

        return null;
    }

    /**
     * Clone the popup menu, attaching the ResponseObject and the device panel
     * index to the cloned top-level menu items.
     */
    public JPopupMenu getClonePopupMenu(DevicePanelComponent component, int devicePanelIndex) {
        // A new menu is built on each call; the shared handler still gets the component first, so
        // clicks on the copy are passed that component too.
        JPopupMenu newPopupMenu = new JPopupMenu();
        actionListener.setDevicePanelComponent(component);
        Component[] menuElement = popupMenu.getComponents();

        // Only JMenu, JMenuItem and separator children are copied, and any other component type is
        // dropped; the JMenu test comes first because JMenu is itself a JMenuItem.
        for(int i = 0; i < menuElement.length; i++) {
            if(menuElement[i] instanceof JMenu) {
                JMenu menu = (JMenu)menuElement[i];
                JMenu nmenu = new JMenu(menu.getText());

                nmenu.setName(menu.getName());
                nmenu.setMnemonic(menu.getMnemonic());
                this.cloneMenu(menu, nmenu);
                newPopupMenu.add(nmenu);
            } else if(menuElement[i] instanceof JMenuItem) {
                JMenuItem childMenuItem = (JMenuItem)menuElement[i];
                JMenuItem nmenuItem = new JMenuItem(childMenuItem.getText());
                nmenuItem.setName(childMenuItem.getName());
                nmenuItem.setMnemonic(childMenuItem.getMnemonic());
                nmenuItem.setAccelerator(childMenuItem.getAccelerator());
                nmenuItem.setActionCommand(childMenuItem.getActionCommand());
                // Top-level copies carry both the response object and the device panel index,
                // which the handler reads on a click to choose one half of a parent ID joined by
                // "+".
                nmenuItem.putClientProperty(RESPONSE_OBJECT_PROPERTY, responseObject);
                nmenuItem.putClientProperty(ID_FLAG, new Integer(devicePanelIndex));
                nmenuItem.addActionListener(actionListener);
                nmenuItem.setEnabled(childMenuItem.isEnabled());
                newPopupMenu.add(nmenuItem);
            } else if(menuElement[i] instanceof JPopupMenu.Separator) {
                newPopupMenu.addSeparator();
            }
        }

        return newPopupMenu;
    }

    //clone the old menu
    private void cloneMenu(JMenu oldMenu, JMenu newMenu) {
        // Recursive copy of submenu contents with the same rules as the top level, except that
        // nested items get no ID_FLAG property, so clicks on them skip the parent ID rewrite in
        // the handler.
        for(int i = 0; i < oldMenu.getMenuComponentCount(); i++) {
            if(oldMenu.getMenuComponent(i) instanceof JMenu) {
                JMenu childMenu = (JMenu)oldMenu.getMenuComponent(i);
                JMenu nmenu = new JMenu(childMenu.getText());
                nmenu.setName(childMenu.getName());
                nmenu.setMnemonic(childMenu.getMnemonic());
                this.cloneMenu(childMenu, nmenu);
                newMenu.add(nmenu);
            } else if(oldMenu.getMenuComponent(i) instanceof JMenuItem) {
                JMenuItem childMenuItem = (JMenuItem)oldMenu.getMenuComponent(i);
                JMenuItem nmenuItem = new JMenuItem(childMenuItem.getText());
                nmenuItem.setName(childMenuItem.getName());
                nmenuItem.setMnemonic(childMenuItem.getMnemonic());
                nmenuItem.setAccelerator(childMenuItem.getAccelerator());
                nmenuItem.setActionCommand(childMenuItem.getActionCommand());
                nmenuItem.putClientProperty(RESPONSE_OBJECT_PROPERTY, responseObject);
                nmenuItem.addActionListener(actionListener);
                nmenuItem.setEnabled(childMenuItem.isEnabled());
                newMenu.add(nmenuItem);
            } else if(oldMenu.getMenuComponent(i) instanceof JPopupMenu.Separator) {
                newMenu.addSeparator();
            }
        }
    }

    /**
     * Get a ActionListener
     *
     * @return a ActionListener
     */
    public ActionListener getActionListener() {
        return actionListener;
    }

    /**
     * End this task
     */
    public void endTask() {
        // removeFromAll walks the original popup menu's items; once the fields are nulled below,
        // getPopupMenu and getClonePopupMenu can no longer be called on this object.
        if(actionListener != null) {
            actionListener.removeFromAll();
            actionListener = null;
        }

        popupMenu = null;
        responseObject = null;
    }

    /**
     * <p>ActionHandler</p>
     * <p>ActionListener for the JMenuItems of always display</p>
     * <p>触发动作监听类，需要使用重点关注对象组件的监听</p>
     */
    class ActionHandler implements ActionListener {
        private DevicePanelComponent component = null;
        /**
         * Filled in the constructor with ActionEvent and DevicePanelComponent; together with the
         * reused parameters array it fixes the signature a target method must have.
         */
        private Class[] parameterTypes = new Class[2];
        private Object[] parameters = new Object[2];

        ///事件响应处理函数
        public void actionPerformed(ActionEvent e) {
            JMenuItem menuItem = (JMenuItem)e.getSource();
            // The action command doubles as the name of the public method to call on the response
            // object.
            String methodName = menuItem.getActionCommand();
            parameters[0] = e;
            parameters[1] = component;
            // The pair's own response object is the fallback; a ResponseObject stored on the item
            // itself, as the clone methods do, takes its place.
            ResponseObject response = responseObject;

            try {

                if(menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY) != null) {
                    response = (ResponseObject)menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY);
                }

                // 2st的板级信息框的扩容动作，需要对应具体板的ID，但现在现在左翼和右翼又组成了同一块板的ID
                if(menuItem.getClientProperty(ID_FLAG) != null) {
                    // Example: with parent ID "12+13", index 0 sets the component's parent ID to
                    // "12" and index 1 to "13"; any other index, or an ID without "+", leaves it
                    // unchanged. The component must be set and its tree node must have a parent,
                    // else the exception is caught below and only logged.
                    int index = ((Integer)menuItem.getClientProperty(ID_FLAG)).intValue();
                    DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) (component.getRelatedTreeNode()).getParent();
                    DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
                    String parentID = parentComponent.getID();

                    if((parentID != null) && (parentID.indexOf("+") != -1)) {
                        if(index == 0) {
                            component.setParentID(parentID.substring(0, parentID.indexOf("+")));
                        } else if(index == 1) {
                            component.setParentID(parentID.substring(parentID.indexOf("+") + 1));
                        }
                    }
                }

                // getMethod finds only public methods, inherited ones included, whose parameters
                // are exactly ActionEvent and DevicePanelComponent; a missing method is logged
                // below rather than thrown to Swing.
                Method method = response.getClass().getMethod(methodName, parameterTypes);
                method.invoke(response, parameters);
            } catch(NoSuchMethodException ex) {
                StringBuffer message = new StringBuffer("The class of '");
                message.append(response.getClass().getName());
                message.append("' has no method : '");
                message.append(methodName);
                message.append("', which contains two parameter types of ActionEvent.class and DevicePanelComponent.class");
                DebugTracer.trace(DebugTracer.DEBUG_TRACE, "PopupMenuResponseObjectPair.ActionHandler", "actionPerformed", message.toString());
            } catch(Exception ex) {
                // Any other failure, including an exception thrown inside the invoked method, only
                // goes to the debug trace, so the listener itself never throws.
                DebugTracer.trace(DebugTracer.DEBUG_TRACE, "PopupMenuResponseObjectPair.ActionHandler", "actionPerformed", ex.toString());
            }
        }

        ///ActionHandler构造函数
        ActionHandler() {
            // getSubElements lists only MenuElement children, so separators are skipped; submenus
            // are walked by equipMenu, which resolves to the subclass override when this runs for
            // ActionHandlerEx.
            MenuElement[] menuElement = popupMenu.getSubElements();

            for(int i = 0; i < menuElement.length; i++) {
                if(menuElement[i].getComponent() instanceof JMenu) {
                    JMenu menu = (JMenu)menuElement[i].getComponent();
                    this.equipMenu(menu);
                } else if(menuElement[i].getComponent() instanceof JMenuItem) {
                    JMenuItem menuItem = (JMenuItem)menuElement[i].getComponent();
                    menuItem.addActionListener(this);
                }
            }

            parameterTypes[0] = ActionEvent.class;
            parameterTypes[1] = DevicePanelComponent.class;
        }

        ///set the action component
        void setDevicePanelComponent(DevicePanelComponent component) {
            this.component = component;
        }

        ///清除函数
        void removeFromAll() {
            // Mirrors the constructor: top-level items lose this listener directly and submenus
            // are handled by removeFromMenu, for the items still in the menu at this point.
            MenuElement[] menuElement = popupMenu.getSubElements();

            for(int i = 0; i < menuElement.length; i++) {
                if(menuElement[i].getComponent() instanceof JMenu) {
                    JMenu menu = (JMenu)menuElement[i].getComponent();
                    this.removeFromMenu(menu);
                } else if(menuElement[i].getComponent() instanceof JMenuItem) {
                    JMenuItem menuItem = (JMenuItem)menuElement[i].getComponent();
                    menuItem.removeActionListener(this);
                }
            }
        }

        ///为菜单装备ActionListener
        protected void equipMenu(JMenu menu) {
            // Depth-first walk; a JMenu is tested before JMenuItem because JMenu extends JMenuItem
            // and would otherwise get the listener itself instead of its children.
            for(int i = 0; i < menu.getMenuComponentCount(); i++) {
                if(menu.getMenuComponent(i) instanceof JMenu) {
                    JMenu childMenu = (JMenu)menu.getMenuComponent(i);
                    this.equipMenu(childMenu);
                } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
                    JMenuItem childMenuItem = (JMenuItem)menu.getMenuComponent(i);
                    childMenuItem.addActionListener(this);
                }
            }
        }

        ///为菜单移除ActionListener
        protected void removeFromMenu(JMenu menu) {
            for(int i = 0; i < menu.getMenuComponentCount(); i++) {
                if(menu.getMenuComponent(i) instanceof JMenu) {
                    JMenu childMenu = (JMenu)menu.getMenuComponent(i);
                    this.removeFromMenu(childMenu);
                } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
                    JMenuItem childMenuItem = (JMenuItem)menu.getMenuComponent(i);
                    childMenuItem.removeActionListener(this);
                }
            }
        }
    }

    /**
     * The ActionHandlerEx, which passes the action Component instead of a
     * DevicePanelComponent to the response method.
     *
     */
    class ActionHandlerEx extends ActionHandler {
        /**
         * These fields hide the parent's ones of the same names; the parent's arrays keep the
         * DevicePanelComponent signature while these use Component.
         */
        private Component actionComponent = null;//the action component
        private Class[] parameterTypes = new Class[2];//the parameter types
        private Object[] parameters = new Object[2];//the parameters

        /**
         * Construct a ActionHandlerEx object.
         */
        ActionHandlerEx() {
            // super() already registers this handler on the items, calling the overriding
            // equipMenu below for submenus; the loop after it removes and re-adds so each
            // top-level item ends with a single registration.
            super();
            parameterTypes[0] = ActionEvent.class;
            parameterTypes[1] = Component.class;
            MenuElement[] menuElement = popupMenu.getSubElements();

            for(int i = 0; i < menuElement.length; i++) {
                if(menuElement[i].getComponent() instanceof JMenu) {
                    JMenu menu = (JMenu)menuElement[i].getComponent();
                    this.equipMenu(menu);
                } else if(menuElement[i].getComponent() instanceof JMenuItem) {
                    JMenuItem menuItem = (JMenuItem)menuElement[i].getComponent();
                    menuItem.removeActionListener(this);
                    menuItem.addActionListener(this);
                }
            }
        }

        /**
         * Action event
         *
         * @param e the action event
         */
        public void actionPerformed(ActionEvent e) {
            JMenuItem menuItem = (JMenuItem)e.getSource();
            String methodName = menuItem.getActionCommand();
            parameters[0] = e;
            // The Component given to getPopupMenu(Component) is passed here, and no parent ID
            // rewrite is done, even for items carrying ID_FLAG.
            parameters[1] = actionComponent;
            ResponseObject response = responseObject;

            try {
                if(menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY) != null) {
                    response = (ResponseObject)menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY);
                }

                // The target must be public and take exactly ActionEvent and Component; otherwise
                // the NoSuchMethodException branch logs the method name.
                Method method = response.getClass().getMethod(methodName, parameterTypes);
                method.invoke(response, parameters);
            } catch(NoSuchMethodException ex) {
                StringBuffer message = new StringBuffer("The class of '");
                message.append(response.getClass().getName());
                message.append("' has no method : '");
                message.append(methodName);
                message.append("', which contains two parameter types of ActionEvent.class and DevicePanelComponent.class");
                DebugTracer.trace(DebugTracer.DEBUG_TRACE, "PopupMenuResponseObjectPair.ActionHandler", "actionPerformed", message.toString());
            } catch(Exception ex) {
                DebugTracer.trace(DebugTracer.DEBUG_TRACE, "PopupMenuResponseObjectPair.ActionHandler", "actionPerformed", ex.toString());
            }
        }

        /**
         * Set the action component
         *
         * @param component the action component
         */
        void setActionComponent(Component component) {
            actionComponent = component;
        }

        protected void equipMenu(JMenu menu) {
            for(int i = 0; i < menu.getMenuComponentCount(); i++) {
                if(menu.getMenuComponent(i) instanceof JMenu) {
                    JMenu childMenu = (JMenu) menu.getMenuComponent(i);
                    this.equipMenu(childMenu);
                } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
                    JMenuItem childMenuItem = (JMenuItem)menu.getMenuComponent(i);
                    // Removing first keeps a single registration although this runs twice per
                    // item, once from super() and once from the subclass constructor.
                    childMenuItem.removeActionListener(this);
                    childMenuItem.addActionListener(this);
                }
            }
        }
    }
}
