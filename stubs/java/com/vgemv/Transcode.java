// Stand-in for the native video transcoder (com.vgemv.Transcode). start() runs on a worker thread:
// it cuts the span [begin, begin + total) seconds out of the input video into the output file by
// copying its samples (MediaExtractor to MediaMuxer, no re-encoding); where the media framework
// cannot read the file, it copies the input whole. status() is 0 idle, 1 running, 2 done, 3 error,
// and goes to 1 within start() itself, since callers poll it at once; progress() is 0-100.
package com.vgemv;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Transcode {
    private static final String TAG = "Transcode";
    public static final Transcode Default = new Transcode();

    private static final int IDLE = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;
    private static final int ERROR = 3;

    private volatile int status = IDLE;
    private volatile int progress;

    /** Span and output settings; begin and total are in seconds. */
    public static class Param {
        public long begin;
        public long total;
        public int fps;
        public int video_bitrate;
        public int audio_bitrate;
    }

    public synchronized void start(final String in, final String out, final Param param) {
        status = RUNNING;
        progress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File input = new File(in);
                    if (!input.isFile()) {
                        throw new IOException("no input file " + in);
                    }
                    if (!cutSpan(in, out, param)) {
                        copyWhole(input, new File(out));
                    }
                    progress = 100;
                    status = DONE;
                } catch (Exception e) {
                    Log.e(TAG, "transcode failed", e);
                    status = ERROR;
                }
            }
        }, "Transcode").start();
    }

    public int status() {
        return status;
    }

    public int progress() {
        return progress;
    }

    /** Copies the samples of the span into a new MP4; false when the input can't be read as media. */
    private boolean cutSpan(String in, String out, Param param) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(in);
            int trackCount = extractor.getTrackCount();
            if (trackCount == 0) {
                return false;
            }
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[trackCount];
            int maxInput = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
            }
            long beginUs = Math.max(0, param.begin) * 1000000L;
            long endUs = param.total > 0 ? beginUs + param.total * 1000000L : Long.MAX_VALUE;
            extractor.seekTo(beginUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (info.size < 0 || timeUs > endUs) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, timeUs - beginUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (endUs != Long.MAX_VALUE && endUs > beginUs) {
                    progress = (int) Math.min(99, (timeUs - beginUs) * 100 / (endUs - beginUs));
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "media framework can't cut " + in + ", copying it whole", e);
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // a muxer that never started may refuse to release
                }
            }
        }
    }

    private void copyWhole(File input, File output) throws IOException {
        long length = Math.max(1, input.length());
        long copied = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream from = new FileInputStream(input);
        try {
            OutputStream to = new FileOutputStream(output);
            try {
                int read;
                while ((read = from.read(buffer)) != -1) {
                    to.write(buffer, 0, read);
                    copied += read;
                    progress = (int) Math.min(99, copied * 100 / length);
                }
            } finally {
                to.close();
            }
        } finally {
            from.close();
        }
    }
}
