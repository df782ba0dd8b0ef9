/*
 * Plays the video whose path arrives under the same extra key the result screen sends, with a
 * MediaController for play and seek controls. A missing path, or any exception during setup,
 * closes the screen at once.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telsara.photoeditor.R;

import base.HostActivity;

import java.io.File;

public class VideoPlayActivity extends HostActivity {

    public VideoView videoView;
    public String filePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_video_play);
        videoView=findViewById(R.id.video_view);
        try {
            filePath = getIntent().getStringExtra("ffmpeg_output_slideshow_file_path");
            if (filePath != null) {
                MediaController mediaController = new MediaController(this);
                videoView.setMediaController(mediaController);
                // A file URI goes to the in-process VideoView, so no FileProvider grant is
                // involved.
                videoView.setVideoURI(Uri.fromFile(new File(filePath)));
                videoView.requestFocus();
                videoView.start();
            }else{
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }
}
