/*
 * Stand-in for the photo server: an Apache FtpServer on a free loopback port with the user and
 * password that DocumentoActivity gives, whose folder is also served over HTTP, so that the txt_foto
 * address that login returns shows the driver's photo. start() points the app at it through the
 * system property sigcoop.ftp and sets the cooperative's photo address on the LIGEIRO stand-in.
 */
package ligeiro;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

public class FotoServer {

    private static FotoServer running;

    private final File root;
    private final FtpServer ftp;
    private final HttpServer http;

    private FotoServer() throws Exception {
        root = Files.createTempDirectory("fotos").toFile();
        new File(root, "fotos").mkdirs();
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
        System.setProperty("sigcoop.ftp", "127.0.0.1:" + port);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        http.start();
    }

    /** Starts the servers once for this JVM and sets the photo address that login hands out. */
    public static synchronized FotoServer start(LigeiroServer ligeiro) throws Exception {
        if (running == null) {
            running = new FotoServer();
        }
        ligeiro.query("SELECT 1 FROM FINAL TABLE (UPDATE cooperativa SET txt_foto_url = ?)", running.getPhotoUrl());
        return running;
    }

    /** The HTTP address of the photo folder, ending in a slash. */
    public String getPhotoUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/fotos/";
    }

    public File file(String name) {
        return new File(new File(root, "fotos"), name);
    }

    /** Stops or resumes accepting FTP sessions, as a server that is down. */
    public void setDown(boolean down) {
        if (down) {
            ftp.suspend();
        } else {
            ftp.resume();
        }
    }
}
