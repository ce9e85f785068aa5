/*
 * Reads fs_department and the fs_department_post_user links through PlatformDB, mapping department
 * rows with DEPARTMENT and user rows with UserControl.USER. getDepartmentIDPath climbs parent ids
 * with one query per level, and getUserAndPosts pairs each linked user and post with a department
 * read once beforehand. Unknown ids give null, an empty string, an empty path or empty
 * collections.
 */
package com.fr.fs.control;

import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.dao.PlatformDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** Departments, and the users holding each post in them, in the database. */
public class DepartmentControl {
    private static final DepartmentControl INSTANCE = new DepartmentControl();

    /**
     * Package-visible; it reads id, pid and name by column name, so any query it maps must return
     * those three.
     */
    static final PlatformDB.RowMapper<Department> DEPARTMENT = new PlatformDB.RowMapper<Department>() {
        public Department map(ResultSet rs) throws SQLException {
            return new Department(rs.getLong("id"), rs.getLong("pid"), rs.getString("name"));
        }
    };

    public static DepartmentControl getInstance() {
        return INSTANCE;
    }

    public Department getDepartment(long id) throws Exception {
        return PlatformDB.first("SELECT * FROM fs_department WHERE id = ?", DEPARTMENT, id);
    }

    /** The ids from the top department down to this one; a missing parent or a loop ends the walk. */
    public Long[] getDepartmentIDPath(long id) throws Exception {
        LinkedList<Long> path = new LinkedList<Long>();
        Department department = getDepartment(id);
        // Example: 7 with pid 3, and 3 with pid -1, gives [3, 7]; if 3's pid pointed back to 7,
        // the contains check stops the climb instead of looping.
        while (department != null && !path.contains(department.getId())) {
            path.addFirst(department.getId());
            // Only a negative pid marks the top; a pid of 0 or more is looked up, and an unknown
            // one ends the walk with null.
            department = department.getPid() < 0 ? null : getDepartment(department.getPid());
        }
        return path.toArray(new Long[path.size()]);
    }

    /** The department's name, empty for an unknown id. */
    public String getDepartmentShowName(long id) throws Exception {
        Department department = getDepartment(id);
        return department == null ? "" : department.getName();
    }

    /** One {Department, User, Post} per post held in the department. */
    public List<Object[]> getUserAndPosts(final long departmentId) throws Exception {
        // Read once and shared by every row; it is null for an unknown id, and the rows still come
        // back.
        final Department department = getDepartment(departmentId);
        return PlatformDB.query("SELECT u.*, p.id AS post_id, p.postname FROM fs_department_post_user dpu"
                + " JOIN fs_user u ON u.id = dpu.user_id JOIN fs_post p ON p.id = dpu.post_id"
                + " WHERE dpu.department_id = ? ORDER BY p.id, u.id", new PlatformDB.RowMapper<Object[]>() {
            public Object[] map(ResultSet rs) throws SQLException {
                // USER reads the u.* columns; p.id is aliased as post_id so it does not clash with
                // the user's id column.
                return new Object[]{department, UserControl.USER.map(rs), new Post(rs.getLong("post_id"), rs.getString("postname"))};
            }
        }, departmentId);
    }

    public Set<Long> getUsersByDepartAndPost(long departmentId, long postId) throws Exception {
        return new HashSet<Long>(PlatformDB.query("SELECT user_id FROM fs_department_post_user WHERE department_id = ? AND post_id = ?",
                new PlatformDB.RowMapper<Long>() {
                    public Long map(ResultSet rs) throws SQLException {
                        return rs.getLong(1);
                    }
                }, departmentId, postId));
    }

    public List<Department> getAllDepartments() throws Exception {
        return new ArrayList<Department>(PlatformDB.query("SELECT * FROM fs_department ORDER BY id", DEPARTMENT));
    }
}
