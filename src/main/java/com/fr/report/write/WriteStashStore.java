/*
 * Keeps stashed write data in the fine_write_stash table. save reuses the row that find returns
 * for the same user and report path, updating its data, and otherwise inserts a new row. find
 * works by user and path, remove by id. Each call takes its own connection from the provider and
 * closes it in a finally block before returning.
 */
package com.fr.report.write;

import com.fr.report.write.entity.WriteStashEntity;
import com.fr.stable.StringUtils;
import com.fr.stable.db.DBProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/** The stashed (temporarily saved) write data, one row per user and report path. */
public class WriteStashStore {
    private final DBProvider provider;

    public WriteStashStore(DBProvider provider) {
        this.provider = provider;
    }

    /** Stores the stash, replacing the data of the user's stash of the same report; a stash without id gets one. */
    public WriteStashEntity save(WriteStashEntity stash) throws SQLException {
        // Looked up first, on a separate connection, so that the stash can take over the existing
        // row's id.
        WriteStashEntity old = find(stash.getUsername(), stash.getReportPath());
        Connection connection = provider.getConnection();
        try {
            PreparedStatement ps;
            if (old != null) {
                // The old id replaces any id the caller set, so the returned stash names the row
                // that was actually updated.
                stash.setId(old.getId());
                ps = connection.prepareStatement("UPDATE fine_write_stash SET data = ? WHERE id = ?");
                ps.setString(1, stash.getData());
                ps.setString(2, stash.getId());
            } else {
                // An id the caller already set is kept for the new row; otherwise a random UUID is
                // made.
                if (StringUtils.isEmpty(stash.getId())) {
                    stash.setId(UUID.randomUUID().toString());
                }
                ps = connection.prepareStatement("INSERT INTO fine_write_stash (id, username, reportPath, data) VALUES (?, ?, ?, ?)");
                ps.setString(1, stash.getId());
                ps.setString(2, stash.getUsername());
                ps.setString(3, stash.getReportPath());
                ps.setString(4, stash.getData());
            }
            ps.executeUpdate();
            ps.close();
        } finally {
            connection.close();
        }
        return stash;
    }

    /** The user's stash of the report, null when there is none. */
    public WriteStashEntity find(String username, String reportPath) throws SQLException {
        Connection connection = provider.getConnection();
        try {
            PreparedStatement ps = connection.prepareStatement(
                    "SELECT id, username, reportPath, data FROM fine_write_stash WHERE username IS NOT DISTINCT FROM ? AND reportPath = ?");
            ps.setString(1, username);
            ps.setString(2, reportPath);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read, with its columns in the order selected: id,
            // username, path, data.
            WriteStashEntity stash = rs.next() ? new WriteStashEntity(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)) : null;
            ps.close();
            return stash;
        } finally {
            connection.close();
        }
    }

    public void remove(String id) throws SQLException {
        Connection connection = provider.getConnection();
        try {
            PreparedStatement ps = connection.prepareStatement("DELETE FROM fine_write_stash WHERE id = ?");
            ps.setString(1, id);
            ps.executeUpdate();
            ps.close();
        } finally {
            connection.close();
        }
    }
}
