package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the server stand-in: the replay service. It keeps replays by their id (the id the app
 * plays a class's replay by, the room's), each with its playback id and its media, a small MP4
 * made as a lesson's is, whose movie header holds the replay's length. It serves a replay's media
 * at /vod/{id}.mp4 of any host (where gensee's player fetches it), and a replay's download,
 * /{user}/{id}/{playbackId}.ccr of any host (the address the download page makes), as a package
 * (a zip) that holds that replay's media.
 */
public class ReplayEndpoints {
    /** The media by replay id. */
    private final Map<String, byte[]> media = new LinkedHashMap<>();
    /** The playback id by replay id. */
    private final Map<String, String> playbacks = new LinkedHashMap<>();

    /** Keeps a replay: its media is an MP4 of sizeKb, durationSeconds long. */
    public synchronized void addReplay(String id, String playbackId, int durationSeconds, int sizeKb) {
        media.put(id, AppServer.mp4(durationSeconds, sizeKb * 1024, id.hashCode()));
        playbacks.put(id, playbackId);
    }

    /** The media bytes kept for a replay, or null. */
    public synchronized byte[] media(String id) {
        return media.get(id);
    }

    /** The bytes this service serves at path, or null where the path is not one of a kept replay. */
    synchronized byte[] file(String path) {
        String[] parts = path.split("/");
        if (path.startsWith("/vod/") && path.endsWith(".mp4") && parts.length == 3) {
            return media.get(parts[2].substring(0, parts[2].length() - 4));
        }
        if (path.endsWith(".ccr") && parts.length == 4) {
            String id = parts[2];
            String playback = parts[3].substring(0, parts[3].length() - 4);
            return playback.equals(playbacks.get(id)) ? pack(playback, media.get(id)) : null;
        }
        return null;
    }

    /** A replay package: a zip holding the media as {playbackId}.mp4. */
    private static byte[] pack(String playbackId, byte[] mp4) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(playbackId + ".mp4"));
            zip.write(mp4);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
