/*
 * Holds typed references to the views of the fragment_horizontal_text layout under a
 * RelativeLayout root. The views are a check box, a CustomEditText, two RadioButtons and their
 * RadioGroup, a TextView, an OrientationTextView, an ImageView and two LinearLayouts. An included
 * sub-layout is also wrapped in its own FontBottomBinding. inflate builds the tree and hands it to
 * bind. bind resolves every id in a fixed order, building the nested binding as it goes, and
 * constructs this object only if nothing was missing; otherwise it throws with the first absent
 * id's name.
 */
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

public final class HorizontalTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound to cb_horizontal_tool_bar_tilt; the field name and the id differ.
   */
  @NonNull
  public final AppCompatCheckBox cbItalic;

  @NonNull
  public final CustomEditText etContent;

  /**
   * Not a view but a nested binding over the included sub-layout, built from the view found under
   * include_trbox_font_bottom.
   */
  @NonNull
  public final FontBottomBinding expandBar;

  @NonNull
  public final ImageView ivFontSize;

  @NonNull
  public final LinearLayout toolBarLayout;

  /**
   * Bound to ll_horizontal_bottom_bar, not to an id matching the field's name.
   */
  @NonNull
  public final LinearLayout keyboardSpaceView;

  @NonNull
  public final RadioButton horizontalRadioButton;

  @NonNull
  public final RadioButton verticalRadioButton;

  @NonNull
  public final RadioGroup rgOrientation;

  @NonNull
  public final TextView tvTextCount;

  /**
   * Bound to vtv_horizontal_preview. Its type is the custom OrientationTextView, so the layout
   * must declare that class for the cast in bind to succeed.
   */
  @NonNull
  public final OrientationTextView previewView;

  /**
   * Called only from bind, once every lookup and the nested bind have produced non-null results.
   */
  private HorizontalTextBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatCheckBox cbItalic, @NonNull CustomEditText etContent,
      @NonNull FontBottomBinding expandBar, @NonNull ImageView ivFontSize,
      @NonNull LinearLayout toolBarLayout, @NonNull LinearLayout keyboardSpaceView,
      @NonNull RadioButton horizontalRadioButton, @NonNull RadioButton verticalRadioButton,
      @NonNull RadioGroup rgOrientation, @NonNull TextView tvTextCount,
      @NonNull OrientationTextView previewView) {
    this.root = root;
    this.cbItalic = cbItalic;
    this.etContent = etContent;
    this.expandBar = expandBar;
    this.ivFontSize = ivFontSize;
    this.toolBarLayout = toolBarLayout;
    this.keyboardSpaceView = keyboardSpaceView;
    this.horizontalRadioButton = horizontalRadioButton;
    this.verticalRadioButton = verticalRadioButton;
    this.rgOrientation = rgOrientation;
    this.tvTextCount = tvTextCount;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HorizontalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflater. The root is attached
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_horizontal_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalTextBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // The order of these lookups decides which id the error reports. If both the check box and
      // the edit text are missing, only cb_horizontal_tool_bar_tilt is named.
      id = R.id.cb_horizontal_tool_bar_tilt;
      AppCompatCheckBox cbItalic = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbItalic == null) {
        break missingId;
      }

      id = R.id.et_horizontal_content;
      CustomEditText etContent = (CustomEditText) ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.include_trbox_font_bottom;
      // The include is first looked up as a plain View so that a missing include reports this id.
      // Only after that check is the nested binding made from it.
      View fontBottom = ViewBindings.findChildViewById(rootView, id);
      if (fontBottom == null) {
        break missingId;
      }
      // FontBottomBinding.bind does its own lookups inside the included subtree. Anything it
      // throws passes straight out of this method, because only null results here jump to the
      // missing-id path.
      FontBottomBinding expandBar = FontBottomBinding.bind(fontBottom);

      id = R.id.iv_horizontal_tool_bar_font;
      ImageView ivFontSize = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFontSize == null) {
        break missingId;
      }

      id = R.id.ll_horizontal_tool_bar;
      LinearLayout toolBarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.ll_horizontal_bottom_bar;
      LinearLayout keyboardSpaceView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (keyboardSpaceView == null) {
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
      RadioGroup rgOrientation = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgOrientation == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_input_number;
      TextView tvTextCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      id = R.id.vtv_horizontal_preview;
      OrientationTextView previewView = (OrientationTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // All eleven references are resolved at this point. The root cast requires the layout's top
      // element to be a RelativeLayout.
      return new HorizontalTextBinding((RelativeLayout) rootView, cbItalic, etContent,
          expandBar, ivFontSize, toolBarLayout, keyboardSpaceView, horizontalRadioButton,
          verticalRadioButton, rgOrientation, tvTextCount, previewView);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
