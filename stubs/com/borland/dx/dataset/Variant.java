/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.Variant (the library can't be had):
 * the data type codes a Column is given. INT, DOUBLE and STRING are 4, 7 and 16, the literals
 * some callers pass instead of the names; DATE and TIMESTAMP only need to differ from them.
 */
package com.borland.dx.dataset;

public class Variant {
    public static final int INT = 4;
    public static final int DOUBLE = 7;
    public static final int STRING = 16;
    public static final int DATE = 17;
    public static final int TIMESTAMP = 18;
}
