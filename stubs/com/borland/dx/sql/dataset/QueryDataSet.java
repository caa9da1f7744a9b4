/*
 * Stand-in for Borland DataExpress's com.borland.dx.sql.dataset.QueryDataSet (the library can't
 * be had): the project gives it no query and no database and uses it only as the in-memory table
 * of com.borland.dx.dataset.DataSet.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;

public class QueryDataSet extends DataSet {
    public QueryDataSet() {
    }
}
