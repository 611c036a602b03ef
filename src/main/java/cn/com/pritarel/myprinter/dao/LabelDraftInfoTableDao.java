/*
 * Persists LabelElement objects in LABEL_DRAFT_INFO_TABLE, including position, size, rotation,
 * font and a visibility flag, with the "_id" rowid column as key. bindValues turns each object
 * into parameters 1 to 11 and readEntity rebuilds it from offset to offset + 10, both in
 * Properties order, while updateKeyAfterInsert writes back the id SQLite assigns to an object
 * inserted without one.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.LabelElement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LABEL_DRAFT_INFO_TABLE", which keeps LabelElement entities.
 */
public class LabelDraftInfoTableDao extends AbstractDao<LabelElement, Long> {

    public static final String TABLENAME = "LABEL_DRAFT_INFO_TABLE";

    /**
     * Ordinals 0 to 10 must match createTable's column order; Visible is declared boolean but
     * stored in an INTEGER column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property X = new Property(3, int.class, "x", false, "X");
        public static final Property Y = new Property(4, int.class, "y", false, "Y");
        public static final Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public static final Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public static final Property Rotation = new Property(7, int.class, "rotation", false, "ROTATION");
        public static final Property FontName = new Property(8, String.class, "fontName", false, "FONT_NAME");
        public static final Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public static final Property Visible = new Property(10, boolean.class, "visible", false, "VISIBLE");
    }

    public LabelDraftInfoTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * NAME, CONTENT and FONT_NAME are the only nullable columns besides the key; every int, long
     * and boolean field maps to a NOT NULL column.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LABEL_DRAFT_INFO_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"X\" INTEGER NOT NULL," +
                "\"Y\" INTEGER NOT NULL," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"HEIGHT\" INTEGER NOT NULL," +
                "\"ROTATION\" INTEGER NOT NULL," +
                "\"FONT_NAME\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"VISIBLE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_DRAFT_INFO_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelElement entity) {
        // Clearing stops a reused statement from carrying the previous element's name, content or
        // font name into a row whose field is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getX());
        stmt.bindLong(5, entity.getY());
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getRotation());
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(9, fontName);
        }
        stmt.bindLong(10, entity.getCreateTime());
        // SQLite has no boolean type, so visibility is stored as 1 or 0.
        stmt.bindLong(11, entity.isVisible() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelElement entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LabelElement readEntity(Cursor cursor, int offset) {
        LabelElement entity = new LabelElement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelElement entity, int offset) {
        // Column k comes from offset + k; when this table's columns start at cursor position 0,
        // the flag at ordinal 10 is column 10.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setX(cursor.getInt(offset + 3));
        entity.setY(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setRotation(cursor.getInt(offset + 7));
        entity.setFontName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        // Any nonzero value reads as visible, so a stored 2 gives true and only 0 gives false.
        entity.setVisible(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelElement entity, long rowId) {
        // Keeps the entity in step with its row after insert; rowId 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelElement entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LabelElement entity) {
        // A non-null id makes save update instead of insert; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the inherited update methods rewrite rows matched by id.
        return true;
    }
}
