/*
 * Stores PrintJob objects, a title with create and update times, width, height, dpi and scale, in
 * LABEL_EDIT_SAVE_TABLE, keyed by the "_id" rowid. Writing goes through bindValues with parameters
 * 1 to 8 and reading through readEntity at offset to offset + 7, both in Properties order, and
 * updateKeyAfterInsert hands a newly assigned rowid back to the object.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.PrintJob;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LABEL_EDIT_SAVE_TABLE", which keeps PrintJob entities.
 */
public class LabelEditSaveTableDao extends AbstractDao<PrintJob, Long> {

    public static final String TABLENAME = "LABEL_EDIT_SAVE_TABLE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public static final Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public static final Property Dpi = new Property(6, int.class, "dpi", false, "DPI");
        public static final Property Scale = new Property(7, float.class, "scale", false, "SCALE");
    }

    public LabelEditSaveTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TITLE is the only nullable column after the key; the times, sizes, dpi and scale are
        // primitives and so always have a value to store.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LABEL_EDIT_SAVE_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"HEIGHT\" INTEGER NOT NULL," +
                "\"DPI\" INTEGER NOT NULL," +
                "\"SCALE\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_EDIT_SAVE_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintJob entity) {
        // Resetting the bindings keeps a null title from inheriting the title bound for the
        // previous job on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving the id unbound lets SQLite choose the rowid, which updateKeyAfterInsert then
        // copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getDpi());
        // scale is a float widened to double for the REAL column; readEntity narrows it again with
        // getFloat.
        stmt.bindDouble(8, entity.getScale());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintJob entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PrintJob readEntity(Cursor cursor, int offset) {
        PrintJob entity = new PrintJob();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrintJob entity, int offset) {
        // Only the id and title are checked with isNull; the six NOT NULL columns are read
        // straight into the primitive setters.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setDpi(cursor.getInt(offset + 6));
        entity.setScale(cursor.getFloat(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PrintJob entity, long rowId) {
        // After an insert with a null id, e.g. rowId 3, the job's getId() returns 3, so a
        // following update of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PrintJob entity) {
        // Null entities give a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PrintJob entity) {
        // Requires a non-null entity; save uses it to choose update over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
