/*
 * Home screen that shows editing categories as a vertical list of rows, each row holding a
 * horizontal strip of option tiles, and routes a tapped tile either straight to a feature screen
 * or through the system image picker. setupCategories builds the CategoryItem and OptionItem model
 * from inherited arrays, and CategoriesAdapter and OptionsAdapter render that model and handle
 * clicks. A tile that needs a photo calls openImagePicker with a request code. onActivityResult
 * maps that code to a target activity and its extras, and for some codes it first places a bitmap
 * in the static EditState or FrameCache. The back key shows either a rating prompt or an exit
 * confirmation, using the preferences and rating objects created in setupCategories.
 */
package com.telsara.photoeditor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.about.AboutActivity;
import com.telsara.photoeditor.photocollage.CollageEditActivity;
import com.telsara.photoeditor.photocollage.CollageSelectActivity;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;
import com.telsara.photoeditor.photoedit.PhotoCommonEditActivity;
import com.telsara.photoeditor.photoedit.PhotoEditFlipActivity;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;
import com.telsara.photoeditor.photoedit.PhotoEditRotateActivity;
import com.telsara.photoeditor.photoeffects.PhotoEffectsEditActivity;
import com.telsara.photoeditor.photoeffects.PhotoEffectsSelectActivity;
import com.telsara.photoeditor.photofilters.PhotoFilterEditActivity;
import com.telsara.photoeditor.photofilters.PhotoFilterSelectActivity;
import com.telsara.photoeditor.photoframes.FrameSelectActivity;
import com.telsara.photoeditor.photoframes.FramesMainCategoryActivity;
import com.telsara.photoeditor.photosticker.StickerParentActivity;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;
import com.telsara.photoeditor.phototools.compress.ImageCompressActivity;
import com.telsara.photoeditor.phototools.convert.ImageConverterActivity;
import com.telsara.photoeditor.phototools.magnify.MagnifierActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.button.MaterialButton;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import ads.BannerAdLoader;

import base.HostActivity;

import compat.ColorHelper;

import dialog.DialogBuilder;

import photo.effects.EffectResources;

import photo.frames.FrameCache;

import homedata.CategoryConstants;

import java.io.File;
import java.util.ArrayList;

import model.CategoryItem;
import model.OptionItem;
import model.OptionResources;

import photofilters.PhotoFilterResources;

import rating.RatingCancelListener;
import rating.RatingDialogHelper;
import rating.RatingManager;
import rating.RatingNeverShowListener;
import rating.RatingProceedListener;

import edit.EditState;

import common.TimestampHelper;

/**
 * Arrays such as categoryIds, optionCounts and the per-category icon and text arrays are not
 * declared here and are read as inherited members, so the implemented interfaces or HostActivity
 * must keep supplying them.
 */
public class HomeActivity extends HostActivity implements CategoryConstants, OptionResources, EffectResources, PhotoFilterResources
{
    public Toolbar toolbar;
    /**
     * Vertical list of category rows; it must be found in onCreate before setupCategories runs,
     * because that method sets its layout manager and adapter.
     */
    public RecyclerView categoryList;
    public CategoriesAdapter categoryAdapter;
    /**
     * Created in setupCategories with this activity; onBackPressed reads its context and replaces
     * its dialogHelper when it builds the rating prompt.
     */
    public RatingManager ratingManager;
    /**
     * Opened from RatingManager.PREFERENCES_NAME in setupCategories; onBackPressed checks
     * RatingManager.KEY_NEVER in it, defaulting to false, before any other rating logic.
     */
    public SharedPreferences preferences;
    /**
     * Only its shouldShow() is used, to choose between the rating prompt and the exit dialog; the
     * prompt itself is built with a separate RatingDialogHelper stored on ratingManager.
     */
    public RatingDialogHelper ratingDialog;

    /**
     * Static, but it always launches from a HomeActivity, so the pick returns to that activity's
     * onActivityResult with the same code; the code alone decides which screen opens after the
     * pick.
     */
    public static void openImagePicker(HomeActivity activity, int requestCode)
    {
        // ACTION_OPEN_DOCUMENT returns a document URI through the Storage Access Framework, and
        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every branch runs only when the result is RESULT_OK and carries an Intent; anything else,
     * including a cancelled or failed crop coming back as REQUEST_CROP, falls through to the "cancelled"
     * toast at the end. A request code with no branch here is ignored without any message. Each
     * code passed to openImagePicker or startActivityForResult must therefore have its own branch.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null)
        {
            // Code 906 comes from the view-more tile and the view-all button of category 101; the
            // picked URI goes to PhotoEditParentActivity with no bitmap prepared here, unlike the
            // crop path further down.
            if (requestCode == 906)
            {
                Intent editIntent = new Intent(HomeActivity.this, PhotoEditParentActivity.class);

                editIntent.setData(data.getData());

                startActivity(editIntent);
            }
            else if (requestCode == 901)
            {
                // Code 901, the first tile of category 101, sends the pick through a crop screen
                // before editing instead of opening an editor directly.
                Uri sourceUri = data.getData();
                // The internal files/Pictures folder is created on every pass, even when the
                // external branch is chosen next, so the internal fallback path always has a
                // parent directory; an existing folder is left unchanged.
                new File(getFilesDir() + "/" + Environment.DIRECTORY_PICTURES).mkdirs();
                // The crop goes to the app's external Pictures folder when external storage is
                // mounted, else to files/Pictures; either way the file is named crop_ plus
                // TimestampHelper.now() plus .jpg, so each new value from that helper gives a new
                // file.
                Uri destinationUri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_" + TimestampHelper.now() + ".jpg")) : Uri.fromFile(new File(getFilesDir() + "/" + Environment.DIRECTORY_PICTURES, "crop_" + TimestampHelper.now() + ".jpg"));
                // The crop intent is built by hand as an explicit intent to UCropActivity with a
                // plain bundle, so only the input and output URIs are set here.
                Intent cropIntent = new Intent();
                Bundle cropBundle = new Bundle();

                // UCropActivity reads its input and output locations under these keys. The output
                // key is read back from the result in the REQUEST_CROP branch.
                cropBundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                cropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                cropIntent.setClass(this, UCropActivity.class);

                cropIntent.putExtras(cropBundle);
                // The result comes back through onActivityResult with this code, where the
                // REQUEST_CROP branch handles it.
                startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
            }
            else if (requestCode == 902)
            {
                // Codes 902 to 905 are the remaining four tiles of category 101; each decodes the
                // picked image with Glide before starting its editor, because the editor is handed
                // the image through the static EditState.bitmap.
                try
                {
                    // Glide decodes away from the caller and calls onResourceReady later, so the
                    // editor opens only once decoding has finished. The try only covers errors
                    // raised while the request is built; a load that fails afterwards never
                    // reaches this catch and opens nothing, since only the success callback is
                    // overridden.
                    Glide.with(this).load(data.getData()).asBitmap().into(new SimpleTarget()
                    {
                        @Override
                        public void onResourceReady(Object loadedResource, GlideAnimation animation)
                        {
                            // The cast holds because asBitmap() makes Glide deliver a Bitmap. The
                            // static field is set before startActivity, so the next screen sees
                            // this image and not one left from an earlier pick.
                            EditState.bitmap = (Bitmap) loadedResource;

                            Intent intent = new Intent(HomeActivity.this, PhotoEditRotateActivity.class);

                            intent.setData(data.getData());

                            // Marks that the rotate screen was opened from the home screen; the
                            // 903 branch sets the matching is_home_edit_flip key for the flip
                            // screen.
                            intent.putExtra("is_home_edit_rotate", true);

                            startActivity(intent);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 903)
            {
                try
                {
                    Glide.with(this).load(data.getData()).asBitmap().into(new SimpleTarget()
                    {
                        @Override
                        public void onResourceReady(Object loadedResource, GlideAnimation animation)
                        {
                            EditState.bitmap = (Bitmap) loadedResource;

                            Intent intent = new Intent(HomeActivity.this, PhotoEditFlipActivity.class);

                            intent.setData(data.getData());

                            intent.putExtra("is_home_edit_flip", true);

                            startActivity(intent);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 904)
            {
                try
                {
                    Glide.with(this).load(data.getData()).asBitmap().into(new SimpleTarget()
                    {
                        @Override
                        public void onResourceReady(Object loadedResource, GlideAnimation animation)
                        {
                            EditState.bitmap = (Bitmap) loadedResource;

                            // Codes 904 and 905 share PhotoCommonEditActivity and differ only in
                            // edit_choice, which is 0 for 904 and 1 for 905, and in one flag each;
                            // neither puts the URI on the intent, so only EditState.bitmap carries
                            // the image.
                            Intent intent = new Intent(HomeActivity.this, PhotoCommonEditActivity.class);

                            intent.putExtra("edit_choice", 0);

                            intent.putExtra("is_home_edit_brightness", true);

                            startActivity(intent);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 905)
            {
                try
                {
                    Glide.with(this).load(data.getData()).asBitmap().into(new SimpleTarget()
                    {
                        @Override
                        public void onResourceReady(Object loadedResource, GlideAnimation animation)
                        {
                            EditState.bitmap = (Bitmap) loadedResource;

                            Intent intent = new Intent(HomeActivity.this, PhotoCommonEditActivity.class);

                            intent.putExtra("edit_choice", 1);

                            intent.putExtra("is_home_edit_contrast", true);

                            startActivity(intent);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 907)
            {
                // Codes 907 to 911 come from the five tiles of category 102 and all open
                // PhotoFilterEditActivity. They differ only in the main and sub category pair: 907
                // is (0, 0), 908 is (4, 1), 909 is (1, 0), 910 is (3, 4) and 911 is (2, 0).
                Intent intent = new Intent(HomeActivity.this, PhotoFilterEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_from_filter_select_page", true);

                intent.putExtra("main_category_choice", 0);

                intent.putExtra("sub_category_choice", 0);

                startActivity(intent);

            }
            else if (requestCode == 908)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoFilterEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_from_filter_select_page", true);

                intent.putExtra("main_category_choice", 4);

                intent.putExtra("sub_category_choice", 1);

                startActivity(intent);
            }
            else if (requestCode == 909)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoFilterEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_from_filter_select_page", true);

                intent.putExtra("main_category_choice", 1);

                intent.putExtra("sub_category_choice", 0);

                startActivity(intent);
            }
            else if (requestCode == 910)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoFilterEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_from_filter_select_page", true);

                intent.putExtra("main_category_choice", 3);

                intent.putExtra("sub_category_choice", 4);

                startActivity(intent);
            }
            else if (requestCode == 911)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoFilterEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_from_filter_select_page", true);

                intent.putExtra("main_category_choice", 2);

                intent.putExtra("sub_category_choice", 0);

                startActivity(intent);
            }
            else if (requestCode == 919)
            {
                // Codes 919 to 923 are the five tiles of category 105; filter_choice is the code
                // minus 919, so for example 921 gives 2, and the picked URI is passed along
                // unchanged.
                Intent intent = new Intent(HomeActivity.this, PhotoEffectsEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("filter_choice", 0);

                startActivity(intent);
            }
            else if (requestCode == 920)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoEffectsEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("filter_choice", 1);

                startActivity(intent);
            }
            else if (requestCode == 921)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoEffectsEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("filter_choice", 2);

                startActivity(intent);
            }
            else if (requestCode == 922)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoEffectsEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("filter_choice", 3);

                startActivity(intent);
            }
            else if (requestCode == 923)
            {
                Intent intent = new Intent(HomeActivity.this, PhotoEffectsEditActivity.class);

                intent.setData(data.getData());

                intent.putExtra("filter_choice", 4);

                startActivity(intent);
            }
            else if (requestCode == 930)
            {
                // Code 930 comes from the view-more tile and the view-all button of category 103
                // and opens the sticker screen with no preset flag, while codes 925 to 929 below
                // each add one boolean flag.
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                startActivity(intent);
            }
            else if (requestCode == 925)
            {
                // Tile indexes 0 to 4 of category 103 map to codes 925 to 929, and each code sets
                // exactly one of the glasses, carnival, tattoo, beard and hats flags to true.
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_home_sticker_glasses", true);

                startActivity(intent);
            }
            else if (requestCode == 926)
            {
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_home_sticker_carnival", true);

                startActivity(intent);
            }
            else if (requestCode == 927)
            {
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_home_sticker_tattoo", true);

                startActivity(intent);
            }
            else if (requestCode == 928)
            {
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_home_sticker_beard", true);

                startActivity(intent);
            }
            else if (requestCode == 929)
            {
                Intent intent = new Intent(HomeActivity.this, StickerParentActivity.class);

                intent.setData(data.getData());

                intent.putExtra("is_home_sticker_hats", true);

                startActivity(intent);
            }
            else if (requestCode == 935)
            {
                // Code 935 is sent by every tile of category 106, whose row has neither a
                // view-more tile nor a visible view-all button.
                Intent intent = new Intent(HomeActivity.this, TorleLinParentActivity.class);

                intent.setData(data.getData());

                startActivity(intent);
            }
            else if (requestCode == 936)
            {
                // Code 936 is sent by every tile of category 107 and is handled like 935, except
                // that it opens PhotoTextParentActivity.
                Intent intent = new Intent(HomeActivity.this, PhotoTextParentActivity.class);

                intent.setData(data.getData());

                startActivity(intent);
            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {
                // The crop screen's result carries the written file under the same OutputUri key
                // that the 901 branch used to launch it; a missing extra leads to the crop issue
                // toast in the else branch.
                Uri imageUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");

                if (imageUri != null)
                {
                    try
                    {
                        // The decoded crop is shared through two static fields, EditState.bitmap
                        // and FrameCache.croppedBitmap, instead of through the intent.
                        EditState.bitmap = FrameCache.croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);


                        // The decoded crop is also appended to the shared EditState.history before
                        // the editor opens. getBitmap runs synchronously here, and any exception
                        // it throws, such as from an unreadable file, goes to the catch below.
                        EditState.history.add(EditState.bitmap);

                        Intent intent = new Intent(HomeActivity.this, PhotoEditParentActivity.class);

                        // The editor receives the cropped file's URI, not the URI of the
                        // originally picked image.
                        intent.setData(imageUri);

                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.crop_issue_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.image_pick_cancelled_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed()
    {
        // KEY_NEVER, read with a default of false, switches the rating prompt off; once it is
        // true, every back press goes straight to the exit dialog.
        if (!preferences.getBoolean(RatingManager.KEY_NEVER, false))
        {
            // When shouldShow() is false the exit dialog appears instead. When it is true the
            // rating prompt appears and the exit dialog does not, so one back press shows one
            // dialog.
            if (ratingDialog.shouldShow())
            {
                // Build and show the rating prompt
                RatingManager manager = ratingManager;

                try
                {
                    Context context = manager.context;

                    // A fresh RatingDialogHelper is stored on the manager each time the prompt is
                    // built, separate from the ratingDialog field used for the shouldShow check
                    // above.
                    manager.dialogHelper = new RatingDialogHelper(context);

                    DialogBuilder builder = new DialogBuilder(context, 0);

                    // The proceed and cancel listeners each receive the manager, so their actions
                    // run against it rather than against this activity.
                    builder.setPositiveButton(manager.context.getResources().getString(R.string.proceed_text), new RatingProceedListener(manager));
                    builder.setNegativeButton(manager.context.getResources().getString(R.string.cancel_text), new RatingCancelListener(manager));

                    // The layout is inflated with a null parent because it becomes the dialog's
                    // content view. The inflated view is kept so its never-show checkbox can be
                    // wired after create().
                    View view = ((LayoutInflater) manager.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rating, null);

                    builder.setView(view);

                    Dialog dialog = builder.create();

                    ((CheckBox) view.findViewById(R.id.cb_rating_never_show)).setOnCheckedChangeListener(new RatingNeverShowListener(manager));

                    // Any exception while the prompt is built or shown is printed and swallowed,
                    // and no exit dialog appears on that press.
                    dialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                showExitDialog();
            }
        }
        else
        {
            showExitDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // super.onCreate sits inside the try, so any failure from here to loadBannerAd is
            // printed and the activity stays open with whatever was set up before the error.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.form_home_container);

            // setStatusBarColor needs API 21. API 23 and above get status_bar_color_m, 21 and 22
            // get black, and older versions keep the theme's color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
                }
                else
                {
                    getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
                }
            }

            toolbar = findViewById(R.id.toolbar);
            categoryList = findViewById(R.id.rec_home_category);

            // Must run after categoryList is found, since it sets that view's adapter; it also
            // creates the preferences and rating objects that onBackPressed relies on.
            setupCategories();

            setSupportActionBar(toolbar);
            // Runs after setSupportActionBar so the toolbar, now acting as the action bar, shows
            // no title text.
            setTitle("");

            loadBannerAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // menu_about supplies action_about, the only item that onOptionsItemSelected acts on.
        getMenuInflater().inflate(R.menu.menu_about, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_about)
        {
            startActivity(new Intent(HomeActivity.this, AboutActivity.class));
        }

        // The super call still runs after AboutActivity is started, and its result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    public final void setupCategories()
    {
        // The preferences and rating objects are created here rather than directly in onCreate, so
        // they exist only once this method has run.
        preferences = getSharedPreferences(RatingManager.PREFERENCES_NAME, MODE_PRIVATE);
        ratingManager = new RatingManager(HomeActivity.this, preferences, this);
        ratingDialog = new RatingDialogHelper(HomeActivity.this);

        // Builds exactly nine categories, so categoryIds, categoryNames, categoryIcons and
        // optionCounts must each have at least nine entries.
        ArrayList<CategoryItem> categories = new ArrayList<>();

        for (int i = 0; i < 9; i++)
        {
            CategoryItem category = new CategoryItem();

            category.id = categoryIds[i];
            category.name = getResources().getString(categoryNames[i]);
            category.iconRes = categoryIcons[i];
            category.options = new ArrayList<>();

            // optionCounts[i] sets how many tiles are read from the icon and text arrays of that
            // category id, so those arrays need at least that many entries; a count of 5 reads
            // indexes 0 to 4.
            for (int j = 0; j < optionCounts[i]; j++)
            {
                OptionItem option = new OptionItem();

                // option.categoryId holds the category id, not an id for the option, because the click
                // handler switches on it. index is the position inside the category. The view-more
                // tile keeps the default index and is told apart only by isViewMore.
                option.categoryId = categoryIds[i];
                option.isViewMore = false;
                option.index = j;

                // An id not listed in this switch still gets its tiles, but their iconRes and
                // textRes stay unset.
                switch (categoryIds[i])
                {
                    case 101:
                        option.iconRes = icons101[j];
                        option.textRes = texts101[j];
                        break;
                    case 102:
                        option.iconRes = icons102[j];
                        option.textRes = texts102[j];
                        break;
                    case 103:
                        option.iconRes = icons103[j];
                        option.textRes = texts103[j];
                        break;
                    case 104:
                        option.iconRes = icons104[j];
                        option.textRes = texts104[j];
                        break;
                    case 105:
                        option.iconRes = icons105[j];
                        option.textRes = texts105[j];
                        break;
                    case 106:
                        option.iconRes = icons106[j];
                        option.textRes = texts106[j];
                        break;
                    case 107:
                        option.iconRes = icons107[j];
                        option.textRes = texts107[j];
                        break;
                    case 108:
                        option.iconRes = icons108[j];
                        option.textRes = texts108[j];
                        break;
                    case 110:
                        option.iconRes = icons110[j];
                        option.textRes = texts110[j];
                        break;
                }

                category.options.add(option);
            }

            // Categories 106, 107 and 110 get no view-more tile, and CategoriesAdapter hides the
            // view-all button for the same three ids, so the two checks must change together. For
            // a category with five tiles, the view-more tile becomes the sixth entry, at position
            // 5.
            if (categoryIds[i] != 110 && categoryIds[i] != 106 && categoryIds[i] != 107)
            {
                OptionItem option = new OptionItem();

                option.categoryId = categoryIds[i];
                option.isViewMore = true;

                category.options.add(option);
            }

            categories.add(category);
        }

        // The whole model is handed over at once, and each row later gets its own OptionsAdapter
        // over that category's options.
        categoryAdapter = new CategoriesAdapter(categories, HomeActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false);

        categoryList.setLayoutManager(layoutManager);
        // A cache of 10 is larger than the nine category rows, so rows that scroll off can be kept
        // with their nested lists instead of being bound again.
        categoryList.setItemViewCacheSize(10);
        categoryList.setAdapter(categoryAdapter);
    }

    public final void loadBannerAd()
    {
        try
        {
            LinearLayout adContainer = findViewById(R.id.ll_banner_ad);
            AdSize adSize;

            try
            {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // The adaptive banner needs a width in density-independent pixels: the width in
                // pixels divided by density, truncated; for example, 1080 pixels at a density of
                // 2.75 gives 392.
                int adWidth = (int) (widthPixels / density);

                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            }
            catch (Exception e)
            {
                // If the adaptive size cannot be computed, the smart banner size is used instead.
                adSize = AdSize.SMART_BANNER;
            }

            BannerAdLoader.load(HomeActivity.this, adContainer, adSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // When loading fails outright, the banner container is set to GONE so it takes no
            // layout space.
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
        }
    }

    /**
     * Exit confirmation shown by onBackPressed whenever the rating prompt is not shown.
     */
    public final void showExitDialog()
    {
        DialogBuilder builder = new DialogBuilder(HomeActivity.this, 0);
        // Use the exit confirmation layout as the dialog's content
        builder.setView(R.layout.dialog_exit_confirm);

        builder.setPositiveButton(getResources().getString(R.string.proceed_text), new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which)
            {
                // finish() closes this activity, and System.exit(0) then ends the whole process.
                finish();
                System.exit(0);
            }
        });
        // Cancel only dismisses the dialog and leaves the home screen as it was.
        builder.setNegativeButton(getResources().getString(R.string.cancel_text), new DismissClickListener());

        builder.show();
    }

    /**
     * Outer list adapter with one row per CategoryItem; each row hosts a horizontal RecyclerView
     * of that category's options.
     */
    public final class CategoriesAdapter extends RecyclerView.Adapter
    {
        public ArrayList<CategoryItem> categories;
        public LayoutInflater inflater;
        public Context context;

        public CategoriesAdapter(ArrayList<CategoryItem> categories, Context context)
        {
            this.categories = categories;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = inflater.inflate(R.layout.row_home_category, parent, false);

            return new CategoryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            // Each bind builds a new OptionsAdapter and layout manager for the nested list, so a
            // recycled row never keeps the options of the category it showed before.
            categoryViewHolder.optionsList.setAdapter(new OptionsAdapter(context, categories.get(position).options));
            categoryViewHolder.optionsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            categoryViewHolder.optionsList.setHasFixedSize(false);

            categoryViewHolder.nameText.setText(categories.get(position).name);
            categoryViewHolder.thumbnail.setImageResource(categories.get(position).iconRes);

            // INVISIBLE hides the button for 106, 107 and 110 while keeping its layout space.
            // Every other id sets it VISIBLE again, because holders are reused between rows.
            if (categories.get(position).id == 110 || categories.get(position).id == 106 || categories.get(position).id == 107)
            {
                categoryViewHolder.viewAllButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                categoryViewHolder.viewAllButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final int getItemCount()
        {

            return categories.size();
        }

        public final class CategoryViewHolder extends RecyclerView.ViewHolder
        {
            public RecyclerView optionsList;
            public TextView nameText;
            public ImageView thumbnail;
            public MaterialButton viewAllButton;

            public CategoryViewHolder(View view)
            {
                super(view);

                optionsList = view.findViewById(R.id.rec_options_list);
                nameText = view.findViewById(R.id.tv_home_category_name);
                thumbnail = view.findViewById(R.id.iv_home_category_thumbnail);
                viewAllButton = view.findViewById(R.id.bt_view_all_options);

                // The listener is set once per holder and reads the position at click time, so it
                // stays correct after the holder is bound to another row.
                viewAllButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // NO_POSITION, which is -1, occurs while the row is being removed or the
                        // data is changing; the click is dropped then instead of indexing the list
                        // with -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        {
                            return;
                        }
                        // Each case does the same as the view-more tile of that category in
                        // OptionViewHolder; 106, 107 and 110 have no case because their button is
                        // hidden.
                        switch (categories.get(getAdapterPosition()).id)
                        {
                            case 101:
                                openImagePicker(HomeActivity.this, 906);
                                break;
                            case 102:
                                context.startActivity(new Intent(context, PhotoFilterSelectActivity.class));
                                break;
                            case 103:
                                openImagePicker(HomeActivity.this, 930);
                                break;
                            case 104:
                                context.startActivity(new Intent(context, CollageSelectActivity.class));
                                break;
                            case 105:
                                context.startActivity(new Intent(context, PhotoEffectsSelectActivity.class));
                                break;
                            case 108:
                                context.startActivity(new Intent(context, FramesMainCategoryActivity.class));
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Inner adapter for one category's options; each item is either a feature tile or, when
     * isViewMore is set, the view-more tile.
     */
    public final class OptionsAdapter extends RecyclerView.Adapter
    {
        public ArrayList<OptionItem> options;
        public LayoutInflater inflater;
        public Context context;

        public OptionsAdapter(Context context, ArrayList<OptionItem> options)
        {
            this.context = context;
            this.options = options;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = inflater.inflate(R.layout.row_home_option, parent, false);

            return new OptionViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            OptionItem option = options.get(position);

            // Both branches set the visibility of all three views because holders are reused
            // across both tile kinds; leaving one call out could make a view-more tile show an old
            // icon.
            if (!option.isViewMore)
            {
                // textRes is a string resource id, so setText(int) loads the text from resources.
                optionViewHolder.codeText.setText(options.get(position).textRes);
                optionViewHolder.thumbnail.setImageResource(options.get(position).iconRes);
                optionViewHolder.codeText.setVisibility(View.VISIBLE);
                optionViewHolder.thumbnail.setVisibility(View.VISIBLE);
                optionViewHolder.viewMoreText.setVisibility(View.GONE);
            }
            else
            {
                optionViewHolder.viewMoreText.setVisibility(View.VISIBLE);
                optionViewHolder.codeText.setVisibility(View.GONE);
                optionViewHolder.thumbnail.setVisibility(View.GONE);
            }
        }

        @Override
        public final int getItemCount()
        {
            return options.size();
        }

        public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public TextView codeText;
            public TextView viewMoreText;
            public ImageView thumbnail;

            public OptionViewHolder(View view)
            {
                super(view);

                codeText = view.findViewById(R.id.tv_option_code);
                viewMoreText = view.findViewById(R.id.tv_view_more);
                thumbnail = view.findViewById(R.id.iv_option_thumbnail);

                // The holder itself is the click listener for the whole tile view, set once when
                // the holder is created.
                view.setOnClickListener(OptionViewHolder.this);
            }

            @Override
            public final void onClick(View view)
            {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                {
                    return;
                }
                // The tile is looked up at click time and routed by its category id, then by
                // isViewMore, then by index; an index with no case does nothing.
                OptionItem option = options.get(adapterPosition);

                switch (option.categoryId)
                {
                    case 101:
                        if (option.isViewMore)
                        {
                            openImagePicker(HomeActivity.this, 906);
                        }
                        else
                        {
                            switch (option.index)
                            {
                                case 0:
                                    openImagePicker(HomeActivity.this, 901);
                                    break;
                                case 1:
                                    openImagePicker(HomeActivity.this, 902);
                                    break;
                                case 2:
                                    openImagePicker(HomeActivity.this, 903);
                                    break;
                                case 3:
                                    openImagePicker(HomeActivity.this, 904);
                                    break;
                                case 4:
                                    openImagePicker(HomeActivity.this, 905);
                                    break;
                            }
                        }
                        break;
                    case 102:
                        if (option.isViewMore)
                        {
                            startActivity(new Intent(HomeActivity.this, PhotoFilterSelectActivity.class));
                        }
                        else
                        {
                            switch (option.index)
                            {
                                case 0:
                                    openImagePicker(HomeActivity.this, 907);
                                    break;
                                case 1:
                                    openImagePicker(HomeActivity.this, 908);
                                    break;
                                case 2:
                                    openImagePicker(HomeActivity.this, 909);
                                    break;
                                case 3:
                                    openImagePicker(HomeActivity.this, 910);
                                    break;
                                case 4:
                                    openImagePicker(HomeActivity.this, 911);
                                    break;
                            }
                        }
                        break;
                    case 103:
                        if (option.isViewMore)
                        {
                            openImagePicker(HomeActivity.this, 930);
                        }
                        else
                        {
                            switch (option.index)
                            {
                                case 0:
                                    openImagePicker(HomeActivity.this, 925);
                                    break;
                                case 1:
                                    openImagePicker(HomeActivity.this, 926);
                                    break;
                                case 2:
                                    openImagePicker(HomeActivity.this, 927);
                                    break;
                                case 3:
                                    openImagePicker(HomeActivity.this, 928);
                                    break;
                                case 4:
                                    openImagePicker(HomeActivity.this, 929);
                                    break;
                            }
                        }
                        break;
                    case 104:
                        if (option.isViewMore)
                        {
                            startActivity(new Intent(HomeActivity.this, CollageSelectActivity.class));
                        }
                        else
                        {
                            // Collage tiles need no photo here. They pass a collage layout and a
                            // view_count: 1 for index 0, 2 for indexes 1 and 2, and 3 for indexes
                            // 3 and 4.
                            Intent intent = new Intent(HomeActivity.this, CollageEditActivity.class);

                            switch (option.index)
                            {
                                case 0:
                                    intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_1);
                                    intent.putExtra("view_count", 1);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_2);
                                    intent.putExtra("view_count", 2);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_3);
                                    intent.putExtra("view_count", 2);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_4);
                                    intent.putExtra("view_count", 3);
                                    startActivity(intent);
                                    break;
                                case 4:
                                    intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_5);
                                    intent.putExtra("view_count", 3);
                                    startActivity(intent);
                            }
                        }
                        break;
                    case 105:
                        if (option.isViewMore)
                        {
                            startActivity(new Intent(HomeActivity.this, PhotoEffectsSelectActivity.class));
                        }
                        else
                        {
                            switch (option.index)
                            {
                                case 0:
                                    openImagePicker(HomeActivity.this, 919);
                                    break;
                                case 1:
                                    openImagePicker(HomeActivity.this, 920);
                                    break;
                                case 2:
                                    openImagePicker(HomeActivity.this, 921);
                                    break;
                                case 3:
                                    openImagePicker(HomeActivity.this, 922);
                                    break;
                                case 4:
                                    openImagePicker(HomeActivity.this, 923);
                                    break;
                            }
                        }
                        break;
                    // Index and isViewMore are ignored for 106 and 107, so every tile in those
                    // rows does the same thing.
                    case 106:
                        openImagePicker(HomeActivity.this, 935);
                        break;
                    case 107:
                        openImagePicker(HomeActivity.this, 936);
                        break;
                    case 108:
                        if (option.isViewMore)
                        {
                            startActivity(new Intent(HomeActivity.this, FramesMainCategoryActivity.class));
                        }
                        else
                        {
                            // The chosen frame style, which is the option index 0 to 4, travels
                            // through the static FrameCache.categoryIndex and not through the intent.
                            Intent intent = new Intent(HomeActivity.this, FrameSelectActivity.class);

                            switch (option.index)
                            {
                                case 0:
                                    FrameCache.categoryIndex = 0;
                                    startActivity(intent);
                                    break;
                                case 1:
                                    FrameCache.categoryIndex = 1;
                                    startActivity(intent);
                                    break;
                                case 2:
                                    FrameCache.categoryIndex = 2;
                                    startActivity(intent);
                                    break;
                                case 3:
                                    FrameCache.categoryIndex = 3;
                                    startActivity(intent);
                                    break;
                                case 4:
                                    FrameCache.categoryIndex = 4;
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    case 110:
                        // Category 110 has no view-more tile; its indexes 0 to 3 open tool screens
                        // directly, without the picker, using the adapter's context.
                        switch (option.index)
                        {
                            case 0:
                                startActivity(new Intent(context, SlideShowHomeActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(context, ImageConverterActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(context, MagnifierActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(context, ImageCompressActivity.class));
                                break;
                        }
                        break;
                }
            }
        }
    }
}
