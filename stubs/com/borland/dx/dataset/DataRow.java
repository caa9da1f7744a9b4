/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.DataRow (the library can't be had):
 * a detached row with its data set's columns, filled by the typed setters and copied into the
 * data set by DataSet.addRow; the same DataRow can be filled and added again.
 */
package com.borland.dx.dataset;

public class DataRow extends ReadRow {
    final Column[] columns;
    final Object[] values;

    public DataRow(DataSet dataSet) {
        this(dataSet.getColumns(), new Object[dataSet.getColumns().length]);
    }

    DataRow(Column[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    Object getValue(String columnName) {
        return values[Column.indexOf(columns, columnName)];
    }

    private void setValue(String columnName, Object value) {
        values[Column.indexOf(columns, columnName)] = value;
    }

    public void setInt(String columnName, int value) {
        setValue(columnName, Integer.valueOf(value));
    }

    public void setDouble(String columnName, double value) {
        setValue(columnName, Double.valueOf(value));
    }

    public void setString(String columnName, String value) {
        setValue(columnName, value);
    }

    public void setDate(String columnName, java.sql.Date value) {
        setValue(columnName, value);
    }

    /** time: milliseconds since the epoch. */
    public void setTimestamp(String columnName, long time) {
        setValue(columnName, new java.sql.Timestamp(time));
    }
}
