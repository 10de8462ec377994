/*
 * Signals a failed database step and carries either a message or the underlying cause.
 */
package com.common.lib.db;

/**
 * 数据库操作失败时抛出的异常（打开、建表、查询或写入出错）。
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
