/*
 * Runs search suggestion queries for its owner adapter. performFiltering asks the search manager
 * for a cursor of matches, publishResults hands a new cursor to the adapter, and
 * convertResultToString turns a chosen row into query text. The owner must be both a
 * SuggestionsAdapter and a CursorAdapterBase, as the code casts it to each. As with any Filter,
 * the first step runs on a worker thread and the second on the UI thread.
 */
package suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

import java.util.Objects;

public final class SuggestionFilter extends Filter {

    public FilterOwner owner;

    public interface FilterOwner {
    }

    public SuggestionFilter(FilterOwner owner) {
        this.owner = owner;
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        FilterOwner filterOwner = this.owner;
        if (charSequence == null) {
            // A null constraint is queried as an empty string.
            charSequence = "";
        }
        SuggestionsAdapter adapter = (SuggestionsAdapter) filterOwner;
        Objects.requireNonNull(adapter);
        String string = charSequence.toString();
        // Only query while the search view is actually shown.
        if (adapter.mSearchView.getVisibility() != View.VISIBLE || adapter.mSearchView.getWindowVisibility() != View.VISIBLE) {
            cursor = null;
        } else {
            try {
                cursor = adapter.getSearchManagerSuggestions(adapter.mSearchable, string);
                if (cursor != null) {
                    // Counting forces the query to run inside the try, so a failure is caught here
                    // instead of when the adapter first reads the cursor.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        FilterOwner filterOwner = this.owner;
        Cursor currentCursor = ((CursorAdapterBase) filterOwner).cursor;
        Object obj = filterResults.values;
        // A null result leaves the current suggestions in place, and the same cursor is not set
        // twice; changeCursor also closes the cursor it replaces.
        if (obj != null && obj != currentCursor) {
            Cursor cursor = (Cursor) obj;
            ((SuggestionsAdapter) filterOwner).changeCursor(cursor);
        }
    }

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object obj) {
        FilterOwner filterOwner = this.owner;
        Cursor cursor = (Cursor) obj;
        return ((SuggestionsAdapter) filterOwner).convertToString(cursor);
    }
}
