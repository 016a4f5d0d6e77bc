/*
 * Each download runs as its own task on the shared TaskExecutor, writes to a .part file and then
 * renames it to the cache name. So get finds a path only once a download has finished, and
 * listeners then hear success or failure by url.
 */
package ad.load.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.TaskExecutor;

/**
 * Downloads ad resources into the app's cache dir and finds them there again. Each listener hears
 * of every finished download.
 */
public class ResourceCache {

    public interface ResourceListener {
        void onDownloadSuccess(String url);

        void onDownloadFailed(String url);
    }

    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop is iterating.
     */
    public final List<ResourceListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ResourceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResourceListener listener) {
        listeners.remove(listener);
    }

    /**
     * The local path of a finished download of url, or null.
     */
    public String get(String url) {
        File file = fileFor(url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public void download(final String url) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = fileFor(url);
                File part = new File(file.getPath() + ".part");
                boolean ok;
                // Streams straight into the .part file in 8 KB chunks; any exception, from a bad
                // url to a full disk, ends in a failure report.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // Closed before the rename so all bytes are written when the file takes its
                    // final name; the later automatic close of the same stream does nothing more.
                    out.close();
                    // A failed rename counts as a failed download.
                    ok = part.renameTo(file);
                } catch (Exception e) {
                    Logger.exception("ResourceCache", "download failed: " + url, e);
                    ok = false;
                }
                notifyListeners(url, ok);
            }
        });
    }

    /**
     * Listeners hear of one finished download at a time.
     */
    private synchronized void notifyListeners(String url, boolean ok) {
        for (ResourceListener listener : listeners) {
            if (ok) {
                listener.onDownloadSuccess(url);
            } else {
                listener.onDownloadFailed(url);
            }
        }
    }

    private File fileFor(String url) {
        File dir = new File(AppContext.getContext().getCacheDir(), "mimo_resources");
        dir.mkdirs();
        // Names the file by the url's hash in hex plus its length: "abc" hashes to 96354, which is
        // 17862 in hex, so its file is 17862_3.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
