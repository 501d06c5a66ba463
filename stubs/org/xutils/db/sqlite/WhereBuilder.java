// Stand-in for xUtils3's org.xutils.db.sqlite.WhereBuilder: builds a WHERE clause from
// column/operator/value triples joined by AND and OR. Values never enter the SQL text: each one
// becomes a "?" placeholder with its value kept as a bound argument.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE", "IS", "IS NOT");

    private final StringBuilder mSql = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append("OR", columnName, op, value);
        return this;
    }

    /** Adds the other builder's clause, in brackets, joined by AND. */
    public WhereBuilder and(WhereBuilder where) {
        appendGroup("AND", where);
        return this;
    }

    private void appendGroup(String joiner, WhereBuilder where) {
        if (where == null || where.mSql.length() == 0) {
            return;
        }
        if (mSql.length() > 0) {
            mSql.append(' ').append(joiner).append(' ');
        }
        mSql.append('(').append(where.mSql).append(')');
        mArgs.addAll(where.mArgs);
    }

    private void append(String joiner, String columnName, String op, Object value) {
        if (!columnName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        String operator = op.trim().toUpperCase();
        // Any other operator throws, including IN, NOT IN and BETWEEN, which xUtils3's
        // WhereBuilder accepts.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("bad operator: " + op);
        }
        if (mSql.length() > 0) {
            mSql.append(' ').append(joiner).append(' ');
        }
        mSql.append('"').append(columnName).append('"');
        if (value == null) {
            boolean negative = operator.equals("!=") || operator.equals("<>") || operator.equals("IS NOT");
            mSql.append(negative ? " IS NOT NULL" : " IS NULL");
            return;
        }
        if (operator.equals("==")) {
            operator = "=";
        }
        mSql.append(' ').append(operator).append(" ?");
        // The value is kept as a bound argument, whereas xUtils3 writes values into the clause
        // text, so toString shows "?" here.
        mArgs.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
    }

    /** The clause with "?" placeholders. */
    public String getSql() {
        return mSql.toString();
    }

    /** The values for the placeholders, in order. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(mArgs);
    }

    @Override
    public String toString() {
        return mSql.toString();
    }
}
