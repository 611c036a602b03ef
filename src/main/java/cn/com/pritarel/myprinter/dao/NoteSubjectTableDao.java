/*
 * Saves ImageData objects, a name, a MIME type string, a byte blob and an integer size, in
 * NOTE_SUBJECT_TABLE keyed by the "_id" rowid. bindValues binds parameters 1 to 5 and readEntity
 * reads offset to offset + 4 in the same Properties order that createTable declares, and
 * updateKeyAfterInsert returns the rowid SQLite gave to an object inserted without an id.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.ImageData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_SUBJECT_TABLE", which keeps ImageData entities.
 */
public class NoteSubjectTableDao extends AbstractDao<ImageData, Long> {

    public static final String TABLENAME = "NOTE_SUBJECT_TABLE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property MimeType = new Property(2, String.class, "mimeType", false, "MIME_TYPE");
        public static final Property Data = new Property(3, byte[].class, "data", false, "DATA");
        public static final Property Size = new Property(4, int.class, "size", false, "SIZE");
    }

    public NoteSubjectTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // SIZE is the only NOT NULL column apart from the key; name, MIME type and data may all be
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOTE_SUBJECT_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"MIME_TYPE\" TEXT," +
                "\"DATA\" BLOB," +
                "\"SIZE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_SUBJECT_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageData entity) {
        // Cleared first so that a null name, type or data on this object is stored as NULL rather
        // than as the value bound for the previous object.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(3, mimeType);
        }
        byte[] data = entity.getData();
        if (data != null) {
            // The byte array goes into the BLOB column unchanged; SIZE is bound separately from
            // the size field, not computed from this array.
            stmt.bindBlob(4, data);
        }
        stmt.bindLong(5, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ImageData readEntity(Cursor cursor, int offset) {
        ImageData entity = new ImageData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageData entity, int offset) {
        // Columns at offset + 1 to offset + 3 can be NULL and are checked; SIZE at offset + 4 is
        // read directly as an int.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMimeType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setSize(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImageData entity, long rowId) {
        // Writes the assigned rowid back, so an image inserted as rowId 4 reports getId() 4
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImageData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ImageData entity) {
        // Needs a non-null entity; save uses the result to choose update or insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
