/*
 * Maps PrintElement objects to DRAW_TABLE rows and back for greenDAO, keyed by a text UUID that
 * the entity carries instead of an SQLite rowid. The ordinals in Properties tie three places
 * together: the column order declared by createTable, the 1-based parameter indexes in bindValues
 * (ordinal + 1) and the cursor positions in readEntity (offset + ordinal). createTable must have
 * run on the database before the inherited insert, update and query methods reach this table.
 */
package cn.com.pritarel.myprinter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pritarel.myprinter.bean.PrintElement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAW_TABLE", which keeps PrintElement entities.
 */
public class DrawTableDao extends AbstractDao<PrintElement, String> {

    public static final String TABLENAME = "DRAW_TABLE";

    /**
     * Each ordinal must equal the column's position in createTable; adding a column in the middle
     * shifts every later ordinal, bind index and read position together.
     */
    public static class Properties {
        public static final Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public static final Property Type = new Property(1, int.class, "type", false, "TYPE");
        public static final Property Width = new Property(2, int.class, "width", false, "WIDTH");
        public static final Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property FontName = new Property(5, String.class, "fontName", false, "FONT_NAME");
        public static final Property FontSize = new Property(6, int.class, "fontSize", false, "FONT_SIZE");
        public static final Property Scale = new Property(7, float.class, "scale", false, "SCALE");
        public static final Property Rotation = new Property(8, int.class, "rotation", false, "ROTATION");
        public static final Property TemplateId = new Property(9, Long.class, "templateId", false, "TEMPLATE_ID");
        public static final Property LineSpacing = new Property(10, int.class, "lineSpacing", false, "LINE_SPACING");
    }

    public DrawTableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing true prepends "IF NOT EXISTS ", so calling again on an existing table does nothing
     * instead of failing. CONTENT, FONT_NAME and TEMPLATE_ID are the only nullable columns; all
     * primitive fields map to NOT NULL columns.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DRAW_TABLE\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"FONT_NAME\" TEXT," +
                "\"FONT_SIZE\" INTEGER NOT NULL," +
                "\"SCALE\" REAL NOT NULL," +
                "\"ROTATION\" INTEGER NOT NULL," +
                "\"TEMPLATE_ID\" INTEGER," +
                "\"LINE_SPACING\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAW_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintElement entity) {
        // The same statement can be bound again for another entity, so clearing first makes each
        // parameter skipped below for a null field go in as NULL rather than keep the previous
        // entity's value.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        // A null UUID leaves parameter 1 as NULL, which the NOT NULL primary key rejects with a
        // constraint error, so the UUID has to be set before the entity is stored.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getWidth());
        stmt.bindLong(4, entity.getCreateTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(6, fontName);
        }
        stmt.bindLong(7, entity.getFontSize());
        // The float scale is widened to double for the REAL column and narrowed back by getFloat
        // when read.
        stmt.bindDouble(8, entity.getScale());
        stmt.bindLong(9, entity.getRotation());
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(10, templateId);
        }
        stmt.bindLong(11, entity.getLineSpacing());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintElement entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public PrintElement readEntity(Cursor cursor, int offset) {
        PrintElement entity = new PrintElement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column k of this entity at offset + k, so with offset 0 the TEMPLATE_ID column
     * (ordinal 9) comes from cursor column 9; isNull is checked only for the columns createTable
     * leaves nullable, which keeps a NULL TEMPLATE_ID distinct from a stored 0.
     */
    @Override
    public void readEntity(Cursor cursor, PrintElement entity, int offset) {
        entity.setUuid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setWidth(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFontName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFontSize(cursor.getInt(offset + 6));
        entity.setScale(cursor.getFloat(offset + 7));
        entity.setRotation(cursor.getInt(offset + 8));
        entity.setTemplateId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLineSpacing(cursor.getInt(offset + 10));
    }

    /**
     * The key is the UUID already on the entity, so the SQLite rowId is not used and the entity is
     * left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(PrintElement entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    public String getKey(PrintElement entity) {
        return entity != null ? entity.getUuid() : null;
    }

    /**
     * Unlike getKey, this expects a non-null entity.
     */
    @Override
    public boolean hasKey(PrintElement entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
