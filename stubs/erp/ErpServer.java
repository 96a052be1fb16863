package erp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's ERP server (the real one can't be had): a loopback HTTP server that
 * answers the calls the app makes, from the data files in its data folder.
 * <ul>
 * <li>organizations.txt: org;LkC;SwSQL;blocked device ids (comma-separated);blocked addresses</li>
 * <li>users.txt: org;username;password;UserC;UserCode;LogC;UserName;Super</li>
 * <li>companies.txt: org;C;Kod;Nm;maxCMT;terminalMultiLines;price;itemCompany;store;business;address;tel;itemCompanyName</li>
 * </ul>
 * Keep-alives are accepted, and printed, for a user's LogC and UserC in the organisation of Lk.
 * Uploaded photos are stored as uploads/&lt;company C&gt;/&lt;n&gt;.jpg. Answers to the form calls
 * are encrypted as the app expects; the company sync rows are sent plain.
 * Start: java erp.ErpServer [dataDir] [uploadDir] [port]
 */
public class ErpServer {
    /** The key and zero IV the app decrypts answers with. */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII);

    private final Path dataDir;
    private final Path uploadDir;
    private final HttpServer server;

    public ErpServer(Path dataDir, Path uploadDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Organization/Login.aspx", exchange -> answer(exchange, true, login(form(exchange), exchange)));
        server.createContext("/Organization/UserLoginKeepAlive.aspx", exchange -> answer(exchange, true, keepAlive(form(exchange))));
        server.createContext("/Organization/Companies.aspx", exchange -> answer(exchange, true, companies(form(exchange))));
        server.createContext("/Erp/MakorD_PicUpload.aspx", exchange -> answer(exchange, true, upload(form(exchange))));
        server.createContext("/MobileCE/", exchange -> answer(exchange, false, syncRows(query(exchange))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ErpServer server = new ErpServer(Paths.get(args.length > 0 ? args[0] : "stubs/erp/data"),
                Paths.get(args.length > 1 ? args[1] : "target/erp-uploads"), args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        System.out.println("ERP server stand-in at " + server.url());
    }

    /** Base URL to give the app as its erp.server setting. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String login(Map<String, String> form, HttpExchange exchange) throws IOException {
        String[] org = find("organizations.txt", row -> row[0].equals(form.get("org")));
        if (org == null) {
            return error("Incorrect organization code");
        }
        if (List.of(org[3].split(",")).contains(form.get("deviceOpenUDID"))) {
            return error("There is no permission to enter from this device");
        }
        if (List.of(org[4].split(",")).contains(exchange.getRemoteAddress().getAddress().getHostAddress())) {
            return error("Computer not allowed for access");
        }
        String[] user = find("users.txt", row -> row[0].equals(org[0]) && row[1].equals(form.get("username")) && row[2].equals(form.get("password")));
        if (user == null) {
            return error("Wrong input");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("SwErr", false);
        reply.addProperty("ErrMessage", "");
        reply.addProperty("LkC", org[1]);
        reply.addProperty("SwSQL", org[2]);
        reply.addProperty("UserC", user[3]);
        reply.addProperty("UserCode", user[4]);
        reply.addProperty("LogC", user[5]);
        reply.addProperty("UserName", user[6]);
        reply.addProperty("Super", Integer.parseInt(user[7]));
        reply.addProperty("SwBlockToBuyPrices", 0);
        reply.addProperty("SwBlockToSalePrices", 0);
        return reply.toString();
    }

    /** Accepts a keep-alive whose LogC and UserC are one user's of the organisation whose key Lk is. */
    private String keepAlive(Map<String, String> form) throws IOException {
        String[] org = organisationOf(form.get("Lk"));
        String[] user = org == null ? null : find("users.txt", row -> row[0].equals(org[0])
                && row[5].equals(form.get("LogC")) && row[3].equals(form.get("UserC")));
        if (user == null) {
            return error("Unknown login");
        }
        System.out.println("Keep-alive: " + user[1] + " (LogC " + user[5] + ", UserC " + user[3] + ") on device " + form.get("Device_Id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("SwErr", false);
        reply.addProperty("ErrMessage", "");
        return reply.toString();
    }

    /** The organisation's companies whose code or name holds q, sorted by code. */
    private String companies(Map<String, String> form) throws IOException {
        String[] org = organisationOf(form.get("Lk"));
        String q = form.getOrDefault("q", "").trim().toLowerCase();
        JsonArray table = new JsonArray();
        for (String[] company : companiesOf(org)) {
            if (company[2].toLowerCase().contains(q) || company[3].toLowerCase().contains(q)) {
                JsonObject row = new JsonObject();
                row.addProperty("C", company[1]);
                row.addProperty("Kod", company[2]);
                row.addProperty("Nm", company[3]);
                table.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        return reply.toString();
    }

    /** Stores the photo in Data.Params.ImgSign; an empty or undecodable image is refused. */
    private String upload(Map<String, String> form) throws IOException {
        JsonObject reply = new JsonObject();
        byte[] image;
        try {
            image = Base64.getDecoder().decode(JsonParser.parseString(form.get("Data"))
                    .getAsJsonObject().getAsJsonObject("Params").get("ImgSign").getAsString());
        } catch (RuntimeException e) {
            image = new byte[0];
        }
        BufferedImage decoded = image.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(image));
        String company = form.getOrDefault("Company", "").replaceAll("[^A-Za-z0-9_-]", "");
        if (decoded == null || company.isEmpty() || organisationOf(form.get("Lk")) == null) {
            reply.addProperty("Result", false);
            reply.addProperty("Msg", "Error");
            return reply.toString();
        }
        Path dir = Files.createDirectories(uploadDir.resolve(company));
        try (var files = Files.list(dir)) {
            Files.write(dir.resolve((files.count() + 1) + ".jpg"), image);
        }
        reply.addProperty("Result", true);
        reply.addProperty("Msg", "OK");
        return reply.toString();
    }

    /** The organisation's companies as sync rows: fields split by ^#, rows by ^*, in the third ;;; section. */
    private String syncRows(Map<String, String> query) throws IOException {
        List<String[]> companies = companiesOf(organisationOf(query.get("DB")));
        String rows = companies.stream().map(c -> String.join("^#", "1", c[3], c[1], c[4], c[5], c[2], c[6], c[7], c[8], c[9], c[10], "", c[11], c[12]))
                .collect(Collectors.joining("^*"));
        return "1;;;" + companies.size() + ";;;" + rows;
    }

    /** The organisation whose database key (LkC) this is, or null. */
    private String[] organisationOf(String lk) throws IOException {
        return find("organizations.txt", row -> row[1].equals(lk));
    }

    private List<String[]> companiesOf(String[] org) throws IOException {
        List<String[]> companies = new ArrayList<>();
        for (String[] row : rows("companies.txt")) {
            if (org != null && row[0].equals(org[0])) {
                companies.add(row);
            }
        }
        companies.sort(Comparator.comparing(row -> row[2]));
        return companies;
    }

    private static String error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("SwErr", true);
        reply.addProperty("ErrMessage", message);
        return reply.toString();
    }

    private interface RowTest {
        boolean matches(String[] row);
    }

    private String[] find(String file, RowTest test) throws IOException {
        for (String[] row : rows(file)) {
            if (test.matches(row)) {
                return row;
            }
        }
        return null;
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(";", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return decode(query == null ? "" : query);
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, boolean encrypt, String body) throws IOException {
        byte[] bytes;
        try {
            if (encrypt) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
                body = Base64.getEncoder().encodeToString(cipher.doFinal(body.getBytes(StandardCharsets.UTF_8)));
            }
            bytes = body.getBytes(StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
