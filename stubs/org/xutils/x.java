// Stand-in for xUtils3's org.xutils.x: holds the application and hands out DbManager instances.
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {

    private static Application sApp;
    private static final Map<String, DbManager> sDbs = new HashMap<String, DbManager>();

    private x() {
    }

    public static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        return sApp;
    }

    /** One DbManager per database name. */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = sDbs.get(config.getDbName());
        if (db == null) {
            db = new DbManager(app(), config);
            sDbs.put(config.getDbName(), db);
        }
        return db;
    }

    public static class Ext {
        public static synchronized void init(Application app) {
            if (sApp != app) {
                sDbs.clear();
            }
            sApp = app;
        }
    }
}
