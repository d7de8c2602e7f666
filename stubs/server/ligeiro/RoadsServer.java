/*
 * Stand-in for the road-snapping service that CalculoCorridaActivity calls: GET /v1/snapToRoads with
 * path=lat,lng|lat,lng... answers each point of the path as a snapped point, in order. start() points
 * the app at it through the system property sigcoop.roads.
 */
package ligeiro;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RoadsServer {

    private static HttpServer running;

    public static synchronized void start() throws IOException {
        if (running == null) {
            running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            running.createContext("/v1/snapToRoads", exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                StringBuilder json = new StringBuilder("{\"snappedPoints\":[");
                int status = 400;
                for (String param : query == null ? new String[0] : query.split("&")) {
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
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                exchange.close();
            });
            running.start();
        }
        System.setProperty("sigcoop.roads", "http://127.0.0.1:" + running.getAddress().getPort());
    }
}
