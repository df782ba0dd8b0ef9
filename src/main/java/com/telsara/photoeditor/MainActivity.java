/*
 * Home screen with a navigation drawer, four tile buttons and an about button in the drawer
 * header. onCreate wires the views, drawer, preferences, rating helper and permissions in that
 * order, then shows the intro on first launch. Each tile or the about button starts a click timer
 * object. A camera capture goes through launchCamera, which creates a temp file, exposes it
 * through FileProvider and keeps the file and its URI in fields. onActivityResult reads those
 * fields, which onSaveInstanceState keeps across recreation, or the gallery result's data, and
 * opens the edit or sticker screen with the image.
 */
package com.telsara.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import rating.RatingCancelListener;
import rating.RatingManager;
import rating.RatingNeverShowListener;
import rating.RatingProceedListener;
import dialog.DialogBuilder;
import com.torlarex.apptools.views.rippleview.RippleView;
import com.telsara.photoeditor.about.AboutActivity;
import com.telsara.photoeditor.intro.IntroActivity;
import com.telsara.photoeditor.photosticker.StickerParentActivity;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;
import common.TimestampHelper;

import java.io.File;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    NavigationView navigationView;
    RippleView editPictureButton, effectsButton, collageButton, mashUpButton, aboutButton;
    SharedPreferences introPreferences;
    SharedPreferences ratingPreferences;
    RatingManager ratingManager;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    /**
     * Set to true only when camera access, and storage access on API 28 and below, are granted,
     * either at startup or in the permission callback.
     */
    boolean permissionsGranted = false;
    boolean hasCamera = false;
    /**
     * Written by launchCamera before the camera app starts and read in onActivityResult once it
     * returns, so both this and cameraImageUri must survive activity recreation.
     */
    File tempImageFile = null;
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_container);

        // The order matters: views are found first because the drawer toggle, header and click
        // wiring use them, and the preferences must exist before the intro flag is read below.
        findViews();
        setupDrawerToggle();
        setupHeader();
        initPreferencesAndRating();
        applyStatusBarColor();
        setClickListeners();

        // The camera app may outlive this activity; its capture is read from the restored fields.
        if (savedInstanceState != null) {
            tempImageFile = (File) savedInstanceState.getSerializable("temp_image_file");
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
        }

        // Defaults to true, so a fresh install shows the intro. showIntro stores false, so it
        // shows only once.
        if (introPreferences.getBoolean("show_intro", true)) {
            showIntro();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable and Uri is Parcelable. Both are still null before any capture, and
        // the Bundle stores the nulls as they are.
        outState.putSerializable("temp_image_file", tempImageFile);
        outState.putParcelable("camera_image_uri", cameraImageUri);
    }

    private void findViews() {
        navigationView = findViewById(R.id.home_navigation_drawer);
        drawerLayout = findViewById(R.id.home_drawer_layout);
        toolbar = findViewById(R.id.tool_bar);
        editPictureButton = findViewById(R.id.rv_edit_picture);
        effectsButton = findViewById(R.id.rv_effects);
        collageButton = findViewById(R.id.rv_collage);
        mashUpButton = findViewById(R.id.rv_mash_up);
    }

    private void setClickListeners() {
        editPictureButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        collageButton.setOnClickListener(this);
        mashUpButton.setOnClickListener(this);
    }

    private void initPreferencesAndRating() {
        // These file names and the "rate_never" key are shared with RatingManager; renaming them
        // drops stored choices.
        ratingPreferences = getSharedPreferences(RatingManager.PREFERENCES_NAME, MODE_PRIVATE);
        introPreferences = getSharedPreferences("PhotoEditorIntroPreference", MODE_PRIVATE);
        ratingManager = new RatingManager(this , ratingPreferences , this);

        // The drawer menu and the drawer header's about button both report back to this activity.
        navigationView.setNavigationItemSelectedListener(this);

        // Runs on every creation, so a permission denied earlier is asked for again on the next
        // launch.
        checkPermissions(this);

        hasCamera = hasCameraFeature();
    }

    private void showIntro() {
        // The flag is stored before the intro starts, so leaving the intro early still counts as
        // having seen it.
        SharedPreferences.Editor editor = introPreferences.edit();
        editor.putBoolean("show_intro", false);
        editor.apply();
        startActivity(new Intent(MainActivity.this, IntroActivity.class));
    }

    private void applyStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        }
    }

    private void setupHeader() {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // The header is inflated without a parent and then added, so the about button is looked up
        // on this view and not on the activity.
        View view = inflater.inflate(R.layout.navigation_header, null);
        navigationView.addHeaderView(view);
        aboutButton = view.findViewById(R.id.rv_about_digit_grove);
        aboutButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. Only when it is closed does the rating prompt
        // or the exit happen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
			// Until the never flag is stored, every back press from the closed drawer shows the
			// rating prompt instead of leaving. Once it is stored, back finishes the activity and
			// ends the process.
			if(!ratingPreferences.getBoolean(RatingManager.KEY_NEVER, false)){
				showRatingPrompt(ratingManager);
			}else{
				finish();
            	System.exit(0);
			}
        }
    }

    /**
     * The rating helper's prompt, as Home shows it: rate, never show again, or cancel (which
     * leaves the app).
     */
    private void showRatingPrompt(RatingManager manager) {
        DialogBuilder builder = new DialogBuilder(this, 0);
        builder.setPositiveButton(getResources().getString(R.string.proceed_text), new RatingProceedListener(manager));
        builder.setNegativeButton(getResources().getString(R.string.cancel_text), new RatingCancelListener(manager));
        View view = getLayoutInflater().inflate(R.layout.dialog_rating, null);
        builder.setView(view);
        ((CheckBox) view.findViewById(R.id.cb_rating_never_show)).setOnCheckedChangeListener(new RatingNeverShowListener(manager));
        builder.show();
    }

    private void setupDrawerToggle() {
        // The toolbar must be the action bar before the toggle is built, so the toggle can draw
        // its drawer icon there.
        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close);
        // Registering the toggle makes its icon follow drawer slides. syncState then matches the
        // icon to the drawer's current open or closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void checkPermissions(Context ctx) {

        // Both permissions are always requested together. onRequestPermissionsResult reads the
        // results by position, index 0 for camera and index 1 for storage.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // camera and storage are true when access is missing, not when it is granted.
        boolean camera = ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        // From API 29 the app writes only to its own folders, which need no permission.
        boolean storage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;

        if (camera || storage) {

            // The rationale check only looks at CAMERA. If it is due, a dialog explains the need
            // and PermissionClickListener receives the same permission array.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(getResources().getString(R.string.camera_storage_permission_hint));
                builder.setTitle(getResources().getString(R.string.permission_text));
                builder.setPositiveButton(getResources().getText(R.string.common_proceed_text), new PermissionClickListener(this , ctx , permissions));
                builder.show();
            } else {
                // Request code 201 must match the case in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(((Activity) ctx),
                        permissions,
                        201);
            }

        } else {
            permissionsGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 201:
                // The storage result is ignored above API 28. For example, on API 30 the results
                // GRANTED, DENIED still count as granted. An empty result array, as when the
                // request is cancelled, shows the snackbar.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT > Build.VERSION_CODES.P)) {
                    permissionsGranted = true;
                } else {
                   // editPictureButton only anchors the snackbar, which finds its parent through
                   // that view.
                   Snackbar.make(editPictureButton , getResources().getString(R.string.permission_denied_text) , Snackbar.LENGTH_SHORT).show();
                }

                break;
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true marks the tapped item as selected. Any id other than the four handled
        // ones returns false.
        boolean returnValue = false;
        if (menuItem.getItemId() == R.id.nav_item_1) {
            returnValue = true;
            drawerLayout.closeDrawers();
            startActivity(new Intent(MainActivity.this, IntroActivity.class));
        } else if (menuItem.getItemId() == R.id.nav_item_2) {
            returnValue = true;
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, AboutActivity.class));

		} else if (menuItem.getItemId() == R.id.nav_item_3) {
            returnValue = true;
            drawerLayout.closeDrawers();

            sendFeedbackEmail();

        } else if (menuItem.getItemId() == R.id.nav_item_4) {
            returnValue = true;
			drawerLayout.closeDrawers();
         shareApp();
		}
        return returnValue;
    }
    private void shareApp() {
        // Plain-text share message with the store link for this package. The chooser lets the user
        // pick the sending app.
        String appUrl = "Hi There, Take a look on Best Photo Editor App in Play store..." + "\n" + "https://play.google.com/store/apps/details?id=com.telsara.photoeditor";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, appUrl);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app_text)));
    }

	private void sendFeedbackEmail() {
        drawerLayout.closeDrawers();
        Intent sendToIntent = new Intent(Intent.ACTION_SEND);
        sendToIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        sendToIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.common_reviews_text));
        // The message/rfc822 type limits the chooser to apps that handle email, and EXTRA_EMAIL
        // fills in the recipient.
        sendToIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(sendToIntent, getResources().getString(R.string.email_action)));
    }

    @Override
    public void onClick(View v) {
        // No tile acts directly. Each click builds a new timer with this activity, 300 and 150 and
        // starts it, and the timer class carries out the action. 300 equals RippleView's default
        // ripple duration.
        switch (v.getId()) {
            case R.id.rv_edit_picture:
                EditPictureClickTimer editPictureClickTimer = new EditPictureClickTimer(MainActivity.this, 300 , 150);
                editPictureClickTimer.start();
                break;
            case R.id.rv_effects:
                EffectsClickTimer effectsClickTimer = new EffectsClickTimer(MainActivity.this , 300 , 150);
                effectsClickTimer.start();
                break;
            case R.id.rv_collage:
                CollageClickTimer collageClickTimer = new CollageClickTimer(MainActivity.this , 300 , 150);
                collageClickTimer.start();
                break;
            case R.id.rv_mash_up:
                MashUpClickTimer mashUpClickTimer = new MashUpClickTimer(MainActivity.this,300,150);
                mashUpClickTimer.start();
                break;
            case R.id.rv_about_digit_grove:
                AboutClickTimer aboutClickTimer = new AboutClickTimer(MainActivity.this , 300 , 150);
                aboutClickTimer.start();
                break;

        }
    }

    private boolean hasCameraFeature() {
        PackageManager pm = getPackageManager();
        // Either a front or a back camera counts as having a camera.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        return false;
    }

    /**
     * tag passes through unchanged to both source listeners, so the chosen source keeps the same
     * target screen.
     */
    final void showImageSourceDialog(int tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_source_text));
        builder.setPositiveButton(getResources().getString(R.string.common_go_back_text), new CancelDialogListener(this));
        View view = getLayoutInflater().inflate(R.layout.dialog_camera_album_choice, null);
        builder.setView(view);
        // The dialog is created before the listeners are built, so each listener receives this
        // dialog instance. The camera option reuses the id rv_edit_picture, but it is looked up in
        // the dialog's own view, so it does not clash with the home tile.
        final AlertDialog dialog = builder.create();
        RippleView cameraRV, galleryRV;
        cameraRV = view.findViewById(R.id.rv_edit_picture);
        galleryRV = view.findViewById(R.id.rv_album);
        cameraRV.setOnClickListener(new CameraChoiceListener(this , dialog , tag));
        galleryRV.setOnClickListener(new AlbumChoiceListener(this , dialog , tag));
        dialog.show();
    }

	/**
	 * tag is 0 (edit), 1 (adjust) or 2 (mash-up); any other value starts nothing.
	 */
	final void launchCamera(int tag) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Cleared first, so if the file cannot be created the check below stops the launch
            // instead of reusing an earlier capture's file.
            tempImageFile = null;
            try {
                File photoFile = null;

                // The app-specific external folder is used when storage is mounted, otherwise
                // internal storage. Neither folder needs the storage permission.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    photoFile = new File(getExternalFilesDir(null) + "/PhotoEditor/Temp");
                else
                    photoFile = new File(getFilesDir() + "/PhotoEditor/Temp");

                if (!photoFile.exists()) {
                    photoFile.mkdirs();
                }
                // The timestamp gives each capture its own file name under the Temp folder.
                tempImageFile = new File(photoFile, "TEMP" + TimestampHelper.now() + ".jpg");

            } catch (Exception ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (tempImageFile != null) {

                // The authority is the package name plus a fixed suffix and must equal the
                // authority of the FileProvider declared for the app.
                cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".com.telsara.photoeditor.provider", tempImageFile);
                // With EXTRA_OUTPUT the camera writes the full image to this URI, and the result
                // intent may carry no data. That is why the camera cases below read the stored
                // fields instead of the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cameraImageUri);
                // These flags let the camera app read and write the content URI, which it could
                // not open otherwise.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 104: edit picture, 106: adjust photo, 105: mash up
                switch (tag){
                    case 0:
                        startActivityForResult(takePictureIntent , 104);
                        break;
                    case 1:
                        startActivityForResult(takePictureIntent , 106);
                        break;
                    case 2:
                        startActivityForResult(takePictureIntent , 105);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 101 to 103 are gallery picks and carry the image URI in data. Codes 104 to 106 are
        // camera captures and use cameraImageUri and tempImageFile. Any result other than
        // RESULT_OK, such as a cancel, does nothing.
        switch (requestCode){

            // edit picture, picked from the gallery
            case 101:
                if(resultCode==RESULT_OK){
                    try {
                        Intent intent = new Intent(MainActivity.this, com.telsara.photoeditor.photoedit.PhotoEditParentActivity.class);
                        // The editor gets the picked URI both as intent data and as a string under
                        // selected_image_location. A null data intent throws here and is caught
                        // into the toast.
                        intent.setData(data.getData());
                        intent.putExtra("selected_image_location" , data.getDataString() );
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // mash up, picked from the gallery
            case 102:
                if(resultCode==RESULT_OK){

                    try {
                        Intent intent = new Intent(MainActivity.this, StickerParentActivity.class);
                        intent.setData(data.getData());
                        intent.putExtra("selected_image_location" , data.getDataString() );
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // adjust photo, picked from the gallery
            case 103:
                if(resultCode==RESULT_OK){
                    try {
                        Intent intent = new Intent(MainActivity.this, PhotoEditParentActivity.class);
                        intent.setData(data.getData());
                        intent.putExtra("selected_image_location" , data.getDataString() );
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // edit picture, taken with the camera
            case 104:
                if(resultCode==RESULT_OK) {
                    try {
                        // notifyChange tells content observers that the file behind this URI was
                        // written by the camera.
                        Uri mCapturedImageURI = cameraImageUri;
                        getContentResolver().notifyChange(mCapturedImageURI, null);

                        Intent i = new Intent(this, com.telsara.photoeditor.photoedit.PhotoEditParentActivity.class);
                        // For a camera capture, selected_image_location holds a file path, not a
                        // URI string, and is_camera marks the difference. If tempImageFile is
                        // null, the NullPointerException is caught and shown as the toast and log
                        // below.
                        i.putExtra("selected_image_location", tempImageFile.getAbsolutePath());
                        i.putExtra("is_camera", true);
                        // The editor reads the picture from the intent data.
                        i.setData(mCapturedImageURI);
                        startActivity(i);

                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
                                .show();
                        Log.e("Camera", e.toString());
                    }
                }
                break;
            // adjust photo, taken with the camera
            case 106:
                if(resultCode==RESULT_OK) {
                    try {
                        Uri mCapturedImageURI = cameraImageUri;
                        getContentResolver().notifyChange(mCapturedImageURI, null);

                        Intent i = new Intent(this, PhotoEditParentActivity.class);
                        // Same hand-off as the camera edit case, with the path, the is_camera flag
                        // and the URI as data.
                        i.putExtra("selected_image_location", tempImageFile.getAbsolutePath());
                        i.putExtra("is_camera", true);
                        i.setData(mCapturedImageURI);
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
                                .show();
                        Log.e("Camera", e.toString());
                    }
                }
                break;
            // mash up, taken with the camera
            case 105:
                if(resultCode==RESULT_OK) {
                    try {
                        Uri mCapturedImageURI = cameraImageUri;
                        getContentResolver().notifyChange(mCapturedImageURI, null);

                        Intent i = new Intent(MainActivity.this , StickerParentActivity.class);
                        // The sticker screen receives the camera capture the same way as the edit
                        // screens, as a path, a flag and the URI as data.
                        i.putExtra("selected_image_location" , tempImageFile.getAbsolutePath());
                        i.putExtra("is_camera" , true);
                        i.setData(mCapturedImageURI);
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
                                .show();
                        Log.e("Camera", e.toString());
                    }
                }

                break;
        }

    }
}
