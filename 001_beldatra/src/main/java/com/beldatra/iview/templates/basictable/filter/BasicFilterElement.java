/*
 * Builds a tree of filter conditions. A node made with a group operator combines its children,
 * while a node made with a column index, operator and value is a leaf condition. add and insert
 * detach a child from any earlier parent, refuse a node that is one of this node's own ancestors,
 * and set the parent link that remove and getIndex later check. Equality and hashing go down
 * through the children but never compare the parent link, so a comparison does not climb back up
 * the tree.
 */
package com.beldatra.iview.templates.basictable.filter;

import java.util.ArrayList;
import java.util.List;

import com.beldatra.iview.templates.basictable.filter.Operators.GroupOperator;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;

public class BasicFilterElement implements FilterElement {

	//子节点列表
	protected List<BasicFilterElement> children = null;//添加产生的
	//父节点
	protected FilterElement parent = null;//从添加中得到
	//组成组合条件表达式
	protected GroupOperator groupOperator = null;//构造函数1
	//条件列索引值
	protected int columnIndex = -1;//构造函数2
	//组成基本条件的一元条件
	protected Operator condOperator = null;//构造函数2
	//条件值
	protected Object condValue = null;//构造函数2
	//list的初始大小
	private final static int INITIAL_SIZE = 4;
	
	/**
	 * 构造函数
	 * @param groupOperator 组合条件操作符
	 */
	public BasicFilterElement(GroupOperator groupOperator){
		this.groupOperator = groupOperator;
	}
	
	/**
	 * 基本条件
	 * @param columnIndex 列索引值
	 * @param condOperator 操作类型
	 * @param condValue 操作值
	 */
	public BasicFilterElement(int columnIndex,Operator condOperator,Object condValue) {
		this.columnIndex = columnIndex;
		this.condOperator = condOperator;
		this.condValue = condValue;
	}
	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getChildAt(int)
	 */
	public FilterElement getChildAt(int childIndex) {
		if (children == null) {
			// A leaf, or a group node that has never had a child, keeps children as null, so every
			// index is out of range here.
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}
		return children.get(childIndex);
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getChildCount()
	 */
	public int getChildCount() {
		if (children == null) {
			return 0;
		} else {
			return children.size();
		}
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getColumnIndex()
	 */
	public int getColumnIndex() {
		return this.columnIndex;
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getCondOperator()
	 */
	public Operator getCondOperator() {
		return this.condOperator;
	}
	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getCondValue()
	 */
	public Object getCondValue() {
		return this.condValue;
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getGroupOperator()
	 */
	public GroupOperator getGroupOperator() {
		return this.groupOperator;
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#getParent()
	 */
	public FilterElement getParent() {
		return this.parent;
	}

	/**
	 * @see com.beldatra.iview.templates.basictable.filter.FilterElement#isCondition()
	 */
	public boolean isCondition() {
		// Only a node from the leaf constructor with a non-null operator and value and a column
		// index other than -1 qualifies; a group operator rules it out.
		return 
			null != this.condOperator 
			&& null != this.condValue 
			&& -1 != this.columnIndex
			&& null == this.groupOperator;
	}

	/**
	 * 默认添加
	 * @param child 子节点
	 */
	public void add(FilterElement child){
		// Re-adding an existing child moves it to the end. With three children the target index is
		// 2; insert first removes the child, leaving two, then adds it at index 2.
		if(null != child && child.getParent() == this){
			insert(child,getChildCount()-1);
		} else{
			insert(child,getChildCount());
		}
	}
	
	public void insert(FilterElement child,int index){
		if (null == child) {
			throw new IllegalArgumentException("new child is null");
		}else if(isNodeAncestor(child)){
			// The ancestor walk starts at this node, so inserting a node into itself or under one
			// of its own descendants is rejected, which keeps the structure a tree.
			throw new IllegalArgumentException("new child is an ancestor");
		}
		
		// The child and its old parent must both be BasicFilterElement instances, or these casts
		// throw ClassCastException.
		BasicFilterElement oldParent = (BasicFilterElement)child.getParent();
		if (oldParent != null) {
			oldParent.remove(child);
		}
		((BasicFilterElement)child).setParent(this);
		// The list is created on the first insert, with room for INITIAL_SIZE entries.
		if (children == null) {
			children = new ArrayList<BasicFilterElement>(INITIAL_SIZE);
		}
		children.add(index, (BasicFilterElement)child);
	}
	
	/**
	 * 判断传递的节点是否是该节点的祖先
	 * @param anotherNode
	 * @return true :是祖先  false :不是祖先
	 */
	private boolean isNodeAncestor(FilterElement anotherNode) {
		if (anotherNode == null) {
			return false;
		}
		
		FilterElement ancestor = this;
		
		do {
			if (ancestor == anotherNode) {
				return true;
			}
		} while((ancestor = ancestor.getParent()) != null);
		
		return false;
	}
	
	/**
	 * 设置父节点
	 * @param newParent
	 */
	private void setParent(FilterElement newParent) {
		this.parent = newParent;
	}
	
	/**
	 * 删除指定索引的子节点
	 * @param index
	 */
	protected void removeChildAt(int index) {
		BasicFilterElement child = (BasicFilterElement)getChildAt(index);
		children.remove(index);
		// Clearing the parent means remove and getIndex no longer accept this node as a child
		// here.
		child.setParent(null);
	}
	
	/**
	 * 删除该子节点
	 * @param aChild
	 */
	public void remove(FilterElement aChild){
		if (null == aChild) {
			throw new IllegalArgumentException("argument is null");
		}
		
		// The parent link is checked before any search, so a node that belongs to another element
		// is rejected without scanning the list.
		if(getChildCount() == 0 || aChild.getParent()!=this){
			throw new IllegalArgumentException("argument is not a child");
		}
		removeChildAt(getIndex(aChild));
	}
	
	/**
	 * 获取该子节点在所有子节点中的索引值
	 * @param aChild
	 * @return 子节点的索引值，未找到时返回-1
	 */
	private int getIndex(FilterElement aChild) {
		if (null == aChild) {
			throw new IllegalArgumentException("argument is null");
		}
		
		if(getChildCount() == 0 || aChild.getParent()!=this){
			throw new IllegalArgumentException("argument is not a child");
		}else{
			int currentChild = getChildCount();
			for(int i=0;i<currentChild;i++){
				// Children are matched by identity rather than equals, so two separate but equal
				// conditions are told apart.
				if(this.children.get(i)==aChild){
					return i;
				}
			}
		}
		return -1;
	}
	@Override
	public int hashCode() {
		// Every hashed field is also compared in equals, so nodes that are equal hash alike.
		int result = 31 * ((null == this.children?0:this.children.hashCode()) 
							 + (null == this.groupOperator?0:this.groupOperator.hashCode()) 
							 + (null == this.condOperator?0:this.condOperator.hashCode()) 
							 + (null == this.condValue?0:this.condValue.hashCode()));
		return result;
	}
	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o instanceof BasicFilterElement){
			BasicFilterElement element = (BasicFilterElement)o;
			return (this.areObjectsEquals(this.children,element.children)
					&& this.areObjectsEquals(this.groupOperator, element.groupOperator)
					&& this.areObjectsEquals(this.condOperator, element.condOperator)
					&& this.areObjectsEquals(this.condValue, element.condValue)
					&& this.columnIndex == element.columnIndex
				);
		}
		return false;
	}
	/**
	 * 判断两个对象是否相同的
	 * @param a 一个对象
	 * @param b 另一回对象
	 * @return 如果相同则返回true,否则返回false
	 */
	boolean areObjectsEquals(Object a,Object b){
		// The identity check also covers two nulls, so the later branches see at least one
		// non-null argument.
		if (a==b){
			return true;
		}else if(null != a){
			return a.equals(b);
		}else if(null != b){
			return b.equals(a);
		}
		return false; //both are null.
	}
}
