package com.d.a.c.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils.db.sqlite.WhereBuilder), used under the
 * relocated name com.d.a.c.c.i: a() starts a condition ("column op value"), b() adds one with AND.
 * xUtils 2 is not served.
 */
public class i {

    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static i a(String column, String op, Object value) {
        i builder = new i();
        builder.append(null, column, op, value);
        return builder;
    }

    public i b(String column, String op, Object value) {
        append("AND", column, op, value);
        return this;
    }

    private void append(String conj, String column, String op, Object value) {
        if (conj != null && where.length() > 0) {
            where.append(' ').append(conj).append(' ');
        }
        if (value == null) {
            where.append('"').append(column).append('"').append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        // Values are bound as ? arguments. xUtils 2 writes them into the SQL text and expands "in"
        // and "between" over a collection, which here is bound as one string.
        args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = String.valueOf(args.get(k));
        }
        return out;
    }
}
