/*
 * Holds a bounded numeric spinner value and works out the next or previous value without storing
 * it; the caller passes that result to setValue, which stores it and notifies listeners. Stepping
 * keeps the boxed type of the current value. A step past maximum wraps to minimum, and a step
 * below minimum wraps to maximum. When both bounds are numbers, an IntegerDocument limited to
 * those bounds is built for the editor.
 */
package com.beldatra.iview.templates.spinbox;

import com.beldatra.iview.templates.textfield.IntegerDocument;

import javax.swing.text.Document;

public class NumericSpinnerModel extends AbstractSpinnerModel {

	private Number stepSize = null;
	private Number value = null;
	private Comparable minimum = null;
	private Comparable maximum = null;
	private Document document = null;

	private Document createDocument(){

		// Bounds are narrowed to int for the document. With non-numeric bounds this returns null,
		// and Spinner.createEditor then keeps the text field's own document.
		if (minimum instanceof Number && maximum instanceof Number){
			return new IntegerDocument(((Number)minimum).intValue(),((Number)maximum).intValue());
		}

		return null;
	}


	private NumericSpinnerModel(Number value,Comparable minimum, Comparable maximum,Number stepSize){
		if(value == null || stepSize == null || maximum == null || minimum == null){
			throw new IllegalArgumentException("value, minimum, maximum, stepSize can't be null.");
		}

		if(minimum.compareTo(value)>0||maximum.compareTo(value)<0){
			throw new IllegalArgumentException("(minimum <= value <= maximum) is false");
		}

		this.stepSize = stepSize;
		this.value = value;

		this.minimum = minimum;
		this.maximum = maximum;

		document = createDocument();

	}	


	public NumericSpinnerModel(){
		this(0,Integer.MIN_VALUE,Integer.MAX_VALUE,1);
	}
	public NumericSpinnerModel(int value, int minimum, int maximum, int stepSize){

		this(Integer.valueOf(value),Integer.valueOf(minimum),Integer.valueOf(maximum),Integer.valueOf(stepSize));

	}

	public Object spinUp() {
		return increase(1);
	}

	public Object spinDown() {
		return increase(-1);
	}

	public Object getValue() {
		return value;
	}


	/**
	 * step is +1 or -1 and is multiplied by stepSize. For example, Double 1.5 with stepSize 0.5
	 * spins down to 1.0.
	 */
	private Object increase(int step){

		Number newValue = null;

		if(value instanceof Float || value instanceof Double){

			double v = value.doubleValue()+(step*stepSize.doubleValue());
			if(value instanceof Float){
				newValue = Float.valueOf((float)v);
			}else{
				newValue = v;
			}

		}else{
			// The narrowing casts drop high bits. With the default full int range, spinning up
			// from Integer.MAX_VALUE gives Integer.MIN_VALUE, which the bound checks below then
			// accept.
			long v = value.longValue() + (step*stepSize.longValue());
			if(value instanceof Long){
				newValue = v;
			}else if(value instanceof Integer) {
				newValue = (int)v;
			}else if(value instanceof Short) {
				newValue = (short)v;
			}else{
				newValue = (byte)v;
			}
		}	

		//newValue > maximum
		if(null != maximum && maximum.compareTo(newValue)<0){
			// Example: value 10, bounds 0..10, step 1 spins up to 11, which becomes 0.
			newValue = (minimum instanceof Number)?(Number)minimum:null;
		}
		//newValue < minimum
		if(null != minimum && minimum.compareTo(newValue)>0){
			newValue = (maximum instanceof Number)?(Number)maximum:null;
		}




		// The result is not stored here; Spinner's arrow handler passes it to setValue.
		return newValue;
	}


	public void setValue(Object value) {

		if(value instanceof Number){
			// Equal values fire nothing, so listeners hear only real changes. equals depends on
			// the type, so Long 5 replacing Integer 5 still counts as a change.
			if(!value.equals(this.value)){
				this.value = (Number)value;
				fireStateChanged();
			}

		}else{
			throw new IllegalArgumentException("Value can't be null, and must be instance of Number or String");
		}


	}

	public Document getDocument(){
		return document;
	}

	/**
	 * The bounds are inclusive, the same test the constructor applies; Spinner's focusLost uses it
	 * to reject typed values.
	 */
	boolean isValid(Number v){
		if(minimum.compareTo(v)>0||maximum.compareTo(v)<0){
			return false;
		}
		return true;
	}
}
