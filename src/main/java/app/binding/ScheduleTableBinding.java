/*
 * Binds a schedule screen layout to twelve required child views held in final fields: a horizontal
 * scroll view, three image views, three text views, two LinearLayouts, a MagicIndicator, a
 * RelativeLayout and a RecyclerView. inflate builds the tree from the layout resource and always
 * passes it to bind; bind can also wrap a tree inflated elsewhere. bind looks up the children in a
 * fixed order and throws a NullPointerException naming the first missing id. A returned binding
 * therefore never has a null field. The root must be a LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ScheduleTableBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final HorizontalScrollView hsvMidGrade;

  @NonNull
  public final ImageView ivAddCourse;

  @NonNull
  public final ImageView ivScheduleBack;

  @NonNull
  public final ImageView ivSchedulePrint;

  /**
   * Declared as a TextView, so the view under the id looked up for it in bind must be a TextView
   * or a subclass.
   */
  @NonNull
  public final TextView tvScheduleSave;

  @NonNull
  public final LinearLayout llConventionalContent;

  @NonNull
  public final LinearLayout llCourseManage;

  /**
   * Bound from the id mid_grade; the view there must be a MagicIndicator from the imported
   * indicator library, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MagicIndicator midGradeIndicator;

  @NonNull
  public final RelativeLayout rlCourse;

  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final TextView tvManageCourse;

  @NonNull
  public final TextView tvRetry;

  /**
   * The parameters follow bind's lookup order. Several share a type, so swapping two of the same
   * type would compile yet store the wrong views.
   */
  private ScheduleTableBinding(@NonNull LinearLayout root,
      @NonNull HorizontalScrollView hsvMidGrade, @NonNull ImageView ivAddCourse,
      @NonNull ImageView ivScheduleBack, @NonNull ImageView ivSchedulePrint,
      @NonNull TextView tvScheduleSave, @NonNull LinearLayout llConventionalContent,
      @NonNull LinearLayout llCourseManage, @NonNull MagicIndicator midGradeIndicator,
      @NonNull RelativeLayout rlCourse, @NonNull RecyclerView rvCourse,
      @NonNull TextView tvManageCourse, @NonNull TextView tvRetry) {
    this.root = root;
    this.hsvMidGrade = hsvMidGrade;
    this.ivAddCourse = ivAddCourse;
    this.ivScheduleBack = ivScheduleBack;
    this.ivSchedulePrint = ivSchedulePrint;
    this.tvScheduleSave = tvScheduleSave;
    this.llConventionalContent = llConventionalContent;
    this.llCourseManage = llCourseManage;
    this.midGradeIndicator = midGradeIndicator;
    this.rlCourse = rlCourse;
    this.rvCourse = rvCourse;
    this.tvManageCourse = tvManageCourse;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScheduleTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. A non-null parent only provides layout params, and attaching
    // with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_schedule_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so a break leaves the first failing id. For example,
    // if rv_course and tv_retry are both missing, the break after the rv_course lookup fires first
    // and only rv_course is reported.
    missingId: {
      id = R.id.hsv_mid_grade;
      HorizontalScrollView hsvMidGrade = ViewBindings.findChildViewById(rootView, id);
      if (hsvMidGrade == null) {
        break missingId;
      }

      id = R.id.iv_add_course;
      ImageView ivAddCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCourse == null) {
        break missingId;
      }

      id = R.id.iv_schedule_table_back;
      ImageView ivScheduleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivScheduleBack == null) {
        break missingId;
      }

      id = R.id.iv_schedule_table_print;
      ImageView ivSchedulePrint = ViewBindings.findChildViewById(rootView, id);
      if (ivSchedulePrint == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to TextView at this assignment; a view
      // of another type under this id throws ClassCastException here rather than returning null.
      id = R.id.iv_schedule_table_save;
      TextView tvScheduleSave = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleSave == null) {
        break missingId;
      }

      id = R.id.ll_conventional_content;
      LinearLayout llConventionalContent = ViewBindings.findChildViewById(rootView, id);
      if (llConventionalContent == null) {
        break missingId;
      }

      id = R.id.ll_course_manage;
      LinearLayout llCourseManage = ViewBindings.findChildViewById(rootView, id);
      if (llCourseManage == null) {
        break missingId;
      }

      id = R.id.mid_grade;
      MagicIndicator midGradeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (midGradeIndicator == null) {
        break missingId;
      }

      id = R.id.rl_course;
      RelativeLayout rlCourse = ViewBindings.findChildViewById(rootView, id);
      if (rlCourse == null) {
        break missingId;
      }

      id = R.id.rv_course;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.tv_manage_course;
      TextView tvManageCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvManageCourse == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ScheduleTableBinding((LinearLayout) rootView, hsvMidGrade, ivAddCourse,
          ivScheduleBack, ivSchedulePrint, tvScheduleSave, llConventionalContent, llCourseManage,
          midGradeIndicator, rlCourse, rvCourse, tvManageCourse, tvRetry);
    }
    // The numeric id of the failed lookup becomes its resource name, for example one ending in
    // id/tv_retry, so the exception points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
