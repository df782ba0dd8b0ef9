// Stand-in for ffmpeg-kit's FFmpegKit.executeAsync (com.arthenica:ffmpeg-kit, not served by Maven
// Central), written for the three commands the app builds.
// - Pictures, "-i <in> [-compression_level N] <out.jpg|jpeg|png|webp>": decoded with BitmapFactory
//   and written with Bitmap.compress. Quality is 90, or 100 - 10 * N (at least 10) when a
//   compression level is given; PNG stays lossless. -preset, -hide_banner and the like are ignored.
// - Slideshow, "... -i <pictures> -filter_complex "...overlay=x:y:enable='between(t,a,b)'..." -t T
//   <out.mp4>": an H.264 MP4 at 1 frame per second made with jcodec; each frame shows the pictures
//   whose window holds its time, drawn in the graph's order at their x:y, over black. When the graph
//   maps an audio input ("[N:a]...[a]" with -map "[a]"), that input's MP3 frames are copied unchanged
//   into an MP3 audio track, cut at -t (as long as the music when that is shorter).
//   Left out: the background video (input 0, never decoded: the pictures cover it), the volume filter
//   on the music (+3 dB needs decoding and encoding again, and jcodec has no MP3 encoder) and the
//   mpeg4 codec (H.264 instead).
// Inputs and outputs are file paths or "saf:" parameters from FFmpegKitConfig.
// Callbacks arrive on a worker thread. Return code 0 on success, 255 after FFmpegKit.cancel(),
// 1 on failure with the error in failureStackTrace.
package ffmpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import processing.LogEntry;
import processing.MessageCallback;
import processing.ProcessSession;
import processing.ProgressStats;
import processing.ProgressStatsCallback;
import processing.ResultCode;
import processing.SessionDoneCallback;

public final class FfmpegRunner {
    private static final int FPS = 1;
    /**
     * "-n" is skipped like the others, so an existing output is overwritten. ffmpeg itself, given
     * -n, leaves an existing output alone and exits.
     */
    private static final List<String> FLAGS = Arrays.asList("-y", "-n", "-hide_banner", "-nostdin");
    private static final Pattern SCALE = Pattern.compile("scale=(\\d+):(\\d+)");
    private static final Pattern OVERLAY = Pattern.compile(
            "\\[(\\d+)\\]overlay=(\\d+):(\\d+)(?::enable='between\\(t,\\s*([\\d.]+),\\s*([\\d.]+)\\)')?");
    /** An audio chain from input N to the label [a]. */
    private static final Pattern AUDIO = Pattern.compile("\\[(\\d+):a\\][^;\\[]*\\[a\\]");

    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg-runner");
        thread.setDaemon(true);
        return thread;
    });

    private FfmpegRunner() {
    }

    /** Starts the command on a worker thread and returns its session at once. */
    public static ProcessSession executeAsync(final String command, final SessionDoneCallback doneCallback,
                                              final MessageCallback messageCallback,
                                              final ProgressStatsCallback statsCallback) {
        final ProcessSession session = new ProcessSession();
        final Job job = new Job(messageCallback, statsCallback, FFmpegKit.cancelCount());
        executor.execute(() -> {
            int code = ResultCode.SUCCESS;
            try {
                job.run(command);
            } catch (CancelledException e) {
                code = ResultCode.CANCEL;
                job.log("Exiting normally, received signal 2.");
            } catch (Exception | OutOfMemoryError e) {
                code = 1;
                job.log(String.valueOf(e.getMessage()));
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                session.failureStackTrace = trace.toString();
            }
            session.resultCode = new ResultCode(code);
            if (doneCallback != null) {
                try {
                    doneCallback.onSessionDone(session);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
        return session;
    }

    private static final class CancelledException extends Exception {
    }

    /** One overlay of the filter graph: input index, place, and time window in seconds. */
    private static final class Overlay {
        final int input;
        final int x;
        final int y;
        final double start;
        final double end;

        Overlay(int input, int x, int y, double start, double end) {
            this.input = input;
            this.x = x;
            this.y = y;
            this.start = start;
            this.end = end;
        }
    }

    private static final class Job {
        final MessageCallback messageCallback;
        final ProgressStatsCallback statsCallback;
        final long cancelsAtStart;

        Job(MessageCallback messageCallback, ProgressStatsCallback statsCallback, long cancelsAtStart) {
            this.messageCallback = messageCallback;
            this.statsCallback = statsCallback;
            this.cancelsAtStart = cancelsAtStart;
        }

        void run(String command) throws Exception {
            if (command == null) throw new IllegalArgumentException("No command given");
            String[] args = FFmpegKitConfig.parseArguments(command);
            if (args.length < 2) throw new IllegalArgumentException("At least one output file must be specified");
            List<String> inputs = new ArrayList<>();
            List<String> maps = new ArrayList<>();
            String graph = null;
            double duration = -1;
            int level = -1;
            for (int i = 0; i < args.length - 1; i++) {
                String option = args[i];
                if (FLAGS.contains(option)) continue;
                // Every other option is taken to carry exactly one value, so a valueless ffmpeg
                // option such as -an or -shortest would swallow the next argument here.
                if (!option.startsWith("-") || i + 1 >= args.length - 1) {
                    throw new IllegalArgumentException("Unable to parse option '" + option + "'");
                }
                String value = args[++i];
                // Options other than these five are read and dropped. ffmpeg applies them, and
                // stops with an error on one it does not recognise.
                if (option.equals("-i")) inputs.add(value);
                else if (option.equals("-filter_complex")) graph = value;
                else if (option.equals("-map")) maps.add(value);
                else if (option.equals("-t")) duration = Double.parseDouble(value);
                else if (option.equals("-compression_level")) level = Integer.parseInt(value);
            }
            String output = args[args.length - 1];
            if (inputs.isEmpty()) throw new IllegalArgumentException("Output file '" + output + "' does not contain any stream");
            String ext = output.substring(output.lastIndexOf('.') + 1).toLowerCase();
            if (ext.equals("mp4") || ext.equals("m4v") || ext.equals("mov")) {
                makeVideo(inputs, graph, maps, duration, output);
            } else {
                convertPicture(inputs.get(0), level, output, ext);
            }
        }

        void convertPicture(String input, int level, String output, String ext) throws Exception {
            Bitmap.CompressFormat format;
            // ffmpeg can also write picture formats such as BMP or GIF. Here only JPEG, PNG and
            // WebP are accepted, and any other extension fails with ffmpeg's message.
            if (ext.equals("jpg") || ext.equals("jpeg")) format = Bitmap.CompressFormat.JPEG;
            else if (ext.equals("png")) format = Bitmap.CompressFormat.PNG;
            else if (ext.equals("webp")) format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
            else throw new IllegalArgumentException("Unable to find a suitable output format for '" + output + "'");
            int quality = level < 0 ? 90 : Math.max(10, Math.min(100, 100 - 10 * level));
            log("Input #0, from '" + input + "'");
            Bitmap bitmap = decode(input);
            checkCancel();
            log("Output #0, " + ext + ", to '" + output + "' (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", quality " + quality + ")");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (!bitmap.compress(format, quality, bytes)) throw new IOException("Error encoding " + output);
            checkCancel();
            try (OutputStream out = openOutput(output)) {
                out.write(bytes.toByteArray());
            }
            stats(1, 0, bytes.size());
        }

        void makeVideo(List<String> inputs, String graph, List<String> maps, double duration, String output) throws Exception {
            List<Overlay> overlays = new ArrayList<>();
            int width = 0;
            int height = 0;
            int audioInput = -1;
            if (graph != null) {
                Matcher scale = SCALE.matcher(graph);
                if (scale.find()) {
                    width = Integer.parseInt(scale.group(1));
                    height = Integer.parseInt(scale.group(2));
                }
                Matcher m = OVERLAY.matcher(graph);
                while (m.find()) {
                    boolean timed = m.group(4) != null;
                    overlays.add(new Overlay(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                            timed ? Double.parseDouble(m.group(4)) : 0, timed ? Double.parseDouble(m.group(5)) : Double.MAX_VALUE));
                }
                Matcher audio = AUDIO.matcher(graph);
                if (maps.contains("[a]") && audio.find()) audioInput = Integer.parseInt(audio.group(1));
            }
            if (audioInput >= inputs.size()) throw new IllegalArgumentException("Invalid file index " + audioInput + " in filtergraph");
            if (overlays.isEmpty()) overlays.add(new Overlay(0, 0, 0, 0, Double.MAX_VALUE));
            double lastEnd = 1;
            for (Overlay overlay : overlays) {
                if (overlay.input >= inputs.size()) throw new IllegalArgumentException("Invalid file index " + overlay.input + " in filtergraph");
                if (overlay.end != Double.MAX_VALUE) lastEnd = Math.max(lastEnd, overlay.end);
            }
            if (duration <= 0) duration = lastEnd;
            MPEGAudioDemuxer music = audioInput < 0 ? null : readMp3(audioInput, inputs.get(audioInput));
            // FFmpegKit accepts a "saf:" output for any format. This stub writes video only to a
            // file path.
            if (output.startsWith("saf:")) throw new IllegalArgumentException("Video output to '" + output + "' is not supported here");
            if (width == 0) {
                Bitmap first = decode(inputs.get(overlays.get(0).input));
                width = first.getWidth();
                height = first.getHeight();
            }
            width &= ~1;
            height &= ~1;
            File file = new File(output.startsWith("file:") ? output.substring(5) : output);
            log("Output #0, mp4, to '" + output + "': Video: h264, " + width + "x" + height + ", " + FPS + " fps"
                    + (music == null ? "" : ", Audio: mp3 (copied, volume not applied)"));

            int frames = (int) Math.ceil(duration * FPS);
            int[] canvas = new int[width * height];
            Picture picture = Picture.create(width, height, ColorSpace.RGB);
            Map<Integer, int[]> shown = new HashMap<>();
            String shownKey = null;
            boolean done = false;
            H264Encoder encoder = H264Encoder.createH264Encoder();
            ColorSpace encoderColor = encoder.getSupportedColorSpaces()[0];
            Picture encoderPicture = Picture.create(width, height, encoderColor);
            Transform toEncoderColor = ColorUtil.getTransform(ColorSpace.RGB, encoderColor);
            ByteBuffer buffer = ByteBuffer.allocate(encoder.estimateBufferSize(encoderPicture));
            FileChannelWrapper channel = NIOUtils.writableChannel(file);
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack videoTrack = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), encoderColor));
            try {
                for (int frame = 0; frame < frames; frame++) {
                    // A cancel is noticed only at checkCancel, between whole decodes, encodes and
                    // frames. A cancel issued during a long decode or encode takes effect after it
                    // finishes.
                    checkCancel();
                    double t = (double) frame / FPS;
                    StringBuilder key = new StringBuilder();
                    for (int i = 0; i < overlays.size(); i++) {
                        if (t >= overlays.get(i).start && t <= overlays.get(i).end) key.append(i).append(',');
                    }
                    if (!key.toString().equals(shownKey)) {
                        shownKey = key.toString();
                        Map<Integer, int[]> now = new HashMap<>();
                        Arrays.fill(canvas, 0xFF000000);
                        for (Overlay overlay : overlays) {
                            if (t < overlay.start || t > overlay.end) continue;
                            int[] pixels = shown.get(overlay.input);
                            if (pixels == null) pixels = readPixels(inputs.get(overlay.input));
                            now.put(overlay.input, pixels);
                            draw(pixels, overlay.x, overlay.y, canvas, width, height);
                        }
                        shown = now;
                        toPicture(canvas, picture);
                        toEncoderColor.transform(picture, encoderPicture);
                    }
                    buffer.clear();
                    VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(encoderPicture, buffer);
                    videoTrack.addFrame(Packet.createPacket(NIOUtils.clone(encoded.getData()), frame, FPS, 1, frame,
                            encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                    stats(frame + 1, (frame + 1) * 1000 / FPS, file.length());
                }
                if (music != null) {
                    DemuxerTrackMeta meta = music.getMeta();
                    MuxerTrack audioTrack = muxer.addCompressedAudioTrack(meta.getCodec(), meta.getAudioCodecMeta().getFormat());
                    for (Packet mp3Frame = music.nextFrame(); mp3Frame != null
                            && mp3Frame.getPts() + mp3Frame.getDuration() <= duration * mp3Frame.getTimescale(); mp3Frame = music.nextFrame()) {
                        audioTrack.addFrame(mp3Frame);
                    }
                }
                muxer.finish();
                done = true;
            } finally {
                channel.close();
                if (!done) file.delete();
            }
            log("video:" + file.length() / 1024 + "kB");
        }

        /** Opens an MP3 input with jcodec's MPEG audio demuxer; input that holds no MPEG audio frame fails. */
        MPEGAudioDemuxer readMp3(int index, String input) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = openInput(input)) {
                byte[] chunk = new byte[65536];
                for (int n; (n = in.read(chunk)) > 0; ) bytes.write(chunk, 0, n);
            }
            MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes.toByteArray())));
            if (demuxer.getMeta() == null) throw new IOException(input + ": Invalid data found when processing input");
            log("Input #" + index + ", mp3, from '" + input + "': Audio: " + demuxer.getMeta().getAudioCodecMeta().getSampleRate() + " Hz");
            return demuxer;
        }

        /** Decodes a picture to ARGB pixels with its size in the first two slots. */
        int[] readPixels(String input) throws Exception {
            Bitmap bitmap = decode(input);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h + 2];
            bitmap.getPixels(pixels, 2, w, 0, 0, w, h);
            pixels[0] = w;
            pixels[1] = h;
            bitmap.recycle();
            return pixels;
        }

        Bitmap decode(String input) throws Exception {
            Bitmap bitmap;
            try (InputStream in = openInput(input)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException(input + ": Invalid data found when processing input");
            return bitmap;
        }

        void log(String message) {
            if (messageCallback == null) return;
            try {
                messageCallback.onMessage(new LogEntry(message));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        void stats(int frame, int timeMs, long size) {
            if (statsCallback == null) return;
            try {
                statsCallback.onProgressStats(new ProgressStats(frame, timeMs, size));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        void checkCancel() throws CancelledException {
            if (FFmpegKit.cancelCount() != cancelsAtStart) throw new CancelledException();
        }
    }

    /** Draws pixels (from readPixels) at x,y over the canvas, blending by alpha, clipped. */
    static void draw(int[] pixels, int x, int y, int[] canvas, int width, int height) {
        int w = pixels[0];
        int h = pixels[1];
        for (int row = Math.max(0, -y); row < h && row + y < height; row++) {
            for (int col = Math.max(0, -x); col < w && col + x < width; col++) {
                int src = pixels[2 + row * w + col];
                int a = src >>> 24;
                int at = (row + y) * width + col + x;
                if (a == 255) {
                    canvas[at] = src;
                } else if (a != 0) {
                    int dst = canvas[at];
                    int r = (((src >> 16) & 255) * a + ((dst >> 16) & 255) * (255 - a)) / 255;
                    int g = (((src >> 8) & 255) * a + ((dst >> 8) & 255) * (255 - a)) / 255;
                    int b = ((src & 255) * a + (dst & 255) * (255 - a)) / 255;
                    canvas[at] = 0xFF000000 | r << 16 | g << 8 | b;
                }
            }
        }
    }

    /** ARGB pixels into jcodec's RGB picture, whose bytes hold each value minus 128. */
    static void toPicture(int[] argb, Picture picture) {
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < argb.length; i++) {
            rgb[3 * i] = (byte) (((argb[i] >> 16) & 255) - 128);
            rgb[3 * i + 1] = (byte) (((argb[i] >> 8) & 255) - 128);
            rgb[3 * i + 2] = (byte) ((argb[i] & 255) - 128);
        }
    }

    static InputStream openInput(String input) throws IOException {
        if (input.startsWith("saf:")) return FFmpegKitConfig.openSafInput(input);
        return new FileInputStream(input.startsWith("file:") ? input.substring(5) : input);
    }

    static OutputStream openOutput(String output) throws IOException {
        if (output.startsWith("saf:")) return FFmpegKitConfig.openSafOutput(output);
        return new FileOutputStream(output.startsWith("file:") ? output.substring(5) : output);
    }
}
