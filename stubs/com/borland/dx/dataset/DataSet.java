/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.DataSet (the library can't be had):
 * an in-memory table. setColumns gives its columns, addRow copies a DataRow in as a new row and
 * has the CalcFieldsListeners fill its calculated columns, goToRow moves the current row that the
 * typed getters read. The rows live in memory, so open() and close() have nothing to do: the rows
 * stay readable, and a JdbTable bound to the set keeps showing them. Every change is told to the
 * ChangeListeners (the JdbTable that shows the set).
 */
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class DataSet extends ReadRow {
    private Column[] columns = new Column[0];
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<CalcFieldsListener> calcListeners = new ArrayList<CalcFieldsListener>();
    private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
    private int currentRow;
    private int maxRows;
    private boolean editable = true;

    public Column[] getColumns() {
        return columns.clone();
    }

    /** Replaces the columns; the rows held so far are dropped. */
    public void setColumns(Column[] columns) {
        for (Column column : this.columns) {
            column.dataSet = null;
        }
        this.columns = columns.clone();
        for (Column column : this.columns) {
            column.dataSet = this;
        }
        rows.clear();
        currentRow = 0;
        fireChanged();
    }

    public void open() {
    }

    public void close() {
    }

    /** 0 (the default) sets no limit; otherwise addRow takes no more than maxRows rows. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void addCalcFieldsListener(CalcFieldsListener listener) {
        calcListeners.add(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners)) {
            listener.stateChanged(event);
        }
    }

    /** Adds a copy of row's values as the last row, its calculated columns filled. */
    public void addRow(DataRow row) {
        if (maxRows > 0 && rows.size() >= maxRows) {
            return;
        }
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.getValue(columns[i].getColumnName());
        }
        calculate(values);
        rows.add(values);
        fireChanged();
    }

    /** Has the CalcFieldsListeners set the calculated columns of values. */
    private void calculate(Object[] values) {
        if (calcListeners.isEmpty()) {
            return;
        }
        ReadRow read = new DataRow(columns, values.clone());
        DataRow calc = new DataRow(columns, new Object[columns.length]);
        for (CalcFieldsListener listener : calcListeners) {
            listener.calcFields(read, calc, true);
        }
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getCalcType() == 1) {
                values[i] = calc.values[i];
            }
        }
    }

    public void deleteAllRows() {
        rows.clear();
        currentRow = 0;
        fireChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Makes row (0 = first) the current row. */
    public void goToRow(int row) {
        if (row < 0 || row >= rows.size()) {
            throw new IndexOutOfBoundsException("Row " + row + " of " + rows.size());
        }
        currentRow = row;
    }

    Object getValue(String columnName) {
        if (rows.isEmpty()) {
            throw new IllegalStateException("The data set has no rows");
        }
        return rows.get(currentRow)[Column.indexOf(columns, columnName)];
    }

    public Object getValue(int row, Column column) {
        return rows.get(row)[indexOf(column)];
    }

    /** Sets one value of row (an edit in a table), then computes the row's calculated columns again. */
    public void setValue(int row, Column column, Object value) {
        Object[] values = rows.get(row);
        values[indexOf(column)] = value;
        calculate(values);
        fireChanged();
    }

    private int indexOf(Column column) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column " + column.getColumnName() + " is not in the data set");
    }
}
