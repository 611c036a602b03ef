/*
 * Binds the fragment_sticky_note_template layout, whose root is itself a RecyclerView, so no child
 * lookups are needed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.com.pritarel.myprinter.R;

public final class StickyNoteTemplateBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView stickyNoteList;

  private StickyNoteTemplateBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView stickyNoteList) {
    this.rootView = rootView;
    this.stickyNoteList = stickyNoteList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyNoteTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyNoteTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticky_note_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyNoteTemplateBinding bind(@NonNull View rootView) {
    // Explicit null check, since no lookup on rootView runs first to fail on null; the message is
    // just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root view itself, so getRoot and stickyNoteList return the same object; a
    // root that is not a RecyclerView throws ClassCastException here.
    RecyclerView stickyNoteList = (RecyclerView) rootView;

    return new StickyNoteTemplateBinding((RecyclerView) rootView, stickyNoteList);
  }
}
