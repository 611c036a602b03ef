package cn.com.pritarel.myprinter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 保证每次升级到新版本时硬盘中的表也能相应地更新
 */
public class DaoOpenHelper extends DaoMaster.OpenHelper {
    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * MigrationHelper carries over rows only for the DAO classes listed below. The listener drops and
     * recreates all tables, so a table left out of the list comes back empty.
     */
    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // A downgrade or an unchanged version leaves the tables untouched.
        if (newVersion > oldVersion) {
            MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

            }, DrawTableDao.class, ErrorTableDao.class, NoteDbTableDao.class, NoteSubjectTableDao.class,
                    CustomScheduleDao.class, CustomScheduleTableDao.class, LabelDraftInfoTableDao.class,
                    LabelDraftViewAttrsTableDao.class, LabelEditSaveTableDao.class, SubjectTableDao.class);
        }
    }
}
