/*
 * Sizes the grid cells for a FilterAdapterBase.
 */
package gridadapter;

import androidx.recyclerview.widget.GridLayoutManager;

import adapters.FilterAdapterBase;

/**
 * A section header takes the whole row of the grid, an item one cell.
 */
public final class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FilterAdapterBase adapter;

    public AdapterSpanSizeLookup(FilterAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read at call time, so a header still fills the row after the count
        // changes. With 3 spans, a header gets 3 and an item gets 1.
        return adapter.isHeader(position) ? adapter.layoutManager.getSpanCount() : 1;
    }
}
