package com.weltedor.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A stand-in for the wallpaper server that the apps load from (Contants.URL). It answers the
 * apps' POSTs from a data folder: catalog.json and the image files it names.
 * Start: WallpaperServer PORT DATA_FOLDER
 */
public class WallpaperServer {
    private static final int PAGE_SIZE = 12;

    static class Catalog {
        Map<String, Wallpapers> packages;
        List<App> apps;
    }

    static class Wallpapers {
        List<Category> categories;
        List<Wallpaper> wallpapers;
    }

    static class Category {
        int id;
        String name;
    }

    static class Wallpaper {
        String image;
        String thumb;
        int category;
        String date;
        int hits;
        boolean top;
    }

    static class App {
        String name;
        String icon;
        String url;
    }

    private final Gson gson = new Gson();
    private final Path data;
    private final Catalog catalog;
    private final HttpServer server;

    public WallpaperServer(int port, String dataFolder) throws IOException {
        data = Paths.get(dataFolder).toAbsolutePath().normalize();
        catalog = gson.fromJson(Files.readString(data.resolve("catalog.json")), Catalog.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpapers/", exchange -> answer(exchange, wallpapers(body(exchange))));
        server.createContext("/apps/", exchange -> answer(exchange, apps(body(exchange))));
        server.createContext("/files/", this::file);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Wallpaper server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    private JsonObject body(HttpExchange exchange) {
        try {
            return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private Object wallpapers(JsonObject body) {
        if (body == null) {
            return null;
        }
        String type = string(body, "type");
        String subType = string(body, "sub_type");
        Wallpapers wallpapers = catalog.packages.get(string(body, "package"));
        if (!type.matches("recent|hot|categories")) {
            return null;
        }
        if (wallpapers == null) {
            return new ArrayList<>();
        }
        Comparator<Wallpaper> newest = Comparator.comparing((Wallpaper w) -> w.date).reversed();
        Comparator<Wallpaper> mostHits = Comparator.comparingInt((Wallpaper w) -> w.hits).reversed();
        Stream<Wallpaper> all = wallpapers.wallpapers.stream();
        if (type.equals("categories")) {
            if (subType.equals("total")) {
                return wallpapers.categories.stream()
                        .map(c -> Map.of("categray_name", c.name, "categray_id", c.id))
                        .collect(Collectors.toList());
            }
            return page(all.filter(w -> subType.equals(String.valueOf(w.category))).sorted(newest), body);
        }
        if (type.equals("hot")) {
            return subType.equals("top")
                    ? pictures(all.filter(w -> w.top).sorted(mostHits))
                    : page(all.sorted(mostHits), body);
        }
        return page(all.sorted(newest), body);
    }

    private List<Map<String, String>> page(Stream<Wallpaper> wallpapers, JsonObject body) {
        int page;
        try {
            page = Integer.parseInt(string(body, "page"));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return pictures(wallpapers.skip((long) Math.max(page - 1, 0) * PAGE_SIZE).limit(PAGE_SIZE));
    }

    private List<Map<String, String>> pictures(Stream<Wallpaper> wallpapers) {
        return wallpapers.map(w -> Map.of("pic_url", fileUrl(w.image), "short_pic_url", fileUrl(w.thumb)))
                .collect(Collectors.toList());
    }

    private Object apps(JsonObject body) {
        if (body == null) {
            return null;
        }
        int number = body.has("number") ? body.get("number").getAsInt() : catalog.apps.size();
        return catalog.apps.stream().limit(Math.max(number, 0))
                .map(a -> Map.of("app_name", a.name, "icon_url", fileUrl(a.icon), "url", a.url))
                .collect(Collectors.toList());
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    private void answer(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) {
            send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
