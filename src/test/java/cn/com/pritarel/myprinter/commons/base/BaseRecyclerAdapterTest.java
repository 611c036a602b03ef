/*
 * Drives a minimal BaseRecyclerAdapter subclass by calling its create and bind methods directly,
 * with no RecyclerView attached. This shows that the adapter reads the very list passed to
 * setData. TextAdapter builds a bare TextView binding and its holder writes "position:item", so
 * the bound text reveals which position and item were used.
 */
package cn.com.pritarel.myprinter.commons.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {

    /**
     * ViewBinding whose root is the single TextView, so no layout has to be inflated.
     */
    static class TextBinding implements ViewBinding {
        final TextView text;

        TextBinding(TextView text) {
            this.text = text;
        }

        @NonNull
        @Override
        public View getRoot() {
            return text;
        }
    }

    static class TextAdapter extends BaseRecyclerAdapter<TextBinding, String, TextAdapter.Holder> {

        @Override
        protected TextBinding inflateBinding(ViewGroup parent) {
            return new TextBinding(new TextView(parent.getContext()));
        }

        @Override
        protected Holder createViewHolder(ViewGroup parent) {
            return new Holder(inflateBinding(parent));
        }

        static class Holder extends BaseViewHolder<TextBinding, String> {
            Holder(TextBinding binding) {
                super(binding);
            }

            /**
             * Writes the position joined to the item, e.g. position 2 and "Music" give "2:Music".
             */
            @Override
            protected void bind(int position, String item) {
                binding.text.setText(position + ":" + item);
            }
        }
    }

    @Test
    public void holdersShowTheItemsOfTheListGivenToSetData() {
        TextAdapter adapter = new TextAdapter();
        List<String> items = new ArrayList<>(Arrays.asList("Math", "Art"));
        adapter.setData(items);
        // Added after setData, yet the test expects a count of 3 and an item at position 2. The
        // assertions hold only if the adapter keeps the caller's list rather than a snapshot of
        // it.
        items.add("Music");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // View type 0 is passed through, but TextAdapter's createViewHolder receives only the
        // parent, so every holder is built the same way.
        TextAdapter.Holder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 2);

        assertEquals(3, adapter.getItemCount());
        assertEquals("2:Music", holder.binding.text.getText().toString());
    }
}
