package photofilters;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.HostActivity;
import adapters.FilterAdapterBase;

/**
 * Implements PhotoFilterResources so its id arrays can be used without qualification.
 */
public final class FilterListAdapter extends FilterAdapterBase implements PhotoFilterResources {
    public int screenWidth = 0;
    public Context context;

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView filterName;
        public TextView headerView;
        public ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(com.telsara.photoeditor.R.id.iv_row_filter_thumbnail_items);
            this.filterName = (TextView) view.findViewById(com.telsara.photoeditor.R.id.tv_row_filter_name_items);
            this.headerView = (TextView) view.findViewById(com.telsara.photoeditor.R.id.tv_filter_select_header);
        }
    }

    public FilterListAdapter(Context context) {
        this.context = context;
        Point point = new Point();
        // The context must be a HostActivity, since it is cast to one. The width is read once, at
        // construction.
        Display defaultDisplay = ((HostActivity) context).getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(point);
        this.screenWidth = point.x;
    }

    // View type -2 is a section header row.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both layouts share one holder type. Any view id not present in the inflated layout
        // leaves that field null. The parent is passed for layout params only, since RecyclerView
        // attaches the row itself.
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(viewType == -2 ? com.telsara.photoeditor.R.layout.row_filter_select_header : com.telsara.photoeditor.R.layout.row_filter_select_items, viewGroup, false));
    }
}
