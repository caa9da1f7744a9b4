/*
 * Stand-in for Borland dbSwing's com.borland.dbswing.JdbTable (the library can't be had): a
 * JTable that shows a DataSet. Its columns are the data set's visible columns (Column.setVisible
 * not 0, and not among setHiddenColumns, which counts in the data set's column order), ordered by
 * preferred ordinal, headed by their captions, their values formatted by their display masks
 * (dates with SimpleDateFormat, numbers with DecimalFormat). It follows every change of the data
 * set. Selecting a row makes it the data set's current row, unless setAutoSelection(false). A
 * cell can be edited when the table, the data set and the column are all editable.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class JdbTable extends JTable {
    private DataSet dataSet;
    private int[] hiddenColumns = new int[0];
    private boolean editable = true;
    private boolean autoSelection = true;
    private final DataSetModel model = new DataSetModel();
    private final TableCellRenderer maskRenderer = new MaskRenderer();

    public JdbTable() {
        setModel(model);
        getSelectionModel().addListSelectionListener(e -> {
            int row = getSelectedRow();
            if (autoSelection && dataSet != null && row >= 0 && row < dataSet.getRowCount()) {
                dataSet.goToRow(row);
            }
        });
    }

    public void setDataSet(DataSet dataSet) {
        if (this.dataSet != null) {
            this.dataSet.removeChangeListener(model);
        }
        this.dataSet = dataSet;
        if (dataSet != null) {
            dataSet.addChangeListener(model);
        }
        model.refresh();
    }

    /** columns: indexes in the data set's column order. */
    public void setHiddenColumns(int[] columns) {
        hiddenColumns = columns.clone();
        model.refresh();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAutoSelection(boolean autoSelection) {
        this.autoSelection = autoSelection;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return maskRenderer;
    }

    /** The shown columns of the data set, and its rows. */
    private class DataSetModel extends AbstractTableModel implements ChangeListener {
        private List<Column> shown = new ArrayList<Column>();
        private List<String> captions = new ArrayList<String>();

        void refresh() {
            List<Column> columns = new ArrayList<Column>();
            List<String> headers = new ArrayList<String>();
            if (dataSet != null) {
                Column[] all = dataSet.getColumns();
                for (int i = 0; i < all.length; i++) {
                    if (all[i].getVisible() != 0 && !isHidden(i)) {
                        columns.add(all[i]);
                    }
                }
                columns.sort(Comparator.comparingInt(Column::getPreferredOrdinal));
                for (Column column : columns) {
                    headers.add(column.getCaption());
                }
            }
            if (columns.equals(shown) && headers.equals(captions)) {
                fireTableDataChanged();
            } else {
                shown = columns;
                captions = headers;
                fireTableStructureChanged();
            }
        }

        private boolean isHidden(int index) {
            for (int hidden : hiddenColumns) {
                if (hidden == index) {
                    return true;
                }
            }
            return false;
        }

        public void stateChanged(ChangeEvent e) {
            refresh();
        }

        Column column(int index) {
            return shown.get(index);
        }

        public int getRowCount() {
            return dataSet == null ? 0 : dataSet.getRowCount();
        }

        public int getColumnCount() {
            return shown.size();
        }

        public String getColumnName(int column) {
            return captions.get(column);
        }

        public Class<?> getColumnClass(int column) {
            switch (shown.get(column).getDataType()) {
                case Variant.INT:
                    return Integer.class;
                case Variant.DOUBLE:
                    return Double.class;
                default:
                    return Object.class;
            }
        }

        public Object getValueAt(int row, int column) {
            return dataSet.getValue(row, shown.get(column));
        }

        public boolean isCellEditable(int row, int column) {
            return editable && dataSet.isEditable() && shown.get(column).isEditable();
        }

        public void setValueAt(Object value, int row, int column) {
            dataSet.setValue(row, shown.get(column), value);
        }
    }

    /** Shows a value through its column's display mask. */
    private class MaskRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                boolean focused, int row, int column) {
            String mask = model.column(convertColumnIndexToModel(column)).getDisplayMask();
            if (mask != null && value instanceof java.util.Date) {
                value = new SimpleDateFormat(mask).format(value);
            } else if (mask != null && value instanceof Number) {
                value = new DecimalFormat(mask).format(value);
            }
            return super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        }
    }
}
