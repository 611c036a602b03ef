/*
 * Shows a list of Bluetooth devices as rows of the item_scan_bt layout and reports taps to an
 * optional listener. Each device is stored as a "name@address" string. Binding shows only the name
 * part, and a tap splits the same string again to hand name, address and row index to
 * ItemClickListener.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

import java.util.List;

public class BtDeviceAdapter extends RecyclerView.Adapter<BtDeviceAdapter.DeviceViewHolder> {

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_scan_into);
        }
    }

    /**
     * Callback for a tapped row; pos is the index into the list given to the constructor.
     */
    public interface ItemClickListener {
        void onItemClick(String name, String address, int pos);
    }

    private List<String> items;
    private ItemClickListener listener;
    private Activity activity;

    public BtDeviceAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        items = list;
    }

    /**
     * Each item must contain "@", or content[1] throws; with no listener set a tap does nothing.
     */
    private void notifyItemClick(int pos, View view) {
        String[] content = items.get(pos).split("@");
        if (listener != null) listener.onItemClick(content[0], content[1], pos);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).split("@")[0]);
        // The click uses the position captured at bind time, not one looked up when the tap
        // happens.
        holder.rootView.setOnClickListener(device -> notifyItemClick(position, device));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_bt, parent, false);
        return new DeviceViewHolder(root);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
