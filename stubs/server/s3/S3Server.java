// Stand-in for Amazon S3 (what aws-android-sdk-s3 2.6.0 sends from CLUploadTask and what CLDownloadTask GETs): an
// in-memory, path-style object store on 127.0.0.1. PUT /<bucket>/<key> (plain or aws-chunked body, Content-MD5 checked,
// ETag = MD5 hex), GET of an object, 404 NoSuchKey XML for a missing one. Signatures are not checked and
// multipart upload is not served (CLUploadTask's putObject of one file never uses it).
package server.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves PUT and GET of objects from in-memory maps keyed by the request path, on the loopback
 * address. Unlike Amazon S3, it checks no request signature, accepts only path-style addresses,
 * and keeps only an object's body and Content-Type, dropping user metadata.
 */
public class S3Server {
    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    private S3Server(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static S3Server start(int port) {
        try {
            S3Server s = new S3Server(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Endpoint for the S3 client (system property prirerio.s3.endpoint); a bucket's URL is url() + "/" + bucket. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored object at "bucket/key", or null. */
    public byte[] object(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    /** Stores an object at "bucket/key" (seeding without a client). */
    public void put(String bucketAndKey, byte[] data) {
        objects.put(bucketAndKey, data);
    }

    public static void main(String[] args) {
        S3Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("S3 stand-in at " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (path.indexOf('/') <= 0) {
                send(ex, 400, error("InvalidRequest", "Only path-style object requests are served"));
            } else if ("PUT".equals(method)) {
                put(ex, path, body);
            } else if ("GET".equals(method)) {
                byte[] data = objects.get(path);
                if (data == null) {
                    send(ex, 404, error("NoSuchKey", "The specified key does not exist."));
                } else {
                    ex.getResponseHeaders().set("ETag", '"' + md5Hex(data) + '"');
                    ex.getResponseHeaders().set("Content-Type", types.getOrDefault(path, "application/octet-stream"));
                    send(ex, 200, data);
                }
            } else {
                // HEAD, DELETE and any other method get 405 here, whereas S3 answers HEAD with an
                // object's headers and removes the object on DELETE.
                send(ex, 405, error("MethodNotAllowed", method));
            }
        }
    }

    private void put(HttpExchange ex, String path, byte[] body) throws IOException {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            body = decodeChunked(body);
        }
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(body)))) {
            send(ex, 400, error("BadDigest", "The Content-MD5 you specified did not match what we received."));
            return;
        }
        objects.put(path, body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            types.put(path, type);
        }
        ex.getResponseHeaders().set("ETag", '"' + md5Hex(body) + '"');
        send(ex, 200, null);
    }

    /** aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" repeated, ending with a 0-size chunk. */
    static byte[] decodeChunked(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < in.length) {
            int eol = pos;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, pos, eol - pos, StandardCharsets.US_ASCII);
            // Chunk signatures are skipped and never verified, whereas S3 rejects a chunk whose
            // signature does not match.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if (body != null && ex.getResponseHeaders().getFirst("Content-Type") == null) {
            ex.getResponseHeaders().set("Content-Type", "application/xml");
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
