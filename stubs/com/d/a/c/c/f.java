package com.d.a.c.c;

/**
 * Stand-in for xUtils 2's Selector (com.lidroid.xutils.db.sqlite.Selector), used under the
 * relocated name com.d.a.c.c.f: a(Class) selects from an entity's table, a(column, op, value)
 * sets the condition, b(column, op, value) adds one with AND, a(column) orders by that column.
 * xUtils 2 is not served.
 */
public class f {

    private final Class<?> entityType;
    private i where;
    private String orderBy;

    private f(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static f a(Class<?> entityType) {
        return new f(entityType);
    }

    public f a(String column, String op, Object value) {
        where = i.a(column, op, value);
        return this;
    }

    public f b(String column, String op, Object value) {
        if (where == null) {
            where = i.a(column, op, value);
        } else {
            where.b(column, op, value);
        }
        return this;
    }

    public f a(String column) {
        orderBy = column;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public i getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
