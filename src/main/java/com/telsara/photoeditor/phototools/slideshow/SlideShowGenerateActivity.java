/*
 * Turns a set of picture paths and a music choice from the launching Intent into one MP4 slideshow
 * by running FFmpeg over a bundled, looping background clip. onCreate reads the extras and starts
 * GatherDetailsTask, which copies bundled resources into the output folder, picks a timestamped
 * output path and builds the command string. Its onPostExecute then starts GenerateSlideshowTask,
 * which hands the command to FfmpegRunner together with the completion, log and statistics
 * callbacks. The tasks and the static helpers share state through the activity's public fields, so
 * the helpers must run in the order the gathering task calls them. Each task moves one of the two
 * stepper items on and swaps the progress title, message and image.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.telsara.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.HostActivity;

import callbacks.AdsInitListener;
import callbacks.SlideShowAdLoadCallback;
import callbacks.SlideShowCompleteCallback;
import callbacks.SlideShowLogCallback;
import callbacks.SlideShowStatisticsCallback;

import compat.ColorHelper;

import ffmpeg.FfmpegRunner;

import app.editor.ResourceCopier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import moe.feng.common.stepperview.VerticalStepperItemView;

public class SlideShowGenerateActivity extends HostActivity {
    public InterstitialAd interstitialAd;
    public TextView messageView;
    public TextView titleView;
    public TextView valueView;
    public Intent resultIntent;
    public ProgressBar progressBar;
    public String ffmpegCommand;
    public String[] slidePicPaths;
    public String outputFileName;
    public String audioPath;
    public String outputFilePath;
    public File inputVideoFile;
    public File defaultBgmFile;
    /**
     * Number of slides requested by the caller; it sets the total length (secondsPerImage times
     * imageCount seconds), while the number of overlays follows slidePicPaths.length.
     */
    public int imageCount;
    /**
     * 2 adds the bundled default track, 3 adds the file at audioPath, and any other value builds a
     * command with no audio input.
     */
    public int audioChoice;
    /**
     * Set to true by GatherDetailsTask only when every resource copy and both builders succeed;
     * both tasks check it before going on.
     */
    public boolean detailsReady = false;
    /**
     * Computed in onCreate with a fixed 5000 ms per image, not from secondsPerImage.
     */
    public int totalDurationMs;
    /**
     * Item 0 is the gathering step and item 1 is the encoding step; both are filled and linked in
     * onCreate.
     */
    public VerticalStepperItemView[] stepperItems = new VerticalStepperItemView[2];
    public ImageView progressImage;
    /**
     * Shared by getOutputDir and createOutputPath, so the copied resources and the output video
     * land in the same folder.
     */
    public String outputFolderName = "slideshow";
    public String emptyText = "";
    public int secondsPerImage = 5;

    /**
     * First of the two chained background steps: it prepares every file the FFmpeg command names,
     * then starts the encoding task from the UI thread.
     */
    public final class GatherDetailsTask extends AsyncTask<Void, Void, Void> {
        public GatherDetailsTask() {
        }

        @Override
        public final Void doInBackground(Void[] voids) {
            try {
                File outputDir = SlideShowGenerateActivity.getOutputDir(SlideShowGenerateActivity.this);
                SlideShowGenerateActivity.this.defaultBgmFile = new File(outputDir, "slideshow_default_bgm.mp3");
                // Copied only when missing, so later runs reuse the file already in the output
                // folder.
                if (!SlideShowGenerateActivity.this.defaultBgmFile.exists()) {
                    ResourceCopier.copyRawResource(SlideShowGenerateActivity.this.getResources(), R.raw.slideshow_default_bgm, SlideShowGenerateActivity.this.defaultBgmFile);
                }
                SlideShowGenerateActivity.this.inputVideoFile = new File(outputDir, "slideshow_input.mp4");
                if (!SlideShowGenerateActivity.this.inputVideoFile.exists()) {
                    ResourceCopier.copyRawResource(SlideShowGenerateActivity.this.getResources(), R.raw.slideshow_input, SlideShowGenerateActivity.this.inputVideoFile);
                }
                // The output path comes before the command because buildFfmpegCommand reads
                // inputVideoFile, defaultBgmFile and outputFilePath, so all three must already be
                // set.
                SlideShowGenerateActivity.this.outputFilePath = SlideShowGenerateActivity.createOutputPath(SlideShowGenerateActivity.this);
                SlideShowGenerateActivity.this.ffmpegCommand = SlideShowGenerateActivity.buildFfmpegCommand(SlideShowGenerateActivity.this);
                SlideShowGenerateActivity.this.detailsReady = true;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                SlideShowGenerateActivity.this.detailsReady = false;
                return null;
            }
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The screen-on flag is cleared here and set again in
            // GenerateSlideshowTask.onPreExecute.
            SlideShowGenerateActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // When gathering failed there is nothing to run: say so and close instead of waiting.
            if (!SlideShowGenerateActivity.this.detailsReady) {
                Toast.makeText(SlideShowGenerateActivity.this, R.string.processing_failed_text, Toast.LENGTH_SHORT).show();
                SlideShowGenerateActivity.this.finish();
                return;
            }
            // Started from onPostExecute, on the UI thread, so the new task's onPreExecute can
            // update views.
            new GenerateSlideshowTask().execute(new Void[0]);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            SlideShowGenerateActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Moves the first stepper item on before the background work begins.
            SlideShowGenerateActivity.this.stepperItems[0].nextStep();
            SlideShowGenerateActivity.this.titleView.setText(SlideShowGenerateActivity.this.getResources().getString(R.string.gathering_details_title));
            SlideShowGenerateActivity.this.messageView.setText(SlideShowGenerateActivity.this.getResources().getString(R.string.gathering_slideshow_details_text));
            SlideShowGenerateActivity.this.progressImage.setImageResource(R.drawable.ic_gathering_details);
        }
    }

    /**
     * Second step: it submits the built command to FfmpegRunner, and results come back through the
     * three callbacks rather than through this task.
     */
    public final class GenerateSlideshowTask extends AsyncTask<Void, Void, Void> {
        public GenerateSlideshowTask() {
        }

        @Override
        public final Void doInBackground(Void[] voids) {
            try {
                SlideShowGenerateActivity slideShowGenerateActivity = SlideShowGenerateActivity.this;
                try {
                    // The screen-on flag is set in onPreExecute: windows are changed on the UI thread only.
                    if (slideShowGenerateActivity.detailsReady) {
                        FfmpegRunner.executeAsync(slideShowGenerateActivity.ffmpegCommand, new SlideShowCompleteCallback(slideShowGenerateActivity), new SlideShowLogCallback(slideShowGenerateActivity), new SlideShowStatisticsCallback(slideShowGenerateActivity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The encoding still runs here: SlideShowCompleteCallback clears the screen-on flag when it ends.
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Progress restarts at 0 for the encoding step.
            SlideShowGenerateActivity.this.progressBar.setProgress(0);
            SlideShowGenerateActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SlideShowGenerateActivity.this.stepperItems[1].nextStep();
            SlideShowGenerateActivity.this.titleView.setText(SlideShowGenerateActivity.this.getResources().getString(R.string.generating_slideshow_title));
            SlideShowGenerateActivity.this.messageView.setText(SlideShowGenerateActivity.this.getResources().getString(R.string.generating_slideshow_text));
            SlideShowGenerateActivity.this.progressImage.setImageResource(R.drawable.ic_creating_file);
        }
    }

    /**
     * Builds one FFmpeg argument string: the looped background clip, an optional audio input, one
     * input per picture, a filter graph that chains one overlay per picture, then mapping, codec,
     * duration and output. With imageCount 3, audioChoice 2 and three pictures: -stream_loop 15;
     * input 0 is the clip, 1 the music, 2 to 4 the pictures; overlays [bg][2] to [v2] for 0–5 s,
     * [v2][3] to [v3] for 5–10 s, [v3][4] to [v4] for 10–15 s; [1:a] raised 3 dB to [a]; maps [v4]
     * and [a]; -t 15.
     */
    public static String buildFfmpegCommand(SlideShowGenerateActivity slideShowGenerateActivity) {
        StringBuilder sb = new StringBuilder();
        StringBuilder inputPart = new StringBuilder("-y -stream_loop ");
        // The loop count is the same product later used for -t, for example 5 times 3 gives 15.
        inputPart.append(slideShowGenerateActivity.secondsPerImage * slideShowGenerateActivity.imageCount);
        inputPart.append(" -i ");
        inputPart.append(quoteArgument(slideShowGenerateActivity.inputVideoFile.getPath()));
        sb.append(inputPart.toString());
        // Input 0 is the background video; when music is used it is input 1 and the pictures follow it
        int inputIndex = 0;
        int picIndex = 0;
        boolean hasAudio = false;
        if (slideShowGenerateActivity.audioChoice == 2) {
            StringBuilder audioPart = new StringBuilder(" -i ");
            audioPart.append(quoteArgument(slideShowGenerateActivity.defaultBgmFile.getPath()));
            sb.append(audioPart.toString());
            inputIndex = 1;
            hasAudio = true;
        }
        // Choice 3 adds the caller's audioPath in the same slot the default track uses, so
        // pictures start at input 2 in both cases.
        if (slideShowGenerateActivity.audioChoice == 3) {
            hasAudio = true;
            StringBuilder audioPart = new StringBuilder(" -i ");
            audioPart.append(quoteArgument(slideShowGenerateActivity.audioPath));
            sb.append(audioPart.toString());
            inputIndex = 1;
        }
        // Pictures are added in array order, which is also the order in which they appear on
        // screen.
        for (int i = 0; i < slideShowGenerateActivity.slidePicPaths.length; i++) {
            StringBuilder picPart = new StringBuilder(" -i ");
            picPart.append(quoteArgument(slideShowGenerateActivity.slidePicPaths[i]));
            sb.append(picPart.toString());
        }
        // Scales the background to 1280x720 as [bg]; pictures are overlaid at 0:0 without any
        // scaling filter of their own.
        sb.append(" -filter_complex \"[0]scale=1280:720[bg];");
        // Each picture is overlaid on the previous result for its own 5 second window
        int startSecond = 5;
        while (picIndex < slideShowGenerateActivity.slidePicPaths.length) {
            // Incremented first so that inputIndex names the current picture's input: 1 for the
            // first picture without music, 2 with music.
            inputIndex++;
            // The first picture reads [bg] with a 0–5 s window, and each later picture reads the
            // label the previous overlay produced.
            if (picIndex == 0) {
                StringBuilder overlayPart = new StringBuilder("[bg][");
                overlayPart.append(inputIndex);
                overlayPart.append("]overlay=0:0:enable='between(t,0.000,5.000)'[v");
                overlayPart.append(inputIndex);
                overlayPart.append("];");
                sb.append(overlayPart.toString());
            } else {
                // startSecond advances by a fixed 5, so picture k (counting from 0) shows from 5k
                // to 5k+5 seconds; the third picture, for example, shows from 10 to 15.
                int previousIndex = inputIndex - 1;
                StringBuilder overlayPart = new StringBuilder("[v");
                overlayPart.append(previousIndex);
                overlayPart.append("][");
                overlayPart.append(inputIndex);
                overlayPart.append("]overlay=0:0:enable='between(t, ");
                overlayPart.append(startSecond);
                overlayPart.append(", ");
                overlayPart.append(startSecond + 5);
                overlayPart.append(")'[v");
                overlayPart.append(inputIndex);
                overlayPart.append("];");
                sb.append(overlayPart.toString());
                startSecond += 5;
            }
            picIndex++;
        }
        if (hasAudio) {
            // The audio chain closes the graph, so the last overlay's ';' stays on as its
            // separator.
            sb.append("[1:a]volume=+3dB[a]\"");
        } else {
            // Without music the graph ends at the last overlay: its trailing ';' is dropped.
            sb.setLength(sb.length() - 1);
            sb.append("\"");
        }
        // inputIndex now holds the last picture's input, so this maps the final overlaid stream,
        // for example [v3] for three pictures without music.
        StringBuilder mapPart = new StringBuilder(" -map \"[v");
        mapPart.append(inputIndex);
        mapPart.append("]\"");
        sb.append(mapPart.toString());
        if (hasAudio) {
            sb.append(" -map \"[a]\"");
        }
        // mpeg4 at qscale 1 is its highest quality setting; -t cuts the output at secondsPerImage
        // times imageCount seconds.
        StringBuilder codecPart = new StringBuilder(" -c:v mpeg4 -qscale:v 1 -t ");
        codecPart.append(slideShowGenerateActivity.secondsPerImage * slideShowGenerateActivity.imageCount);
        sb.append(codecPart.toString());
        // The output path goes last, and the -y at the start lets FFmpeg overwrite an existing
        // file of that name.
        sb.append(" " + quoteArgument(slideShowGenerateActivity.outputFilePath));
        return sb.toString();
    }

    /**
     * Wraps a value in double quotes, or in single quotes when it contains a double quote; a value
     * that holds both kinds throws instead. String.valueOf turns a null value into the text null.
     */
    private static String quoteArgument(String value) {
        String text = String.valueOf(value);
        if (text.indexOf('"') < 0) {
            return "\"" + text + "\"";
        }
        if (text.indexOf('\'') < 0) {
            return "'" + text + "'";
        }
        throw new IllegalArgumentException("Unsupported characters in path: " + text);
    }

    /**
     * Opens the result screen with the command under result and the output path, marks the launch
     * as coming from the generator, then finishes this screen so Back does not return to it.
     */
    public static void launchResult(SlideShowGenerateActivity slideShowGenerateActivity) {
        slideShowGenerateActivity.resultIntent = new Intent(slideShowGenerateActivity, SlideShowResultActivity.class);
        slideShowGenerateActivity.resultIntent.putExtra("from_generator", true);
        slideShowGenerateActivity.resultIntent.putExtra("result", slideShowGenerateActivity.ffmpegCommand);
        slideShowGenerateActivity.resultIntent.putExtra("ffmpeg_output_slideshow_file_path", slideShowGenerateActivity.outputFilePath);
        slideShowGenerateActivity.startActivity(slideShowGenerateActivity.resultIntent);
        slideShowGenerateActivity.finish();
    }

    public static File getOutputDir(SlideShowGenerateActivity slideShowGenerateActivity) {
        // Uses the app-specific external folder when the storage state is mounted, otherwise a
        // folder of the same name under internal files; getExternalFilesDir may return null, which
        // is passed back unchanged.
        File externalFilesDir = "mounted".equals(Environment.getExternalStorageState()) ? slideShowGenerateActivity.getExternalFilesDir(slideShowGenerateActivity.outputFolderName) : new File(slideShowGenerateActivity.getFilesDir() + "/" + slideShowGenerateActivity.outputFolderName);
        if (externalFilesDir != null && !externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        return externalFilesDir;
    }

    /**
     * Names the file Slideshow_ followed by the local time as year_month_day_hour_minute_second,
     * in the same folder choice as getOutputDir, and returns its path. Two calls within the same
     * second produce the same name.
     */
    public static String createOutputPath(SlideShowGenerateActivity slideShowGenerateActivity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Locale.ENGLISH keeps the digits in the file name ASCII on every device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(currentTimeMillis);
        StringBuilder fileName = new StringBuilder("Slideshow_");
        fileName.append(simpleDateFormat.format(gregorianCalendar.getTime()));
        fileName.append(".mp4");
        slideShowGenerateActivity.outputFileName = fileName.toString();
        File file = "mounted".equals(Environment.getExternalStorageState()) ? new File(slideShowGenerateActivity.getExternalFilesDir(slideShowGenerateActivity.outputFolderName), slideShowGenerateActivity.outputFileName) : new File(slideShowGenerateActivity.getFilesDir() + "/" + slideShowGenerateActivity.outputFolderName, slideShowGenerateActivity.outputFileName);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return Uri.fromFile(file).getPath();
    }

    @Override
    public final void onBackPressed() {
        // Stops a running encoding, which would otherwise go on for a closed screen.
        FFmpegKit.cancel();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.form_slideshow_generator);
        this.titleView = findViewById(R.id.tv_progress_title);
        this.valueView = findViewById(R.id.tv_progress_value);
        this.messageView = findViewById(R.id.tv_progress_message);
        this.progressBar = findViewById(R.id.pb_slideshow_generator);
        TextView firstStepMessageView = findViewById(R.id.tv_message_stepper_1);
        TextView secondStepMessageView = findViewById(R.id.tv_message_stepper_2);
        this.progressImage = findViewById(R.id.iv_current_progress);
        this.stepperItems[0] = findViewById(R.id.stepper_1);
        this.stepperItems[1] = findViewById(R.id.stepper_2);
        // Setting the status bar colour needs API 21; API 23 and up use a separate colour
        // resource.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.status_bar_color_m));
            } else {
                getWindow().setStatusBarColor(ColorHelper.getColor(this, R.color.black));
            }
        }
        // Link each stepper item with its neighbours
        VerticalStepperItemView[] steppers = this.stepperItems;
        // With two items only i = 0 runs, which sets item 1 as item 0's next step.
        for (int i = 0; i < steppers.length - 1; i++) {
            if (i != 0) {
                steppers[i].bindSteppers(steppers[i - 1], null);
            }
            steppers[i].bindSteppers(null, steppers[i + 1]);
        }
        this.slidePicPaths = getIntent().getStringArrayExtra("ffmpeg_all_slide_show_pics_paths");
        this.audioPath = getIntent().getStringExtra("ffmpeg_all_audio_path");
        // Missing extras fall back to the default music (2) and one image.
        this.audioChoice = getIntent().getIntExtra("ffmpeg_all_audio_choice", 2);
        int imageCount = getIntent().getIntExtra("ffmpeg_slideshow_image_count", 1);
        this.imageCount = imageCount;
        // For example, 4 images give 20000 ms.
        this.totalDurationMs = imageCount * 5000;
        new GatherDetailsTask().execute(new Void[0]);
        // Ads are initialised and an interstitial requested only after generation has been
        // started, with the load result going to SlideShowAdLoadCallback.
        MobileAds.initialize(this, new AdsInitListener());
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new SlideShowAdLoadCallback(this));
    }
}
