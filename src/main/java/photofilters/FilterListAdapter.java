/*
 * Fills a sectioned grid of photo filters. Each category from PhotoFilterResources is a section
 * with a header row, followed by one cell per filter showing its thumbnail and name. Tapping a
 * cell records the category and filter index on the hosting select screen and opens the system
 * document picker for an image. The rest of the flow continues in that screen's result handling.
 */
package photofilters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.HostActivity;
import com.telsara.photoeditor.photofilters.PhotoFilterSelectActivity;
import adapters.FilterAdapterBase;

public final class FilterListAdapter extends FilterAdapterBase implements PhotoFilterResources {
    /**
     * Screen width in pixels, read once when the adapter is built and used to size each cell.
     */
    public int screenWidth = 0;
    /**
     * Must be the host screen: the constructor casts it to HostActivity, and a tap casts it to
     * PhotoFilterSelectActivity.
     */
    public Context context;

    /**
     * One holder type serves both header and filter rows; findViewById returns null for a view the
     * inflated layout lacks, so each row kind only uses its own fields.
     */
    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView filterName;
        public TextView headerView;
        public ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(com.telsara.photoeditor.R.id.iv_row_filter_thumbnail_items);
            this.filterName = view.findViewById(com.telsara.photoeditor.R.id.tv_row_filter_name_items);
            this.headerView = view.findViewById(com.telsara.photoeditor.R.id.tv_filter_select_header);
        }
    }

    public FilterListAdapter(Context context) {
        this.context = context;
        Point point = new Point();
        Display defaultDisplay = ((HostActivity) context).getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(point);
        this.screenWidth = point.x;
    }

    // View type -2 is a section header row.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(viewType == VIEW_TYPE_HEADER ? com.telsara.photoeditor.R.layout.row_filter_select_header : com.telsara.photoeditor.R.layout.row_filter_select_items, viewGroup, false));
    }

    @Override
    public final int getSectionCount() {
        return categoryTextIds.length;
    }

    @Override
    public final int getItemCount(int section) {
        // Number of filters in the section, for example 4 for section 0, the vintage list.
        return textIdsByCategory[section].length;
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((FilterViewHolder) holder).headerView.setText(context.getResources().getString(categoryTextIds[section]));
    }

    // A cell is a third of the screen wide, as the grid has three columns.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        filterHolder.thumbnail.setImageResource(drawableIdsByCategory[section][relativePosition]);
        // On a 1080 pixel wide screen each thumbnail is 360 by 360; the integer division rounds
        // down.
        filterHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
        filterHolder.filterName.setText(context.getResources().getString(textIdsByCategory[section][relativePosition]));
        // The listener captures this row's section and position; binding a recycled view replaces
        // it, so a tap uses the row most recently bound to that view.
        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterClick(section, relativePosition);
            }
        });
    }

    /**
     * Keeps the choice on the screen and lets the user pick the picture; the screen's
     * onActivityResult(103) opens the filter edit screen with that choice.
     */
    public final void onFilterClick(int section, int relativePosition) {
        PhotoFilterSelectActivity activity = (PhotoFilterSelectActivity) context;
        // Stored before the picker opens because the choice is needed again only when the result
        // comes back to the activity.
        activity.mainCategoryChoice = section;
        activity.subCategoryChoice = relativePosition;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The type accepts any image, and the extra narrows the picker to JPEG and PNG files.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
        activity.startActivityForResult(intent, 103);
    }
}
