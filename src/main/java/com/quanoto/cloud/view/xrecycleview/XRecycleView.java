package com.quanoto.cloud.view.xrecycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.cloud.base.BaseRecycleViewAdapter;
import com.quanoto.cloud.base.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with header views above the rows, an empty view
 * shown while the adapter has no rows, and a footer row under the rows.
 * <p>
 * Pull-to-refresh (swipe down) calls {@link OnXRecycleListener#onFlash()}. Load-more calls
 * {@link OnXRecycleListener#onLoadMore()} when the list is scrolled to its last row or the footer
 * ("点击加载更多") is tapped; the footer then reads "正在加载..." until completeFlashOrLoad() or
 * loadComplete(..). loadComplete(text) marks everything as loaded: no more onLoadMore calls, and
 * the footer shows the text (or nothing for null) until setLoadMoreEnable(true) starts paging
 * again.
 * <p>
 * Positions given to the adapter (setViewData, notify calls) are row positions without the
 * headers; the RecyclerView positions (scrollToPosition) count the headers first.
 */
public class XRecycleView extends FrameLayout {
    private static final String TEXT_LOAD_MORE = "点击加载更多";
    private static final String TEXT_LOADING = "正在加载...";

    /** View types of the rows this view adds; the adapters' own types are layout ids. */
    private static final int TYPE_FOOTER = -1000001;
    private static final int TYPE_EMPTY = -1000002;
    private static final int TYPE_HEADER_BASE = -2000000;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final List<View> headerViews = new ArrayList<>();
    /** Each header view keeps one view type, so a recycled header row is never given another view. */
    private final Map<View, Integer> headerTypes = new IdentityHashMap<>();
    private int nextHeaderType = TYPE_HEADER_BASE;
    private View emptyView;
    private WrapAdapter wrapAdapter;
    private OnXRecycleListener onXRecycleListener;

    private boolean loadMoreEnable = true;
    /** A load-more is running (between onLoadMore and completeFlashOrLoad / loadComplete). */
    private boolean loading;
    /** loadComplete was called: everything is loaded. */
    private boolean loadAll;
    private String completeText;

    public interface OnXRecycleListener {
        /** Pull-to-refresh: load the first page again. */
        void onFlash();

        /** Load the next page. */
        void onLoadMore();
    }

    public XRecycleView(Context context) {
        this(context, null);
    }

    public XRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onXRecycleListener != null) {
                    onXRecycleListener.onFlash();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && canLoadMore() && isLastRowVisible()) {
                    // Posted: the listener may change the adapter, which is not allowed while the
                    // RecyclerView is scrolling.
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (canLoadMore()) {
                                startLoadMore();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Shows the adapter's rows between the headers and the footer.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * Same as setAdapter.
     */
    public void setXAdapter(XRecycleViewAdapter adapter) {
        setAdapter(adapter);
    }

    public void setOnXRecycleListener(OnXRecycleListener listener) {
        this.onXRecycleListener = listener;
        refreshRows();
    }

    /**
     * true: load-more is on again (also after loadComplete); false: no more onLoadMore calls.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            loadAll = false;
            completeText = null;
        }
        refreshRows();
    }

    /**
     * Turns pull-to-refresh on or off (on at first).
     */
    public void setFlashEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
        if (!enable) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ends a refresh or a load-more: hides the refresh spinner and lets load-more run again.
     */
    public void completeFlashOrLoad() {
        refreshLayout.setRefreshing(false);
        loading = false;
        refreshRows();
    }

    /**
     * Everything is loaded: stops load-more and shows the text in the footer (null: no footer).
     */
    public void loadComplete(String text) {
        loading = false;
        loadAll = true;
        completeText = text;
        refreshRows();
    }

    /**
     * Adds a view above the rows. The adapter fills it in XRecycleViewAdapter.setHeaderData.
     */
    public void addHeader(View header) {
        headerViews.add(header);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The header views, live: a change to this list shows after the adapter's next notify.
     */
    public List<View> getHeaderViews() {
        return headerViews;
    }

    /**
     * Background colour of the pull-to-refresh indicator.
     */
    public void setHeaderBg(int color) {
        refreshLayout.setProgressBackgroundColorSchemeColor(color);
    }

    /**
     * View shown under the headers while the adapter has no rows; null shows nothing.
     */
    public void setEmputyView(View view) {
        emptyView = view;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean canLoadMore() {
        return loadMoreEnable && !loadAll && !loading && onXRecycleListener != null
                && wrapAdapter != null && wrapAdapter.dataCount() > 0 && !refreshLayout.isRefreshing();
    }

    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || wrapAdapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // The last data row or the footer under it.
        return last >= headerViews.size() + wrapAdapter.dataCount() - 1;
    }

    private void startLoadMore() {
        loading = true;
        refreshRows();
        onXRecycleListener.onLoadMore();
    }

    /** The footer's text, or null when there is no footer. */
    private String footerText() {
        if (loadAll) {
            return completeText;
        }
        if (loadMoreEnable && onXRecycleListener != null) {
            return loading ? TEXT_LOADING : TEXT_LOAD_MORE;
        }
        return null;
    }

    /**
     * Brings the footer and empty rows in line with the current state.
     */
    private void refreshRows() {
        if (wrapAdapter == null) {
            return;
        }
        if (wrapAdapter.emptyShown() != wrapAdapter.lastEmpty
                || wrapAdapter.footerShown() != wrapAdapter.lastFooter) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRows();
                    }
                });
            } else {
                wrapAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (wrapAdapter.lastFooter) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(wrapAdapter.getItemCount() - 1);
            if (holder != null && holder.getItemViewType() == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(footerText());
            }
        }
    }

    /**
     * Puts the headers, the empty view and the footer around the rows of the given adapter, and
     * passes the adapter's notifications on with the header offset.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView.Adapter inner;
        /** Whether the empty row and the footer row were counted the last time the list asked. */
        boolean lastEmpty, lastFooter;

        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (rowsUnchanged()) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if (rowsUnchanged()) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (rowsUnchanged()) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (rowsUnchanged()) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (rowsUnchanged() && itemCount == 1) {
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        WrapAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int dataCount() {
            return inner.getItemCount();
        }

        boolean emptyShown() {
            return emptyView != null && dataCount() == 0;
        }

        boolean footerShown() {
            return dataCount() > 0 && footerText() != null;
        }

        /** True when a range notification can be passed on: the extra rows stay as they were. */
        boolean rowsUnchanged() {
            return emptyShown() == lastEmpty && footerShown() == lastFooter;
        }

        @Override
        public int getItemCount() {
            lastEmpty = emptyShown();
            lastFooter = footerShown();
            return headerViews.size() + dataCount() + (lastEmpty ? 1 : 0) + (lastFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return headerType(headerViews.get(position));
            }
            int dataPosition = position - headers;
            if (dataPosition < dataCount()) {
                return inner.getItemViewType(dataPosition);
            }
            return emptyShown() ? TYPE_EMPTY : TYPE_FOOTER;
        }

        private int headerType(View header) {
            Integer type = headerTypes.get(header);
            if (type == null) {
                type = nextHeaderType++;
                headerTypes.put(header, type);
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                footer.setPadding(padding, padding, padding, padding);
                footer.setGravity(Gravity.CENTER);
                footer.setTextSize(13);
                footer.setTextColor(0xFF999999);
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canLoadMore()) {
                            startLoadMore();
                        }
                    }
                });
                return new BaseRecycleViewHolder(footer, viewType);
            }
            if (viewType == TYPE_EMPTY) {
                return new BaseRecycleViewHolder(detach(emptyView), viewType);
            }
            if (viewType <= TYPE_FOOTER) {
                for (View header : headerViews) {
                    if (headerType(header) == viewType) {
                        return new BaseRecycleViewHolder(detach(header), viewType);
                    }
                }
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        /** Takes the view out of any old parent and gives it full-width row params. */
        private View detach(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int headers = headerViews.size();
            if (position < headers) {
                if (inner instanceof XRecycleViewAdapter) {
                    ((XRecycleViewAdapter) inner).setHeaderData((BaseRecycleViewHolder) holder, holder.itemView, position);
                }
                return;
            }
            int dataPosition = position - headers;
            if (dataPosition < dataCount()) {
                inner.onBindViewHolder(holder, dataPosition);
            } else if (holder.getItemViewType() == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(footerText());
            }
        }
    }

    /**
     * Adapter for XRecycleView rows. The view type of a row is the id of the layout it is
     * inflated from: getViewType returns the adapter's layout by default, and an override may
     * return another layout for some rows (e.g. R.layout.layout_xrecycle_title for letter
     * titles), which setViewData then tells apart by holder.getItemViewType(). setData shows the
     * new list at once.
     */
    public static abstract class XRecycleViewAdapter<M> extends BaseRecycleViewAdapter<M> {
        private final int layoutId;

        public XRecycleViewAdapter(int layoutId) {
            super(layoutId);
            this.layoutId = layoutId;
        }

        /**
         * Layout id (and view type) of the row at this position.
         */
        public int getViewType(int position) {
            return layoutId;
        }

        @Override
        public int getItemViewType(int position) {
            return getViewType(position);
        }

        @Override
        public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new BaseRecycleViewHolder(view, viewType);
        }

        /**
         * Replaces the list and refreshes the rows.
         */
        @Override
        public void setData(List<M> data) {
            super.setData(data);
            notifyDataSetChanged();
        }

        /**
         * Fills a header view added with XRecycleView.addHeader; position is the header's index.
         * Does nothing unless overridden.
         */
        public void setHeaderData(BaseRecycleViewHolder holder, View headerView, int position) {
        }
    }
}
