/*
 * Static helpers that read, write and delete app entities through the greenDAO session held by the
 * AppContext singleton. Each method first checks that the singleton and its session exist, and
 * otherwise returns null, 0 or -1, or does nothing, so callers must handle those values.
 * Single-row finders call unique() and, when several rows match, fall back to the first row of the
 * full list. loadDrawPerPens is the one asynchronous path: it parses an element's JSON pen data in
 * chunks on background threads and hands the merged list to a callback.
 */
package cn.com.pritarel.myprinter.dao;

import android.text.TextUtils;

import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.bean.ImageData;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.bean.LabelTemplate;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.bean.PrintJob;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.bean.SyncRecord;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

import log.Logger;

/**
 * All methods are static and keep no state of their own.
 */
public class DbOperations {

    /**
     * Inserts the entity or replaces the row with the same key, using the DAO the session
     * registered for the object's class, and returns the row id. Any exception, including one for
     * an unregistered class, is logged and turns into -1, the same value returned when no session
     * exists.
     */
    public static long saveObject(Object object) {
        try {
            if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null)
                return AppContext.getInstance().getDaoSession().insertOrReplace(object);
        } catch (Exception e) {
            Logger.log("saveObjectToDb-->" + e.toString());
        }
        return -1;
    }

    /**
     * Deletes every PrintElement whose FontName column equals picName with a single SQL DELETE;
     * entities already loaded into the session's identity scope are not detached.
     */
    public static void deleteDrawByPicName(String picName) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null)
            AppContext.getInstance().getDaoSession().queryBuilder(PrintElement.class).where(DrawTableDao
                    .Properties.FontName.eq(picName)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Unlike saveObject, exceptions thrown by the session, such as for an unregistered class,
     * reach the caller.
     */
    public static void deleteObject(Object object) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null)
            AppContext.getInstance().getDaoSession().delete(object);
    }

    /**
     * Removes every PrintRecord whose Time equals subjectTime, in the same bulk way as
     * deleteDrawByPicName.
     */
    public static void deleteErrorBySubjectTime(long subjectTime) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null)
            AppContext.getInstance().getDaoSession().queryBuilder(PrintRecord.class).where(ErrorTableDao
                    .Properties.Time.eq(subjectTime)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The draft id is matched against the SyncTime column of SyncRecord rows, and all matches are
     * deleted at once.
     */
    public static void deleteLabelDraftViewAttrsByDraftId(long draftId) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null)
            AppContext.getInstance().getDaoSession().queryBuilder(SyncRecord.class)
                    .where(LabelDraftViewAttrsTableDao.Properties.SyncTime.eq(draftId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Rows come back in database order; null means no session, while an empty list means no rows.
     */
    public static List<IdNameItem> loadAllCustomScheduleTables() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(IdNameItem.class).build().list() : null;
    }

    /**
     * Matches PrintElement rows by FontName; an empty or null name returns null before any query.
     */
    public static PrintElement findDrawByPicName(String picName) {
        if (TextUtils.isEmpty(picName)) return null;

        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(PrintElement.class)
                    .where(DrawTableDao.Properties.FontName.eq(picName)).build();
            // unique() returns null for no match and throws when several rows match. The catch
            // then runs the same query as a list and keeps its first row, so two rows with the
            // same name yield whichever one the list returns first.
            try {
                return (PrintElement) query.unique();
            } catch (Exception e) {
                List<PrintElement> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * Receives the element actually used, which can be the replacement from
     * AppSettings.getDrawRecord, together with the parsed pens.
     */
    public interface DrawPerPenCallback {
        void onPerPensLoaded(PrintElement printElement, List<DrawPerPen> pens);
    }

    /**
     * The callback gets an empty list on the caller's thread when the element is null, its content
     * is empty or an empty array, or the content does not parse. Otherwise it runs on a background
     * thread from the task that completes the last chunk.
     */
    public static void loadDrawPerPens(PrintElement printElement, DrawPerPenCallback callback) {
        // This list is the one handed to the callback on every path; on the asynchronous path only
        // the task that completes the last chunk fills it, inside the lock.
        List<DrawPerPen> perPens = new ArrayList<>();
        if (printElement == null || TextUtils.isEmpty(printElement.getContent())) {
            if (callback != null) {
                callback.onPerPensLoaded(printElement, perPens);
            }
            return;
        }
        // When the content contains the element's image path (kept in fontName), the pens are stored
        // apart and the element is replaced by what AppSettings.getDrawRecord returns for that
        // content. Everything below works on the replacement.
        if (!TextUtils.isEmpty(printElement.getContent()) && printElement.getContent().contains(printElement.getFontName())) {
            printElement = AppSettings.getDrawRecord(AppContext.getInstance(), printElement.getContent());
        }

        // A final copy lets the background lambdas capture the possibly replaced element.
        final PrintElement finalPrintElement = printElement;

        JSONArray jsonArray;
        try {
            // Any exception while parsing is caught and reported as an empty result rather than
            // thrown.
            jsonArray = JSON.parseArray(finalPrintElement.getContent());
        } catch (Exception e) {
            if (callback != null) {
                callback.onPerPensLoaded(finalPrintElement, perPens);
            }
            return;
        }

        // pens are parsed in chunks of 100, one background task per chunk
        int count = jsonArray.size() / 100;

        // Rounds up: 250 pens give 250 / 100 = 2 with a remainder of 50, so count becomes 3 and
        // the last chunk holds pens 200 to 249.
        if (jsonArray.size() % 100 != 0) {
            count++;
        }
        // Only an empty array reaches count 0; the callback then runs at once on the caller's
        // thread.
        if (count == 0) {
            if (callback != null) {
                callback.onPerPensLoaded(finalPrintElement, perPens);
            }
            return;
        }

        // Keys 0 to count-1 are filled before any task starts, so map.get(index) inside a task
        // never returns null and the later loops can index the map by j from 0 to map.size()-1.
        Map<Integer, List<DrawPerPen>> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            map.put(i, new ArrayList<>());
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            // Tasks may run in any order; the order of pens in the result comes from the chunk
            // indices, not from task completion.
            ThreadUtils.execute(() -> {
                // One task at a time fills its chunk, so only one of them sees the total complete.
                synchronized (map) {
                    // A chunk covers positions index*100 to (index+1)*100-1, cut off at the array
                    // size; for index 2 of 250 pens that is 200 to 249.
                    for (int j = index * 100; j < (index + 1) * 100 && j < jsonArray.size(); j++) {
                        map.get(index).add(jsonArray.getObject(j, DrawPerPen.class));
                    }
                    // Summing all chunk sizes after adding tells whether this task was the last to
                    // finish. With 250 pens the sums could run 100, 150, 250, and only the third
                    // task merges.
                    int total = 0;
                    for (int j = 0; j < map.size(); j++) {
                        total += map.get(j).size();
                    }
                    // the task that completes the last chunk merges all chunks in order
                    if (total == jsonArray.size()) {
                        // Appending chunk 0, then 1 and so on restores the array's original order.
                        for (int j = 0; j < map.size(); j++) {
                            perPens.addAll(map.get(j));
                        }

                        if (callback != null) {
                            callback.onPerPensLoaded(finalPrintElement, perPens);
                        }
                        // Releasing the chunk lists and the parsed array after the callback frees
                        // the memory they hold; the list given to the callback is not cleared.
                        map.clear();
                        jsonArray.clear();
                        System.gc();
                    }
                }
            });
        }
    }

    /**
     * Looks up a PrintRecord by its Time column, with the same first-row fallback as
     * findDrawByPicName.
     */
    public static PrintRecord findErrorBySubjectTime(long subjectTime) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(PrintRecord.class)
                    .where(ErrorTableDao.Properties.Time.eq(subjectTime)).build();
            try {
                return (PrintRecord) query.unique();
            } catch (Exception e) {
                List<PrintRecord> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * Newest first by Time.
     */
    public static List<PrintRecord> loadAllErrors() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(PrintRecord.class)
                        .orderDesc(ErrorTableDao.Properties.Time).build().list() : null;
    }

    /**
     * An empty name returns null, not an empty list. Results are newest first by Time.
     */
    public static List<PrintRecord> findErrorsBySubjectName(String errorSubjectName) {
        if (TextUtils.isEmpty(errorSubjectName)) return null;

        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(PrintRecord.class).where(ErrorTableDao
                        .Properties.Name.eq(errorSubjectName)).orderDesc(ErrorTableDao.Properties
                        .Time).build().list() : null;
    }

    /**
     * No empty-name check here: the name goes straight into the Name condition, and the long count
     * is narrowed to int; 0 also comes back when no session exists.
     */
    public static int countErrorsBySubjectName(String errorSubjectName) {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                (int) AppContext.getInstance().getDaoSession().queryBuilder(PrintRecord.class).where(ErrorTableDao
                        .Properties.Name.eq(errorSubjectName)).count() : 0;
    }

    /**
     * Newest first by CreateTime.
     */
    public static List<LabelElement> loadAllLabelDraftInfos() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(LabelElement.class)
                        .orderDesc(LabelDraftInfoTableDao.Properties.CreateTime).build().list() : null;
    }

    /**
     * The string id is compared with LabelElement's Id property; several matches fall back to the
     * first row.
     */
    public static LabelElement findLabelDraftInfoById(String id) {
        if (TextUtils.isEmpty(id)) return null;

        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(LabelElement.class)
                    .where(LabelDraftInfoTableDao.Properties.Id.eq(id)).build();
            try {
                return (LabelElement) query.unique();
            } catch (Exception e) {
                List<LabelElement> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * Reads the same rows that deleteLabelDraftViewAttrsByDraftId removes: SyncRecord rows whose
     * SyncTime equals draftId.
     */
    public static List<SyncRecord> findLabelDraftViewAttrsByDraftId(long draftId) {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(SyncRecord.class)
                        .where(LabelDraftViewAttrsTableDao.Properties.SyncTime.eq(draftId)).build().list() : null;
    }

    /**
     * The path is matched against PrintJob's Title column.
     */
    public static PrintJob findLabelEditSaveByPicPath(String picPath) {
        if (TextUtils.isEmpty(picPath)) return null;

        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(PrintJob.class)
                    .where(LabelEditSaveTableDao.Properties.Title.eq(picPath)).build();
            try {
                return (PrintJob) query.unique();
            } catch (Exception e) {
                List<PrintJob> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * Unlike the other finders, this one runs the Name query without first checking for an empty
     * value.
     */
    public static LabelTemplate findNoteDbByNoteName(String noteName) {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(LabelTemplate.class)
                    .where(NoteDbTableDao.Properties.Name.eq(noteName)).build();
            try {
                return (LabelTemplate) query.unique();
            } catch (Exception e) {
                List<LabelTemplate> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * All LabelTemplate rows in database order, or null without a session.
     */
    public static List<LabelTemplate> loadAllNoteDbs() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(LabelTemplate.class).build().list() : null;
    }

    /**
     * Filters LabelTemplate rows on the Category column; an empty name and a missing session both
     * give null.
     */
    public static List<LabelTemplate> findNoteDbsBySubjectName(String subjectName) {
        return TextUtils.isEmpty(subjectName) ? null : AppContext.getInstance() != null && AppContext.getInstance()
                .getDaoSession() != null ? AppContext.getInstance().getDaoSession().queryBuilder
                (LabelTemplate.class).where(NoteDbTableDao.Properties.Category.eq(subjectName)).build().list() : null;
    }

    /**
     * Matches ImageData rows by Name, with the same first-row fallback.
     */
    public static ImageData findNoteSubjectByName(String subjectName) {
        if (TextUtils.isEmpty(subjectName)) return null;

        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(ImageData.class)
                    .where(NoteSubjectTableDao.Properties.Name.eq(subjectName)).build();
            try {
                return (ImageData) query.unique();
            } catch (Exception e) {
                List<ImageData> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    public static List<ImageData> loadAllNoteSubjects() {
        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            // A fresh list is returned, so the result is non-null whenever a session exists, even
            // when the query yields no rows.
            List<ImageData> list = new ArrayList<>();
            List<ImageData> queried = AppContext.getInstance().getDaoSession().queryBuilder
                    (ImageData.class).build().list();
            if (queried != null && !queried.isEmpty()) {
                list.addAll(queried);
            }
            return list;
        }
        return null;
    }

    /**
     * Counts every ImageData row, narrowed to int.
     */
    public static int countNoteSubjects() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                (int) AppContext.getInstance().getDaoSession().queryBuilder(ImageData.class).count() : 0;
    }

    /**
     * The name is matched against FontData's FileName column.
     */
    public static FontData findSubjectByErrorSubjectName(String errorSubjectName) {
        if (TextUtils.isEmpty(errorSubjectName)) return null;

        if (AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null) {
            Query query = AppContext.getInstance().getDaoSession().queryBuilder(FontData.class)
                    .where(SubjectTableDao.Properties.FileName.eq(errorSubjectName)).build();
            try {
                return (FontData) query.unique();
            } catch (Exception e) {
                List<FontData> list = query.list();
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        } else return null;
    }

    /**
     * Counts all FontData rows, narrowed to int.
     */
    public static int countSubjects() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                (int) AppContext.getInstance().getDaoSession().queryBuilder(FontData.class).count() : 0;
    }

    /**
     * All FontData rows in database order, or null without a session.
     */
    public static List<FontData> loadAllSubjects() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                AppContext.getInstance().getDaoSession().queryBuilder(FontData.class).build().list() : null;
    }

    /**
     * Runs the same count over FontData as countSubjects, so both return the same number.
     */
    public static int countSubjectEntries() {
        return AppContext.getInstance() != null && AppContext.getInstance().getDaoSession() != null ?
                (int) AppContext.getInstance().getDaoSession().queryBuilder(FontData.class).count() : 0;
    }

}
