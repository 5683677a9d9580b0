package com.beldatra.iview.templates.charts.curve.expand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标记数据集.
 * It keeps marked labels ordered by x-value. Each plot
 * mark consists of a  x-value  corresponding with displayed labels.
 */
public final class MarkSeries {
    // 数据队列
    private List data = null;

    // 最大容量
    private int maximumItemCount = Integer.MAX_VALUE;

    /**
     * Creates a new series storing the x-values and labels for a set of
     * plot marks.
     *
     * @param initialCapacity
     *            默认容量.
     */
    public MarkSeries(int initialCapacity) {
        // data stays sorted by ascending x because every insertion goes to the binarySearch
        // insertion point; all lookups depend on that order.
        this.data = new ArrayList(initialCapacity);
    }

    /**
     * 获取标签数量.
     *
     * @return Number of plot marks.
     */
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Returns the (unmodifiable) list of data items for the series.
     *
     * @return The list of data items.
     */
    public List getItems() {
        return Collections.unmodifiableList(this.data);
    }

    /**
     * Gets the max capacity.
     *
     * @return The maximum item count.
     */
    public int getMaximumItemCount() {
        return this.maximumItemCount;
    }

    /**
     * Sets the max capacity. Later additions beyond the maximumItemCount
     * drop the oldest item.
     *
     * @param maximumItemCount
     *            The new max capacity.
     */
    public void setMaximumItemCount(int maximumItemCount) {
        // The new cap does not trim existing items; each later insertion removes at most one item.
        this.maximumItemCount = maximumItemCount;
    }

    /**
     * Add a item if it not exist, or update the item.
     * The list should be orderly when adds new item.
     *
     * @param item
     *            The current item.
     */
    public void addOrUpdate(MarkItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Null 'item' argument.");
        }

        // The search compares by x only, so a hit means the same x regardless of label.
        int index = Collections.binarySearch(data, item);

        if (0 > index) {
            // There is no data corresponds item, insert it.
            // (-index - 1) is the insertion point.
            data.add(0 - index - 1, item);

            // Caution the size beyonds the capacity.
            if (getItemCount() > maximumItemCount) {
                // Index 0 holds the smallest x. If the new item itself has the smallest x, it is
                // the one dropped.
                data.remove(0);
            }
        } else {
            // In this case, update the current value.
            this.update(index, item.getXLabel());
        }
    }

    /**
     * A convenience method that creates a new <code>MarkItem</code> and adds
     * it to the series.
     *
     * @param x
     *            The x-value.
     * @param xLabel
     *            Label of X.
     */
    public void addOrUpdate(double x, String xLabel) {
        this.addOrUpdate(new MarkItem(new Double(x), xLabel));
    }

    /**
     * Add a item. Require it be unique.
     * The list should be orderly when adds new item.
     *
     * @param item
     *            The current item.
     */
    public void add(MarkItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Null 'item' argument.");
        }

        int index = Collections.binarySearch(data, item);

        // An x that is already present keeps its old label; the new item is ignored.
        if (0 > index) {
            // 没有对应该数据的项，直接插入。
            // 这里要注意的是，返回值为 -(插入点) - 1
            data.add(0 - index - 1, item);

            // 注意，插入数据时不能超过最大数量
            if (getItemCount() > maximumItemCount) {
                data.remove(0);
            }
        }
    }

    /**
     * A convenience method that creates a new <code>MarkItem</code> and adds it to the series.
     *
     * @param x
     *            The x-value.
     * @param xLabel
     *            Label of X.
     */
    public void add(double x, String xLabel) {
        this.add(new MarkItem(new Double(x), xLabel));
    }

    /**
     * Deletes the items from fromIndex to toIndex (both inclusive) from the series.
     *
     * @param fromIndex
     *            The first item index to delete.
     * @param toIndex
     *            The last item index to delete.
     */
    public void delete(int fromIndex, int toIndex) {
        // Remove toIndex - fromIndex + 1 items.
        for (int fromIndexCopy = fromIndex; fromIndexCopy <= toIndex; fromIndexCopy++) {
            // Note the index decreases by one during removing.
            this.data.remove(fromIndex);
        }
    }

    /**
     * Removes and returns the plotMark at the given index.
     *
     * @param itemIndex
     *            The item index.
     *
     * @return The data item.
     */
    public MarkItem remove(int itemIndex) {
        return (MarkItem) this.data.remove(itemIndex);
    }

    /**
     * Removes and returns the plotMark associated with xValue.
     *
     * @param x
     *            The xValue.
     *
     * @return The plotMark.
     */
    public MarkItem remove(double x) {
        int index = this.indexOf(x);

        if (index < 0) {
            return null;
        }

        return this.remove(index);
    }

    /**
     * 清除数据.
     */
    public void clear() {
        // 如果数据项不为空，则清空
        if (this.data.size() > 0) {
            this.data.clear();
        }
    }

    /**
     * Returns the plotMark at the given index or <code>null</code>
     *
     * @param index
     *            The item index.
     *
     * @return The data item.
     */
    public MarkItem getMarkItem(int index) {
        // A negative index, as indexOf returns for a missing x, yields null instead of an
        // exception.
        if (index < 0) {
            return null;
        }

        return (MarkItem) this.data.get(index);
    }

    /**
     * Returns the x-value at the given index.
     *
     * @param index
     *            The item index.
     *
     * @return The x-value.
     */
    public double getXValue(int index) {
        return this.getMarkItem(index).getX();
    }

    /**
     * Returns the Label of x-axis at the given index.
     *
     * @param index
     *            The item index.
     *
     * @return The Label of x-axis.
     */
    public String getXLabelByIndex(int index) {
        MarkItem item = getMarkItem(index);

        // 如果目标查询点为空，则返回空字符串
        if (item == null) {
            return "";
        }

        return item.getXLabel();
    }

    /**
     * Returns the Label of x-axis for the given x-value.
     *
     * @param x
     *            The double x.
     *
     * @return The Label of x-axis.
     */
    public String getXLabel(double x) {
        // Only an exact match counts: an x between two marks returns an empty string, not the
        // nearest label.
        return this.getXLabelByIndex(indexOf(x));
    }

    /**
     * Updates the Label of x-axis at the given index to specified value.
     *
     * @param index
     *            The item index.
     * @param xLabel
     *            Label of x-axis.
     */
    public void update(int index, String xLabel) {
        MarkItem item = getMarkItem(index);

        if (null != item) {
            item.setXLabel(xLabel);
        }
    }

    /**
     * Returns the index of the specified x-value.
     *
     * @param x
     *            The x-value.
     *
     * @return The index.
     */
    public int indexOf(double x) {
        // The probe item has a null label, which the comparison never reads.
        return Collections.binarySearch(this.data, new MarkItem(new Double(x), null));
    }
}
