/*
 * Stand-in for Borland DataExpress's com.borland.dx.dataset.Column (the library can't be had):
 * one column of a DataSet, found by its name (case ignored, as SQL column names are); its caption
 * heads it in a JdbTable, which shows the visible columns in the order of their preferred
 * ordinals and formats values with the display mask. Calc type 1 marks a column filled by the
 * data set's CalcFieldsListeners. The server column name, SQL type, table name and edit mask
 * are kept; nothing here runs SQL.
 */
package com.borland.dx.dataset;

public class Column implements java.io.Serializable {
    private String columnName;
    private String caption;
    private int dataType = Variant.STRING;
    private int preferredOrdinal = Integer.MAX_VALUE;
    private int visible = 1;
    private int calcType;
    private boolean editable = true;
    private String displayMask;
    private String editMask;
    private String serverColumnName;
    private int sqlType;
    private String tableName;
    DataSet dataSet;

    public Column() {
    }

    /** Index of the column named name in columns, ignoring case. */
    static int indexOf(Column[] columns, String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].columnName != null && columns[i].columnName.equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No column named " + name);
    }

    private void changed() {
        if (dataSet != null) {
            dataSet.fireChanged();
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        changed();
    }

    /** The header text: the caption, or the name when there is none. */
    public String getCaption() {
        return caption != null ? caption : columnName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        changed();
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getPreferredOrdinal() {
        return preferredOrdinal;
    }

    public void setPreferredOrdinal(int preferredOrdinal) {
        this.preferredOrdinal = preferredOrdinal;
        changed();
    }

    /** 0 hides the column, any other value shows it. */
    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
        changed();
    }

    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getDisplayMask() {
        return displayMask;
    }

    public void setDisplayMask(String displayMask) {
        this.displayMask = displayMask;
        changed();
    }

    public void setEditMask(String editMask) {
        this.editMask = editMask;
    }

    public void setServerColumnName(String serverColumnName) {
        this.serverColumnName = serverColumnName;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
