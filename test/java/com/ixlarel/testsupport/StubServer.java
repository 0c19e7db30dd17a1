package com.ixlarel.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Runs stubs/rmstub.py once for the test JVM on a free port of this machine and collects the
 * entries it prints as it stores them.
 */
public final class StubServer {

    private static String host;
    private static final List<JSONObject> received = new ArrayList<>();

    private StubServer() {
    }

    /** The host:port the apps' ServerConstantsRMClass.API_HOST is pointed at. */
    public static synchronized String host() throws Exception {
        if (host == null) {
            Process p = new ProcessBuilder("python3", System.getProperty("stub.script"), "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            host = "127.0.0.1:" + new JSONObject(out.readLine()).getInt("port");
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        synchronized (received) {
                            received.add(new JSONObject(line));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            reader.setDaemon(true);
            reader.start();
        }
        return host;
    }

    /** Waits for the stub to store an entry of that method whose field has that value. */
    public static JSONObject awaitEntry(String method, String field, String value) throws InterruptedException {
        JSONObject[] found = new JSONObject[1];
        await(() -> (found[0] = find(method, field, value)) != null);
        return found[0];
    }

    private static JSONObject find(String method, String field, String value) {
        synchronized (received) {
            for (JSONObject r : received) {
                JSONObject e = r.optJSONObject("entry");
                if (r.optString("method").equals(method) && value.equals(e.optString(field))) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
