/*
 * Binds the item_sticky_note_template layout, whose root is a CardView holding one required
 * ScaleImageView found under iv_sticky_note_template; inflate builds the view tree and bind fills
 * the binding or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.templatefac.ScaleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 便签模板
 * @see R.layout#item_sticky_note_template
 */
public final class StickyNoteTemplateItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as ScaleImageView, so bind's cast fails if iv_sticky_note_template is declared as
     * another view class.
     */
    @NonNull
    public final ScaleImageView stickyNoteImage;

    private StickyNoteTemplateItemBinding(@NonNull CardView rootView,
            @NonNull ScaleImageView stickyNoteImage) {
        this.rootView = rootView;
        this.stickyNoteImage = stickyNoteImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StickyNoteTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickyNoteTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the card itself; when attachToParent is true it is added
        // to parent by hand, which must then be non-null.
        View root = inflater.inflate(R.layout.item_sticky_note_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickyNoteTemplateItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_sticky_note_template;
            ScaleImageView stickyNoteImage = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (stickyNoteImage == null) {
                break missingId;
            }

            return new StickyNoteTemplateItemBinding((CardView) rootView, stickyNoteImage);
        }
        // Reached only on break, with id equal to iv_sticky_note_template, the sole lookup; the
        // message then ends in a name like package:id/iv_sticky_note_template.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
