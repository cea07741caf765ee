/*
 * Wraps a single mobile number in a public field; toString echoes it.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

public class Sendsms {

    public String mobile;

    @Override
    public String toString() {
        return "Sendsms{" +
                "mobile='" + mobile + '\'' +
                '}';
    }
}
