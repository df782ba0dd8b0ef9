/*
 * Shows one page at a time from two parallel string arrays, titles and texts, both indexed by
 * page. Both buttons share one click handler: next advances while pages remain and otherwise
 * finishes, while skip always finishes.
 */
package com.telsara.photoeditor.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsara.photoeditor.R;

/**
 * The intro of the old home screen: a few pages, each a title and a line about what the app does.
 * "Next" turns the page; on the last page it reads "Done" and closes the intro, as "Skip" does at
 * any time.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    TextView titleView;
    TextView textView;
    Button nextButton;
    String[] titles;
    String[] texts;
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        titleView = findViewById(R.id.tv_intro_title);
        textView = findViewById(R.id.tv_intro_text);
        nextButton = findViewById(R.id.bt_intro_next);
        // texts must be at least as long as titles, because showPage indexes both arrays with the
        // same page.
        titles = getResources().getStringArray(R.array.intro_titles);
        texts = getResources().getStringArray(R.array.intro_texts);
        nextButton.setOnClickListener(this);
        findViewById(R.id.bt_intro_skip).setOnClickListener(this);
        showPage();
    }

    private void showPage() {
        titleView.setText(titles[page]);
        textView.setText(texts[page]);
        // With three titles, page 2 is the last, so the button shows the done text there.
        nextButton.setText(page == titles.length - 1 ? R.string.intro_done_text : R.string.intro_next_text);
    }

    @Override
    public void onClick(View v) {
        // On the last page the condition fails and next falls through to finish, which is how the
        // done label closes the intro.
        if (v.getId() == R.id.bt_intro_next && page < titles.length - 1) {
            page++;
            showPage();
        } else {
            finish();
        }
    }
}
