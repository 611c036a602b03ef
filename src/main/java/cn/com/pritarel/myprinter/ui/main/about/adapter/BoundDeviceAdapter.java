/*
 * Shows a list of bound printers in a RecyclerView, one row per string entry in the form
 * "name@address". The constructor's showArrow flag picks one of two row modes. In the default mode
 * only the delete icon reacts to taps. In arrow mode the icon becomes a right arrow and the whole
 * row reacts. Both modes report the tapped entry's raw name part, address and position to a single
 * OnDeviceClickListener, which may be unset.
 */
package cn.com.pritarel.myprinter.ui.main.about.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

import java.util.List;

/**
 * 成功绑定的打印机列表
 */

public class BoundDeviceAdapter extends RecyclerView.Adapter<BoundDeviceAdapter.BoundDeviceViewHolder> {

    private Activity context;
    private List<String> devices;
    private OnDeviceClickListener listener;

    /**
     * Fixed per adapter, so every row in a list uses the same click mode.
     */
    private boolean showArrow;

    public BoundDeviceAdapter(Activity context, List<String> devices, boolean showArrow) {
        this.context = context;
        this.devices = devices;
        this.showArrow = showArrow;
    }

    /**
     * Does the same as onArrowClick; only the view that triggers it differs, and nothing happens
     * while no listener is set.
     */
    private void onDeleteClick(String[] item, int position, View view) {
        if (listener != null) {
            listener.onDeviceClicked(item[0], item[1], position);
        }
    }
    private void onArrowClick(String[] item, int position, View view) {
        if (listener != null) {
            listener.onDeviceClicked(item[0], item[1], position);
        }
    }

    @Override
    public void onBindViewHolder(BoundDeviceViewHolder holder, final int position) {
        // Each entry must contain "@", since item[1] is read below. For "P1#Office@AA:BB", item is
        // ["P1#Office", "AA:BB"].
        final String[] item = devices.get(position).split("@");
        if (item[0].contains("#")) {
            // When the name holds "#", only the text after the first "#" is shown: "P1#Office"
            // displays as "Office". The listener still receives the full "P1#Office".
            holder.nameText.setText(context.getString(R.string.my_bound_device_0) + item[0].split("#")[1]);
        } else {
            holder.nameText.setText(context.getString(R.string.my_bound_device_0) + item[0]);
        }
        // The address part is shown with a "MAC:" prefix.
        holder.addressText.setText("MAC:" + item[1]);
        if (!showArrow) {
            holder.deleteButton.setOnClickListener(view -> onDeleteClick(item, position ,view));
        } else {
            // In arrow mode the delete icon's image is swapped for an arrow, and the click handler
            // goes on the row root instead of the icon.
            holder.deleteButton.setImageResource(R.mipmap.ic_arrow_right_gray);
            holder.rootView.setOnClickListener(view -> onArrowClick(item, position, view));
        }

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public BoundDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bound_bt, parent, false);
        return new BoundDeviceViewHolder(view);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public static class BoundDeviceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView addressText;
        ImageView deleteButton;

        public BoundDeviceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tv_scan_into_name);
            addressText = itemView.findViewById(R.id.tv_scan_into_address);
            deleteButton = itemView.findViewById(R.id.tv_scan_into_delete);
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceClicked(String name, String address, int position);
    }
}
