/*
 * Base for one group of rows in SectionedAdapter: a nested adapter that also holds a title for its
 * header row and a collapsed flag.
 */
package de.belsara.common_libs.adapter.sectioned_adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts expanded; flipped by the header button and overwritten by
     * SectionedAdapter.setCollapsed, where a null Boolean would fail on unboxing.
     */
    private boolean collapsed = false;

    public boolean isCollapsed() {
        return collapsed;
    }

    public void toggleCollapsed() {
        collapsed = !collapsed;
    }

    public void setCollapsed(Boolean collapsed) {
        this.collapsed = collapsed;
    }

    abstract public String getTitle();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
