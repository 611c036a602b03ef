/*
 * Maps FontData objects to rows of the SUBJECT_TABLE SQLite table for greenDAO, which calls these
 * overrides when it saves and loads entities. Each column has one position that all three mappings
 * share: the Properties ordinal, the offset added to the cursor index in readEntity, and that
 * ordinal plus one as the bind index in bindValues. Adding or moving a column therefore means
 * changing all three together. The id column is the row key, and SQLite fills it in when an entity
 * is inserted without one.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.FontData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBJECT_TABLE", which keeps FontData entities.
 */
public class SubjectTableDao extends AbstractDao<FontData, Long> {

    public static final String TABLENAME = "SUBJECT_TABLE";

    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset that readKey and readEntity use and, plus one, bind
         * index 1 in bindValues; "_id" is the column name and "id" the entity field.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public static final Property Version = new Property(2, int.class, "version", false, "VERSION");
        public static final Property Md5 = new Property(3, String.class, "md5", false, "MD5");
        public static final Property Content = new Property(4, byte[].class, "content", false, "CONTENT");
    }

    public SubjectTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's row id, so a row inserted with no id
        // gets the next free one. VERSION is the only NOT NULL column, matching the primitive int
        // field.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SUBJECT_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"FILE_NAME\" TEXT," +
                "\"VERSION\" INTEGER NOT NULL," +
                "\"MD5\" TEXT," +
                "\"CONTENT\" BLOB);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FontData entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite stores as
        // NULL. Without it, a value bound for an earlier entity on the same statement would stay
        // in place.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        // Bound without a check because getVersion yields an int, which also keeps the column's
        // NOT NULL rule.
        stmt.bindLong(3, entity.getVersion());
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }
        byte[] content = entity.getContent();
        if (content != null) {
            stmt.bindBlob(5, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FontData entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FontData readEntity(Cursor cursor, int offset) {
        FontData entity = new FontData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FontData entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check here, as VERSION is declared NOT NULL and the field is a primitive int.
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(FontData entity, long rowId) {
        // The row id SQLite assigned is written back to the entity. An entity inserted with a null
        // id that becomes row 7 then reports getId() 7 and hasKey true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FontData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FontData entity) {
        // False only for a null id, which an entity has until an insert writes its row id back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
