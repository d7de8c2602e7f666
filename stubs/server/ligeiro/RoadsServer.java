/*
 * Stand-in for the road-snapping service that CalculoCorridaActivity calls: GET /v1/snapToRoads with
 * path=lat,lng|lat,lng... answers each point of the path as a snapped point, in order. start() points
 * the app at it through the system property sigcoop.roads. The app sends the '|' of the path as it is,
 * which the JDK's HttpServer refuses as a bad URI, so the request line is read from a plain socket.
 */
package ligeiro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RoadsServer {

    private static ServerSocket running;

    public static synchronized void start() throws IOException {
        if (running == null) {
            running = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try (Socket socket = running.accept()) {
                        answer(socket);
                    } catch (IOException e) {
                        // the next request gets its own socket
                    }
                }
            }, "roads-stand-in");
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("sigcoop.roads", "http://127.0.0.1:" + running.getLocalPort());
    }

    private static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = in.readLine().split(" ");
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String target = request.length > 1 ? request[1] : "";
        String query = target.startsWith("/v1/snapToRoads?") ? target.substring(target.indexOf('?') + 1) : "";
        StringBuilder json = new StringBuilder("{\"snappedPoints\":[");
        int status = 400;
        for (String param : query.split("&")) {
            if (param.startsWith("path=")) {
                String[] points = URLDecoder.decode(param.substring(5), StandardCharsets.UTF_8.name()).split("\\|");
                for (int i = 0; i < points.length; i++) {
                    String[] latLng = points[i].split(",");
                    json.append(i == 0 ? "" : ",").append("{\"location\":{\"latitude\":")
                            .append(Double.parseDouble(latLng[0])).append(",\"longitude\":")
                            .append(Double.parseDouble(latLng[1])).append("},\"originalIndex\":").append(i).append("}");
                }
                status = 200;
            }
        }
        byte[] body = (status == 200 ? json.append("]}").toString() : "{\"error\":\"path required\"}")
                .getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Bad Request") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
