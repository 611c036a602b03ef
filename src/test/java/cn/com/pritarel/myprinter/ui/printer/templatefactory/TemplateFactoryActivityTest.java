/*
 * Robolectric tests of the way into the template factory from the main screen's device tab, and of
 * the way from each factory tab's lists into the matching editor. The first test starts the main
 * screen with an extra and clicks a tile. The second builds the factory once and calls assertOpens
 * for each case. assertOpens switches the view pager, finds that tab's fragment by its pager tag,
 * clicks one list item, and checks the started intent's target class and style extra. All cases
 * share one factory, so each call reads its own started intent before the next tile is clicked.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.replacecard.ReplaceCardEditActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.EditableScheduleTableActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.ScheduleTableActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.stickynote.StickyNoteActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.activity.TodoListActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.visitingcard.VisitingCardEditActivity;

/** The template factory from the device tab's tile, and each tab's tiles opening their editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFactoryActivityTest {

    @Test
    public void deviceTabTileOpensTheTemplateFactory() {
        MainActivity main = Host.start(MainActivity.class, new Intent().putExtra("user_pt_type", 1));

        main.findViewById(R.id.rl_device_function_4).performClick();

        // getNextStartedActivity removes the intent it returns, so a later check cannot see this
        // one again.
        assertEquals(TemplateFactoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabsTilesOpenTheirEditorInTheTappedStyle() {
        TemplateFactoryActivity factory = Robolectric.buildActivity(TemplateFactoryActivity.class).setup().get();

        // Each case gives the tab index, the list inside that tab's page, the tapped position, the
        // expected editor, and the extra that must carry the position.
        assertOpens(factory, 0, R.id.rv_sticky_note_template, 9, StickyNoteActivity.class, "sticky_note_style");
        assertOpens(factory, 1, R.id.rv_template_list, 4, TodoListActivity.class, "list_todo_style");
        // Position 0 of the schedule tab opens the editable table and passes no style, so a null
        // extra name skips the extra check; position 6 opens the fixed table with its style.
        assertOpens(factory, 2, R.id.rv_template_list, 0, EditableScheduleTableActivity.class, null);
        assertOpens(factory, 2, R.id.rv_template_list, 6, ScheduleTableActivity.class, "schedule_table_style");
        assertOpens(factory, 3, R.id.rv_visiting_card_template, 2, VisitingCardEditActivity.class, "visiting_card_style");
        assertOpens(factory, 3, R.id.rv_replace_card_template, 1, ReplaceCardEditActivity.class, "replace_card_style");
    }

    /**
     * The factory is shared between calls, so every call has to set its own tab before it looks
     * for the list.
     */
    private static void assertOpens(TemplateFactoryActivity factory, int tab, int listId, int position,
                                    Class<?> editor, String styleExtra) {
        factory.binding.viewPager.setCurrentItem(tab);
        // Idling lets the pager attach the fragment for the chosen tab before its view is looked
        // up.
        Host.idle();
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>", so
        // a page can be found without a reference to the adapter.
        View page = factory.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + factory.binding.viewPager.getId() + ":" + tab).requireView();
        RecyclerView list = page.findViewById(listId);
        Host.item(list, position).performClick();

        Intent started = shadowOf(factory).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        if (styleExtra != null) {
            // The tapped position must come through as the style, for example tile 9 of the sticky
            // notes gives sticky_note_style 9; the -1 default makes a missing extra fail.
            assertEquals(position, started.getIntExtra(styleExtra, -1));
        }
    }
}
