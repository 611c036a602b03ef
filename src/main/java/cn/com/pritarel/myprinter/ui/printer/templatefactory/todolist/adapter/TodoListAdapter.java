/*
 * Recycler adapter that shows each to-do string in one of two row layouts, fixed by the style
 * passed to the constructor. inflateBinding picks the layout and bindViews casts to the matching
 * binding type, so both must read the same style. setResources and setScale need to be called
 * before holders are created. The holder constructor reads the left or right image and the scale
 * to size each row, and bind applies all four resources to every row.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.binding.TodoImageItemBinding;
import app.binding.TodoTextItemBinding;

import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import androidx.viewbinding.ViewBinding;

public class TodoListAdapter extends BaseRecyclerAdapter<ViewBinding, String, TodoListAdapter.TodoItemViewHolder> {
    public static final int TEXT_TYPE = 0;
    public static final int IMAGE_TYPE = 1;
    /**
     * Either TEXT_TYPE or IMAGE_TYPE. Any other value gets the text layout in inflateBinding and
     * the text cast in bindViews.
     */
    private int style;
    /**
     * Ratio of displayed width to original image width. At 1, rows are not resized.
     */
    private float scale = 1f;
    /**
     * 0 means "no image"; bind then leaves that view as inflated.
     */
    private int leftRes = 0;
    private int rightRes = 0;
    private int iconRes = 0;
    private int lineRes = 0;

    public TodoListAdapter(int style) {
        this.style = style;
    }

    @Override
    protected ViewBinding inflateBinding(ViewGroup parent) {
        return style == IMAGE_TYPE ? createImageBinding(parent) : createTextBinding(parent);
    }

    protected TodoTextItemBinding createTextBinding(ViewGroup parent) {
        return TodoTextItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    protected TodoImageItemBinding createImageBinding(ViewGroup parent) {
        return TodoImageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected TodoItemViewHolder createViewHolder(ViewGroup parent) {
        return new TodoItemViewHolder(inflateBinding(parent));
    }

    /**
     * Positions outside the list are ignored.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= getData().size()) return;
        getData().remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their positions refresh. With 5 entries,
        // removing index 1 leaves 4 and rebinds 3 rows starting at index 1.
        notifyItemRangeChanged(position, getData().size() - position);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setResources(int leftRes, int rightRes, int iconRes, int lineRes) {
        this.leftRes = leftRes;
        this.rightRes = rightRes;
        this.iconRes = iconRes;
        this.lineRes = lineRes;
    }

    class TodoItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ViewBinding, String> {
        Context context;
        LinearLayout container;
        ImageView leftImage;
        ImageView rightImage;
        ImageView iconImage;
        TextView textView;
        ImageView lineImage;
        TodoImageItemBinding imageBinding;
        TodoTextItemBinding textBinding;

        public TodoItemViewHolder(ViewBinding binding) {
            super(binding);
            bindViews(binding);
            context = binding.getRoot().getContext();
            // Row height follows the left image if one is set, otherwise the right one. When
            // neither is set, or the scale is 1, the layout height stays as inflated.
            int containerRes = 0;
            if (leftRes != 0) containerRes = leftRes;
            else if (rightRes != 0) containerRes = rightRes;
            // 按缩放比例调整条目高度
            if (containerRes != 0 && scale != 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), containerRes, options);
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // Example: an image 101 high at scale 1.5 gives 151.5, and ceil rounds it to 152,
                // so the row is never shorter than the scaled image.
                layoutParams.height = (int) Math.ceil((options.outHeight * (double) scale));
                container.setLayoutParams(layoutParams);
            }
        }

        private void bindViews(ViewBinding binding) {
            if (style == IMAGE_TYPE) {
                // The cast depends on style matching the layout from inflateBinding. A mismatch
                // throws ClassCastException.
                imageBinding = (TodoImageItemBinding) binding;
                container = imageBinding.container;
                leftImage = imageBinding.leftImage;
                iconImage = imageBinding.iconImage;
                rightImage = imageBinding.rightImage;
                textView = imageBinding.textView;
                lineImage = imageBinding.lineImage;
            } else {
                textBinding = (TodoTextItemBinding) binding;
                container = textBinding.container;
                leftImage = textBinding.leftImage;
                iconImage = textBinding.iconImage;
                rightImage = textBinding.rightImage;
                textView = textBinding.textView;
                lineImage = textBinding.lineImage;
            }
        }

        /**
         * Each decoration is set only when its resource is non-zero, so a zero leaves what the
         * layout inflated. The line image is set as a background and the others as image content.
         */
        @Override
        protected void bind(int position, String todoItem) {
            if (leftRes != 0) {
                leftImage.setImageDrawable(ContextCompat.getDrawable(context, leftRes));
            }
            if (rightRes != 0) {
                rightImage.setImageDrawable(ContextCompat.getDrawable(context, rightRes));
            }
            if (iconRes != 0) {
                iconImage.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
            }
            if (lineRes != 0) {
                lineImage.setBackground(ContextCompat.getDrawable(context, lineRes));
            }
            textView.setText(todoItem);
        }
    }
}
