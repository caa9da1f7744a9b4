/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.CalcFieldsListener (the library
 * can't be had): called for each row a DataSet takes, with the row's values to read and a
 * DataRow in which to set the row's calculated columns.
 */
package com.borland.dx.dataset;

public interface CalcFieldsListener extends java.util.EventListener {
    void calcFields(ReadRow row, DataRow calcRow, boolean post);
}
