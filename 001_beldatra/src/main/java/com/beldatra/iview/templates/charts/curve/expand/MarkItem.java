package com.beldatra.iview.templates.charts.curve.expand;

/**
 * 定义标记项，标记项包含x值和标记文本内容.
 */
public final class MarkItem implements Comparable {
    /** The x-value. */
    private final Double x;

    /** The xLabel. */
    private String xLabel = null;

    /**
     * Constructs a new data item that is associated with the specified
     * x-value and label.
     *
     * @param x
     *            The x-value.
     * @param xLabel
     *            The x-Label.
     */
    public MarkItem(Double x, String xLabel) {
        // x is required because ordering, equality and hashing all use it; the label may be null.
        if (x == null) {
            throw new NullPointerException("Argument Double can't be null.");
        }

        this.x = x;
        this.xLabel = xLabel;
    }

    /**
     * Sets the new xLabel.
     *
     * @param xLabel
     *            Label of x-axis.
     */
    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    /**
     * Returns the Label of x-axis.
     *
     * @return The x-label.
     */
    public String getXLabel() {
        return xLabel;
    }

    /**
     * Returns the x-value.
     *
     * @return The x-value.
     */
    public Double getX() {
        return x;
    }

    /**
     * Compares this object with the specified object for order.
     *
     * @param object
     *            The object to be compared.
     *
     * @return A negative integer, zero, or a positive integer as this object
     *         is less than, equal to, or greater than the specified object.
     */
    @Override
    public int compareTo(Object object) {
        int result;

        // Any argument that is not a MarkItem, including null, makes this item compare as greater.
        if (object instanceof MarkItem) {
            MarkItem markItem = (MarkItem) object;
            // Only x is compared, so items with the same x but different labels order as equal.
            double difference = this.x - markItem.getX();

            if (difference > 0) {
                result = 1;
            } else if (difference < 0) {
                result = -1;
            } else {
                result = 0;
            }
        } else {
            // MarkItem always upper than others.
            result = 1;
        }

        return result;
    }

    /**
     * Returns <code>true</code> if this <code>MarkItem</code> instance is equal
     * to the specified object.
     * Two items are equal if they are both instances of
     * <code>MarkItem</code> and if they both have the same x-value. Labels are not compared.
     *
     * @param object
     *            The object (<code>null</code> permitted).
     *
     * @return <code>true</code> if this <code>MarkItem</code> instance is
     * equal
     *         to the specified object.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        } else if (object instanceof MarkItem) {
            MarkItem that = (MarkItem) object;

            // The label shouldn't be checked.
            if (this.x.equals(that.x)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code
     */
    @Override
    public int hashCode() {
        // Like equals, this depends on x only, so changing a label never changes the hash.
        return (x.hashCode() * 29);
    }
}
