/* Replacement for LiteOrm (com.litesuits.orm), which no registry serves: the WHERE, ORDER BY and LIMIT of a query. */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs;
    private String order;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /** Sets the clause; each ? is bound to the matching argument. */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    /** Replaces the ORDER BY clause, e.g. "_time DESC". */
    public QueryBuilder<T> orderBy(String order) {
        this.order = order;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    /** Skips start rows and returns at most length rows. */
    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The SELECT statement over the given table; its ? are bound to {@link #getWhereArgs()}. */
    public String createSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where != null && where.trim().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getWhereArgs() {
        return toStrings(whereArgs);
    }

    private QueryBuilder<T> appendOrder(String term) {
        order = order == null ? term : order + ", " + term;
        return this;
    }

    static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            s[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return s;
    }
}
