package com.telsara.photoeditor.photoadjust;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telsara.photoeditor.apptools.seekbar.DoubleSidedSeekBar;
import com.torlarex.apptools.text.TextViewRegular;
import com.telsara.photoeditor.R;
import edit.EditState;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Holds image and seek state for the contrast screen. The seek listener receives this activity.
 * While editedBitmap stays null, accept leaves the shared image untouched.
 */
public class PhotoAdjustContrastActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * The {@link Toolbar} of the {@link PhotoAdjustContrastActivity}
     */
    Toolbar toolbar;

    /**
     * The edit category Name {@link TextView}
     */
    TextViewRegular categoryName;

    /**
     * The picture {@link ImageView}
     */
    ImageView pictureView;

    /**
     * The close category {@link ImageView}
     */
    ImageView closeView;

    /**
     * The use edits {@link ImageView}
     */
    ImageView acceptView;

    /**
     * The seek progress changed to the {@link DoubleSidedSeekBar}
     */
    DoubleSidedSeekBar seekBar;

    /**
     * The filter of the contrast editor
     */
    ContrastFilter contrastFilter;

    /**
     * The edit amount
     */
    public float amount = 1f;

    /**
     * An integer array containing pixels of the image
     */
    int[] pixels;

    /**
     * The edited image
     */
    Bitmap editedBitmap = null;

    /**
     * The progress of the seekbar
     */
    int progress = 0;

    /**
     * The image width of the edited image
     */
    int imageWidth = 0;

    /**
     * The image height of the edited image
     */
    int imageHeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_adjust_categories);

        // bindViews must run first because every later step dereferences the view fields it fills.
        bindViews();
        initImage();
        initSeekBar();
        // The listener is attached after initSeekBar, so the starting progress of 50 is set before
        // any listener exists to react to it.
        setSeekListener();
        setupToolbar();
        applyStatusBarColor();
        bindClickListeners();
    }

    /**
     * Initialize the variables relating to the image
     */
    private void initImage() {
//        Make sure there is a picture to be set
        if (EditState.bitmap != null) {
//            set the image bitmap if any
            pictureView.setImageBitmap(EditState.bitmap);
        }

//        initialize the contrast filter
        contrastFilter = new ContrastFilter();

//        initialize the pixel array
        pixels = AndroidUtils.bitmapToIntArray(EditState.bitmap);
        // Width and height are int copies taken from EditState.bitmap now. A later change
        // to the shared image does not update them.
        imageWidth = EditState.bitmap.getWidth();
        imageHeight = EditState.bitmap.getHeight();

//        set the category tab text
        categoryName.setText(getResources().getString(R.string.contrast_text));

    }

    /**
     * Find the views on the by their resourcde IDs
     */
    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        pictureView = findViewById(R.id.iv_picture);
        closeView = findViewById(R.id.iv_close_category);
        acceptView = findViewById(R.id.iv_accept_edit);
        seekBar = findViewById(R.id.sb_adjust);
        categoryName = findViewById(R.id.tv_adjust_category_name);
    }

    /**
     * Bind listeners to the {@link View}s in the File.
     */
    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
    }

    /**
     * Apply the status bar color programatically based on the android
     * SDK version installed
     */
    private void applyStatusBarColor() {
        // setStatusBarColor exists only from API 21, so older versions keep the theme's status bar
        // color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_dark));
        }
    }

    /**
     * Set Listen for seekbar changes
     */
    private void setSeekListener() {
        seekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
    }

    /**
     * Set the seekbar initial progress and max value
     */
    private void initSeekBar() {
        // Progress 50 out of a max of 100 puts the thumb midway on the double sided bar.
        seekBar.setProgress(50);
        seekBar.setMax(100);
    }


    /**
     * Setup the toolbar by setting the title and navigation icon
     */
    private void setupToolbar() {
//        Find the toolbar from the layout
        toolbar = findViewById(R.id.tool_bar);

//        Set the toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.adjust_contrast_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.iv_close_category:
                finish();
                break;
            case R.id.iv_accept_edit:
                // Without an edited bitmap, accept closes the same way as close and sets no
                // result, so the caller sees RESULT_CANCELED.
                if (editedBitmap != null) {
                    EditState.bitmap = editedBitmap;

                    // The Intent carries no extras. The edited image reaches the caller only
                    // through EditState.bitmap, assigned just above.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    finish();
                }

                break;
        }
    }
}
