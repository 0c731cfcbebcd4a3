/*
 * Flattens a list of Section adapters into one RecyclerView list in which every section
 * contributes one header row followed by its own rows. Positions are mapped by walking the
 * sections in order and subtracting each section's item count plus one, so getItemViewType,
 * getSection, getPosInSection and getItemCount must all agree on that layout. Header rows are
 * built and bound here; other rows are created by the subclass and bound by the section they
 * belong to. Any change reported by a registered section, and each add, remove or collapse action,
 * triggers a full refresh of this adapter.
 */
package de.belsara.common_libs.adapter.sectioned_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.libs.R;

import java.util.ArrayList;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = "SectionedAdapter";
    /**
     * View type returned for every header row; onCreateViewHolder uses it to choose between the
     * header layout and the subclass's item holders.
     */
    public static final int ITEMVIEW_TYPE_SECTION_HEADER = 0;
    protected Context context;
    /**
     * Set only while attached to a RecyclerView; showSection checks it for null before scrolling.
     */
    private RecyclerView recyclerView;
    private ArrayList<Section> sections = new ArrayList<Section>();
    /**
     * Adapter-wide flag flipped by toggleCollapseAll and copied into every section by
     * setCollapsed.
     */
    private Boolean collapsed = false;

    /**
     * Registered on each added section so that any change inside a section becomes a full refresh
     * here, since the section's own positions do not match flat positions in this list.
     */
    private RecyclerView.AdapterDataObserver childDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public SectionedAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEMVIEW_TYPE_SECTION_HEADER) {
            return onCreateHeaderViewHolder(parent);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    public VH onCreateHeaderViewHolder(ViewGroup parent) {
        // The unchecked cast assumes the holder type VH accepts a HeaderViewHolder;
        // onBindViewHolder recognises header rows by this class.
        return (VH) new HeaderViewHolder (LayoutInflater.from(context).inflate(R.layout.section_field_group, parent, false));
    }

    abstract public VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Resolved once and captured by the click listener, so a header's button acts on the
        // section it was bound for.
        Section section = getSection(position);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
            headerHolder.setTitle(section.getTitle());
            // The listener is replaced on every bind, keeping a recycled header view tied to its
            // current section.
            headerHolder.collapseButton.setOnClickListener((v) -> {
                section.toggleCollapsed();
                showSection(section, holder);
                notifyDataSetChanged();
            });
        } else {
            // Item rows are delegated with a zero-based index; with sections of 2 and 3 items,
            // flat position 4 goes to the second section at index 0.
            section.onBindViewHolder(holder, getPosInSection(position));
        }
    }

    public void showSection(Section section, VH holder) {
        // Scrolls only after a section was expanded, placing its header at the top; collapsing
        // leaves the scroll position alone. The cast requires a LinearLayoutManager or a subclass
        // of it.
        if (!section.isCollapsed()) {
            if (recyclerView != null) {
                int itemPosition = recyclerView.getChildLayoutPosition(holder.itemView);
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(itemPosition, 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same walk as getSection: 0 within the current section is its header, 1 to count are its
        // items shifted down by one, and anything larger skips this section and its header.
        for (Section section : sections) {
            if (position == 0) {
                return ITEMVIEW_TYPE_SECTION_HEADER;
            } else if (position <= section.getItemCount()) {
                return section.getItemViewType(position - 1);
            } else {
                position -= section.getItemCount() + 1;
            }
        }
        // Reached when position is at or past getItemCount, or when there are no sections.
        throw new RuntimeException("Could not find ItemViewType");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * The observer is registered after the refresh, so the section's own notifications from now on
     * feed into this adapter.
     */
    public void addSection(Section section) {
        sections.add(section);
        notifyDataSetChanged();
        section.registerAdapterDataObserver(this.childDataObserver);
    }

    public void removeSection(Section section) {
        sections.remove(section);
        section.unregisterAdapterDataObserver(this.childDataObserver);
        notifyDataSetChanged();
    }

    public void clearSections() {
        // Observers are removed before clearing, since afterwards the list no longer holds the
        // sections to unregister from.
        for (Section section : this.sections) {
            section.unregisterAdapterDataObserver(this.childDataObserver);
        }

        this.sections.clear();
        notifyDataSetChanged();
    }

    public Section getSection(int position) {
        for (Section section : this.sections) {
            // With sections of 2 and 3 items, position 4 exceeds 2, becomes 4 - 3 = 1, and fits
            // the second section.
            if (position <= section.getItemCount()) {
                return section;
            } else {
                position -= section.getItemCount() + 1;
            }
        }
        throw new RuntimeException("Could not find Section");
    }

    public int getPosInSection(int position) {
        for (Section section : this.sections) {
            if (position <= section.getItemCount()) {
                // Subtracts the header row, so position 1 maps to index 0 and a header position
                // would give -1.
                return position - 1;
            } else {
                position -= section.getItemCount() + 1;
            }
        }
        throw new RuntimeException("Could not find Section");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            // Each section adds one for its header, so sections of 2 and 3 items give 7 rows.
            count += section.getItemCount() + 1;
        }
        return count;
    }

    public void toggleCollapseAll() {
        setCollapsed(!collapsed);
    }

    public Boolean getCollapsed() {
        return collapsed;
    }

    /**
     * Overrides each section's own state, so sections toggled one by one all end up matching this
     * value.
     */
    public void setCollapsed(Boolean collapsed) {
        this.collapsed = collapsed;
        for (Section section: sections) {
            section.setCollapsed(collapsed);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Section> getSections() {
        // Returns the live list; changing it directly bypasses observer registration and the
        // refresh done by addSection and removeSection.
        return sections;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView groupTitleView;
        public ImageButton collapseButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.groupTitleView = itemView.findViewById(R.id.group_name);
            this.collapseButton = itemView.findViewById(R.id.collapse_button);
        }

        public void setTitle(String title) {
            // A null title shows as empty text.
            if (title == null) {
                this.groupTitleView.setText("");
            } else {
                this.groupTitleView.setText(title);
            }
        }
    }
}
