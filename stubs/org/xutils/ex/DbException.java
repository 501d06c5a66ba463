// Stand-in for xUtils3's org.xutils.ex.DbException: a failed database operation.
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
