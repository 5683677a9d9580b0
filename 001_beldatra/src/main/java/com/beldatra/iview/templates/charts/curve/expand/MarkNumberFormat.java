package com.beldatra.iview.templates.charts.curve.expand;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * 标签格式化.
 * <p> 根据format 的结果可以替换原有的数据，在界面显示中将不在显示原来的数值，而显示替TICK值.</p>
 *
 */
public final class MarkNumberFormat extends NumberFormat {
    /** Plot marks数据集. */
    private final transient MarkSeries series;

    /** The real format. */
    private final NumberFormat formatter;

    /**
     * Constructs a new <code>MarkNumberFormat</code> which uses the specified
     * series and real format.
     *
     * @param series
     *            Plot marks series which has marked labels.
     * @param formatter
     *            Real format for values are not in series.
     */
    public MarkNumberFormat(MarkSeries series, NumberFormat formatter) {
        if ((series == null) || (formatter == null)) {
            throw new IllegalArgumentException("Parameters cannot be null:series=" + series + ", realFormat="
                    + formatter);
        } else {
            this.series = series;
            this.formatter = formatter;
            // This turns grouping off on this wrapper only; the wrapped formatter keeps its own
            // setting.
            super.setGroupingUsed(false);
        }
    }

    /**
     * Formats a double value and appends the resulting text to a given string
     * buffer. If the series has marked this value, the marked label is
     * appended. Otherwise, the real format is used.
     *
     * @param number
     *            The value to format.
     * @param buffer
     *            The output buffer.
     * @param pos
     *            On input: an alignment field, if desired. On output: the
     *            offsets of the alignment field.
     *
     * @return The value passed in the <code>buffer</code> parameter.
     */
    @Override
    public StringBuffer format(double number, StringBuffer buffer, FieldPosition pos) {
        // An x without a mark gives an empty label and falls through to the wrapped formatter; a
        // marked value appends its label verbatim and leaves pos untouched.
        final String xLabel = this.series.getXLabel(number);

        if ((xLabel == null) || (xLabel.length() == 0)) {
            // Not marked, and use real format.
            return this.formatter.format(number, buffer, pos);
        } else {
            // Use the correspond label.
            return buffer.append(xLabel);
        }
    }

    /**
     * Formats a long value and appends the resulting text to a given string
     * buffer. If the series has marked this value, the marked label is
     * appended. Otherwise, the real format is used.
     *
     * @param number
     *            The value to format.
     * @param buffer
     *            The output buffer.
     * @param pos
     *            On input: an alignment field, if desired. On output: the
     *            offsets of the alignment field.
     *
     * @return The value passed in the <code>buffer</code> parameter.
     */
    @Override
    public StringBuffer format(long number, StringBuffer buffer, FieldPosition pos) {
        // The long is widened to double for the lookup, so it matches the mark at the same
        // x-value.
        final String xLabel = this.series.getXLabel(number);

        if ((xLabel == null) || (xLabel.length() == 0)) {
            // Not marked, and use real format.
            return this.formatter.format(number, buffer, pos);
        } else {
            // Use the correspond label.
            return buffer.append(xLabel);
        }
    }

    /**
     * Parses the text with the real format.
     *
     * @param toParse
     *            The text to parse.
     * @param parsePosition
     *            The parse position.
     *
     * @return The parsed number.
     */
    @Override
    public Number parse(String toParse, ParsePosition parsePosition) {
        // Parsing uses only the wrapped format, so a custom label is not turned back into its
        // x-value.
        return this.formatter.parse(toParse, parsePosition);
    }
}
