package cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.TodoListBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.adapter.TodoListAdapter;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TodoListActivity extends BaseActivity<TodoListBinding> {
    /**
     * Index into every *StyleRes array below, so it must stay within 0..4.
     */
    private int styleIndex;
    private TodoListAdapter adapter;
    private int[] headStyleRes = new int[] {
            R.mipmap.pic_todo_list_head_style_01,
            R.mipmap.pic_todo_list_head_style_02,
            R.mipmap.pic_todo_list_head_style_03,
            R.mipmap.pic_todo_list_head_style_04,
            R.mipmap.pic_todo_list_head_style_05
    };
    private int[] footStyleRes = new int[] {
            R.mipmap.pic_todo_list_foot_style_01,
            R.mipmap.pic_todo_list_foot_style_02,
            R.mipmap.pic_todo_list_foot_style_03,
            R.mipmap.pic_todo_list_foot_style_04,
            R.mipmap.pic_todo_list_foot_style_05
    };
    /**
     * A 0 entry means that style has no image on this side. The adapter skips it, and when left
     * and right are both 0 (as in style 0) rows keep their inflated height.
     */
    private int[] leftStyleRes = new int[] {
            0,
            R.mipmap.pic_todo_list_left_style_02,
            R.mipmap.pic_todo_list_left_style_03,
            0,
            R.mipmap.pic_todo_list_left_style_05
    };
    private int[] rightStyleRes = new int[] {
            0,
            R.mipmap.pic_todo_list_right_style_02,
            R.mipmap.pic_todo_list_right_style_03,
            R.mipmap.pic_todo_list_right_style_04,
            R.mipmap.pic_todo_list_right_style_05
    };
    private int[] iconStyleRes = new int[] {
            R.mipmap.ic_todo_list_icon_style_01,
            R.mipmap.ic_todo_list_icon_style_02,
            R.mipmap.ic_todo_list_icon_style_03,
            R.mipmap.ic_todo_list_icon_style_04,
            R.mipmap.ic_todo_list_icon_style_05
    };
    private int[] lineStyleRes = new int[] {
            R.mipmap.pic_todo_list_line_style_01,
            R.mipmap.pic_todo_list_line_style_02,
            R.mipmap.pic_todo_list_line_style_03,
            R.mipmap.pic_todo_list_line_style_04,
            R.mipmap.pic_todo_list_line_style_05
    };
    private boolean editingItem = false;
    private int editingPosition = 0;
    /**
     * Holds the entries; it is handed to the adapter and saved as an ArrayList across recreation.
     */
    private List<String> todoItems = new ArrayList<>();

    @Override
    public TodoListBinding inflateBinding() {
        return TodoListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Only the head images are swapped for the Portuguese set. Later lookups by styleIndex in
        // initParams and in the layout listener read whichever array is in place at that time.
        if (CommonUtils.isPortuguese(activityContext)) {
            headStyleRes = new int[] {
                    R.mipmap.pic_todo_list_head_style_01_pt,
                    R.mipmap.pic_todo_list_head_style_02_pt,
                    R.mipmap.pic_todo_list_head_style_03_pt,
                    R.mipmap.pic_todo_list_head_style_04_pt,
                    R.mipmap.pic_todo_list_head_style_05_pt
            };
        }
    }

    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // A fresh start reads the style from the intent, defaulting to 0. On recreation the style
        // and entries come back under the keys written in onSaveInstanceState, so those key names
        // must match.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                styleIndex = intent.getIntExtra("list_todo_style", 0);
            }
        } else {
            styleIndex = savedInstanceState.getInt("mTodoListStyle");
            ArrayList<String> savedItems = savedInstanceState.getStringArrayList("mTodoListItems");
            if (savedItems != null) {
                todoItems.addAll(savedItems);
            }
        }
        // 设置顶部/底部样式
        binding.headImage.setImageDrawable(ContextCompat.getDrawable(this, headStyleRes[styleIndex]));
        binding.footImage.setImageDrawable(ContextCompat.getDrawable(this, footStyleRes[styleIndex]));
    }


    @Override
    public void initListeners() {
        // 返回按钮
        binding.backButton.setOnClickListener(this::onBackClick);
        // 打印预览图片
        binding.previewButton.setOnClickListener(this::onPreviewClick);
        // 头部图片布局完成后，按其宽度计算缩放比例并初始化列表
        binding.headImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听，避免重复调用
                binding.headImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only the bounds are decoded, not the pixels, to get the head image's own width.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), headStyleRes[styleIndex], options);
                int imageWidth = options.outWidth;
                // Example: a head image reported as 750 wide, shown in a view 1080 wide, gives a
                // scale of 1.44. The adapter applies this to row heights so the rows match the
                // scaled head.
                float currentScale = binding.headImage.getWidth() / (float) imageWidth;
                // Style 0 uses the text row layout; every other style uses the image row layout.
                int mType = styleIndex == 0 ? TodoListAdapter.TEXT_TYPE : TodoListAdapter.IMAGE_TYPE;
                configureRecyclerView(mType, currentScale);
            }
        });
        // 输入文本
        binding.inputBar.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int currentLeng = s.length();
                binding.inputBar.countText.setText(String.format("%s/30", currentLeng));
                // The counter reads like "12/30". The warning fires each time the length lands
                // exactly on 30.
                if (currentLeng == 30) {
                    getPrintHelper().showToastDialog(getString(R.string.pt_template_text_max_hint), ToastDialog.Type.WARN);
                }
            }
        });
        // 完成编辑
        binding.inputBar.doneButton.setOnClickListener(this::onSaveClick);
        ScreenUtils.initWindow(activity.getWindow());
        // The input bar's action view is shown only while the soft keyboard is up.
        KeyboardHelper.get(activity).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                ScreenUtils.setVisible(binding.inputBar.actionView, false);
            }

            @Override
            public void onKeyboardShown() {
                ScreenUtils.setVisible(binding.inputBar.actionView, true);
            }
        });
    }

    private void configureRecyclerView(int mType, float currentScale) {
        binding.todoRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodoListAdapter(mType);
        adapter.setResources(
                leftStyleRes[styleIndex],
                rightStyleRes[styleIndex],
                iconStyleRes[styleIndex],
                lineStyleRes[styleIndex]);
        adapter.setScale(currentScale);
        adapter.setData(todoItems);
        // 设置滑动菜单
        binding.todoRecycler.setSwipeMenuCreator(this::createSwipeMenu);
        binding.todoRecycler.setOnItemClickListener(this::onTodoItemClick);
        binding.todoRecycler.setOnItemMenuClickListener(this::onItemMenuClick);
        binding.todoRecycler.setAdapter(adapter);
    }

    /**
     * Every row gets a single delete button on its right side, and the left menu stays empty.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // 设置按钮内容
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setText(getString(R.string.delete))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setTextSize(15)
                .setWidth(150)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    /**
     * Loads the tapped entry into the input bar with the cursor at its end and switches the done
     * button label. The entry itself changes only when the done button is pressed.
     */
    private void onTodoItemClick(View view, int position) {
        editingItem = true;
        editingPosition = position;
        binding.inputBar.doneButton.setText(getString(R.string.album_at_done));
        String todoItem = todoItems.get(editingPosition);
        binding.inputBar.inputEdit.setText(todoItem);
        binding.inputBar.inputEdit.setSelection(todoItem.length());
    }

    private void onItemMenuClick(SwipeMenuBridge menuBridge, int position) {
        menuBridge.closeMenu();
        adapter.removeItem(position);
        // Keeps editingPosition on the same entry. Deleting the row being edited cancels the edit,
        // and deleting a row above it shifts it up: editing 3 and deleting 1 leaves
        // editingPosition at 2. Deleting a row below needs no change.
        if (editingItem) {
            if (position == editingPosition) {
                editingItem = false;
                binding.inputBar.doneButton.setText(R.string.pt_template_todo_input_txt);
                binding.inputBar.inputEdit.setText("");
            } else if (position < editingPosition) {
                editingPosition--;
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPreviewClick(View v) {
        // The same file name is used every time, in the app's external Pictures folder.
        File previewFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "todo_list_print_preview.png");
        String picPath = previewFile.getAbsolutePath();
        // Renders the content layout to a bitmap. The preview screen opens only if saving
        // succeeded, and it receives the file path rather than the bitmap.
        Bitmap previewBitmap = BitmapUtils.viewToBitmap(binding.contentLayout);
        if (BitmapUtils.saveBitmap(previewBitmap, picPath)) {
            Intent intent = new Intent(this, PreviewPageActivity.class);
            intent.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
            intent.putExtra("print_preview_pic_path", picPath);
            startActivity(intent);
        }
    }

    private void onSaveClick(View v) {
        String newTodoItem = getTrimmedText(binding.inputBar.inputEdit);
        // In edit mode the trimmed text replaces the entry even when it is empty. In add mode,
        // empty input is ignored.
        if (editingItem) { // 编辑待办事项
            editingItem = false;
            todoItems.set(editingPosition, newTodoItem);
            binding.inputBar.doneButton.setText(R.string.pt_template_todo_input_txt);
        } else { // 新增待办事项
            if (TextUtils.isEmpty(newTodoItem)) {
                return;
            }
            todoItems.add(newTodoItem);
        }
        // One full refresh covers both the replace and the append case. The input is then cleared
        // for the next entry.
        adapter.notifyDataSetChanged();
        binding.inputBar.inputEdit.setText("");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("mTodoListStyle", styleIndex);
        // putStringArrayList takes an ArrayList, so the entries are copied into one.
        outState.putStringArrayList("mTodoListItems", new ArrayList<>(todoItems));
        super.onSaveInstanceState(outState);
    }
}
