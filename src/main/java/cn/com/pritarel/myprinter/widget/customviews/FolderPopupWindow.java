/*
 * Shows a focusable popup that lists album folders and reports which one the user taps. The
 * constructor inflates the layout, labels the title and cancel views, sizes the window, fills the
 * list through AlbumFolderAdapter and then binds item clicks. A touch interceptor dismisses the
 * popup when a touch lands outside the list's bounds. A tapped row goes by position to the
 * FolderSelectListener, while cancel dismisses the popup and finishes the hosting activity.
 */
package cn.com.pritarel.myprinter.widget.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.AlbumFolderInfo;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.AlbumFolderAdapter;

import java.util.ArrayList;

public class FolderPopupWindow extends PopupWindow {

    private Context context;
    private int width;
    private int height;
    private ArrayList<AlbumFolderInfo> folderInfos;
    /**
     * Handed to the adapter once at construction and not updated here afterwards.
     */
    private int selectedPosition;
    /**
     * Must be set before any row is tapped, because onFolderItemClick calls it without a null
     * check.
     */
    public FolderSelectListener folderSelectListener;
    private ListView folderListView;
    TextView titleView, cancelView;
    View contentView;

    @SuppressLint("InflateParams")
    public FolderPopupWindow(final Context context, int width, int height, ArrayList<AlbumFolderInfo> folderInfos, int selectedPosition) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.folderInfos = folderInfos;
        this.selectedPosition = selectedPosition;

        // Inflated without a parent, so the window size comes from setWidth and setHeight in
        // initWindow rather than from the layout root.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.compose_picfolder_pop, null);
        setContentView(contentView);

        titleView = contentView.findViewById(R.id.txt_title);
        cancelView = contentView.findViewById(R.id.txt_right);
        titleView.setText(R.string.album_popwindow_title);
        cancelView.setText(R.string.album_at_right_cancel);
        cancelView.setOnClickListener(v -> onCancelClick(context, v));

        initWindow();
        initListView();
        // bindItemClick must run after initListView, which is where folderListView is looked up.
        bindItemClick();
    }

    private void initListView() {
        folderListView = contentView.findViewById(R.id.listview);
        AlbumFolderAdapter adapter = new AlbumFolderAdapter(context, folderInfos, selectedPosition);
        folderListView.setAdapter(adapter);
        ViewGroup.LayoutParams params = folderListView.getLayoutParams();
        // The list is given the same height as the window itself.
        params.height = height;
    }

    private void initWindow() {
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchInterceptor((v, event) -> onOutsideTouch(v, event));
    }

    /**
     * Compares the touch point with the list's left, top, right and bottom; for a list spanning
     * top 200 to bottom 1000, a touch at y 120 dismisses the popup and returns true to consume the
     * event, while false lets the popup handle it normally.
     */
    private boolean onOutsideTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Rect rect = new Rect(folderListView.getLeft(), folderListView.getTop(), folderListView.getRight(), folderListView.getBottom());
        if (!rect.contains((int) x, (int) y)) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * 点击取消时，关闭弹窗并关闭界面
     */
    private void onCancelClick(Context context, View v) {
        dismiss();
        ((Activity) context).finish();
    }


    private void onFolderItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup stays open here; closing it is left to the listener.
        folderSelectListener.onFolderSelected(position);
    }

    private void bindItemClick() {
        folderListView.setOnItemClickListener((parent, view, position, id) -> onFolderItemClick(parent, view, position, id));
    }

    public void setFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(int position);
    }

}
