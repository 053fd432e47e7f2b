/*
 * Shows header views above an adapter's items by attaching a private wrapper adapter instead.
 * setAdapter keeps the caller's adapter as inner, listens to it through observer, and shifts each
 * change notice by the header count so wrapper positions stay in step. Positions below
 * headers.size() are headers, each with its own view type; the rest map to inner at position minus
 * the header count. getAdapter returns inner, so callers see only their own adapter.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView that shows header views above the items of its adapter. */
public class RecyclerViewHF extends RecyclerView {
    /**
     * Header types count up from here, e.g. the third header gets MIN_VALUE + 2; inner view types
     * in that range would be taken for headers.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private Adapter inner;
    private final Adapter<ViewHolder> wrapper = new HeaderAdapter();
    /**
     * Inner positions move down by the header count: with 2 headers, inner items 0–1 changed
     * become positions 2–3. A move is reported as a full change instead.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapper.notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapper.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapper.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapper.notifyDataSetChanged();
        }
    };

    public RecyclerViewHF(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewHF(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHF(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops notices of the previous adapter from reaching wrapper.
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        // The RecyclerView always holds wrapper; with a null adapter it shows just the headers.
        super.setAdapter(wrapper);
        wrapper.notifyDataSetChanged();
    }

    /** The adapter of the items (without the headers). */
    @Override
    public Adapter getAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        // A view already among the headers is not added a second time.
        if (headers.contains(view)) return;
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // A view that is not a header changes nothing.
        if (!headers.remove(view)) return;
        // Header view types follow list positions, so drop every holder kept for the old positions.
        if (super.getAdapter() == wrapper) super.setAdapter(wrapper);
    }

    public void notifyDataSetChanged() {
        wrapper.notifyDataSetChanged();
    }

    /** Items start..start+count-1 of the adapter were added. */
    public void notifyItemRangeInserted(int start, int count) {
        // start is an adapter position, shifted by the header count as the observer does.
        wrapper.notifyItemRangeInserted(start + headers.size(), count);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return headers.size() + (inner == null ? 0 : inner.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 headers, position 1 has type MIN_VALUE + 1, and position 5 takes inner's type
            // for its item 3.
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only a type between HEADER_TYPE and HEADER_TYPE plus the header count gives a header
            // index; any other type goes to inner.
            int index = viewType - HEADER_TYPE;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                ViewParent old = header.getParent();
                // A view can have only one parent, so a header still attached from an earlier
                // holder is detached first.
                if (old instanceof ViewGroup) ((ViewGroup) old).removeView(header);
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders need no binding; item positions reach inner shifted back by the
            // header count.
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
