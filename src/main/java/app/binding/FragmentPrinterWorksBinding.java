/*
 * Wraps fragment_printer_works, a LinearLayout root with a LinearLayout tab row and a RecyclerView
 * list. inflate builds the tree unattached and passes it to bind. bind finds the tab row and then
 * the list by ID and returns the holder when both exist. Otherwise it throws a
 * NullPointerException with the name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds fragment_printer_works: the tab row over the list of wrong-question subjects.
 */
public final class FragmentPrinterWorksBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A plain LinearLayout found by ID; whatever tabs it contains are not bound here.
     */
    @NonNull
    public final LinearLayout tabRow;

    @NonNull
    public final RecyclerView subjectList;

    private FragmentPrinterWorksBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout tabRow,
            @NonNull RecyclerView subjectList) {
        this.rootView = rootView;
        this.tabRow = tabRow;
        this.subjectList = subjectList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrinterWorksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrinterWorksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_printer_works, parent, false);
        if (attachToParent) {
            // Attaches by hand only when asked, so a true flag requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrinterWorksBinding bind(@NonNull View rootView) {
        // Left at the ID whose lookup failed, so a layout lacking both views reports
        // printer_works_tab_row, the first one tried.
        int id;
        missingId: {
            id = R.id.printer_works_tab_row;
            LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
            if (tabRow == null) {
                break missingId;
            }

            id = R.id.printer_works_subject_list;
            RecyclerView subjectList = ViewBindings.findChildViewById(rootView, id);
            if (subjectList == null) {
                break missingId;
            }

            // Casts the root last; only a LinearLayout root gets past here.
            return new FragmentPrinterWorksBinding((LinearLayout) rootView, tabRow, subjectList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
