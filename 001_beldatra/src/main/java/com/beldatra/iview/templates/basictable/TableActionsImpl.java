/*
 * Stores at most one action element per class key in a map. putActionElement files an element
 * under its class, getActionElement returns it already cast, and remove drops it.
 */
package com.beldatra.iview.templates.basictable;

import java.util.HashMap;
import java.util.Map;

public class TableActionsImpl implements TableActions {

	private Map elems = null;
	
	/**
	 * 构造方法
	 */
	public TableActionsImpl() {
		this.elems = new HashMap(2);
	}
	
	/**
	 * @see com.beldatra.iview.templates.basictable.TableActions#getActionElement(java.lang.Class)
	 */
	public <T extends TableActionElement> T getActionElement(Class<T> keyClass) {
		// This unchecked cast holds as long as elements go in only through putActionElement, whose
		// signature ties each element's type to its key class.
		return (T)this.elems.get(keyClass);
	}

	/**
	 * 将元素放入Map中
	 * @param keyClass 键值存储的类对象
	 * @param elem 目前操作的元素类型
	 */
	public <T extends TableActionElement> void putActionElement(Class<T> keyClass,T elem){
		this.elems.put(keyClass,elem);
	}
	
	
	/**
	 * 移除的元素
	 * @param keyClass
	 * @return 返回移除掉的元素，如果从未与键关联，则返回 null
	 */
	public <T extends TableActionElement> T remove(Class<T> keyClass){
		return (T)this.elems.remove(keyClass);
	}
}
