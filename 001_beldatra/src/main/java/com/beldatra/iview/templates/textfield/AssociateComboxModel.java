package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * 关联comboBox的组合框模型
 *
 * @see javax.swing.DefaultComboBoxModel
 */
final class AssociateComboxModel extends AbstractListModel
			implements MutableComboBoxModel, Serializable {
	/**
	 * logger
	 */
	private static IviewLogger logger = IviewLogger.getLogger(AssociateCombox.class,
			"IVIEW");
	/**
	 * 数据vector对象
	 */
	private Vector							objects;
	/**
	 * 选中的对象
	 */
	private Object							selectedObject;
	/**
	 * 指示本Combox是否区分大小写
	 */
	private boolean							isModelCaseSensitive ;

	{
		isModelCaseSensitive = false;
	}

	/**
	 * Constructs an empty AssociateComboxModel object.
	 */
	AssociateComboxModel() {
		objects = new Vector(10);
		// The selection starts as "" rather than null, so addElement only auto-selects after
		// removeAllElements has set it to null.
		selectedObject = "";

	}

	/**
	 * Constructs an AssociateComboxModel object initialized with an array of
	 * objects.
	 * 
	 * @param items
	 *            an array of Object objects
	 */
	AssociateComboxModel(Object items[]) {
		objects = new Vector(10);
		objects.ensureCapacity(items.length);

		int i, c;
		for (i = 0, c = items.length; i < c; i++) {
			objects.addElement(items[i]);
		}
		selectedObject = "";
	}

	/**
	 * Create a AssociateComboxModel object initialized with a Vector
	 * 
	 * 
	 * @param v
	 *            a Vector object ...
	 */
	AssociateComboxModel(Vector v) {
		// The given Vector is kept, not copied. Changes made to it from outside fire no list
		// events.
		objects = v;
		selectedObject = "";

	}

	/**
	 * 排序模型数据
	 * 
	 * @param type
	 *            递增(0)还是递减(1)
	 */
	public void sortModel(int type) {
		// Type 0 sorts ascending by natural order, so elements must be Comparable; 1 sorts
		// descending; any other value leaves the order unchanged. No list event is fired here.
		switch (type) {
		case 0:
			Collections.sort(objects);
			break;
		case 1:
			Collections.sort(objects, new DescendingOrderComparator());

		}
	}

	/**
	 * 设置本模型是否区分大小写
	 * 
	 * @param isCaseSensitive
	 *            是否区分大小写
	 */
	void setModelCaseSensitive(boolean isCaseSensitive) {
		this.isModelCaseSensitive = isCaseSensitive;
	}

	// implements javax.swing.ComboBoxModel

	public void setSelectedItem(Object anObject) {
		// Starts true, so a search only runs when the old selection is null and the new one is
		// not, or when the two differ. Reselecting the current item fires nothing.
		boolean t = true;
		if (selectedObject != null && anObject != null) {
			t = selectedObject.equals(anObject);

			// When case-insensitive, this result replaces the equals result, so "abc" and "ABC"
			// count as the same selection.
			if (!isModelCaseSensitive) {
				t = ResourceUtil.areEquals(selectedObject.toString().toUpperCase(), anObject
						.toString().toUpperCase());
			}

		}
		if ((selectedObject == null && anObject != null) || !t) {

			if (anObject != null && anObject.toString().length() != 0) {

				boolean found = false;

				for (int i = 0, c = objects.size(); i < c; i++) {
					Object element = objects.elementAt(i);

					if (null != element) {
						found = element.equals(anObject);
						if (!isModelCaseSensitive) {
							found = ResourceUtil.areEquals(element.toString().toUpperCase(),
									anObject.toString().toUpperCase());
						}

						if (found) {

							// The stored selection is the list element, upper-cased when
							// case-insensitive. It may therefore not equal any element in the
							// list.
							selectedObject = element;
							convertToUpperCase();
							try {
								// The static flag is true only while this event is dispatched. The
								// catch clears it too, so an exception from a listener cannot
								// leave it set.
								AssociateCombox.isNotAssociate = true;

								fireContentsChanged(this, -1, -1);
								AssociateCombox.isNotAssociate = false;
							} catch (Exception e) {
								logger.trace(e.getMessage(), e);
								AssociateCombox.isNotAssociate = false;
							}

							break;
						}
					}

				}

				// 当模型中没找到的时候，直接以输入内容的字符串作为选中值
				if (!found) {
					// Input with no match still becomes the selection, as its string. For example,
					// "ab" in a case-insensitive model becomes "AB".
					selectedObject = anObject.toString();
					convertToUpperCase();
					fireContentsChanged(this, -1, -1);

				}
			} else {
				// Null or empty input clears the selection to "", not null.
				selectedObject = "";
				fireContentsChanged(this, -1, -1);
			}
		}
	}

	/**
	 * 当不区分大小写的时候将选中的值转换为大写
	 */
	private void convertToUpperCase() {
		if (!isModelCaseSensitive) {
			selectedObject = selectedObject.toString().toUpperCase();
		}
	}

	/**
	 * 取得模型对象
	 * 
	 * @return 模型对象
	 */
	public Vector getObejcts() {
		return objects;
	}

	// implements javax.swing.ComboBoxModel
	/**
	 * Returns the selected item
	 * 
	 * @return The selected item or null if there is no selection
	 */
	public Object getSelectedItem() {
		return selectedObject;
	}

	// implements javax.swing.ListModel
	/**
	 * Returns the number of items in the list
	 * 
	 * @return the number of items in the list
	 */
	public int getSize() {
		return objects.size();
	}

	/**
	 * Returns the element at the specified index
	 * 
	 * @param index
	 *            the requested index
	 * @return the element at <code>index</code>
	 */
	public Object getElementAt(int index) {
		if (index >= 0 && index < objects.size()) {
			return objects.elementAt(index);
		} else {
			return null;
		}
	}

	/**
	 * Returns the index-position of the specified object in the list.
	 * 
	 * @param anObject
	 * 
	 * @return an int representing the index position, where 0 is the first
	 *         position
	 */
	public int getIndexOf(Object anObject) {
		return objects.indexOf(anObject);
	}

	// implements javax.swing.MutableComboBoxModel
	/**
	 * Adds an item at the end of the model.
	 * 
	 * @param anObject
	 *            The object to add to the model
	 * 
	 * @see MutableComboBoxModel#addElement
	 */
	public void addElement(Object anObject) {
		objects.addElement(anObject);
		int size = objects.size();
		fireIntervalAdded(this, size - 1, size - 1);
		if ((size == 1) && (selectedObject == null) && (anObject != null)) {
			setSelectedItem(anObject);
		}
	}

	/**
	 * Adds an item at the specificed location on the list.
	 * 
	 * @param anObject
	 *            The item to add to the model
	 * 
	 * @see MutableComboBoxModel#insertElementAt
	 */
	public void insertElementAt(Object anObject, int index) {
		objects.insertElementAt(anObject, index);
		fireIntervalAdded(this, index, index);
	}

	/**
	 * Removes an item from the list
	 * 
	 * @see MutableComboBoxModel#removeElementAt
	 */
	public void removeElementAt(int index) {
		// Before removing, the selection moves to a neighbour: the next item when removing index
		// 0, otherwise the previous one. It becomes null if this was the only item.
		Object element = getElementAt(index);
		if (element != null && selectedObject != null && (isModelCaseSensitive ? element.equals(selectedObject)
				: ResourceUtil.areEquals(element.toString().toUpperCase(), selectedObject.toString().toUpperCase()))) {
			if (index == 0) {
				if (getSize() == 1) {
					selectedObject = null;
					fireContentsChanged(this, -1, -1);
				} else {
					setSelectedItem(getElementAt(index + 1));
				}
			} else {
				setSelectedItem(getElementAt(index - 1));
			}
		}

		objects.removeElementAt(index);

		fireIntervalRemoved(this, index, index);
	}

	/**
	 * Removes an item from the list
	 * 
	 * @param anObject
	 *            The object to remove from the model
	 * 
	 * @see MutableComboBoxModel#removeElement
	 */
	public void removeElement(Object anObject) {
		int index = objects.indexOf(anObject);
		if (index != -1) {
			removeElementAt(index);
		}
	}

	/**
	 * Empties the list.
	 */
	public void removeAllElements() {
		selectedObject = null;
		if (objects.size() > 0) {
			int firstIndex = 0;
			// The last index is read before the vector is emptied, so the event covers 0..size-1.
			int lastIndex = objects.size() - 1;
			objects.removeAllElements();
			fireIntervalRemoved(this, firstIndex, lastIndex);
		}
	}

}
