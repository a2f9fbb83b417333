/* Replacement for LiteOrm (com.litesuits.orm), which no registry serves: the database a LiteOrm instance opens. */
package com.litesuits.orm.db;

import android.content.Context;

public class DataBaseConfig {
    public Context context;
    /** File name in the app's databases folder, or an absolute path. */
    public String dbName;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }
}
