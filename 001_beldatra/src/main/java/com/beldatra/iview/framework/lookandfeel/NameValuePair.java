package com.beldatra.iview.framework.lookandfeel;

/**
 * A combo box item: shows the name, carries the value.
 */
public class NameValuePair<T>
{
    private String name;

    private T value;

    public NameValuePair(String name, T value)
    {
        this.name = name;
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }

    public String toString()
    {
        return name;
    }
}
