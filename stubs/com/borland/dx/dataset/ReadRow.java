/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.ReadRow (the library can't be had):
 * typed reading of one row's values by column name. An unset value reads as 0 or null.
 */
package com.borland.dx.dataset;

public abstract class ReadRow {
    /** The value of the named column in this row. */
    abstract Object getValue(String columnName);

    public int getInt(String columnName) {
        Object value = getValue(columnName);
        if (value == null) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).intValue()
                : Integer.parseInt(value.toString().trim());
    }

    public double getDouble(String columnName) {
        Object value = getValue(columnName);
        if (value == null) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).doubleValue()
                : Double.parseDouble(value.toString().trim());
    }

    public String getString(String columnName) {
        Object value = getValue(columnName);
        return value == null ? null : value.toString();
    }
}
