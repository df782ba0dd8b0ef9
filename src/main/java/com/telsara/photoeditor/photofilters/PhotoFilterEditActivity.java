/*
 * Shows a picture and lets the user pick a filter category from one horizontal list, then a filter
 * from a second list, previewing the picture with that GPUImage filter applied. The source bitmap
 * comes either from DefaultBitmapHolder, copied into the shared state field named by an intent
 * flag, or from the intent's URI loaded by Glide into a BitmapTarget built with this activity. A
 * category tap sets mainCategoryChoice and swaps panels through showSubCategories. A filter tap
 * sets subCategoryChoice, selectFilter installs the filter, and the rendered result goes to
 * SharedBitmapHolder.bitmap and the preview. Back steps from the filter panel to the category
 * panel, and accept either returns RESULT_OK to the caller or starts PhotoIntermediateActivity.
 */
package com.telsara.photoeditor.photofilters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import animation.PanelAnimator;

import base.HostActivity;

import collage.CollageState;

import compat.ColorHelper;

import app.torlelin.listeners.DrawTextState;

import edit.EditState;

import effects.EffectsState;
import common.TimestampHelper;

import photofilters.BitmapTarget;
import photofilters.HideTimer;
import photofilters.PhotoFilterResources;

import photo.frames.FrameCache;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Implements PhotoFilterResources so its static id arrays can be indexed by category and filter
 * position in both adapters.
 */
public class PhotoFilterEditActivity extends HostActivity implements PhotoFilterResources
{
	/* Constants */

	public static final int DEFAULT_INDEX = 0;

	/* Instance variables */

	public Bitmap originalBitmap = null;
	/**
	 * Set only when none of the bitmap flags is present, from the intent data that Glide loads.
	 */
	public Uri imageUri = null;

	/**
	 * Holds the active filter: selectFilter installs each new one, and the tap handler and
	 * onBitmapReady render originalBitmap through it.
	 */
	public GPUImage gpuImage;

	public GPUImageFilter currentFilter;
	/**
	 * Rebuilt around currentFilter on every selectFilter call, so it never refers to an earlier
	 * filter.
	 */
	public FilterFactory.FilterAdjustability filterAdjustability;
	public HideTimer hideTimer;

	/**
	 * Only one of the two panels is visible at a time; showSubCategories and onBackPressed swap
	 * them, and subPanelShown records which one is up.
	 */
	public LinearLayout mainCategoryParent;
	public LinearLayout subCategoryParent;
	public RecyclerView mainCategoryList;
	public RecyclerView subCategoryList;
	
	public ImageView imagePreview;
	public TextView seekBarValue;
	public AppCompatSeekBar adjustSeekBar;
	
	/**
	 * Category index 0–8 and filter index within that category. SubCategoryAdapter reads
	 * mainCategoryChoice for both its count and its binding, so it must be set before that adapter
	 * is created.
	 */
	public int mainCategoryChoice = DEFAULT_INDEX, subCategoryChoice = DEFAULT_INDEX;
	public boolean subPanelShown = false;
	/**
	 * Read once from the intent in onCreate; when true, onBitmapReady restores a chosen filter
	 * instead of starting at the category list.
	 */
	public boolean fromFilterSelectPage = false;

	/* Inner classes */

	/**
	 * {@link RecyclerView.Adapter} for main category.
	 */
	public final class MainCategoryAdapter extends RecyclerView.Adapter
	{
		/* Inner classes */
		
		public final class MainCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			/* Instance variables */
			
			public TextView label;
			public ImageView thumbnail;

			/* Constructors */
			
			public MainCategoryHolder(View itemView)
			{
				super(itemView);
				
				// Both adapters inflate row_filter_change, so the same view ids serve both
				// holders.
				thumbnail = itemView.findViewById(R.id.iv_row_change_filter);
				label = itemView.findViewById(R.id.tv_row_change_filter);
				
				// The holder is its own listener, so the tap can read its current adapter
				// position.
				itemView.setOnClickListener(this);
			}
			
			/* Override methods */
			
			@Override
			public void onClick(View view) 
			{
				// getAdapterPosition returns -1 while the list is being laid out;
				// SubCategoryAdapter then reports zero items.
				mainCategoryChoice = getAdapterPosition();
				showSubCategories();
			}
		}
		
		/* Instance variables */
		
		public LayoutInflater inflater;
		
		/* Constructors */
		
		public MainCategoryAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}
		
		/* Override methods */

		@Override
		public int getItemCount() 
		{
			// Fixed at nine categories, matching cases 0–8 of the sub adapter and selectFilter.
			// categoryDrawableIds and categoryTextIds are indexed by position, so each needs at
			// least nine entries.
			return 9;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
		{
			// The cast holds because onCreateViewHolder only ever returns MainCategoryHolder.
			MainCategoryHolder hold = (MainCategoryHolder) holder;
			
			hold.thumbnail.setImageResource(PhotoFilterResources.categoryDrawableIds[position]);
			hold.label.setText(getResources().getString(PhotoFilterResources.categoryTextIds[position]));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) 
		{
			// attachToRoot is false because the RecyclerView attaches the row itself.
			View v = inflater.inflate(R.layout.row_filter_change, parent, false);
			
			return new MainCategoryHolder(v);
		}
	}
	/**
	 * {@link RecyclerView.Adapter} for sub category.
	 */
	public final class SubCategoryAdapter extends RecyclerView.Adapter
	{
		/* Inner classes */
		
		public final class SubCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			/* Instance variables */
			
			public ImageView thumbnail;
			public TextView label;
			/* Constructors */
			
			public SubCategoryHolder(View itemView)
			{
				super(itemView);
				
				thumbnail = itemView.findViewById(R.id.iv_row_change_filter);
				label = itemView.findViewById(R.id.tv_row_change_filter);
				
				itemView.setOnClickListener(this);
			}
			
			/* Override methods */
			
			@Override
			public void onClick(View view)
			{
				// Only the filter index changes here; the category stays as set when this panel
				// was opened.
				subCategoryChoice = getAdapterPosition();
				
				// Must run before rendering, since it installs the new filter in gpuImage.
				selectFilter();
				
				// originalBitmap stays null until onBitmapReady, so a tap before the image arrives
				// only switches the filter.
				if(originalBitmap != null)
				{
					try
					{
						// The filtered result is stored in SharedBitmapHolder.bitmap and also
						// shown. If rendering throws, the preview and the holder keep their
						// previous bitmap.
						imagePreview.setImageBitmap(SharedBitmapHolder.bitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap));
					} catch (Exception e)
					{
					}
				}
			}
		}
		
		/* Instance variables */
		
		public LayoutInflater inflater;
		
		/* Constructors */
		
		public SubCategoryAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}
		
		/* Override methods */

		@Override
		public int getItemCount() 
		{
			/* For getting item count */
			
			switch(mainCategoryChoice)
			{
			// Each count must match the length of that category's id arrays and the explicit cases
			// in selectFilter. For example, category 1 lists 11 filters at positions 0–10. Any
			// other category value, including -1, gives an empty list.
			case 0: return 4;
			case 1: return 11;
			case 2: return 4;
			case 3: return 7;
			case 4: return 5;
			case 5:
			case 6:
			case 7: return 7;
			case 8: return 3;
			default: return 0;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
		{
			SubCategoryHolder hold = (SubCategoryHolder) holder;
			
			// Picks the label and thumbnail array pair for the current category. Position indexes
			// both arrays, so they must be the same length as getItemCount's value.
			switch(mainCategoryChoice)
			{
			case 0:
				hold.label.setText(getResources().getString(PhotoFilterResources.vintageTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.vintageDrawableIds[position]);
				break;
			case 1:
				hold.label.setText(getResources().getString(PhotoFilterResources.magicSkinTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.magicSkinDrawableIds[position]);
				break;
			case 2:
				hold.label.setText(getResources().getString(PhotoFilterResources.bwTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.bwDrawableIds[position]);
				break;
			case 3:	
				hold.label.setText(getResources().getString(PhotoFilterResources.enhanceTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.enhanceDrawableIds[position]);
				break;
			case 4:
				hold.label.setText(getResources().getString(PhotoFilterResources.goldTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.goldDrawableIds[position]);
				break;
			case 5:
				hold.label.setText(getResources().getString(PhotoFilterResources.retroTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.retroDrawableIds[position]);
				break;
			case 6:
				hold.label.setText(getResources().getString(PhotoFilterResources.eliteTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.eliteDrawableIds[position]);
				break;
			case 7:
				hold.label.setText(getResources().getString(PhotoFilterResources.artTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.artDrawableIds[position]);
				break;
			case 8:
				hold.label.setText(getResources().getString(PhotoFilterResources.hueTextIds[position]));
				hold.thumbnail.setImageResource(PhotoFilterResources.hueDrawableIds[position]);
				break;
			}
		}

		@Override
		public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int position) 
		{		
			// Same row layout as the category list; attachToRoot is false because the RecyclerView
			// attaches the row.
			View v = inflater.inflate(R.layout.row_filter_change, parent, false);
			
			return new SubCategoryHolder(v);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 111 is the request code that accept uses when it starts PhotoIntermediateActivity
		// itself.
		if(requestCode == 111 && resultCode == RESULT_OK)
			finish();
	}

	/* Override methods */
	
	@Override
	public void onBackPressed() 
	{
		// From the filter panel, back returns to the category list instead of leaving. The filter
		// panel hides at once while the category panel is revealed through PanelAnimator.
		if(subPanelShown)
		{
			subCategoryParent.setVisibility(View.GONE);
			PanelAnimator.reveal(mainCategoryParent);
			subPanelShown = false;
		}
		else
		{
			// From the category list, back closes the activity without setting a result.
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.form_photo_filter_edit);
		
		mainCategoryList = findViewById(R.id.rec_filter_main_category);
		subCategoryList = findViewById(R.id.rec_filter_sub_category);

		Toolbar toolbar = findViewById(R.id.toolbar);

		imagePreview = findViewById(R.id.iv_picture);
		mainCategoryParent = findViewById(R.id.ll_filter_main_category_parent);
		subCategoryParent = findViewById(R.id.ll_filter_sub_category_parent);
		adjustSeekBar = findViewById(R.id.sb_filter_adjust);
		seekBarValue = findViewById(R.id.tv_seek_bar_value);

		setSupportActionBar(findViewById(R.id.toolbar));
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().show();

		// setStatusBarColor needs API 21. API 23 and up use status_bar_color_m, API 21–22 use
		// black, and older versions keep the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
			} else {
				getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
			}
		}

		// The dialog stays up until onBitmapReady dismisses it.
		progressDialog = new ProgressDialog(PhotoFilterEditActivity.this);
		progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);

		// Created before any bitmap arrives, because onBitmapReady may run synchronously below and
		// render through it.
		gpuImage = new GPUImage(PhotoFilterEditActivity.this);

		fromFilterSelectPage = getIntent().getBooleanExtra("is_from_filter_select_page", false);

		// Flags are checked in this order and only the first true one is used. Each branch copies
		// DefaultBitmapHolder.bitmap into that flow's state field and calls onBitmapReady right
		// away, so onBitmapReady runs before the category adapter and seek bar listener below are
		// set up.
		if (getIntent().getBooleanExtra("is_edit", false))
			onBitmapReady(EditState.bitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_effects", false))
			onBitmapReady(EffectsState.bitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_filters", false))
			onBitmapReady(SharedBitmapHolder.bitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_frames", false))
			onBitmapReady(FrameCache.previewBitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_draw", false))
			onBitmapReady(DrawTextState.drawBitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_text", false))
			onBitmapReady(DrawTextState.textBitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_sticker", false))
			onBitmapReady(TimestampHelper.stickerBitmap = DefaultBitmapHolder.bitmap);
		else if (getIntent().getBooleanExtra("is_collage", false))
			onBitmapReady(CollageState.bitmap = DefaultBitmapHolder.bitmap);
		else {
			// With no flag set, the image comes from the intent URI. Glide loads it asynchronously
			// into a BitmapTarget that is given this activity, and any exception thrown while
			// starting the load is only printed.
			imageUri = getIntent().getData();

			try {
				Glide.with(getApplicationContext()).load(imageUri).asBitmap().into(new BitmapTarget(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mainCategoryAdapter = new MainCategoryAdapter(PhotoFilterEditActivity.this);
		// A horizontal strip, as with the filter list in showSubCategories.
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PhotoFilterEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
		
		mainCategoryList.setAdapter(mainCategoryAdapter);
		mainCategoryList.setLayoutManager(layoutManager);
		
		// The listener receives this activity rather than a single filter, because the filter
		// changes with each selection.
		adjustSeekBar.setOnSeekBarChangeListener(new FilterSeekBarListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();

		// finish() does not return early. The id cannot also equal action_accept, so control falls
		// through to the superclass call.
		if(id == android.R.id.home)
			finish();

		if (id == R.id.action_accept) 
		{
			try
			{
				// The flag tells PhotoIntermediateActivity that the bitmap comes from this filter
				// screen.
				Intent data=new Intent(PhotoFilterEditActivity.this, PhotoIntermediateActivity.class);
				data.putExtra("is_filters", true);
				// When any source flag from onCreate is set, the intent goes back to the caller as
				// RESULT_OK. Otherwise, when the picture came from a URI,
				// PhotoIntermediateActivity is started with request code 111.
				if(getIntent().getBooleanExtra("is_edit", false) ||
						getIntent().getBooleanExtra("is_effects", false) ||
						getIntent().getBooleanExtra("is_filters", false) ||
						getIntent().getBooleanExtra("is_frames", false) ||
						getIntent().getBooleanExtra("is_draw", false) ||
						getIntent().getBooleanExtra("is_text", false) ||
						getIntent().getBooleanExtra("is_sticker", false) ||
						getIntent().getBooleanExtra("is_collage", false))
					setResult(RESULT_OK,data);
				else
					startActivityForResult(data, 111);
				// Runs in both branches, so accept always closes this screen once the result is
				// set or the next activity is started.
				finish();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Adds the accept action handled in onOptionsItemSelected; returning true makes the menu
		// show.
		getMenuInflater().inflate(R.menu.menu_accept, menu);
		
		return true;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
	}

	/**
	 * Created and shown in onCreate and dismissed by onBitmapReady.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Receives the source bitmap from onCreate's flag branches. It dismisses the progress dialog
	 * and keeps the bitmap in originalBitmap as the unfiltered base for every later render.
	 */
	public void onBitmapReady(Bitmap bitmap)
	{
		progressDialog.dismiss();

		originalBitmap = bitmap;

		// Opened from the filter-select page: the category and filter indexes come from the intent
		// (both default to 0, the first filter of the first category), the filter panel opens, and
		// the filter is applied at once.
		if(fromFilterSelectPage)
		{
			mainCategoryChoice = getIntent().getIntExtra("main_category_choice", 0);
			subCategoryChoice = getIntent().getIntExtra("sub_category_choice", 0);

			showSubCategories();
			selectFilter();

			// The filtered render is stored in SharedBitmapHolder.bitmap as well as shown, just as
			// a filter tap does.
			imagePreview.setImageBitmap(SharedBitmapHolder.bitmap = gpuImage.getBitmapWithFilterApplied(bitmap));
		}
		else
		{
			// With no filter yet, the seek bar is hidden; selectFilter reveals it when the chosen
			// filter can be adjusted.
			adjustSeekBar.setVisibility(View.INVISIBLE);

			// The unfiltered bitmap goes into the holder, so accepting without picking a filter
			// still leaves the picture there.
			SharedBitmapHolder.bitmap = bitmap;

			imagePreview.setImageBitmap(bitmap);
			mainCategoryParent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the two indexes to a FilterFactory id, installs the filter in gpuImage and rebuilds
	 * filterAdjustability; callers do the rendering. A filter index outside a category's cases
	 * falls to its default, which repeats that category's case 0 id. A category index outside 0–8
	 * matches no case and leaves currentFilter unchanged.
	 */
	public void selectFilter()
	{
		// A preset is applied once the new filter exists; -1 keeps the bar where it is.
		int seekPreset = -1;
		switch (mainCategoryChoice) 
		{
			case 0:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 4);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 18);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 101);
						break;
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 97);
						break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 4);
				}
				break;
			case 1:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 74);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 81);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 72);
						break;	
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 85);
						break;	
					case 4: currentFilter = FilterFactory.createFilter(getApplicationContext(), 102);
						break;
					case 5: currentFilter = FilterFactory.createFilter(getApplicationContext(), 86);
						break;
					case 6: currentFilter = FilterFactory.createFilter(getApplicationContext(), 73);
						break;
					case 7: currentFilter = FilterFactory.createFilter(getApplicationContext(), 94);
						break;
					case 8: currentFilter = FilterFactory.createFilter(getApplicationContext(), 105);
						break;
					case 9: currentFilter = FilterFactory.createFilter(getApplicationContext(), 106);
						break;
					case 10: currentFilter = FilterFactory.createFilter(getApplicationContext(), 52);
						break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 74);
				}
				break;
			case 2:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 2);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 51);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 77);
						break;	
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 69);
						break;	
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 2);
				}
				break;
	
			case 3:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 88);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 91);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 92);
						break;
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 96);
						break;
					case 4: currentFilter = FilterFactory.createFilter(getApplicationContext(), 98);
						break;
					case 5: currentFilter = FilterFactory.createFilter(getApplicationContext(), 100);
						break;
					case 6: currentFilter = FilterFactory.createFilter(getApplicationContext(), 110);
						break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 88);
				}
				break;
	
			case 4:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 79);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 84);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 75);
						break;	
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 90);
						break;	
					case 4: currentFilter = FilterFactory.createFilter(getApplicationContext(), 89);
						break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 79);
				}
				break;
	
			case 5:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 71);
		 				break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 80);
		 				break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 103);
		 				break;
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 107);
		 				break;
					case 4: currentFilter = FilterFactory.createFilter(getApplicationContext(), 109);
		 				break;	
					case 5: currentFilter = FilterFactory.createFilter(getApplicationContext(), 108);
		 				break;
					case 6: currentFilter = FilterFactory.createFilter(getApplicationContext(), 104);
		 				break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 71);
				}
				break;
	
			case 6:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 78);
		 				break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 83);
		 				break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 87);
		 				break;
					case 3: currentFilter = FilterFactory.createFilter(getApplicationContext(), 82);
		 				break;
					case 4: currentFilter = FilterFactory.createFilter(getApplicationContext(), 76);
						break;
					case 5: currentFilter = FilterFactory.createFilter(getApplicationContext(), 95);
						break;
					case 6: currentFilter = FilterFactory.createFilter(getApplicationContext(), 99);
		 				break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 78);
				}
				break;
	
			case 7:
				switch (subCategoryChoice) 
				{
					case 0: currentFilter = FilterFactory.createFilter(getApplicationContext(), 93);
						break;
					case 1: currentFilter = FilterFactory.createFilter(getApplicationContext(), 54);
						break;
					case 2: currentFilter = FilterFactory.createFilter(getApplicationContext(), 55);
						break;
					// Example: category 7, filter 3 selects factory id 9 with seekPreset 25, so
					// the bar and the filter start at 25 rather than at the bar's last position.
					case 3: seekPreset = 25;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 9);
						break;
					case 4: seekPreset = 50;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 8);
						break;
					case 5: currentFilter = FilterFactory.createFilter(getApplicationContext(), 50);
						break;
					case 6: seekPreset = 25;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 48);
						break;
					default: currentFilter = FilterFactory.createFilter(getApplicationContext(), 93);
	            }
				break;
	
			case 8:
				switch (subCategoryChoice) 
				{
					// Every sub choice in this category, including the default, presets the seek
					// bar; the preset is applied once its filter is created.
					case 0: seekPreset = 50;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 13);
		 				break;
					case 1: seekPreset = 0;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 22);
		 				break;
					case 2: seekPreset = 50;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 59);
		 				break;
					default: seekPreset = 50;
						currentFilter = FilterFactory.createFilter(getApplicationContext(), 13);
				}
				break;
		}
	
		// Installing here changes what later getBitmapWithFilterApplied calls produce, but this
		// method does not redraw the preview.
		gpuImage.setFilter(currentFilter);
		// A fresh wrapper for each selection, so the seek bar always targets the filter gpuImage
		// is using.
		filterAdjustability = new FilterFactory.FilterAdjustability(currentFilter);
	
		// INVISIBLE rather than GONE, so the bar still takes up its space and the layout does not
		// shift between adjustable and fixed filters.
		adjustSeekBar.setVisibility(filterAdjustability.canAdjust() ? View.VISIBLE : View.INVISIBLE);	

		// Only category 7 (filters 3, 4 and 6) and every category 8 choice set a preset. Example:
		// category 8, filter 1 writes 0 to the filter and then to the bar. Every other choice
		// keeps -1 and skips this block.
		if(seekPreset >= 0)
		{
			filterAdjustability.setValue(seekPreset);
			adjustSeekBar.setProgress(seekPreset);
		}
	}

	/**
	 * Builds a new adapter on each call, because the filter count and rows depend on the current
	 * mainCategoryChoice.
	 */
	public void showSubCategories()
	{
		subCategoryAdapter = new SubCategoryAdapter(PhotoFilterEditActivity.this);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PhotoFilterEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
		
		subCategoryList.setAdapter(subCategoryAdapter);
		subCategoryList.setLayoutManager(layoutManager);
		
		// The category panel hides at once while the filter panel is revealed through
		// PanelAnimator; onBackPressed reverses this.
		mainCategoryParent.setVisibility(View.GONE);
		PanelAnimator.reveal(subCategoryParent);
		
		// Tells onBackPressed to return to the category list instead of finishing.
		subPanelShown = true;
	}

	/**
	 * Created in onCreate; subCategoryAdapter is replaced on every showSubCategories call.
	 */
	public MainCategoryAdapter mainCategoryAdapter;
	public SubCategoryAdapter subCategoryAdapter;
}
