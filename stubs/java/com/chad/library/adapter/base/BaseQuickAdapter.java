// Stand-in for the BaseRecyclerViewAdapterHelper 3.0.x class of the same name: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds one item layout per element of a data list through {@link #convert}. While the list is
 * empty and an empty layout is set, that layout is shown as the single item.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private final List<T> data;
    private final BaseLoadMoreModule loadMoreModule;
    private Context context;
    private int emptyLayoutResId;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        this.loadMoreModule = this instanceof LoadMoreModule ? new BaseLoadMoreModule(this) : null;
    }

    protected abstract void convert(VH helper, T item);

    public Context getContext() {
        return context;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Shows the layout as the single item while the data list is empty. */
    public void setEmptyView(int layoutResId) {
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The ids are for the item-child click listener, which this app never sets: the views keep their own listeners. */
    public void addChildClickViewIds(int... viewIds) {
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        if (wasEmpty && emptyLayoutResId != 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(data.size() - newData.size(), newData.size());
        }
    }

    /** Only for adapters that implement {@link LoadMoreModule}. */
    @NonNull
    public BaseLoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    private boolean showsEmptyView() {
        return emptyLayoutResId != 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(context);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflater.inflate(emptyLayoutResId, box, true);
            return (VH) new BaseViewHolder(box);
        }
        final VH holder = (VH) new BaseViewHolder(inflater.inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        if (loadMoreModule != null) {
            loadMoreModule.autoLoadMore(position);
        }
        convert(holder, data.get(position));
    }
}
