/*
 * Builds the model type of a shelf from its XML element: it resolves the shelf component class,
 * records the environment item and slot position texts, and creates one ChildPositionType per
 * child position, front positions first and back ones after them.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.RegularShelf;
import com.beldatra.iview.templates.devicepanel.model.xml.Shelf;

/**
 * <p>ShelfType</p>
 * <p>ShelfType类</p>
 */
class ShelfType extends ComponentType {
    private int frontChildCount = 0;//前部子组件的数目
    private boolean environmentItemVisible = true;
    private String environmentItemVisibleText;
    private String slotPosition;

    /**
     * <p>ShelfType</p>
     * <p>构造函数</p>
     * @param shelf 对应的Shelf
     */
    ShelfType(Shelf shelf) throws XMLFileNotValidException {
        this(shelf, null);
    }

    /**
     * <p>ShelfType</p>
     * <p>构造函数</p>
     * @param shelf 对应的Shelf
     * @param classLoader 类装载器
     */
    ShelfType(Shelf shelf, ClassLoader classLoader) throws XMLFileNotValidException {
        // A shelf has no icon text, so null is passed for it.
        super(shelf.getTypeText(), shelf.getPopupmenuRefText(), null);
        // An empty or absent class name selects RegularShelf; any other name must load and be
        // RegularShelf or a subclass of it, else XMLFileNotValidException is thrown.
        Class shelfClass = RegularShelf.class;

        //判断是否是第三方类，默认使用RegularShelf
        if((shelf.getClassNameText() == null) || (shelf.getClassNameText().equals(""))) {
            componentClass = shelfClass;
        }
        else {
            // Class.forName comes first; the loader is tried only after it fails, and with no
            // loader the error is thrown at once.
            try {
                componentClass = Class.forName(shelf.getClassNameText());
            } catch(Exception e) {
                StringBuffer message = new StringBuffer("The shelf with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(shelf.getClassNameText());
                message.append("', because can not found the class");

                //classLoader为空
                if(classLoader == null) {
                    throw new XMLFileNotValidException(message.toString());
                }
                //classLoader不为空，用它装载类
                else {
                    try {
                        componentClass = classLoader.loadClass(shelf.getClassNameText());
                    } catch(Exception ex) {
                        message.append("and classLoader load class faile");
                        throw new XMLFileNotValidException(message.toString());
                    }

                    //classLoader装载结果为空
                    if(componentClass == null) {
                        message.append("and classLoader load a null class ");
                        throw new XMLFileNotValidException(message.toString());
                    }
                }
            }

            if(!shelfClass.isAssignableFrom(componentClass)) {
                StringBuffer message = new StringBuffer("The shelf with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(shelf.getClassNameText());
                message.append("', because the class is not subclass of Shelf class");
                throw new XMLFileNotValidException(message.toString());
            }
        }

        //初始化子组件
        frontChildCount = shelf.getFront().getChildPositionCount();
        int childCount = frontChildCount;

        //加上背部子组件的数目
        if(shelf.getBack() != null) {
            childCount += shelf.getBack().getChildPositionCount();
        }

        // The raw texts are kept beside the parsed flag; the class name text may be null or empty
        // when the default class was chosen.
        environmentItemVisibleText = shelf.getEnvironmentItemVisibleText();
        slotPosition = shelf.getSlotPositionText();
        componentClassText = shelf.getClassNameText();
        // Only the text "false", in any letter case, hides environment items; null or any other
        // value keeps the default true.
        if("false".equalsIgnoreCase(shelf.getEnvironmentItemVisibleText())) {
            environmentItemVisible = false;
        }

        //前部、背部子组件属性
        childPositionTypes = new ChildPositionType[childCount];

        // Front positions fill indices 0 to frontChildCount-1 and back ones follow; with 4 front
        // and 2 back positions the array has 6 entries and back position 0 sits at index 4.
        for(int i = 0; i < frontChildCount; i++) {
            // Each child position resolves its own class with the same loader, so a failure there
            // also ends this constructor with its exception.
            childPositionTypes[i] = new ChildPositionType(shelf.getFront().getChildPosition(i), classLoader);
        }

        if(shelf.getBack() != null) {
            for(int i = 0; i < shelf.getBack().getChildPositionCount(); i++) {
                childPositionTypes[i + frontChildCount] = new ChildPositionType(shelf.getBack().getChildPosition(i), classLoader);
            }
        }
    }

    /**
     * <p>getFrontChildCount</p>
     * <p>得到frontChildCount</p>
     * @return 返回frontChildCount
     */
    int getFrontChildCount() {
        return frontChildCount;
    }

    /**
     * <p>isEnvironmentItemVisible</p>
     * <p>环境项是否可见</p>
     * @return 返回environmentItemVisible
     */
    public boolean isEnvironmentItemVisible() {
        return environmentItemVisible;
    }

    String getEnvironmentItemVisibleText() {
        return environmentItemVisibleText;
    }

    String getSlotPosition() {
        return slotPosition;
    }
}
