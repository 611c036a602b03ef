/*
 * Saves records of several entity types through DbOperations's static methods and reads them back
 * through its finders, counters and deleters. The records covered are wrong-question records per
 * subject, drawings with their pen data, label drafts with their view attributes, subjects and
 * custom courses. Each test inserts only what it checks, and the counts assume no other rows exist
 * when it starts. The drawing's pens come through an asynchronous loader, and the test waits on a
 * latch for its callback.
 */
package cn.com.pritarel.myprinter.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.bean.SyncRecord;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

/** The records the jobs keep, through DbOperations against this test's own database. */
@RunWith(RobolectricTestRunner.class)
public class DbOperationsTest {

    @Test
    public void wrongQuestionRecordsAreKeptPerSubjectNewestFirst() {
        // Arguments are time, subject name, content and a null last field; the time also serves as
        // the key for the by-time finder and delete.
        DbOperations.saveObject(new PrintRecord(100L, "Math", "a", null));
        DbOperations.saveObject(new PrintRecord(300L, "Math", "b", null));
        DbOperations.saveObject(new PrintRecord(200L, "English", "c", null));

        // Ordered by time descending, so 300 comes before 100, and the English record at 200 is
        // left out.
        List<PrintRecord> math = DbOperations.findErrorsBySubjectName("Math");
        assertEquals(Arrays.asList(300L, 100L), Arrays.asList(math.get(0).getTime(), math.get(1).getTime()));
        assertEquals(2, DbOperations.countErrorsBySubjectName("Math"));
        assertEquals("c", DbOperations.findErrorBySubjectTime(200L).getContent());

        // Deleting by time 300 removes only that record: Math falls to 1 and the whole table to 2.
        DbOperations.deleteErrorBySubjectTime(300L);
        assertEquals(1, DbOperations.countErrorsBySubjectName("Math"));
        assertEquals(2, DbOperations.loadAllErrors().size());
    }

    @Test
    public void drawingIsFoundByItsPictureAndItsPensLoadInOrder() throws Exception {
        List<DrawPerPen> pens = Arrays.asList(new DrawPerPen(1, 4, 10, 0xFF000000, "1,2", 1024),
                new DrawPerPen(4, 8, 20, 0xFFFF0000, "3,4", 1024));
        PrintElement drawing = new PrintElement();
        drawing.setUuid("u1");
        // The picture path is kept in the font name field, which findDrawByPicName matches on.
        drawing.setFontName("/works/a.png");
        // The pens are stored as a JSON string in content and must come back from loadDrawPerPens
        // in list order.
        drawing.setContent(JSON.toJSONString(pens));
        drawing.setFontSize(1024);
        DbOperations.saveObject(drawing);

        PrintElement found = DbOperations.findDrawByPicName("/works/a.png");
        assertEquals(1024, found.getFontSize());
        CountDownLatch loaded = new CountDownLatch(1);
        AtomicReference<List<DrawPerPen>> result = new AtomicReference<>();
        // The callback can arrive on another thread, so the latch and AtomicReference carry the
        // list back; the wait gives up after 5 seconds.
        DbOperations.loadDrawPerPens(found, (element, list) -> {
            result.set(list);
            loaded.countDown();
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1,2", "3,4"), Arrays.asList(result.get().get(0).getI(), result.get().get(1).getI()));

        DbOperations.deleteDrawByPicName("/works/a.png");
        // Clears the DAO session's cached entities so the next find queries the database instead
        // of handing back an object it still holds.
        AppContext.getInstance().getDaoSession().clearAllIdentityScopes();
        assertNull(DbOperations.findDrawByPicName("/works/a.png"));
    }

    @Test
    public void labelDraftAndItsElementsAreSavedFoundAndDeleted() {
        LabelElement older = new LabelElement();
        // createTime 1 versus 2 orders the drafts; the loaded list is expected to start with the
        // later draft.
        older.createTime = 1;
        DbOperations.saveObject(older);
        LabelElement draft = new LabelElement();
        draft.name = "jar";
        draft.createTime = 2;
        // Setting the returned id on the draft makes the second save update the same row, so the
        // table holds two drafts, not three, and the name reads "jam jar".
        long id = DbOperations.saveObject(draft);
        draft.id = id;
        draft.name = "jam jar";
        DbOperations.saveObject(draft);

        List<LabelElement> drafts = DbOperations.loadAllLabelDraftInfos();
        assertEquals(2, drafts.size());
        assertEquals("jam jar", drafts.get(0).name);
        assertEquals("jam jar", DbOperations.findLabelDraftInfoById(String.valueOf(id)).name);

        // Two view attribute records are tied to the draft by the id in their second field.
        DbOperations.saveObject(new SyncRecord(null, id, "text"));
        DbOperations.saveObject(new SyncRecord(null, id, "qr"));
        assertEquals(2, DbOperations.findLabelDraftViewAttrsByDraftId(id).size());
        DbOperations.deleteLabelDraftViewAttrsByDraftId(id);
        assertTrue(DbOperations.findLabelDraftViewAttrsByDraftId(id).isEmpty());
    }

    @Test
    public void subjectsAndCustomCoursesAreSavedAndDeleted() {
        FontData subject = new FontData("Physics", 1, null, null);
        DbOperations.saveObject(subject);
        // The subject is found by its name, which this finder reads as the error subject name.
        assertNotNull(DbOperations.findSubjectByErrorSubjectName("Physics"));
        assertEquals(1, DbOperations.countSubjects());
        DbOperations.deleteObject(subject);
        assertEquals(0, DbOperations.countSubjects());

        IdNameItem course = new IdNameItem(null, "Chess");
        DbOperations.saveObject(course);
        assertEquals("Chess", DbOperations.loadAllCustomScheduleTables().get(0).getName());
        DbOperations.deleteObject(course);
        // Deleting the same object instance removes the course, leaving the list empty.
        assertTrue(DbOperations.loadAllCustomScheduleTables().isEmpty());
    }
}
