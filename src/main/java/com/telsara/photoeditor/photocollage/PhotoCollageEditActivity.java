/*
 * Hosts the collage editing screen. It inflates the collage layout chosen by the caller, attaches
 * a click listener to each of its first view_count cells and places the result in the frame
 * holder. Pictures picked for a cell return through onActivityResult under request codes 251 to
 * 255, and Glide loads them into per-cell callbacks while a progress dialog shows. undoHistory is
 * the shared record of filled cells: updateMenuState compares its size with viewCount to decide
 * whether undo and save are offered, and undo pops it to empty the last cell. Saving draws the
 * whole collage into a JPEG and opens the saved-photo screen, and when that screen returns OK this
 * one finishes with OK too.
 */
package com.telsara.photoeditor.photocollage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlarex.apptools.ui.HintBar;
import com.bumptech.glide.Glide;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photosave.PhotoSavedActivity;
import common.TimestampHelper;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoCollageEditActivity extends AppCompatActivity {

    View cellView1,cellView2,cellView3,cellView4,cellView5=null,collageView=null;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    // Cell numbers (1-5) in the order pictures were placed, used for undo
    List undoHistory;
    MenuItem saveMenuItem,undoMenuItem;
    LinearLayout collageFrameHolder;
    /**
     * Cell containers found in the inflated collage. Only the first viewCount are looked up, so
     * the rest stay null, and undo removes child 0 of whichever one the history names.
     */
    ViewGroup collageLayout1,collageLayout2,collageLayout3,collageLayout4,collageLayout5=null;
    Toolbar toolbar;
    Menu menu;
    /**
     * Cleared once the drag-and-zoom hint has been shown, so later calls to updateMenuState on the
     * same screen skip it even while the stored preference still allows it.
     */
    boolean showHint=true;
    /**
     * viewCount is the number of cells that must be filled before saving is offered.
     * collageLayoutRes is the inflated layout resource. targetWidth and targetHeight are the size
     * limits passed to Glide's override.
     */
    int targetWidth=0,targetHeight=0,collageLayoutRes,viewCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CollageTheme);
        setContentView(R.layout.form_photo_collage_edit);
        // bindViews must run before setupCollageViews and showHintBanner, because both use
        // collageFrameHolder, which stays null until it is bound.
        bindViews();
        setupToolbar();
        setupStatusBar();
        setupCollageViews();
        showHintBanner();
        setupProgressDialog();
    }
    private void bindViews(){
        toolbar=findViewById(R.id.tool_bar);
        collageFrameHolder=findViewById(R.id.ll_collage_frame_holder);
    }
    private void setupToolbar(){
        toolbar=findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.collage_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }
    private void setupStatusBar(){
        // Colouring the status bar needs API 21, so older devices keep the theme's default status
        // bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.light_green_dark));
        }
    }
    private void setupProgressDialog(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));
    }
    private void showHintBanner(){
        HintBar.show(collageFrameHolder,getResources().getString(R.string.touch_collage_hint),getResources().getString(R.string.done_text),false);
    }
    private void setupCollageViews(){
        // Holds the stored show_dialog choice that updateMenuState reads before offering the
        // drag-and-zoom hint.
        preferences=getSharedPreferences("PhotoCollageDragZoomFile",MODE_PRIVATE);
        undoHistory=new ArrayList<>();
        LayoutInflater inflater=(LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both extras come from the style picker. Without them the editor falls back to the first
        // style with a single cell.
        collageLayoutRes=getIntent().getIntExtra("selected_collage_view_layout",R.layout.view_collage_style_1);
        viewCount=getIntent().getIntExtra("view_count",1);
        collageView=inflater.inflate(collageLayoutRes,null);
        // The view is inflated without a parent, so the root gets no layout params from XML;
        // MATCH_PARENT makes the collage fill the holder in both directions.
        collageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        collageLayout1=collageView.findViewById(R.id.ll_collage_layout_1);
        collageLayout1.setOnClickListener(new Layout1ClickListener(this));
        // Each further cell is looked up only when viewCount reaches it. The count must not exceed
        // the numbered cells the layout defines, or findViewById returns null and setting the
        // listener throws.
        if(viewCount>1){
            collageLayout2=collageView.findViewById(R.id.ll_collage_layout_2);
            collageLayout2.setOnClickListener(new Layout2ClickListener(this));
        }
        if(viewCount>2){
            collageLayout3=collageView.findViewById(R.id.ll_collage_layout_3);
            collageLayout3.setOnClickListener(new Layout3ClickListener(this));
        }
        if(viewCount>3){
            collageLayout4=collageView.findViewById(R.id.ll_collage_layout_4);collageLayout4.setOnClickListener(new Layout4ClickListener(this));
        }
        if(viewCount>4){
            collageLayout5=collageView.findViewById(R.id.ll_collage_layout_5);
            collageLayout5.setOnClickListener(new Layout5ClickListener(this));
        }
        collageFrameHolder.addView(collageView);
    }
    @Override
    public void onBackPressed(){
        // Leaving with at least one placed picture asks for confirmation first, while an untouched
        // collage closes at once.
        if(undoHistory.size()>0){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.exit_session_title));
            builder.setMessage(getResources().getString(R.string.exit_session_message));
            builder.setPositiveButton(getResources().getString(R.string.common_proceed_text),new ExitDialogProceedListener(this));
            builder.setNegativeButton(getResources().getString(R.string.common_cancel_text),new ExitDialogCancelListener(this));
            builder.show();
        }else{
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu m){
        menu = m;
        getMenuInflater().inflate(R.menu.menu_undo_save, menu);
        // Both items start hidden. The undo and save branches and updateMenuState show them later,
        // and all of these rely on this method having set the item fields.
        initMenuItems();
        return true;
    }
    private void initMenuItems(){
        saveMenuItem=menu.findItem(R.id.action_save);
        undoMenuItem=menu.findItem(R.id.action_undo);
        saveMenuItem.setVisible(false);
        undoMenuItem.setVisible(false);
    }
    private void showExitDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exit_session_title));
        builder.setMessage(getResources().getString(R.string.exit_session_message));
        builder.setPositiveButton(getResources().getString(R.string.common_proceed_text),new ExitDialogProceedListener(this));
        builder.setNegativeButton(getResources().getString(R.string.common_cancel_text),new ExitDialogCancelListener(this));
        builder.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();
        // Up navigation follows the same confirm-or-finish rule as the back key, through
        // showExitDialog.
        if(id==android.R.id.home){
          if(undoHistory.size()>0){
              showExitDialog();
          }else{
              finish();
          }
        }
        if(id==R.id.action_undo){
            if(undoHistory.size()>0){
                // Remove the picture from the cell that was filled last
                switch((int)undoHistory.get(undoHistory.size()-1)){
                    case 1:
                        collageLayout1.removeViewAt(0);
                    break;
                    case 2:
                        collageLayout2.removeViewAt(0);
                        break;
                    case 3:
                       collageLayout3.removeViewAt(0);
                        break;
                    case 4:
                        collageLayout4.removeViewAt(0);
                        break;
                    case 5:
                        collageLayout5.removeViewAt(0);
                        break;
                }
                // An int argument selects List.remove(int index), so this drops the newest entry
                // rather than searching for a matching value.
                undoHistory.remove(undoHistory.size()-1);
                // A cell is empty again, so the collage cannot be saved until it is refilled.
                saveMenuItem.setVisible(false);
                if(undoHistory.size()==0){
                    saveMenuItem.setVisible(false);
                    undoMenuItem.setVisible(false);
                }
            }else{
                // Undo with an empty history only resets both items to hidden.
                saveMenuItem.setVisible(false);
                undoMenuItem.setVisible(false);
            }
        }
        if(id==R.id.action_save){
          // The path is built once so that the same string serves the output stream, the content
          // URI and the file_location extra.
          final String filePath=createOutputFilePath();
            try {
                // After a successful save both items stay hidden. Only the failure branch below
                // shows them again.
                saveMenuItem.setVisible(false);
                undoMenuItem.setVisible(false);
                // If the file cannot be opened, no screen is started; the user is told and both
                // menu items come back, so the save can be retried or undone.
                FileOutputStream outputStream = new FileOutputStream(filePath);
                collageView.setDrawingCacheEnabled(true);
                // The drawing cache renders the collage view as it appears on screen, cells and
                // pictures included. Copying it to ARGB_8888 gives a bitmap that does not depend
                // on the cache.
                Bitmap bitmap = collageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                Intent intent = new Intent(PhotoCollageEditActivity.this, PhotoSavedActivity.class);
                // The saved screen reads the picture from the intent data.
                intent.setData(FileProvider.getUriForFile(this, getPackageName() + ".com.telsara.photoeditor.provider", new File(filePath)));
                intent.putExtra("tool_bar_color", R.color.light_green);
                intent.putExtra("status_bar_color", R.color.light_green_dark);
                intent.putExtra("file_location", filePath);
                // Width and height are read here, before recycle below frees the pixels. For
                // example, a 1080 by 1080 capture gives "1080 x 1080".
                intent.putExtra("file_resolution", bitmap.getWidth() + " x " + bitmap.getHeight());
                bitmap.recycle();
                // Request code 101 is matched in onActivityResult, where an OK result closes this
                // screen as well.
                startActivityForResult(intent, 101);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.edit_save_failed_message), Toast.LENGTH_SHORT).show();
                saveMenuItem.setVisible(true);
                undoMenuItem.setVisible(true);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Must run after onCreateOptionsMenu, because it uses the menu item fields. With viewCount 3,
     * a history size of 0 shows nothing, sizes 1 and 2 show undo only, and size 3 shows undo and
     * save.
     */
    final void updateMenuState(){
        if(undoHistory.size()==viewCount){
            saveMenuItem.setVisible(true);
            undoMenuItem.setVisible(true);
        }else if(undoHistory.size()>0 && undoHistory.size()<viewCount){
            saveMenuItem.setVisible(false);
            undoMenuItem.setVisible(true);
        }
        else{
            saveMenuItem.setVisible(false);
            undoMenuItem.setVisible(false);
        }
        // The hint shows at most once per screen instance, and only while the stored show_dialog
        // value is true or has never been set.
        if(preferences.getBoolean("show_dialog",true) && showHint){
            showDragZoomHint();
            showHint=false;
        }
    }
    private void showDragZoomHint(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.position_picture_text));
        builder.setPositiveButton(getResources().getString(R.string.common_go_back_text),new DragZoomHintGoBackListener(this));
        View view=getLayoutInflater().inflate(R.layout.dialog_drag_zoom_hint,null);
        builder.setView(view);
        AlertDialog alertView=builder.create();
        ((CheckBox)view.findViewById(R.id.cb_never_show)).setOnCheckedChangeListener(new HintCheckedChangeListener(this));
        alertView.show();
    }
   private void showProgress(){
        progressDialog.show();
        // Set so that a tap outside the dialog does not dismiss it while a picture loads.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public String createOutputFilePath() {
        File destinationFile;
        String filePath;
        // The storage state is read once and used for both the folder and the file path, so both
        // point to the same root.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            destinationFile = new File(getExternalFilesDir(null) + "/PhotoEditor/Collage");
        } else {
            destinationFile = new File(getFilesDir() + "/PhotoEditor/Collage");
        }
        if (!destinationFile.exists()) {
            // mkdirs creates PhotoEditor and Collage together when neither exists yet.
            destinationFile.mkdirs();
        }
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // The name is IMAGE followed by TimestampHelper.now() and .jpg, inside the same
            // Collage folder created above.
            filePath = getExternalFilesDir(null) + "/PhotoEditor/Collage/IMAGE" + TimestampHelper.now() + ".jpg";
        } else {
            filePath = getFilesDir() + "/PhotoEditor/Collage/IMAGE" + TimestampHelper.now() + ".jpg";
        }
        return filePath;
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // 251-255: picture picked for collage cell 1-5
        switch(requestCode){
            case 101:
                if(resultCode==RESULT_OK){
                  // Returning OK with an empty intent lets the caller close too, such as the style
                  // picker waiting on request 153.
                  setResult(RESULT_OK,new Intent());
                  finish();
                }
                break;
            case 251:
                if(resultCode==RESULT_OK){
                    try{
                        // The progress dialog shows before loading and is dismissed here only on
                        // failure. A null data intent also lands in this catch, through the
                        // getData call.
                        showProgress();
                        // atMost with override caps the decoded picture at targetWidth by
                        // targetHeight, and fitCenter scales it to fit inside those bounds while
                        // keeping its aspect ratio.
                        Glide.with(getApplicationContext()).load(data.getData()).asBitmap().atMost().override(targetWidth,targetHeight).fitCenter().placeholder(R.drawable.ic_loading_black).into(new Layout1ImageCallback(this));
                    }catch(Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
               break;
            // Cases 252 to 255 repeat the 251 path and differ only in which cell's callback
            // receives the bitmap.
            case 252:
                if(resultCode==RESULT_OK){
                    try{
                        showProgress();
                        Glide.with(getApplicationContext()).load(data.getData()).asBitmap().atMost().override(targetWidth,targetHeight).fitCenter().placeholder(R.drawable.ic_loading_black).into(new Layout2ImageCallback(this));
                    }catch(Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
                break;
            case 253:
                if(resultCode==RESULT_OK){
                    try{
                        showProgress();
                        Glide.with(getApplicationContext()).load(data.getData()).asBitmap().atMost().override(targetWidth,targetHeight).fitCenter().placeholder(R.drawable.ic_loading_black).into(new Layout3ImageCallback(this));
                    }catch(Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
                break;
            case 254:
                if(resultCode==RESULT_OK){
                    try{
                        showProgress();
                        Glide.with(getApplicationContext()).load(data.getData()).asBitmap().atMost().override(targetWidth,targetHeight).fitCenter().placeholder(R.drawable.ic_loading_black).into(new Layout4ImageCallback(this));
                    }catch(Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
                break;
            case 255:
                if(resultCode==RESULT_OK){
                    try{
                        showProgress();
                        Glide.with(getApplicationContext()).load(data.getData()).asBitmap().atMost().override(targetWidth,targetHeight).fitCenter().placeholder(R.drawable.ic_loading_black).into(new Layout5ImageCallback(this));
                    }catch(Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }
}
