/*
 * Shows scanned Bluetooth devices in a RecyclerView. Each list entry is a "name@mac" string: the
 * row shows the part before the '@', and a tap splits the entry again and hands name, mac and
 * position to the registered listener. Rows inflate item_scan_bt and bind the text view through
 * ButterKnife in the holder constructor. The adapter keeps the caller's list rather than copying
 * it, so changes to that list show up after the usual notify calls.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pritarel.myprinter.R;

import java.util.List;

public class ScanBtListAdapter extends RecyclerView.Adapter<ScanBtListAdapter.MyViewHolder> {

    private OnItemClickListener itemClickListener;   // 监听接口对象
    private List<String> devices;
    private Activity context;

    /** 定义观察者监听接口 */
    public interface OnItemClickListener {
        /**
         * 观察者实现
         *
         * @param name 名字
         * @param mac mac地址
         * @param position 位置
         */
        void onItemClick(String name, String mac, int position);
    }

    /** 构造参数 */
    public ScanBtListAdapter(Activity context, List<String> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * 条目点击回调
     *
     * @param position 位置
     * @param view view
     */
    private void handleItemClick(int position, View view) {
        String text = devices.get(position);
        // Example: the entry "M1@abc" gives name "M1" and mac "abc". An entry with no '@' has no
        // value[1] and throws here on tap.
        String[] value = text.split("@");
        // With no listener registered, taps are ignored.
        if (itemClickListener != null)
            itemClickListener.onItemClick(value[0], value[1], position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        String text = devices.get(position);
        String[] value = text.split("@");
        viewHolder.tvScanInfo.setText(value[0]);
        // The click keeps the position captured at bind time, so list changes need a notify call
        // that rebinds rows, or taps report the old index.
        viewHolder.rootView.setOnClickListener(v -> handleItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_bt, parent, false);
        return new MyViewHolder(itemView);
    }

    /** 观察者注册接口 */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_scan_into)
        TextView tvScanInfo;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills tvScanInfo from itemView before rootView is set.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

}
