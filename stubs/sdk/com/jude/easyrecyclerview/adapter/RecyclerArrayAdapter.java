// Stand-in for the EasyRecyclerView library (not served by any registry): only the members this app calls.
// Rows are: the headers, then the items of the list, then at most one footer (load more, no more
// or error), shown only while the list holds items. Positions handed to OnItemClickListener,
// getItem and remove are list positions (headers not counted).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int STATUS_NONE = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NO_MORE = 2;
    private static final int STATUS_ERROR = 3;

    protected Context mContext;
    protected List<T> mObjects;
    private final List<ItemView> headers = new ArrayList<ItemView>();
    private View moreView;
    private View noMoreView;
    private View errorView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private int status = STATUS_NONE;
    private boolean loadingMore;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    /**
     * The caller's list is kept, not copied: changes made to it show after notifyDataSetChanged.
     */
    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreView = inflate(layoutRes);
        onLoadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreView = inflate(layoutRes);
    }

    public void setNoMore(View view) {
        noMoreView = view;
    }

    public View setError(int layoutRes) {
        errorView = inflate(layoutRes);
        return errorView;
    }

    /** Shows the load-more footer again; onLoadMore runs when it comes on screen. */
    public void resumeMore() {
        setStatus(STATUS_MORE);
    }

    /** Shows the error footer. */
    public void pauseMore() {
        setStatus(STATUS_ERROR);
    }

    /** Shows the no-more footer. */
    public void stopMore() {
        setStatus(STATUS_NO_MORE);
    }

    /**
     * With a load-more listener set, a non-empty batch shows the load-more footer and an empty
     * batch the no-more footer.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        if (onLoadMoreListener != null) {
            status = collection == null || collection.isEmpty() ? STATUS_NO_MORE : STATUS_MORE;
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        if (position >= headers.size() + getCount()) {
            return TYPE_FOOTER - status;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(footerView());
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (onItemClickListener != null && position >= 0 && position < getCount()) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position < headers.size() + getCount()) {
            holder.setData(getItem(position - headers.size()));
        } else if (status == STATUS_MORE && onLoadMoreListener != null && !loadingMore) {
            // Posted: the listener may change the footer, which is not allowed during a layout pass.
            loadingMore = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private View footerView() {
        if (getCount() == 0) {
            return null;
        }
        switch (status) {
            case STATUS_MORE:
                return moreView;
            case STATUS_NO_MORE:
                return noMoreView;
            case STATUS_ERROR:
                return errorView;
            default:
                return null;
        }
    }

    private View inflate(int layoutRes) {
        View view = LayoutInflater.from(mContext).inflate(layoutRes, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
