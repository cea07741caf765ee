/*
 * Key and label pair with public fields and matching getters; toString prints both and quotes the
 * label.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

/**
 * 字典
 */

public class DictWithType {
    public int key;
    public String label;

    public int getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "DictWithType{" +
                "key=" + key +
                ", label='" + label + '\'' +
                '}';
    }
}
