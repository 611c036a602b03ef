/*
 * Holds typed references to the views of the activity_change_language layout: a LinearLayout root,
 * twelve Buttons and a TitleBar. Instances come only from inflate or bind. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * id and either constructs the binding or throws an exception naming the first id it could not
 * find. Every field is final and is set once in the private constructor, so a binding refers to
 * one fixed tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

import com.hjq.bar.TitleBar;

public final class ChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button chineseButton;

  @NonNull
  public final Button deRdeButton;

  @NonNull
  public final Button englishButton;

  @NonNull
  public final Button esResButton;

  @NonNull
  public final Button frRfrButton;

  @NonNull
  public final Button itRitButton;

  @NonNull
  public final Button japaneseButton;

  @NonNull
  public final Button koRkrButton;

  @NonNull
  public final Button ptRbrButton;

  @NonNull
  public final Button ruRruButton;

  @NonNull
  public final Button thailandButton;

  @NonNull
  public final Button zhRhktwButton;

  @NonNull
  public final TitleBar titleBar;

  private ChangeLanguageBinding(@NonNull LinearLayout root, @NonNull Button chineseButton,
      @NonNull Button deRdeButton, @NonNull Button englishButton, @NonNull Button esResButton,
      @NonNull Button frRfrButton, @NonNull Button itRitButton, @NonNull Button japaneseButton,
      @NonNull Button koRkrButton, @NonNull Button ptRbrButton, @NonNull Button ruRruButton,
      @NonNull Button thailandButton, @NonNull Button zhRhktwButton, @NonNull TitleBar titleBar) {
    this.root = root;
    this.chineseButton = chineseButton;
    this.deRdeButton = deRdeButton;
    this.englishButton = englishButton;
    this.esResButton = esResButton;
    this.frRfrButton = frRfrButton;
    this.itRitButton = itRitButton;
    this.japaneseButton = japaneseButton;
    this.koRkrButton = koRkrButton;
    this.ptRbrButton = ptRbrButton;
    this.ruRruButton = ruRruButton;
    this.thailandButton = thailandButton;
    this.zhRhktwButton = zhRhktwButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to derive layout params, and
    // nothing is attached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent. When a parent is given it still supplies layout params for the root, and the
    // root is added to it below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLanguageBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, so after a break it still names the view
    // that was missing.
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if btn_english is
      // absent, the two buttons before it are found, id is left at R.id.btn_english, and the later
      // ids are never searched.
      id = R.id.btn_chinese;
      // The cast assumes the layout declares this id on a Button. A view of another type here
      // fails with ClassCastException rather than with the missing-view message.
      Button chineseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (chineseButton == null) {
        break missingId;
      }

      id = R.id.btn_de_rde;
      Button deRdeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deRdeButton == null) {
        break missingId;
      }

      id = R.id.btn_english;
      Button englishButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (englishButton == null) {
        break missingId;
      }

      id = R.id.btn_es_res;
      Button esResButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (esResButton == null) {
        break missingId;
      }

      id = R.id.btn_fr_rfr;
      Button frRfrButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (frRfrButton == null) {
        break missingId;
      }

      id = R.id.btn_it_rit;
      Button itRitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (itRitButton == null) {
        break missingId;
      }

      id = R.id.btn_ja;
      Button japaneseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (japaneseButton == null) {
        break missingId;
      }

      id = R.id.btn_ko_rkr;
      Button koRkrButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (koRkrButton == null) {
        break missingId;
      }

      id = R.id.btn_pt_rbr;
      Button ptRbrButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ptRbrButton == null) {
        break missingId;
      }

      id = R.id.btn_ru_rru;
      Button ruRruButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ruRruButton == null) {
        break missingId;
      }

      id = R.id.btn_thailand;
      Button thailandButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thailandButton == null) {
        break missingId;
      }

      id = R.id.btn_zh_rhktw;
      Button zhRhktwButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (zhRhktwButton == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast requires the layout's top
      // element to be a LinearLayout.
      return new ChangeLanguageBinding((LinearLayout) rootView, chineseButton, deRdeButton,
          englishButton, esResButton, frRfrButton, itRitButton, japaneseButton, koRkrButton,
          ptRbrButton, ruRruButton, thailandButton, zhRhktwButton, titleBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
