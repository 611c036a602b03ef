package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.treasurebox.CustomEditText;
import cn.com.pritarel.myprinter.widget.treasurebox.OrientationTextView;

/**
 * Holds typed references to every required view of the fragment_horizontal_text layout. All of
 * them are resolved once in bind, so no public field is ever null.
 */
public final class HorizontalTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatCheckBox tiltCheckBox;

  @NonNull
  public final CustomEditText contentEditText;

  @NonNull
  public final FontBottomBinding fontBottomBinding;

  @NonNull
  public final ImageView hideExpandBarImage;

  @NonNull
  public final ImageView fontImage;

  @NonNull
  public final LinearLayout bottomBarLayout;

  @NonNull
  public final RadioButton horizontalRadioButton;

  @NonNull
  public final RadioButton verticalRadioButton;

  @NonNull
  public final RadioGroup orientationRadioGroup;

  @NonNull
  public final TextView inputNumberText;

  @NonNull
  public final OrientationTextView previewText;

  private HorizontalTextBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatCheckBox tiltCheckBox, @NonNull CustomEditText contentEditText,
      @NonNull FontBottomBinding fontBottomBinding, @NonNull ImageView hideExpandBarImage,
      @NonNull ImageView fontImage, @NonNull LinearLayout bottomBarLayout,
      @NonNull RadioButton horizontalRadioButton, @NonNull RadioButton verticalRadioButton,
      @NonNull RadioGroup orientationRadioGroup, @NonNull TextView inputNumberText,
      @NonNull OrientationTextView previewText) {
    this.root = root;
    this.tiltCheckBox = tiltCheckBox;
    this.contentEditText = contentEditText;
    this.fontBottomBinding = fontBottomBinding;
    this.hideExpandBarImage = hideExpandBarImage;
    this.fontImage = fontImage;
    this.bottomBarLayout = bottomBarLayout;
    this.horizontalRadioButton = horizontalRadioButton;
    this.verticalRadioButton = verticalRadioButton;
    this.orientationRadioGroup = orientationRadioGroup;
    this.inputNumberText = inputNumberText;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until something
   * adds it.
   */
  @NonNull
  public static HorizontalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. That way inflate returns the layout root that
    // bind casts, not the parent, and a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_horizontal_text, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in field order and stops at the first null result. Only that view is named in
   * the exception, so views missing later in the order go unreported.
   */
  @NonNull
  public static HorizontalTextBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.cb_horizontal_tool_bar_tilt;
      AppCompatCheckBox tiltCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (tiltCheckBox == null) {
        break missingId;
      }

      id = R.id.et_horizontal_content;
      CustomEditText contentEditText = (CustomEditText) ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      // The include's root is handed to FontBottomBinding.bind, which checks the include's own
      // children separately.
      id = R.id.include_trbox_font_bottom;
      View fontBottom = ViewBindings.findChildViewById(rootView, id);
      if (fontBottom == null) {
        break missingId;
      }
      FontBottomBinding fontBottomBinding = FontBottomBinding.bind(fontBottom);

      id = R.id.iv_horizontal_hide_expand_bar;
      ImageView hideExpandBarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hideExpandBarImage == null) {
        break missingId;
      }

      id = R.id.iv_horizontal_tool_bar_font;
      ImageView fontImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fontImage == null) {
        break missingId;
      }

      id = R.id.ll_horizontal_bottom_bar;
      LinearLayout bottomBarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.rb_horizontal_tool_bar_horizontal;
      RadioButton horizontalRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (horizontalRadioButton == null) {
        break missingId;
      }

      id = R.id.rb_horizontal_tool_bar_vertical;
      RadioButton verticalRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (verticalRadioButton == null) {
        break missingId;
      }

      id = R.id.rg_horizontal_tool_bar_orientation;
      RadioGroup orientationRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (orientationRadioGroup == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_input_number;
      TextView inputNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputNumberText == null) {
        break missingId;
      }

      id = R.id.vtv_horizontal_preview;
      OrientationTextView previewText = (OrientationTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. Any other root type throws ClassCastException here,
      // after every child has been found.
      return new HorizontalTextBinding((RelativeLayout) rootView, tiltCheckBox, contentEditText,
          fontBottomBinding, hideExpandBarImage, fontImage, bottomBarLayout, horizontalRadioButton,
          verticalRadioButton, orientationRadioGroup, inputNumberText, previewText);
    }
    // id still holds the last id tried, which is the one whose result was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
