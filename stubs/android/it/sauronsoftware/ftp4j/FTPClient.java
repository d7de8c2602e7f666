/*
 * Stand-in for ftp4j, which no registry serves here: the members that DocumentoActivity calls, handing
 * the FTP work on to Apache commons-net. The host "h" or "h:port" is taken as ftp4j takes it.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes each call to a commons-net client and throws FTPException for any reply outside the 2xx
 * and 3xx ranges.
 */
public class FTPClient {
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public String[] connect(String host) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        int port = 21;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        if (ftp.isConnected()) {
            throw new IllegalStateException("Client already connected to " + host);
        }
        ftp.setConnectTimeout(10000);
        ftp.connect(host, port);
        check();
        return ftp.getReplyStrings();
    }

    public void login(String user, String password) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        ftp.login(user, password);
        check();
        ftp.enterLocalPassiveMode();
    }

    public void setType(int type) {
        try {
            // TYPE_AUTO and unknown values both give binary here, whereas ftp4j picks text or
            // binary by file extension for TYPE_AUTO and rejects unknown values; commons-net also
            // sends TYPE at once rather than at the next transfer.
            ftp.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        ftp.changeWorkingDirectory(path);
        check();
    }

    public long fileSize(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        ftp.sendCommand("SIZE", path);
        check();
        try {
            return Long.parseLong(ftp.getReplyString().substring(3).trim());
        } catch (NumberFormatException e) {
            throw new FTPIllegalReplyException();
        }
    }

    public void deleteFile(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        ftp.deleteFile(path);
        check();
    }

    /** Stores the file under its own name in the current directory. */
    public void upload(File file) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        try (InputStream in = new FileInputStream(file)) {
            ftp.storeFile(file.getName(), in);
        }
        check();
    }

    public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        connected();
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void connected() {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("Client not connected");
        }
    }

    private void check() throws FTPException {
        int code = ftp.getReplyCode();
        if (!FTPReply.isPositiveCompletion(code) && !FTPReply.isPositiveIntermediate(code)) {
            throw new FTPException(code, ftp.getReplyString());
        }
    }
}
