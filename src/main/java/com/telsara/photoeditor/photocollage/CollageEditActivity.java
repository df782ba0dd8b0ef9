/*
 * Builds a photo collage: it inflates the collage layout chosen by the caller, wires a click
 * listener to each of its first viewCount slots, and fills slots with images returned by the
 * system document picker. Picker results with request codes 251 to 255 are decoded by Glide and
 * placed in slots 1 to 5. Each placement is appended to filledSlots, which drives undo order, menu
 * visibility and the exit confirmation. Accept renders the whole collage to a bitmap, passes it to
 * the next screen through the static CollageState, and closes this screen. RESULT_OK for request
 * 101 is passed back to this screen's caller.
 */
package com.telsara.photoeditor.photocollage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.editor.ScalableImageView;

import dialog.DialogBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.google.android.material.snackbar.Snackbar;

import base.HostActivity;
import app.snackbar.SnackbarActionListener;
import compat.ColorHelper;

import java.util.ArrayList;

import collage.CollageState;
import app.collage.FifthSlotClickListener;
import app.collage.FirstSlotClickListener;
import app.collage.FourthSlotClickListener;
import app.collage.GoBackClickListener;
import app.collage.NeverShowCheckedListener;
import app.collage.SecondSlotClickListener;
import app.collage.ThirdSlotClickListener;

public class CollageEditActivity extends HostActivity {
   public Menu menu;
   /**
    * Set in onCreateOptionsMenu, then shown and hidden by updateControls and by the undo and
    * accept handlers.
    */
   public MenuItem acceptItem;
   public MenuItem undoItem;

   /**
    * Inflated collage layout; on accept its drawing cache becomes the exported bitmap.
    */
   public View collageRoot = null;

   /**
    * Slot containers 1 to 5; only those up to viewCount are looked up, and the rest stay null.
    */
   public ViewGroup collageLayout1;
   public ViewGroup collageLayout2;
   public ViewGroup collageLayout3;
   public ViewGroup collageLayout4;
   public ViewGroup collageLayout5 = null;

   /**
    * Image view last placed in each slot; a new fill of that slot replaces the reference.
    */
   public ScalableImageView collageView1;
   public ScalableImageView collageView2;
   public ScalableImageView collageView3;
   public ScalableImageView collageView4;
   public ScalableImageView collageView5 = null;

   /**
    * Size handed to Glide's override and to each ScalableImageView.
    */
   public int targetWidth = 0;
   public int targetHeight = 0;
   /**
    * Layout resource and slot count both come from the launching intent.
    */
   public int selectedLayoutId;
   public int viewCount;

   public Toolbar toolbar;
   public LinearLayout frameHolder;

   /**
    * Limits the drag and zoom hint to one showing per activity instance.
    */
   public boolean showHint = true;
   public SharedPreferences prefs;
   /**
    * Slot numbers 1 to 5 as Integer objects in fill order, used as an undo stack; its size is the
    * number of filled slots.
    */
   public ArrayList filledSlots;
   public ProgressDialog progressDialog;

   @Override
   public final void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.form_collage_edit);

      toolbar = findViewById(R.id.toolbar);
      frameHolder = findViewById(R.id.ll_collage_frame_holder);

      setSupportActionBar(toolbar);
      setTitle("");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().show();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
         else
            getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
      }

      // Private preferences holding the show_dialog flag that updateControls reads.
      prefs = getSharedPreferences("PhotoCollageDragZoomFile", Context.MODE_PRIVATE);
      filledSlots = new ArrayList();

      LayoutInflater inflater = (LayoutInflater) getApplicationContext().
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Without extras, the screen uses the style 1 layout and a single slot.
      selectedLayoutId = getIntent().getIntExtra("selected_collage_view_layout", R.layout.view_collage_style_1);
      viewCount = getIntent().getIntExtra("view_count", 1);

      // Inflated without a parent, so explicit MATCH_PARENT params are set before it is added to
      // frameHolder.
      collageRoot = inflater.inflate(selectedLayoutId, null);
      collageRoot.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

      collageLayout1 = collageRoot.findViewById(R.id.ll_collage_layout_1);
      collageLayout1.setOnClickListener(new FirstSlotClickListener(this));

      // Each further slot is looked up only when viewCount reaches it; the chosen layout must
      // contain ll_collage_layout_N for every N up to viewCount, or setOnClickListener fails on
      // null.
      if (viewCount > 1) {
         collageLayout2 = collageRoot.findViewById(R.id.ll_collage_layout_2);
         collageLayout2.setOnClickListener(new SecondSlotClickListener(this));
      }

      if (viewCount > 2) {
         collageLayout3 = collageRoot.findViewById(R.id.ll_collage_layout_3);
         collageLayout3.setOnClickListener(new ThirdSlotClickListener(this));
      }

      if (viewCount > 3) {
         collageLayout4 = collageRoot.findViewById(R.id.ll_collage_layout_4);
         collageLayout4.setOnClickListener(new FourthSlotClickListener(this));
      }

      if (viewCount > 4) {
         collageLayout5 = collageRoot.findViewById(R.id.ll_collage_layout_5);
         collageLayout5.setOnClickListener(new FifthSlotClickListener(this));
      }

      frameHolder.addView(collageRoot);

      // Long snackbar with the touch hint; its action shows the done text in upper case.
      String hint = getResources().getString(R.string.touch_collage_hint);
      String buttonText = getResources().getString(R.string.done_text).toUpperCase();
      Snackbar snackbar = Snackbar.make(frameHolder, hint, Snackbar.LENGTH_LONG);
      snackbar.setAction(buttonText, new SnackbarActionListener(snackbar));
      snackbar.show();

      // Created once and reused by every image load: showProgress displays it and each load
      // callback dismisses it.
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getResources().getString(R.string.processing_image_hint));

   }

   @Override
   public final void onBackPressed() {
      // Confirmation matters only once at least one slot holds an image; an empty collage closes
      // at once.
      if (filledSlots.size() > 0)
         showExitDialog();
      else
         finish();
   }

   /**
    * The positive button closes the screen and drops the collage; the negative button only
    * dismisses the dialog.
    */
   public final void showExitDialog() {

      DialogBuilder exitDialogBuilder = new DialogBuilder(this, 0);

      String exitDialogTitle = getResources().getString(R.string.exit_session_title);
      exitDialogBuilder.setTitle(exitDialogTitle);

      String exitDialogMessage = getResources().getString(R.string.exit_session_message);
      exitDialogBuilder.setMessage(exitDialogMessage);

      exitDialogBuilder.setPositiveButton(getResources().getString(R.string.proceed_text), (dialog, which) -> {

         dialog.dismiss();
         finish();

      });
      exitDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_text), new DismissClickListener());

      exitDialogBuilder.show();

   }

   public final void showProgress() {
      progressDialog.show();
      // Tapping outside must not close the dialog while Glide is still decoding.
      progressDialog.setCanceledOnTouchOutside(false);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {

      // The menu is kept so its items can be toggled later.
      this.menu = menu;

      getMenuInflater().inflate(R.menu.menu_undo_accept, this.menu);

      acceptItem = this.menu.findItem(R.id.action_accept);
      undoItem = this.menu.findItem(R.id.action_undo);
      // Both actions start hidden until updateControls sees at least one filled slot.
      acceptItem.setVisible(false);
      undoItem.setVisible(false);

      return true;

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {

      int id = item.getItemId();

      // The up arrow follows the same rule as onBackPressed.
      if (id == android.R.id.home) {

         if (filledSlots.size() > 0)
            showExitDialog();
         else
            finish();

      }

      if (id == R.id.action_undo) {

         // Undo takes the most recently filled slot from the end of filledSlots, so fills in the
         // order 2, 1 undo slot 1 first.
         if (filledSlots.size() > 0) {

            // The raw list holds Integer objects, and the cast unboxes the last one.
            int lastSlot = (int) filledSlots.get(filledSlots.size() - 1);

            // Each case removes the slot's first child, which relies on the picked image view
            // being that layout's first child.
            switch (lastSlot) {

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

            // An int argument selects remove(int index), so this drops the last entry rather than
            // an entry with a matching value.
            filledSlots.remove(filledSlots.size() - 1);
            // With a slot now empty the collage is incomplete, so accept is hidden; undo stays
            // visible while any slot remains filled.
            acceptItem.setVisible(false);

            if (filledSlots.size() == 0) {
               acceptItem.setVisible(false);
               undoItem.setVisible(false);
            }

         } else {
            acceptItem.setVisible(false);
            undoItem.setVisible(false);
         }
      }

      if (id == R.id.action_accept) {

         try {

            acceptItem.setVisible(false);
            undoItem.setVisible(false);

            // Enabling the drawing cache renders the collage root; copying to RGB_565 gives a
            // separate immutable 16-bit bitmap for CollageState.
            collageRoot.setDrawingCacheEnabled(true);
            CollageState.bitmap = collageRoot.getDrawingCache().copy(Bitmap.Config.RGB_565, false);

            Intent intent = new Intent(CollageEditActivity.this, PhotoIntermediateActivity.class);
            intent.putExtra("is_collage", true);
            // The next screen's result goes straight to this screen's caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);

            // This screen closes right after launching the next one; the collage survives only in
            // CollageState.
            finish();

         } catch (Exception ex) {
            // A failed capture or launch is only logged, and the screen stays open with both menu
            // items hidden.
            ex.printStackTrace();
         }

      }

      return super.onOptionsItemSelected(item);

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {

      super.onActivityResult(requestCode, resultCode, data);

      // Codes 251 to 255 map one to one to slots 1 to 5; 101 comes from a later screen.
      switch (requestCode) {

         case 101:

            // Success from the later screen is passed on to this screen's caller, and this screen
            // closes.
            if (resultCode == RESULT_OK) {
               setResult(RESULT_OK, new Intent());
               finish();
            }

            break;

         case 251:

            if (resultCode == RESULT_OK) {

               // Glide loads the picked URI asynchronously, decoding no larger than the target
               // size and fitting it centered; onResourceReady runs later, outside this try block.
               try {

                  showProgress();
                  Glide.with(getApplicationContext())
                        .load(data.getData())
                        .asBitmap()
                        .atMost()
                        .override(targetWidth, targetHeight)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap tmpResource, GlideAnimation<? super Bitmap> glideAnimation) {
                              // Wraps the bitmap in a scalable view, hides the progress dialog,
                              // adds the view to slot 1, records the slot for undo, then refreshes
                              // the menu.
                              collageView1 = new ScalableImageView(CollageEditActivity.this, tmpResource, targetWidth, targetHeight);
                              progressDialog.dismiss();
                              collageLayout1.addView(collageView1);
                              // The slot must be recorded before updateControls, because the menu
                              // state is computed from the list size.
                              filledSlots.add(1);
                              updateControls(CollageEditActivity.this);
                           }
                        });

               } catch (Exception ex) {
                  // Only errors raised while starting the load are caught here.
                  ex.printStackTrace();
               }

            }

            break;

         // Cases 252 to 255 repeat the 251 flow for slots 2 to 5, each writing its own collageView
         // field and slot number.
         case 252:

            if (resultCode == RESULT_OK) {

               try {

                  showProgress();
                  Glide.with(getApplicationContext())
                        .load(data.getData())
                        .asBitmap()
                        .atMost()
                        .override(targetWidth, targetHeight)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap tmpResource, GlideAnimation<? super Bitmap> glideAnimation) {
                              collageView2 = new ScalableImageView(CollageEditActivity.this, tmpResource, targetWidth, targetHeight);
                              progressDialog.dismiss();
                              collageLayout2.addView(collageView2);
                              filledSlots.add(2);
                              updateControls(CollageEditActivity.this);
                           }
                        });

               } catch (Exception ex) {
                  ex.printStackTrace();
               }

            }

            break;

         case 253:

            if (resultCode == RESULT_OK) {

               try {

                  showProgress();
                  Glide.with(getApplicationContext())
                        .load(data.getData())
                        .asBitmap()
                        .atMost()
                        .override(targetWidth, targetHeight)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap tmpResource, GlideAnimation<? super Bitmap> glideAnimation) {
                              collageView3 = new ScalableImageView(CollageEditActivity.this, tmpResource, targetWidth, targetHeight);
                              progressDialog.dismiss();
                              collageLayout3.addView(collageView3);
                              filledSlots.add(3);
                              updateControls(CollageEditActivity.this);
                           }
                        });

               } catch (Exception ex) {
                  ex.printStackTrace();
               }

            }

            break;

         case 254:

            if (resultCode == RESULT_OK) {

               try {

                  showProgress();
                  Glide.with(getApplicationContext())
                        .load(data.getData())
                        .asBitmap()
                        .atMost()
                        .override(targetWidth, targetHeight)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap tmpResource, GlideAnimation<? super Bitmap> glideAnimation) {
                              collageView4 = new ScalableImageView(CollageEditActivity.this, tmpResource, targetWidth, targetHeight);
                              progressDialog.dismiss();
                              collageLayout4.addView(collageView4);
                              filledSlots.add(4);
                              updateControls(CollageEditActivity.this);
                           }
                        });

               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

            break;

         case 255:

            if (resultCode == RESULT_OK) {

               try {

                  showProgress();
                  Glide.with(getApplicationContext())
                        .load(data.getData())
                        .asBitmap()
                        .atMost()
                        .override(targetWidth, targetHeight)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap tmpResource, GlideAnimation<? super Bitmap> glideAnimation) {
                              collageView5 = new ScalableImageView(CollageEditActivity.this, tmpResource, targetWidth, targetHeight);
                              progressDialog.dismiss();
                              // Slot 5's layout is looked up only when viewCount is 5 or more.
                              collageLayout5.addView(collageView5);
                              filledSlots.add(5);
                              updateControls(CollageEditActivity.this);
                           }
                        });

               } catch (Exception ex) {
                  ex.printStackTrace();
               }

            }

            break;

      }

   }

   // Shows accept/undo by how many slots are filled, and the drag/zoom hint once per session.
   public static void updateControls(CollageEditActivity activity) {

      // Worked example with viewCount 3: with 0 filled both are hidden, with 1 or 2 only undo
      // shows, and with 3 both show.
      if (activity.filledSlots.size() == activity.viewCount) {
         activity.acceptItem.setVisible(true);
         activity.undoItem.setVisible(true);
      } else {
         // The final else covers an empty list, and also any size above viewCount.
         if (activity.filledSlots.size() > 0 && activity.filledSlots.size() < activity.viewCount) {
            activity.acceptItem.setVisible(false);
            activity.undoItem.setVisible(true);
         } else {
            activity.acceptItem.setVisible(false);
            activity.undoItem.setVisible(false);
         }
      }

      // The hint shows only while the stored show_dialog flag is true (default true) and it has
      // not yet been shown in this activity instance.
      if (activity.prefs.getBoolean("show_dialog", true)) {

         if (activity.showHint) {

            DialogBuilder dialogBuilder = new DialogBuilder(activity, 0);
            String positionPictureText = activity.getResources().getString(R.string.position_picture_text);
            dialogBuilder.setTitle(positionPictureText);
            String goBackText = activity.getResources().getString(R.string.go_back_text);
            dialogBuilder.setPositiveButton(goBackText, new GoBackClickListener());
            // The hint layout holds the never-show checkbox, whose listener receives the activity.
            View dragZoomHintView = activity.getLayoutInflater().inflate(R.layout.dialog_drag_zoom_hint, null);
            dialogBuilder.setView(dragZoomHintView);
            Dialog dragZoomHintDialog = dialogBuilder.create();
            CheckBox cb_never_show = dragZoomHintView.findViewById(R.id.cb_never_show);
            cb_never_show.setOnCheckedChangeListener(new NeverShowCheckedListener(activity));
            dragZoomHintDialog.show();
            // Cleared after showing, so later fills in this instance skip the hint even while
            // show_dialog stays true.
            activity.showHint = false;

         }

      }

   }

   /**
    * Opens the system document picker for JPEG or PNG images; the pick returns to onActivityResult
    * under the given requestCode, which selects the slot.
    */
   public static void openImagePicker(CollageEditActivity collageEditActivity, int requestCode) {

      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});

      collageEditActivity.startActivityForResult(intent, requestCode);

   }

}
