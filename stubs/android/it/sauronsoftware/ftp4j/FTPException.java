/*
 * Stand-in for ftp4j, which no registry serves here: the members that DocumentoActivity calls, handing
 * the FTP work on to Apache commons-net. The host "h" or "h:port" is taken as ftp4j takes it.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
