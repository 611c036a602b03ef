/*
 * Persists SyncRecord objects, each a hash string with a sync time, in
 * LABEL_DRAFT_VIEW_ATTRS_TABLE keyed by the "_id" rowid. bindValues, readEntity and createTable
 * all follow the three Properties ordinals, and an object inserted with a null id gets the new
 * rowid through updateKeyAfterInsert.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.SyncRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LABEL_DRAFT_VIEW_ATTRS_TABLE", which keeps SyncRecord entities.
 */
public class LabelDraftViewAttrsTableDao extends AbstractDao<SyncRecord, Long> {

    public static final String TABLENAME = "LABEL_DRAFT_VIEW_ATTRS_TABLE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Hash = new Property(1, String.class, "hash", false, "HASH");
        public static final Property SyncTime = new Property(2, long.class, "syncTime", false, "SYNC_TIME");
    }

    public LabelDraftViewAttrsTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // HASH may be NULL while SYNC_TIME may not, matching the object-typed hash and the
        // primitive syncTime fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LABEL_DRAFT_VIEW_ATTRS_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HASH\" TEXT," +
                "\"SYNC_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_DRAFT_VIEW_ATTRS_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
        // Clearing matters for a reused statement: without it a null hash would keep the previous
        // record's hash in parameter 2.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(2, hash);
        }
        // syncTime is a primitive long and is bound on every call, so the NOT NULL column always
        // receives a value.
        stmt.bindLong(3, entity.getSyncTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SyncRecord readEntity(Cursor cursor, int offset) {
        SyncRecord entity = new SyncRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        // Position offset holds the id, offset + 1 the hash and offset + 2 the sync time; only the
        // first two can be NULL.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setHash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SyncRecord entity, long rowId) {
        // Copies the rowid SQLite assigned, e.g. 12, onto the record so getKey then returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SyncRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SyncRecord entity) {
        // save relies on this: a record with an id is updated, one without is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
