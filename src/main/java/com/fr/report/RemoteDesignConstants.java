/*
 * Shared string keys for remote design: a lock XML attribute, a lock service name, and the
 * locked-file table and its alias, which ClientAliveChecker scans.
 */
package com.fr.report;

public class RemoteDesignConstants {

    /**
     * 用户报表锁ID XML标记字符串。
     */
    public static final String USER_LOCK_ID = "id";

    /**
     * 远程设计模块制作锁服务的名称
     */
    public static final String LOCKED_FILE_LOCK = "remote_design_locked_file_lock";

    /**
     * 锁定路径的表名
     */
    public static final String LOCKED_FILE_TABLE = "locked_file_table";

    /**
     * 锁定路径表名的别名
     */
    public static final String LOCKED_FILE_TABLE_ALIAS = "locked_file_table_alias";
}
