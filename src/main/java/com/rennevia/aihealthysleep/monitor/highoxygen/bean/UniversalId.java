/*
 * Carries a single integer id in a public field.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.bean;

public class UniversalId {
    public int id;
}
