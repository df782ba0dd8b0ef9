/*
 * Maps one flat list of RecyclerView rows onto sections, where each section is one header row
 * followed by its items. Subclasses supply the section and item counts and the two bind callbacks.
 * The final methods here recompute the whole layout from those counts on every call, so the counts
 * must stay in step with what the adapter last reported.
 */
package adapters;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections, each a header row followed by its items. The flat adapter
 * position is turned into (section, position in section) for binding.
 */
public abstract class FilterAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns only these two values, so subclasses create holders for exactly
     * these view types.
     */
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public GridLayoutManager layoutManager;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    /**
     * Returns {section, position in section}; the position is -1 for a section's header.
     */
    public final int[] getSectionAndPosition(int absolutePosition) {
        // Walks the sections in order, with start as the flat position of the current header. With
        // item counts 2 and 3, section 0 spans 0..2 and section 1 spans 3..6, so position 4 gives
        // {1, 0} and position 3 gives {1, -1}.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getItemCount(section);
            if (absolutePosition < end) {
                return new int[]{section, absolutePosition - start - 1};
            }
            start = end;
        }
        // Positions at or past the total row count yield {-1, -1}.
        return new int[]{-1, -1};
    }

    public final boolean isHeader(int absolutePosition) {
        return getSectionAndPosition(absolutePosition)[1] == -1;
    }

    @Override
    public final int getItemCount() {
        // One header row per section plus its items, so item counts 2 and 3 give 7 rows.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndPosition = getSectionAndPosition(position);
        if (sectionAndPosition[1] == -1) {
            onBindHeaderViewHolder(holder, sectionAndPosition[0]);
        } else {
            onBindViewHolder(holder, sectionAndPosition[0], sectionAndPosition[1], position);
        }
    }
}
