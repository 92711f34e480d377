// Stand-in for the catalog API https://api.catalog.example: HTTPS on 127.0.0.1:443, answers computed from stubs/catalog/catalog.json.
package catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The name api.catalog.example must map to 127.0.0.1 in this JVM (-Djdk.net.hosts.file=stubs/catalog/hosts).
 * Download counts live in memory for the life of the JVM.
 */
public final class CatalogServer {
    static final String HOST = "api.catalog.example";
    static final String IMAGES = "https://" + HOST + "/images/";
    /** Items per page of the lists asked for with page=N. */
    static final int PAGE_SIZE = 10;
    /** POST endpoints that count a download, and the body key naming the wallpaper. */
    static final Map<String, String> DOWNLOAD_KEYS = Map.of("wallpaper-download", "wallpaper_id",
            "stock-wallpapers-api", "id", "parallax-wallpapers-api", "id",
            "video-wallpapers-api", "id", "threed-wallpapers-api", "id");

    private final JsonArray wallpapers;
    private final JsonObject lists;
    private final Map<String, byte[]> images = new HashMap<>();

    CatalogServer(JsonObject data) throws IOException {
        wallpapers = data.getAsJsonArray("wallpapers");
        lists = data.getAsJsonObject("lists");
        collectImages(data);
        for (JsonElement w : wallpapers) {
            JsonObject item = w.getAsJsonObject();
            item.addProperty("file_size", images.get(item.get("image_url").getAsString().substring(IMAGES.length())).length);
        }
    }

    /**
     * Starts the server once per JVM (Robolectric may load this class more than once) and makes the
     * JVM's HTTPS connections trust its certificate, which is made anew at each start.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("catalog.server.started") != null) return;
        Path keystore = Path.of("target", "catalog-server.p12");
        Files.createDirectories(keystore.getParent());
        Files.deleteIfExists(keystore);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        CatalogServer catalog = new CatalogServer(JsonParser.parseString(
                Files.readString(Path.of("stubs", "catalog", "catalog.json"))).getAsJsonObject());
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", catalog::handle);
        server.start();

        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // One request to itself checks the name mapping and the trust, and readies the JDK's TLS classes
        // before Robolectric puts its own security provider first.
        HttpsURLConnection check = (HttpsURLConnection) new URL("https://" + HOST + "/launchers-api").openConnection();
        if (check.getResponseCode() != 200) throw new IOException("catalog stand-in answers " + check.getResponseCode());
        System.setProperty("catalog.server.started", "true");
    }

    /** Runs the server on its own, e.g. to try it with curl. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("catalog stand-in listening on https://" + HOST + " (" + InetAddress.getByName(HOST).getHostAddress() + ":443)");
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json";
        byte[] out;
        try {
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/images/") && images.containsKey(path.substring(8))) {
                out = images.get(path.substring(8));
                type = "image/png";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement answer = answer(ex.getRequestMethod(), path.substring(1), query(ex.getRequestURI().getRawQuery()), body);
                if (answer == null) code = 404;
                out = (answer == null ? "{\"success\":false,\"message\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("message", e.toString());
            out = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON answer to a request, or null for 404. */
    synchronized JsonElement answer(String method, String name, Map<String, String> q, String body) {
        if (method.equals("GET") && name.equals("stock-wallpapers-api")) {
            JsonArray matching = new JsonArray();
            for (JsonElement w : wallpapers) {
                if (!q.containsKey("category") || w.getAsJsonObject().get("category").getAsString().equalsIgnoreCase(q.get("category"))) {
                    matching.add(w);
                }
            }
            int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
            int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("total", matching.size());
            pagination.addProperty("limit", limit);
            pagination.addProperty("offset", offset);
            pagination.addProperty("has_more", offset + limit < matching.size());
            JsonObject answer = success(slice(matching, offset, limit));
            answer.add("pagination", pagination);
            return answer;
        }
        if (method.equals("GET") && name.equals("categories-api") && "stock_wallpapers".equals(q.get("section"))) {
            JsonArray categories = new JsonArray();
            for (JsonElement w : wallpapers) {
                JsonElement category = w.getAsJsonObject().get("category");
                if (!categories.contains(category)) categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("stock_wallpapers", categories);
            return success(data);
        }
        if (method.equals("GET") && lists.has(name)) {
            // Without page=N the whole list is one answer.
            JsonArray list = lists.getAsJsonArray(name);
            if (!q.containsKey("page")) return success(list);
            return success(slice(list, (Integer.parseInt(q.get("page")) - 1) * PAGE_SIZE, PAGE_SIZE));
        }
        if (method.equals("POST") && DOWNLOAD_KEYS.containsKey(name)) {
            String id = JsonParser.parseString(body).getAsJsonObject().get(DOWNLOAD_KEYS.get(name)).getAsString();
            for (JsonElement w : wallpapers) {
                JsonObject item = w.getAsJsonObject();
                if (item.get("id").getAsString().equals(id)) {
                    item.addProperty("download_count", item.get("download_count").getAsInt() + 1);
                    return item;
                }
            }
        }
        return null;
    }

    static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    static JsonArray slice(JsonArray all, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(offset + limit, all.size()); i++) page.add(all.get(i));
        return page;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** Makes a tiny PNG for every image URL found in the data. */
    void collectImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) collectImages(field.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collectImages(item);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(IMAGES)) {
            String name = e.getAsString().substring(IMAGES.length());
            if (!images.containsKey(name)) images.put(name, png(name));
        }
    }

    /** A 36x64 vertical gradient whose colour comes from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xff) / 255f;
        for (int y = 0; y < 64; y++) {
            int rgb = Color.HSBtoRGB(hue, 0.6f, 0.95f - y / 100f);
            for (int x = 0; x < 36; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
