// Stand-in for the Google Contacts feed (https://www.google.com/m8/feeds/contacts/default/full),
// which can't be had here. A small HTTP server on 127.0.0.1, outside the app, using only the JDK.
//
// By hand:  java stubs/feed/contactsfeed/ContactsFeedServer.java <contacts-file> [port]
//           (port 8080 when not given), then point the app's "feed_url" setting at
//           http://127.0.0.1:<port>/m8/feeds/contacts/default/full
// In a test: ContactsFeedServer feed = ContactsFeedServer.start(file, 0); feed.getPort(); feed.stop();
//
// The contacts file is UTF-8 text, one contact a line: name, email and phone separated by tabs
// (a missing or empty email or phone is left out of the entry). Blank lines are skipped.
//
// Any GET whose query carries a non-empty access_token gets the whole feed as JSON, in the shape
// the app's ContactLoadTask reads: {"feed":{"entry":[{"title":{"$t":name},"link":[photo link,
// self link],"gd$email":[{"address":email}],"gd$phoneNumber":[{"$t":phone}]}, ...]}}.
// Without a token the answer is 401; any other method gets 405. Photos are not served.
package contactsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ContactsFeedServer {

    private final HttpServer server;
    private final List<String[]> contacts;

    private ContactsFeedServer(HttpServer server, List<String[]> contacts) {
        this.server = server;
        this.contacts = contacts;
    }

    /**
     * Reads the contacts file and starts serving it on 127.0.0.1:port (0 takes any free port;
     * getPort() tells which).
     */
    public static ContactsFeedServer start(File contactsFile, int port) throws IOException {
        List<String[]> contacts = new ArrayList<>();
        for (String line : Files.readAllLines(contactsFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                contacts.add(line.split("\t", -1));
            }
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContactsFeedServer feed = new ContactsFeedServer(server, contacts);
        server.createContext("/", feed::handle);
        server.start();
        return feed;
    }

    /** The port the server is bound to. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops serving at once. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "Only GET is served");
            } else if (!hasAccessToken(exchange.getRequestURI().getRawQuery())) {
                send(exchange, 401, "text/plain", "Missing access_token");
            } else {
                send(exchange, 200, "application/json", feedJson());
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean hasAccessToken(String query) {
        if (query == null) {
            return false;
        }
        for (String param : query.split("&")) {
            if (param.startsWith("access_token=") && param.length() > "access_token=".length()) {
                return true;
            }
        }
        return false;
    }

    private String feedJson() {
        String base = "http://127.0.0.1:" + getPort();
        StringBuilder json = new StringBuilder("{\"feed\":{\"entry\":[");
        for (int i = 0; i < contacts.size(); i++) {
            String[] c = contacts.get(i);
            String name = c[0].trim();
            String email = c.length > 1 ? c[1].trim() : "";
            String phone = c.length > 2 ? c[2].trim() : "";
            String photo = base + "/photo/" + (i + 1);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"title\":{\"$t\":").append(quote(name)).append('}');
            json.append(",\"link\":[{\"rel\":\"http://schemas.google.com/contacts/2008/rel#photo\",")
                    .append("\"type\":\"image/*\",\"href\":").append(quote(photo)).append("},")
                    .append("{\"rel\":\"self\",\"type\":\"application/atom+xml\",\"href\":")
                    .append(quote(photo)).append("}]");
            if (!email.isEmpty()) {
                json.append(",\"gd$email\":[{\"address\":").append(quote(email)).append("}]");
            }
            if (!phone.isEmpty()) {
                json.append(",\"gd$phoneNumber\":[{\"$t\":").append(quote(phone)).append("}]");
            }
            json.append('}');
        }
        return json.append("]}}").toString();
    }

    /** The string as a JSON string literal. */
    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/feed/contactsfeed/ContactsFeedServer.java"
                    + " <contacts-file> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContactsFeedServer feed = start(new File(args[0]), port);
        System.out.println("Contacts feed stand-in: " + feed.contacts.size() + " contacts; feed_url"
                + " http://127.0.0.1:" + feed.getPort() + "/m8/feeds/contacts/default/full");
    }
}
