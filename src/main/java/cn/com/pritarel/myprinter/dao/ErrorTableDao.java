/*
 * Stores PrintRecord objects in ERROR_TABLE, whose "_id" INTEGER PRIMARY KEY column is the SQLite
 * rowid, so a record inserted without an id receives one and updateKeyAfterInsert copies it back
 * onto the object. bindValues writes the seven fields as parameters 1 to 7 in Properties order and
 * readEntity reads them from offset to offset + 6, so both must move in step with createTable.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.PrintRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ERROR_TABLE", which keeps PrintRecord entities.
 */
public class ErrorTableDao extends AbstractDao<PrintRecord, Long> {

    public static final String TABLENAME = "ERROR_TABLE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Time = new Property(1, long.class, "time", false, "TIME");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public static final Property Data = new Property(4, byte[].class, "data", false, "DATA");
        public static final Property PreviewPath = new Property(5, String.class, "previewPath", false, "PREVIEW_PATH");
        public static final Property ThumbnailPath = new Property(6, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
    }

    public ErrorTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TIME is the only NOT NULL column; the other fields are object types and each is bound
        // only when non-null, leaving NULL in the row otherwise.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ERROR_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TIME\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"DATA\" BLOB," +
                "\"PREVIEW_PATH\" TEXT," +
                "\"THUMBNAIL_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintRecord entity) {
        // Reset first, because a reused statement would otherwise keep the previous record's value
        // in any parameter skipped for a null field.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite picks a new rowid, normally one above the
        // largest present: with rows 1 to 7 the record gets 8.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(6, previewPath);
        }
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(7, thumbnailPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PrintRecord readEntity(Cursor cursor, int offset) {
        PrintRecord entity = new PrintRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrintRecord entity, int offset) {
        // Each nullable column goes through isNull so a NULL name, content, blob or path becomes
        // null on the entity; TIME is NOT NULL and is read directly.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setPreviewPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PrintRecord entity, long rowId) {
        // Writes the assigned rowid into the entity so later updates or deletes of the same object
        // find its row; a rowId of 8 makes getId() return 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PrintRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PrintRecord entity) {
        // AbstractDao's save uses this to pick update for a record with an id and insert
        // otherwise; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls, which locate the row by id.
        return true;
    }
}
