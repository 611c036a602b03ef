/*
 * Holds typed references to the views of the activity_editable_schedule_table layout, so callers
 * need no repeated id lookups. Callers either call inflate, which inflates the layout and passes
 * its root to bind, or call bind directly on a root they already have. bind resolves seventeen
 * required child ids in a fixed order and stops at the first one that is absent, throwing an
 * exception with that id's resource name. Otherwise it hands every view to the private
 * constructor, and the resulting object only holds final fields that are set once.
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
import cn.com.pritarel.myprinter.widget.templatefac.AddAndSubView;
import cn.com.pritarel.myprinter.widget.templatefac.EditableScheduleTableView;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 编辑课程相关
 */
public final class EditableScheduleTableBinding implements ViewBinding {

  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts it to
   * RelativeLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout ablEditiableScheduleTable;

  @NonNull
  public final AddAndSubView classNumView;

  @NonNull
  public final AddAndSubView dayNumView;

  @NonNull
  public final HorizontalScrollView hsvMidGrade;

  @NonNull
  public final ImageView addCourseIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView printIcon;

  /**
   * Declared as TextView, so the lookup of iv_editiable_schedule_table_save in bind requires that
   * view to be a TextView or a subclass; an ImageView under that id would fail the assignment with
   * ClassCastException.
   */
  @NonNull
  public final TextView ivEditiableScheduleTableSave;

  @NonNull
  public final ImageView selectFrameIcon;

  @NonNull
  public final LinearLayout courseManageLayout;

  @NonNull
  public final LinearLayout dayClassLayout;

  @NonNull
  public final EditableScheduleTableView mainTable;

  @NonNull
  public final MagicIndicator midGradeIndicator;

  @NonNull
  public final RelativeLayout rlCourse;

  @NonNull
  public final RecyclerView courseList;

  @NonNull
  public final TextView manageCourseText;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private, so instances come only from bind, which passes an argument here only after its lookup
   * returned non-null.
   */
  private EditableScheduleTableBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout ablEditiableScheduleTable, @NonNull AddAndSubView classNumView,
      @NonNull AddAndSubView dayNumView, @NonNull HorizontalScrollView hsvMidGrade,
      @NonNull ImageView addCourseIcon, @NonNull ImageView backIcon,
      @NonNull ImageView printIcon,
      @NonNull TextView ivEditiableScheduleTableSave, @NonNull ImageView selectFrameIcon,
      @NonNull LinearLayout courseManageLayout, @NonNull LinearLayout dayClassLayout,
      @NonNull EditableScheduleTableView mainTable, @NonNull MagicIndicator midGradeIndicator,
      @NonNull RelativeLayout rlCourse, @NonNull RecyclerView courseList,
      @NonNull TextView manageCourseText, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.ablEditiableScheduleTable = ablEditiableScheduleTable;
    this.classNumView = classNumView;
    this.dayNumView = dayNumView;
    this.hsvMidGrade = hsvMidGrade;
    this.addCourseIcon = addCourseIcon;
    this.backIcon = backIcon;
    this.printIcon = printIcon;
    this.ivEditiableScheduleTableSave = ivEditiableScheduleTableSave;
    this.selectFrameIcon = selectFrameIcon;
    this.courseManageLayout = courseManageLayout;
    this.dayClassLayout = dayClassLayout;
    this.mainTable = mainTable;
    this.midGradeIndicator = midGradeIndicator;
    this.rlCourse = rlCourse;
    this.courseList = courseList;
    this.manageCourseText = manageCourseText;
    this.tvRetry = tvRetry;
  }

  /**
   * Returns the root passed to bind, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditableScheduleTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditableScheduleTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is this layout's own root
    // rather than the parent; a given parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_editable_schedule_table, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditableScheduleTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on break id names the view just found missing;
    // because ids are checked in this order, only the earliest absent one is reported. Example: if
    // asv_day_num is missing, id holds R.id.asv_day_num and the remaining fourteen ids are never
    // looked up.
    missingId: {
      id = R.id.abl_editiable_schedule_table;
      AppBarLayout ablEditiableScheduleTable = ViewBindings.findChildViewById(rootView, id);
      if (ablEditiableScheduleTable == null) {
        break missingId;
      }

      id = R.id.asv_class_num;
      AddAndSubView classNumView = ViewBindings.findChildViewById(rootView, id);
      if (classNumView == null) {
        break missingId;
      }

      id = R.id.asv_day_num;
      AddAndSubView dayNumView = ViewBindings.findChildViewById(rootView, id);
      if (dayNumView == null) {
        break missingId;
      }

      id = R.id.hsv_mid_grade;
      HorizontalScrollView hsvMidGrade = ViewBindings.findChildViewById(rootView, id);
      if (hsvMidGrade == null) {
        break missingId;
      }

      id = R.id.iv_add_course;
      ImageView addCourseIcon = ViewBindings.findChildViewById(rootView, id);
      if (addCourseIcon == null) {
        break missingId;
      }

      id = R.id.iv_editiable_schedule_table_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_editiable_schedule_table_print;
      ImageView printIcon = ViewBindings.findChildViewById(rootView, id);
      if (printIcon == null) {
        break missingId;
      }

      id = R.id.iv_editiable_schedule_table_save;
      TextView ivEditiableScheduleTableSave = ViewBindings.findChildViewById(rootView, id);
      if (ivEditiableScheduleTableSave == null) {
        break missingId;
      }

      id = R.id.iv_select_frame;
      ImageView selectFrameIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectFrameIcon == null) {
        break missingId;
      }

      id = R.id.ll_course_manage;
      LinearLayout courseManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseManageLayout == null) {
        break missingId;
      }

      id = R.id.ll_day_class;
      LinearLayout dayClassLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayClassLayout == null) {
        break missingId;
      }

      id = R.id.main_table;
      EditableScheduleTableView mainTable = ViewBindings.findChildViewById(rootView, id);
      if (mainTable == null) {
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
      RecyclerView courseList = ViewBindings.findChildViewById(rootView, id);
      if (courseList == null) {
        break missingId;
      }

      id = R.id.tv_manage_course;
      TextView manageCourseText = ViewBindings.findChildViewById(rootView, id);
      if (manageCourseText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the arguments must follow the
      // constructor's parameter order, since several share a type and a swapped pair would still
      // compile.
      return new EditableScheduleTableBinding((RelativeLayout) rootView, ablEditiableScheduleTable,
          classNumView, dayNumView, hsvMidGrade, addCourseIcon, backIcon,
          printIcon, ivEditiableScheduleTableSave, selectFrameIcon,
          courseManageLayout, dayClassLayout, mainTable, midGradeIndicator, rlCourse, courseList, manageCourseText,
          tvRetry);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
