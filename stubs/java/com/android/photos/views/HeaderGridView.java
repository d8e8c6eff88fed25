/*
 * Stand-in for com.android.photos.views.HeaderGridView, a GridView that shows header views above
 * its items, each header as a full-width row of its own. Written for this project from its callers
 * (PagedListFragment): only the members they use.
 */
package com.android.photos.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {
    private final ArrayList<Header> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;
    private int lastColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param data         what getItemAtPosition gives for the header's position
     * @param isSelectable false keeps the header from being clicked or selected as an item
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Headers may be added after setAdapter here, with the wrapper notified; the AOSP
        // HeaderGridView throws IllegalStateException in that case.
        Header header = new Header();
        header.frame = new HeaderFrame(getContext());
        header.frame.addView(v);
        header.view = v;
        header.data = data;
        header.selectable = isSelectable;
        headers.add(header);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).view == v) {
                headers.get(i).frame.removeView(v);
                headers.remove(i);
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter throws NullPointerException here when the wrapper registers its observer,
        // while GridView and the AOSP class accept null; the wrapper is also used when there are
        // no headers.
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each header takes a whole row, so the positions move when the column count changes.
        if (getNumColumns() != lastColumns) {
            lastColumns = getNumColumns();
            if (headerAdapter != null && !headers.isEmpty()) {
                headerAdapter.notifyDataSetChanged();
            }
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private static class Header {
        View view;
        HeaderFrame frame;
        Object data;
        boolean selectable;
    }

    /**
     * Holds a header in the first cell of its row, as wide as the whole grid.
     */
    private class HeaderFrame extends FrameLayout {
        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header's row, as tall as the header so the next row starts below it.
     */
    private static class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /**
     * Puts one row per header (the header, then fillers) before the items of the given adapter.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        private Header headerAt(int position) {
            return position % columns() == 0 ? headers.get(position / columns()) : null;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                Header header = headerAt(position);
                return header != null ? header.data : null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                Header header = headerAt(position);
                return header != null && header.selectable;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                Header header = headerAt(position);
                if (header != null) {
                    return header.frame;
                }
                return new Filler(getContext(), headers.get(position / columns()).frame);
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
