/*
 * Shows the collage styles in a two-column grid and turns a tapped position into the layout and
 * cell count that the editor needs. The adapter reports taps through onCollageSelected, which
 * hands the position to launchEditor. launchEditor starts the editor for a result under request
 * 153. When the editor comes back with OK after a save, this screen closes as well, so the user
 * returns past both screens.
 */
package com.telsara.photoeditor.photocollage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.telsara.photoeditor.R;

public class PhotoCollageSelectActivity extends AppCompatActivity implements CollageSelectCallback {

    CollageSelectAdapter adapter;
    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CollageTheme);
        setContentView(R.layout.form_photo_collage_select);
        bindViews();
        setupStatusBar();
        setupToolbar();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The activity is passed to the adapter as both arguments. It implements
        // CollageSelectCallback, whose onCollageSelected below receives the tapped positions.
        adapter = new CollageSelectAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rec_collage_select);
        toolbar = findViewById(R.id.tool_bar);
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.light_green_dark));
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.select_collage_style_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation closes the picker directly, since there is nothing here to confirm.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCollageSelected(int position) {
        launchEditor(position);
    }

    /**
     * Positions 0 to 19 map in order to view_collage_style_1 through view_collage_style_20.
     * view_count must equal the number of numbered cells in that layout, because the editor looks
     * up exactly that many and offers saving once that many are filled. For example, position 7
     * gives style 8 with 4 cells. Any other position adds no extras, and the editor falls back to
     * style 1 with one cell.
     */
    private void launchEditor(int position) {
        Intent intent = new Intent(this, PhotoCollageEditActivity.class);
        // Cell counts by style: style 1 has one; styles 2 and 3 have two; styles 4 to 7, 9 and 10
        // have three; styles 8 and 11 to 18 have four; styles 19 and 20 have five.
        switch (position) {
            case 0:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_1);
                intent.putExtra("view_count", 1);
                break;
            case 1:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_2);
                intent.putExtra("view_count", 2);
                break;
            case 2:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_3);
                intent.putExtra("view_count", 2);
                break;
            case 3:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_4);
                intent.putExtra("view_count", 3);
                break;
            case 4:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_5);
                intent.putExtra("view_count", 3);
                break;
            case 5:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_6);
                intent.putExtra("view_count", 3);
                break;
            case 6:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_7);
                intent.putExtra("view_count", 3);
                break;
            case 7:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_8);
                intent.putExtra("view_count", 4);
                break;
            case 8:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_9);
                intent.putExtra("view_count", 3);
                break;
            case 9:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_10);
                intent.putExtra("view_count", 3);
                break;
            case 10:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_11);
                intent.putExtra("view_count", 4);
                break;
            case 11:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_12);
                intent.putExtra("view_count", 4);
                break;
            case 12:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_13);
                intent.putExtra("view_count", 4);
                break;
            case 13:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_14);
                intent.putExtra("view_count", 4);
                break;
            case 14:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_15);
                intent.putExtra("view_count", 4);
                break;
            case 15:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_16);
                intent.putExtra("view_count", 4);
                break;
            case 16:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_17);
                intent.putExtra("view_count", 4);
                break;
            case 17:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_18);
                intent.putExtra("view_count", 4);
                break;
            case 18:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_19);
                intent.putExtra("view_count", 5);
                break;
            case 19:
                intent.putExtra("selected_collage_view_layout", R.layout.view_collage_style_20);
                intent.putExtra("view_count", 5);
                break;
        }
        // Request 153 is matched in onActivityResult below.
        startActivityForResult(intent, 153);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 153:
                // The editor returns OK after its saved-photo screen does, so a finished save
                // closes the picker too. Without OK the picker stays open for another choice.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
