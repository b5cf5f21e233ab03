package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Serves the remote file host's paths from 127.0.0.1 for tests and runs, and starts MainActivity
 * against it as the host does.
 */
class LocalFileHost implements AutoCloseable {
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** While set, answers wait for it: a test can act before a download arrives. */
    volatile CountDownLatch hold;
    private final HttpServer server;

    LocalFileHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path);
            try {
                if (hold != null) {
                    hold.await();
                }
            } catch (InterruptedException ignored) {
            }
            byte[] body = files.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void put(String path, String body) {
        files.put(path, body.getBytes());
    }

    int count(String path) {
        return Collections.frequency(requests, path);
    }

    /** MainActivity started as the host starts it, its linkRoot set to this server before onCreate. */
    MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ReflectionHelpers.setField(controller.get(), "linkRoot", root());
        return controller.setup().get();
    }

    /** startMain, then waits until the grid shows its first wallpapers. */
    MainActivity startMainWithGrid() throws InterruptedException {
        MainActivity activity = startMain();
        GridView grid = activity.findViewById(R.id.grvRalbeVo);
        idleUntil(() -> grid.getChildCount() > 0);
        return activity;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        if (hold != null) {
            hold.countDown();
        }
        server.stop(0);
    }
}
