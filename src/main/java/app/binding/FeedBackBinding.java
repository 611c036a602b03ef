/*
 * Binds the activity_feed_back layout to typed fields. inflate inflates it without attaching, adds
 * the root to the parent if asked, and then calls bind, which looks up the EditText and the
 * TitleBar under the root. A missing id stops bind at that point and throws NullPointerException
 * naming the id; otherwise the LinearLayout root and both views are stored in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import com.hjq.bar.TitleBar;

public final class FeedBackBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText questionFeedbackEt;

  @NonNull
  public final TitleBar titleBar;

  private FeedBackBinding(@NonNull LinearLayout rootView, @NonNull EditText questionFeedbackEt,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.questionFeedbackEt = questionFeedbackEt;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // question_feedback_et is checked before titleBar, so if both are missing the message names
    // question_feedback_et.
    missingId: {
      id = R.id.question_feedback_et;
      EditText questionFeedbackEt = ViewBindings.findChildViewById(rootView, id);
      if (questionFeedbackEt == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException instead of the missing-view exception.
      return new FeedBackBinding((LinearLayout) rootView, questionFeedbackEt, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
