/*
 * Ties the app's ten greenDAO tables together. The static methods create or drop every table in
 * one pass. The constructor registers each DAO class so its config lands in daoConfigMap, and
 * newSession hands that map and the database to an AppDaoSession. OpenHelper builds the schema
 * when the file is first created. A table added to the schema needs a line in createAllTables, in
 * dropAllTables and in the constructor alike.
 */
package cn.com.pritarel.myprinter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema: creates and drops the ten tables and opens AppDaoSession sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to OpenHelper; raising it makes the open helper run its
     * upgrade step on an existing file.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CustomScheduleDao.createTable(db, ifNotExists);
        CustomScheduleTableDao.createTable(db, ifNotExists);
        DrawTableDao.createTable(db, ifNotExists);
        ErrorTableDao.createTable(db, ifNotExists);
        LabelDraftInfoTableDao.createTable(db, ifNotExists);
        LabelDraftViewAttrsTableDao.createTable(db, ifNotExists);
        LabelEditSaveTableDao.createTable(db, ifNotExists);
        NoteDbTableDao.createTable(db, ifNotExists);
        NoteSubjectTableDao.createTable(db, ifNotExists);
        SubjectTableDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CustomScheduleDao.dropTable(db, ifExists);
        CustomScheduleTableDao.dropTable(db, ifExists);
        DrawTableDao.dropTable(db, ifExists);
        ErrorTableDao.dropTable(db, ifExists);
        LabelDraftInfoTableDao.dropTable(db, ifExists);
        LabelDraftViewAttrsTableDao.dropTable(db, ifExists);
        LabelEditSaveTableDao.dropTable(db, ifExists);
        NoteDbTableDao.dropTable(db, ifExists);
        NoteSubjectTableDao.dropTable(db, ifExists);
        SubjectTableDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database so both constructors share one setup.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CustomScheduleDao.class);
        registerDaoClass(CustomScheduleTableDao.class);
        registerDaoClass(DrawTableDao.class);
        registerDaoClass(ErrorTableDao.class);
        registerDaoClass(LabelDraftInfoTableDao.class);
        registerDaoClass(LabelDraftViewAttrsTableDao.class);
        registerDaoClass(LabelEditSaveTableDao.class);
        registerDaoClass(NoteDbTableDao.class);
        registerDaoClass(NoteSubjectTableDao.class);
        registerDaoClass(SubjectTableDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // The default Session identity scope keeps one object per key within a session, so two
        // loads of the same row return the same instance.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new; subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means no IF NOT EXISTS; onCreate runs only for a new file, where none of the
            // tables exist yet.
            createAllTables(db, false);
        }
    }
}
