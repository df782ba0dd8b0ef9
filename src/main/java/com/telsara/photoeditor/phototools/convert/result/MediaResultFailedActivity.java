/*
 * Failure screen: it puts the text of the failure_stack_trace intent extra into a single log text
 * view and sets up nothing else.
 */
package com.telsara.photoeditor.phototools.convert.result;

import android.os.Bundle;
import android.widget.TextView;

import com.telsara.photoeditor.R;

import base.HostActivity;

public class MediaResultFailedActivity extends HostActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_media_result_failed);
        TextView tvDevelopmentFailLogs = findViewById(R.id.tv_development_fail_logs);
        tvDevelopmentFailLogs.setText(getIntent().getStringExtra("failure_stack_trace"));
    }


}
