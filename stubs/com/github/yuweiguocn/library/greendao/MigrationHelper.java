package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served by a registry): keeps the rows of
 * the given DAOs' tables while the listener drops and recreates every table. Columns the old and new
 * table share are copied; a new NOT NULL column gets 0.
 */
public class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onDropAllTables(Database db, boolean ifExists);

        void onCreateAllTables(Database db, boolean ifNotExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!columns(db, table, false).isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                tables.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = columns(db, table + "_TEMP", false);
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            for (String column : columns(db, table, false)) {
                if (old.contains(column)) {
                    into.add("\"" + column + "\"");
                    from.add("\"" + column + "\"");
                }
            }
            for (String column : columns(db, table, true)) {
                if (!old.contains(column)) {
                    into.add("\"" + column + "\"");
                    from.add("0");
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", into) + ") SELECT "
                        + String.join(",", from) + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** The table's column names (only the NOT NULL ones when notNullOnly); empty when it does not exist. */
    private static List<String> columns(Database db, String table, boolean notNullOnly) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                if (!notNullOnly || cursor.getInt(cursor.getColumnIndex("notnull")) != 0) {
                    names.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
        }
        return names;
    }
}
