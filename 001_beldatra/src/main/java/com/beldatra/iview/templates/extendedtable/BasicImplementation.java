/*
 * Converts a string into a value of the same wrapper type as the stored key, for example key 5 and
 * "42" give Integer 42.
 */
package com.beldatra.iview.templates.extendedtable;

class BasicImplementation implements ICustomObject {
  Object key= null;

  @Override
public  Object getObject(String value) {

    // Integer, Double and Float parsing throw NumberFormatException on text like "abc". Boolean
    // gives true only for "true" in any case, and a null or other-typed key gives null.
    if((key !=null) &&(key instanceof Integer)) {
            return new Integer(value);
        }
    else if((key !=null) &&(key instanceof Double)) {
        return new Double(value);
    }
    else if((key !=null) &&(key instanceof Float)) {
        return new Float(value);
    }
    else if((key !=null) &&(key instanceof Boolean)) {
        return new Boolean(value);
    }
 else {
            return null;
        }
}

public void setKeyImpl(Object key) { this.key = key; }
}
