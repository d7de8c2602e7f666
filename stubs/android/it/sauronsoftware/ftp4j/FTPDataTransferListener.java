/*
 * Stand-in for ftp4j, which no registry serves here: the members that DocumentoActivity calls, handing
 * the FTP work on to Apache commons-net. The host "h" or "h:port" is taken as ftp4j takes it.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
