package app.util.record.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded parts of one video, in order. The last part is the current one; a part is
 * running from buildMediaPart until stopRecord.
 */
public class MediaComposer {

    public static class MediaPart {
        public String path;
        /** Clock time (SystemClock.elapsedRealtime) when recording of the part started. */
        public long startTime;
        /** Length in ms, set when the part is closed. */
        public long duration;
        public boolean recording;
        /** Flagged by a first delete tap; a second one removes the part. */
        public boolean remove;

        public long getDuration() {
            return recording ? SystemClock.elapsedRealtime() - startTime : duration;
        }
    }

    public final List<MediaPart> mediaParts = new ArrayList<>();

    public List<MediaPart> getMedaParts() {
        return mediaParts;
    }

    public MediaPart getCurrentPart() {
        return mediaParts.isEmpty() ? null : mediaParts.get(mediaParts.size() - 1);
    }

    /** Starts a new running part recorded to path. */
    public void buildMediaPart(String path) {
        MediaPart part = new MediaPart();
        part.path = path;
        part.startTime = SystemClock.elapsedRealtime();
        part.recording = true;
        mediaParts.add(part);
    }

    /** Closes the running part of composer, if any, with its length so far. */
    public void stopRecord(Context context, MediaComposer composer) {
        MediaPart part = composer.getCurrentPart();
        if (part != null && part.recording) {
            part.duration = SystemClock.elapsedRealtime() - part.startTime;
            part.recording = false;
        }
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        mediaParts.remove(part);
        if (deleteFile) {
            new File(part.path).delete();
        }
    }

    /** Total length of all parts in ms, the running one up to now. */
    public long getDuration() {
        long total = 0;
        for (MediaPart part : mediaParts) {
            total += part.getDuration();
        }
        return total;
    }

    /**
     * One part: its own path. Several: their tracks joined one after the other (each part
     * shifted by the length of those before it) into a new mp4 next to the first part.
     */
    public String mergeVideo() {
        if (mediaParts.size() == 1) {
            return mediaParts.get(0).path;
        }
        String outputPath = new File(new File(mediaParts.get(0).path).getParentFile(),
                "merge_" + System.currentTimeMillis() + ".mp4").getPath();
        try {
            MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // One muxer track per kind ("video/", "audio/"), from the first part's formats.
            Map<String, Integer> muxerTracks = new HashMap<>();
            MediaExtractor first = new MediaExtractor();
            first.setDataSource(mediaParts.get(0).path);
            for (int i = 0; i < first.getTrackCount(); i++) {
                MediaFormat format = first.getTrackFormat(i);
                String kind = kindOf(format);
                if (!muxerTracks.containsKey(kind)) {
                    muxerTracks.put(kind, muxer.addTrack(format));
                }
            }
            first.release();
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (MediaPart part : mediaParts) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(part.path);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    Integer muxerTrack = muxerTracks.get(kindOf(extractor.getTrackFormat(i)));
                    if (muxerTrack == null) {
                        continue;
                    }
                    extractor.selectTrack(i);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    int size;
                    buffer.clear();
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                        muxer.writeSampleData(muxerTrack, buffer, info);
                        buffer.clear();
                        extractor.advance();
                    }
                    extractor.unselectTrack(i);
                }
                extractor.release();
                offsetUs += part.getDuration() * 1000;
            }
            muxer.stop();
            muxer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputPath;
    }

    public static String kindOf(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        return mime.substring(0, mime.indexOf('/') + 1);
    }
}
