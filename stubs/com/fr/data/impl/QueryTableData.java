// Stand-in for the data engine's query data set: each computation runs its SQL on the platform database
// (no other connection, no cache, no parameters) and gives the rows and column names.
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.db.DBContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryTableData implements TableData {
    private final String query;

    public QueryTableData(String query) {
        this.query = query;
    }

    public DataModel createDataModel(Calculator calculator, String name) {
        try (Connection connection = DBContext.getCurrent().getConnection();
             PreparedStatement ps = connection.prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            final String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = meta.getColumnLabel(i + 1);
            }
            final List<Object[]> rows = new ArrayList<Object[]>();
            while (rs.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return new DataModel() {
                public int getRowCount() {
                    return rows.size();
                }

                public int getColumnCount() {
                    return columns.length;
                }

                public String getColumnName(int column) {
                    return columns[column];
                }

                public Object getValueAt(int row, int column) {
                    return rows.get(row)[column];
                }
            };
        } catch (SQLException e) {
            throw new IllegalStateException("Data set " + name + ": " + e.getMessage(), e);
        }
    }
}
