// Stands in for the link service behind the Branch SDK (io.branch): the short links the app has made for what it shares, and the SDK's install/open calls, which hand an opened link's data back.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * v1/url keeps the link data that the app sends (BranchLinkUtils) under a short link on the app's
 * link host, one per item, named after the item's path in the app; v1/install and v1/open start a
 * session and, when the app was opened by one of those links, answer its data as the clicked link's
 * (~channel, ~feature, ~tags, +clicked_branch_link, ~referring_link and the app's own keys). The SDK's
 * other calls (close, events, identity) are taken and answered alike. The SDK sends its key with
 * every call, which tells its calls from the app's other APIs.
 */
final class BranchStandIn {

    static final String LINK_BASE = "https://links.example/";

    private final StandInData data;
    private final Map<String, JsonObject> links = new LinkedHashMap<>();

    BranchStandIn(StandInData data) {
        this.data = data;
    }

    static boolean isBranchCall(Req req) {
        return req.param("branch_key") != null || req.body.contains("\"branch_key\"");
    }

    Reply handle(Req req) {
        JsonObject body = req.json();
        synchronized (data) {
            if (req.is("POST", "v1/url")) {
                JsonObject out = new JsonObject();
                out.addProperty("url", link(body));
                return Reply.json(out);
            }
            if (req.is("POST", "v1/install") || req.is("POST", "v1/open")) return Reply.json(session(body, req.path.endsWith("install")));
            if (req.is("POST", "v1/profile") || req.is("POST", "v1/logout")) return Reply.json(session(body, false));
        }
        return Reply.json(new JsonObject());
    }

    /** The short link for this link data: the same data gives the same link. */
    private String link(JsonObject body) {
        JsonObject linkData = new JsonObject();
        if (body.get("data") instanceof JsonObject) body.getAsJsonObject("data").entrySet().forEach(e -> linkData.add(e.getKey(), e.getValue()));
        for (String key : new String[]{"channel", "feature", "tags", "campaign", "stage"}) {
            if (body.has(key)) linkData.add("~" + key, body.get(key));
        }
        linkData.addProperty("~creation_source", 2);
        String path = str(body, "alias") != null && !str(body, "alias").isEmpty() ? str(body, "alias") : str(linkData, "$deeplink_path");
        String url = LINK_BASE + (path == null || path.isEmpty() ? "l" : path.replaceAll("[^A-Za-z0-9_]+", "-"));
        if (links.containsKey(url) && !links.get(url).equals(linkData)) url += "-" + data.nextId();
        links.putIfAbsent(url, linkData);
        return url;
    }

    /** A new session; its data is the opened link's when the SDK names one of the links made here. */
    private JsonObject session(JsonObject body, boolean install) {
        String opened = str(body, "android_app_link_url");
        JsonObject clicked = opened == null ? null : links.get(opened.replaceAll("[?#].*", ""));
        JsonObject params = new JsonObject();
        if (clicked != null) {
            clicked.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            params.addProperty("~id", String.valueOf(Math.abs(opened.replaceAll("[?#].*", "").hashCode())));
            params.addProperty("~referring_link", opened);
            params.addProperty("+click_timestamp", System.currentTimeMillis() / 1000);
            params.addProperty("+match_guaranteed", true);
        } else if (str(body, "external_intent_uri") != null) {
            params.addProperty("+non_branch_link", str(body, "external_intent_uri"));
        }
        params.addProperty("+clicked_branch_link", clicked != null);
        params.addProperty("+is_first_session", install);
        String bundle = str(body, "randomized_bundle_token");
        String device = str(body, "randomized_device_token");
        JsonObject out = new JsonObject();
        out.addProperty("session_id", data.nextId());
        out.addProperty("randomized_bundle_token", bundle == null || bundle.equals("bnc_no_value") ? data.nextId() : bundle);
        out.addProperty("randomized_device_token", device == null || device.equals("bnc_no_value") ? data.nextId() : device);
        if (str(body, "identity") != null) out.addProperty("identity", str(body, "identity"));
        out.addProperty("link", LINK_BASE + "?%24identity_id=" + out.get("randomized_bundle_token").getAsString());
        out.addProperty("data", params.toString());
        out.addProperty("referring_data", params.toString());
        return out;
    }

    /**
     * The SDK calls its API over HTTPS only, so the stand-in's one port takes TLS too: each
     * connection is passed on to the HTTP server, a TLS one unwrapped first with a certificate for
     * 127.0.0.1 made at start, which the JVM's HTTPS connections are given to trust.
     */
    static void acceptTlsToo(ServerSocket port, int httpPort) throws Exception {
        Path store = Files.createTempDirectory("standin-tls").resolve("standin.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "standin",
                "-alias", "standin", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool could not make the stand-in's certificate");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        // the JVM's own CAs, and this certificate
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            trusted.load(in, null);
        }
        trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // the JDK's TLS classes are set up here, before any test's sandbox: set up inside one, they fail
        tls.getSocketFactory().createSocket().close();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-port");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!port.isClosed()) {
                try {
                    Socket client = port.accept();
                    pool.execute(() -> pass(client, httpPort, tls, pool));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void pass(Socket client, int httpPort, SSLContext tls, ExecutorService pool) {
        try {
            int first = client.getInputStream().read();
            if (first < 0) {
                client.close();
                return;
            }
            // a TLS connection opens with a handshake record (0x16)
            Socket from = first != 0x16 ? client
                    : tls.getSocketFactory().createSocket(client, new ByteArrayInputStream(new byte[]{(byte) first}), true);
            Socket to = new Socket(client.getLocalAddress(), httpPort);
            if (first != 0x16) to.getOutputStream().write(first);
            pool.execute(() -> copy(to, from));
            copy(from, to);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }
}
