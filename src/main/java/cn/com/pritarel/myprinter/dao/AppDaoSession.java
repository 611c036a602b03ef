/*
 * Wraps one greenDAO database connection and hands out ten DAOs that share it. The constructor
 * takes per-DAO configurations prepared elsewhere and copies each one. It gives each copy an
 * identity scope of the requested type, builds a DAO on that copy, and registers the DAO under an
 * entity class. That registration lets the inherited generic methods such as insertOrReplace,
 * delete and queryBuilder(Class) find the right DAO. The ten config fields are the state shared
 * between the DAOs and clearAllIdentityScopes, which empties their entity caches.
 */
package cn.com.pritarel.myprinter.dao;

import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.IdNameEntry;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.bean.ImageData;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.bean.LabelTemplate;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.bean.PrintJob;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.bean.SyncRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations; each carries this session's identity scope, and
     * clearAllIdentityScopes reaches the caches only through these fields.
     */
    private final DaoConfig customScheduleConfig;
    private final DaoConfig customScheduleTableConfig;
    private final DaoConfig drawTableConfig;
    private final DaoConfig errorTableConfig;
    private final DaoConfig labelDraftInfoTableConfig;
    private final DaoConfig labelDraftViewAttrsTableConfig;
    private final DaoConfig labelEditSaveTableConfig;
    private final DaoConfig noteDbTableConfig;
    private final DaoConfig noteSubjectTableConfig;
    private final DaoConfig subjectTableConfig;

    /**
     * One DAO per table, each bound to its matching config field and to this session.
     */
    private final CustomScheduleDao customScheduleDao;
    private final CustomScheduleTableDao customScheduleTableDao;
    private final DrawTableDao drawTableDao;
    private final ErrorTableDao errorTableDao;
    private final LabelDraftInfoTableDao labelDraftInfoTableDao;
    private final LabelDraftViewAttrsTableDao labelDraftViewAttrsTableDao;
    private final LabelEditSaveTableDao labelEditSaveTableDao;
    private final NoteDbTableDao noteDbTableDao;
    private final NoteSubjectTableDao noteSubjectTableDao;
    private final SubjectTableDao subjectTableDao;

    /**
     * daoConfigMap must hold an entry for every one of the ten DAO classes; a missing key makes
     * get return null, the clone call then throws NullPointerException and no session is built.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created on the next line out of the shared map entry,
        // so sessions built from the same map do not share cached entities.
        customScheduleConfig = daoConfigMap.get(CustomScheduleDao.class).clone();
        // With IdentityScopeType.Session a scope is created that caches entities by key; with
        // IdentityScopeType.None no scope is set and every load builds fresh objects.
        customScheduleConfig.initIdentityScope(type);

        customScheduleTableConfig = daoConfigMap.get(CustomScheduleTableDao.class).clone();
        customScheduleTableConfig.initIdentityScope(type);

        drawTableConfig = daoConfigMap.get(DrawTableDao.class).clone();
        drawTableConfig.initIdentityScope(type);

        errorTableConfig = daoConfigMap.get(ErrorTableDao.class).clone();
        errorTableConfig.initIdentityScope(type);

        labelDraftInfoTableConfig = daoConfigMap.get(LabelDraftInfoTableDao.class).clone();
        labelDraftInfoTableConfig.initIdentityScope(type);

        labelDraftViewAttrsTableConfig = daoConfigMap.get(LabelDraftViewAttrsTableDao.class).clone();
        labelDraftViewAttrsTableConfig.initIdentityScope(type);

        labelEditSaveTableConfig = daoConfigMap.get(LabelEditSaveTableDao.class).clone();
        labelEditSaveTableConfig.initIdentityScope(type);

        noteDbTableConfig = daoConfigMap.get(NoteDbTableDao.class).clone();
        noteDbTableConfig.initIdentityScope(type);

        noteSubjectTableConfig = daoConfigMap.get(NoteSubjectTableDao.class).clone();
        noteSubjectTableConfig.initIdentityScope(type);

        subjectTableConfig = daoConfigMap.get(SubjectTableDao.class).clone();
        subjectTableConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because a greenDAO DAO reads
        // the identity scope from its config when it is constructed.
        customScheduleDao = new CustomScheduleDao(customScheduleConfig, this);
        customScheduleTableDao = new CustomScheduleTableDao(customScheduleTableConfig, this);
        drawTableDao = new DrawTableDao(drawTableConfig, this);
        errorTableDao = new ErrorTableDao(errorTableConfig, this);
        labelDraftInfoTableDao = new LabelDraftInfoTableDao(labelDraftInfoTableConfig, this);
        labelDraftViewAttrsTableDao = new LabelDraftViewAttrsTableDao(labelDraftViewAttrsTableConfig, this);
        labelEditSaveTableDao = new LabelEditSaveTableDao(labelEditSaveTableConfig, this);
        noteDbTableDao = new NoteDbTableDao(noteDbTableConfig, this);
        noteSubjectTableDao = new NoteSubjectTableDao(noteSubjectTableConfig, this);
        subjectTableDao = new SubjectTableDao(subjectTableConfig, this);

        // Each registration binds an entity class to the DAO that the session's generic methods
        // use. For example, insertOrReplace on a PrintElement goes to drawTableDao, and
        // queryBuilder(FontData.class) goes to subjectTableDao. An entity class not listed here
        // has no DAO in this session.
        registerDao(IdNameEntry.class, customScheduleDao);
        registerDao(IdNameItem.class, customScheduleTableDao);
        registerDao(PrintElement.class, drawTableDao);
        registerDao(PrintRecord.class, errorTableDao);
        registerDao(LabelElement.class, labelDraftInfoTableDao);
        registerDao(SyncRecord.class, labelDraftViewAttrsTableDao);
        registerDao(PrintJob.class, labelEditSaveTableDao);
        registerDao(LabelTemplate.class, noteDbTableDao);
        registerDao(ImageData.class, noteSubjectTableDao);
        registerDao(FontData.class, subjectTableDao);
    }
    
    /**
     * Empties the cached entities of all ten scopes, so later loads read rows from the database
     * again; configs built with type None have no scope and are left alone by the library call.
     */
    public void clearAllIdentityScopes() {
        customScheduleConfig.clearIdentityScope();
        customScheduleTableConfig.clearIdentityScope();
        drawTableConfig.clearIdentityScope();
        errorTableConfig.clearIdentityScope();
        labelDraftInfoTableConfig.clearIdentityScope();
        labelDraftViewAttrsTableConfig.clearIdentityScope();
        labelEditSaveTableConfig.clearIdentityScope();
        noteDbTableConfig.clearIdentityScope();
        noteSubjectTableConfig.clearIdentityScope();
        subjectTableConfig.clearIdentityScope();
    }

    /**
     * The getters return the instances built in the constructor, the same objects the session uses
     * for the registered entity classes.
     */
    public CustomScheduleDao getCustomScheduleDao() {
        return customScheduleDao;
    }

    public CustomScheduleTableDao getCustomScheduleTableDao() {
        return customScheduleTableDao;
    }

    public DrawTableDao getDrawTableDao() {
        return drawTableDao;
    }

    public ErrorTableDao getErrorTableDao() {
        return errorTableDao;
    }

    public LabelDraftInfoTableDao getLabelDraftInfoTableDao() {
        return labelDraftInfoTableDao;
    }

    public LabelDraftViewAttrsTableDao getLabelDraftViewAttrsTableDao() {
        return labelDraftViewAttrsTableDao;
    }

    public LabelEditSaveTableDao getLabelEditSaveTableDao() {
        return labelEditSaveTableDao;
    }

    public NoteDbTableDao getNoteDbTableDao() {
        return noteDbTableDao;
    }

    public NoteSubjectTableDao getNoteSubjectTableDao() {
        return noteSubjectTableDao;
    }

    public SubjectTableDao getSubjectTableDao() {
        return subjectTableDao;
    }

}
