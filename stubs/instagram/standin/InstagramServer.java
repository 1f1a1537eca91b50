// Stand-in for Instagram's post lookup and media hosts, which can't be had here. It serves posts
// from a folder, one sub-folder per post named by its short code, holding that post's media:
//   GET <any prefix>/p/<code>/?__a=1  the post JSON that the app's model reads, computed from the
//                                     folder (404 when there is no such folder)
//   GET /media/<code>/<file>          the file's bytes; the post JSON links it with a query, as
//                                     Instagram's media links have, which is ignored
// One image is an image post; one .mp4 (with an image of the same base name as its preview) is a
// video post; several media make a carousel, one item per medium in file-name order.
// By hand: java -cp target/test-classes:<gson jar> standin.InstagramServer <folder> [port]
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstagramServer implements HttpHandler {
    private static final Pattern POST = Pattern.compile(".*/p/([^/]+)/?");
    private static final Pattern MEDIA = Pattern.compile("/media/([^/]+)/([^/]+)");
    private final File posts;
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public InstagramServer(File posts, int port) throws IOException {
        this.posts = posts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** "http://127.0.0.1:PORT" */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A link that the app's check accepts and that reaches this server. */
    public String link(String code) {
        return base() + "/www.instagram.com/p/" + code + "/";
    }

    /** The link of a post's medium, with the query that the post JSON gives it. */
    public String media(String code, String file) {
        return base() + "/media/" + code + "/" + file + "?oh=" + Integer.toHexString((code + "/" + file).hashCode());
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher media = MEDIA.matcher(path);
        Matcher post = POST.matcher(path);
        if (media.matches()) {
            File file = new File(new File(posts, media.group(1)), media.group(2));
            if (file.isFile()) {
                answer(exchange, 200, file.getName().endsWith(".mp4") ? "video/mp4" : "image/*", Files.readAllBytes(file.toPath()));
                return;
            }
        } else if (post.matches()) {
            JsonObject json = post(post.group(1));
            if (json != null) {
                answer(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"graphql":{"shortcode_media":{...}}}, or null when the post has no media. */
    private JsonObject post(String code) {
        String[] names = new File(posts, code).list();
        if (names == null) return null;
        Arrays.sort(names);
        List<String> all = Arrays.asList(names);
        List<JsonObject> items = new ArrayList<>();
        for (String name : names) {
            String base = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
            if (name.endsWith(".mp4")) {
                String preview = name;
                for (String other : names) if (!other.equals(name) && other.startsWith(base + ".")) preview = other;
                items.add(node(code, true, preview, name));
            } else if (!all.contains(base + ".mp4")) {
                items.add(node(code, false, name, null));
            }
        }
        if (items.isEmpty()) return null;
        JsonObject media = items.get(0).deepCopy();
        if (items.size() > 1) {
            JsonArray edges = new JsonArray();
            for (JsonObject item : items) {
                JsonObject edge = new JsonObject();
                edge.add("node", item);
                edges.add(edge);
            }
            JsonObject children = new JsonObject();
            children.add("edges", edges);
            media.add("edge_sidecar_to_children", children);
        }
        JsonObject graphql = new JsonObject();
        graphql.add("shortcode_media", media);
        JsonObject root = new JsonObject();
        root.add("graphql", graphql);
        return root;
    }

    private JsonObject node(String code, boolean video, String display, String videoFile) {
        JsonObject node = new JsonObject();
        node.addProperty("is_video", video);
        node.addProperty("display_url", media(code, display));
        if (video) node.addProperty("video_url", media(code, videoFile));
        return node;
    }

    public static void main(String[] args) throws IOException {
        InstagramServer server = new InstagramServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving posts from " + args[0] + "; a post's link: " + server.link("<code>"));
    }
}
