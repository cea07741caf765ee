/*
 * Carries an optional text; the no-argument constructor leaves loadText null.
 */
package com.rennevia.eventtype;

public class ShowLoading {
    public String loadText;
    public ShowLoading(String loadText){
        this.loadText = loadText;
    }

    public ShowLoading() {

    }
}
