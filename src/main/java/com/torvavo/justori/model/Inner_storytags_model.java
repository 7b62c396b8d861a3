/*
 * Wraps a single tag string in a public field with a getter and setter.
 */
package com.torvavo.justori.model;

public class Inner_storytags_model {

    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
