package cn.com.pritarel.myprinter.commons.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item binding type: subclasses inflate the binding and make the holder,
 * the holder binds one item.
 */
public abstract class BaseRecyclerAdapter<VB extends ViewBinding, T, VH extends BaseRecyclerAdapter.BaseViewHolder<VB, T>>
        extends RecyclerView.Adapter<VH> {

    private List<T> data = new ArrayList<>();

    protected abstract VB inflateBinding(ViewGroup parent);

    protected abstract VH createViewHolder(ViewGroup parent);

    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract static class BaseViewHolder<VB extends ViewBinding, T> extends RecyclerView.ViewHolder {

        public final VB binding;

        public BaseViewHolder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        protected abstract void bind(int position, T item);
    }
}
