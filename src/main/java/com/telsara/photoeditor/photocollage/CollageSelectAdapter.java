/*
 * Binds each RecyclerView row to one thumbnail from THUMBNAILS, which it reads through the
 * implemented interface, and reports taps by position to a CollageSelectCallback. Each holder
 * registers itself as its row's click listener when it is created, so binding only has to set the
 * image.
 */
package com.telsara.photoeditor.photocollage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;

import collage.CollageThumbnails;

/**
 * The 20 collage style thumbnails of the old style grid; a tap hands the position to the callback.
 */
final class CollageSelectAdapter extends RecyclerView.Adapter<CollageSelectAdapter.StyleHolder> implements CollageThumbnails {

    private final LayoutInflater inflater;
    private final CollageSelectCallback callback;

    CollageSelectAdapter(Context context, CollageSelectCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The item count follows the array, so positions run from 0 to THUMBNAILS.length - 1.
        return THUMBNAILS.length;
    }

    @Override
    public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView itself.
        return new StyleHolder(inflater.inflate(R.layout.row_collage_select, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleHolder holder, int position) {
        holder.imageView.setImageResource(THUMBNAILS[position]);
    }

    final class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imageView;

        StyleHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_collage_resource);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skipping NO_POSITION means the callback never receives -1.
            if (position != RecyclerView.NO_POSITION) {
                callback.onCollageSelected(position);
            }
        }
    }
}
