package de.solsarel.claimservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the insurer's claim intake service, which ClaimFormActivity posts its form to
 * (claim_data_service_url). The real service is not reachable from here, so this small plain-JDK
 * server takes its place: it reads the multipart POST, answers 403 to a wrong securityToken and
 * 400 to a body that is not multipart or lacks the customer id (CID), otherwise keeps the claim's
 * fields (fields.txt) and photo files in a folder of its own under its folder, prints the fields
 * and answers 200.
 * Start: java -cp target/classes de.solsarel.claimservice.ClaimIntakeServer PORT FOLDER
 */
public class ClaimIntakeServer {

    /** The placeholders of claim_data_security_token and claim_data_customer_id. */
    static final String SECURITY_TOKEN = "pnw-demo-token";
    static final String CUSTOMER_ID = "pnw-demo-customer";

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final File folder;
    private int claimCount;

    public ClaimIntakeServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new ClaimIntakeServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("Claim intake stand-in listening on port " + args[0] + ", claims go to " + args[1]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!contentType.startsWith("multipart/") || !boundary.find()) {
            answer(exchange, 400, "not a multipart body");
            return;
        }
        // ISO-8859-1 maps every byte to one char, so photo bytes survive the split unchanged.
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String[] parts = new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary.group(1)));
        for (int i = 1; i < parts.length; i++) {
            int headerEnd = parts[i].indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue; // the closing "--"
            }
            String headers = parts[i].substring(0, headerEnd);
            byte[] content = parts[i].substring(headerEnd + 4, parts[i].length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (fileName.find()) {
                files.put(name.group(1) + "_" + new File(fileName.group(1)).getName(), content);
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        if (!SECURITY_TOKEN.equals(fields.get("securityToken"))) {
            answer(exchange, 403, "wrong security token");
            return;
        }
        if (!CUSTOMER_ID.equals(fields.get("CID"))) {
            answer(exchange, 400, "missing or unknown CID");
            return;
        }
        File claimFolder = store(fields, files);
        System.out.println("Claim received, kept in " + claimFolder + ":");
        fields.forEach((key, value) -> System.out.println("  " + key + " = " + value));
        files.keySet().forEach(file -> System.out.println("  file " + file));
        answer(exchange, 200, "received");
    }

    private synchronized File store(Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        File claimFolder;
        do {
            claimFolder = new File(folder, "claim-" + (++claimCount));
        } while (claimFolder.exists());
        claimFolder.mkdirs();
        StringBuilder text = new StringBuilder();
        fields.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        Files.write(new File(claimFolder, "fields.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(new File(claimFolder, file.getKey()).toPath(), file.getValue());
        }
        return claimFolder;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
