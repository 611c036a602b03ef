/*
 * Keeps LabelTemplate objects in NOTE_DB_TABLE: descriptive text fields, a modification time, an
 * optional thumbnail blob and two file paths, keyed by the "_id" rowid. The nine Properties
 * ordinals line up the CREATE TABLE column order, the bind parameters 1 to 9 and the cursor
 * positions offset to offset + 8. An object inserted with a null id leaves the key to SQLite, and
 * updateKeyAfterInsert copies the assigned value back.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.LabelTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_DB_TABLE", which keeps LabelTemplate entities.
 */
public class NoteDbTableDao extends AbstractDao<LabelTemplate, Long> {

    public static final String TABLENAME = "NOTE_DB_TABLE";

    /**
     * Ordinal order here is the contract for every index below; Thumbnail is the one byte[]
     * property and maps to a BLOB column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public static final Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public static final Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public static final Property ModifiedTime = new Property(5, long.class, "modifiedTime", false, "MODIFIED_TIME");
        public static final Property Thumbnail = new Property(6, byte[].class, "thumbnail", false, "THUMBNAIL");
        public static final Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public static final Property PreviewPath = new Property(8, String.class, "previewPath", false, "PREVIEW_PATH");
    }

    public NoteDbTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Every column except the key and MODIFIED_TIME accepts NULL, which is why bindValues
        // binds those fields only when present.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOTE_DB_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"CATEGORY\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"MODIFIED_TIME\" INTEGER NOT NULL," +
                "\"THUMBNAIL\" BLOB," +
                "\"FILE_PATH\" TEXT," +
                "\"PREVIEW_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_DB_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTemplate entity) {
        // A reused statement keeps old parameter values, so clearing ensures a template with, say,
        // no author stores NULL rather than the author of the template bound before it.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Without an id, parameter 1 stays NULL and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
        // modifiedTime is a primitive and so is bound on every call, satisfying the NOT NULL
        // column.
        stmt.bindLong(6, entity.getModifiedTime());
        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            // The thumbnail bytes are bound as one blob and come back whole through getBlob in
            // readEntity.
            stmt.bindBlob(7, thumbnail);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(9, previewPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTemplate entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LabelTemplate readEntity(Cursor cursor, int offset) {
        LabelTemplate entity = new LabelTemplate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelTemplate entity, int offset) {
        // Eight of the nine columns may be NULL and each is checked with isNull; MODIFIED_TIME, at
        // offset + 5, is read directly.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModifiedTime(cursor.getLong(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelTemplate entity, long rowId) {
        // Gives the template the rowid SQLite assigned, e.g. 20, so getId() returns 20 and later
        // updates reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelTemplate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LabelTemplate entity) {
        // The entity must be non-null; a present id makes save update rather than insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls keyed by id.
        return true;
    }
}
