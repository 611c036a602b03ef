/*
 * Maps IdNameEntry objects to the CUSTOM_SCHEDULE table for greenDAO. The static methods create
 * and drop the table, bindValues writes an entity's fields into an insert or update statement, and
 * the read methods rebuild an entity from a cursor row. The column order is fixed at _id, then
 * NAME, and the Properties ordinals, the bind indexes 1 and 2 and the cursor offsets all follow
 * it.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.IdNameEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_SCHEDULE", which keeps IdNameEntry entities.
 */
public class CustomScheduleDao extends AbstractDao<IdNameEntry, Long> {

    public static final String TABLENAME = "CUSTOM_SCHEDULE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CustomScheduleDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when an
        // entity is inserted with a null id.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CUSTOM_SCHEDULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_SCHEDULE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdNameEntry entity) {
        // Clearing first means a null field leaves its slot NULL instead of keeping a value bound
        // for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IdNameEntry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public IdNameEntry readEntity(Cursor cursor, int offset) {
        IdNameEntry entity = new IdNameEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IdNameEntry entity, int offset) {
        // offset is the cursor column of _id and NAME sits at offset + 1; each reads back as null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(IdNameEntry entity, long rowId) {
        // Writes the new rowid back, so an insert that got rowid 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IdNameEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IdNameEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
