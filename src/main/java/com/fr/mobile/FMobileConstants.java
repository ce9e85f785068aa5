package com.fr.mobile;

/**
 * 移动端常量
 */

public class FMobileConstants {
    //删除消息失败
    public static final int MESSAGE_DELETE_ERROR = 11305012;
    //将消息设置为已读失败
    public static final int MESSAGE_SET_READED_ERROR = 11305013;
}
