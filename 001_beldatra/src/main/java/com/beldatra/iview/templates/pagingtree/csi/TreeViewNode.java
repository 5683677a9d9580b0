package com.beldatra.iview.templates.pagingtree.csi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a paging tree, with a key, a label and a list of attributes.
 */
public class TreeViewNode {
    private String key = null;
    private boolean leaf = false;
    private int level = 0;

    private boolean expanded = false;
    private String label = null;
    private List<String> attributes = null;

    /**
     * Per-key int arrays. The array passed in is stored by reference, and getStatus returns null
     * for a key never set.
     */
    private Map<String, int[]> status = new HashMap<>();

    /**
     * Sets status of TreeViewNode
     */
    public void setStatus(String key, int[] status) {
        this.status.put(key, status);
    }

    /**
     * returns status of TreeViewNode
     */
    public int[] getStatus(String key) {
        return this.status.get(key);
    }

    /**
     * Creates a node with the given key, label and leaf flag.
     */
    public TreeViewNode(String key, String labelText, boolean leaf) {
        this.key = key;
        this.label = labelText;
        this.leaf = leaf;
    }

    /**
     * Gets the label
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label
     * @param label The new label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Gets the expanded
     * @return expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets the expanded
     * @param expanded The new expanded
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Gets the key
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the leaf.
     * @return leaf
     */
    public boolean isLeaf() {
        return leaf;
    }

    /**
     * @return level of the node in the tree
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level The level to set.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return String the i-th attribute
     */
    public String get(int index) {
        // Never throws for a missing list or a bad index. With 3 attributes, get(3) and get(-1)
        // both return "".
        if (attributes == null) {
            return "";
        }

        if ((index >= 0) && (index < attributes.size())) {
            return attributes.get(index);
        } else {
            return "";
        }
    }

    /**
     * add a attribute
     */
    public void add(String attribute) {
        // The list is created on the first add, so a node with no attributes keeps attributes
        // null.
        if (attributes == null) {
            attributes = new ArrayList<>(10);
        }

        // A null attribute is stored as "", so values added here read back as "" rather than null.
        if (attribute == null) {
            attributes.add("");
        } else {
            attributes.add(attribute);
        }
    }

    /**
     * @return Number of atrributes
     */
    public int getAttributeCount() {
        if (attributes == null) {
            return 0;
        }

        return attributes.size();
    }

    /**
     * @return Returns the attributes.
     */
    public List<String> getAttributes() {
        // Returns null until the first add or setAttributes. Otherwise it returns the live list,
        // so the caller's changes alter this node.
        return attributes;
    }

    /**
     * @param attributes The attributes to set.
     */
    public void setAttributes(List<String> attributes) {
        // Keeps the given list itself, and later add calls append to it. Null puts the node back
        // in the no-attributes state.
        this.attributes = attributes;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(16);
        s.append(key).append(", ").append(label).append(", level=").append(level).append(", expanded=").append(expanded);

        return s.toString();
    }

    /**
     * Sets whether this node is a leaf.
     */
    public void setLeaf(boolean isLeaf) {
        leaf = isLeaf;
    }
}
