/*
 * Stand-in for the SQL Server that holds the LIGEIRO database: the part of the TDS 7.1 protocol that
 * jTDS 1.3.1 speaks (login, its opening batch, sp_prepare answered without a handle and sp_executesql),
 * handing each "exec PROCEDURE @P0, ..." on to a Procedures implementation and sending back its rows.
 */
package ligeiro;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts jTDS connections on a loopback socket, one daemon thread each, and reads TDS messages.
 * Any login is accepted without checking credentials. Unlike SQL Server, which runs any SQL, only
 * procedure calls are run through the Procedures implementation, whether they come as a batch or
 * through sp_executesql. Each result column goes back as INT, SMALLINT, BIGINT, FLOAT, BIT,
 * DATETIME or NVARCHAR. Reply packets are cut at 4096 bytes, whatever packet size the client asked
 * for.
 */
public class TdsServer implements Runnable {

    /** What the server runs: a procedure by name with its arguments, giving rows or null. */
    public interface Procedures {
        ResultSet call(String name, List<Object> args) throws SQLException;
    }

    private static final int SQL_BATCH = 1, RPC = 3, REPLY = 4, LOGIN7 = 16;
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final Pattern EXEC = Pattern.compile("(?is)\\s*exec(?:ute)?\\s+([\\w.]+)(.*)");
    private static final Pattern ARG = Pattern.compile("@P(\\d+)");

    private final ServerSocket server;
    private final Procedures procedures;
    private volatile boolean down;

    public TdsServer(int port, Procedures procedures) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.procedures = procedures;
        Thread thread = new Thread(this, "tds-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** While down, every connection is closed as it comes, as a server out of reach. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                if (down) {
                    socket.close();
                    continue;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "tds-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int[] type = new int[1];
                byte[] message = readMessage(in, type);
                if (message == null) {
                    return;
                }
                Reply reply = new Reply();
                switch (type[0]) {
                    case LOGIN7:
                        // The database change always reports LIGEIRO, whatever database the login
                        // asked for.
                        reply.envChange(1, "LIGEIRO", "master");
                        reply.collation();
                        reply.loginAck();
                        reply.done(0xFD, 0, 0);
                        break;
                    case SQL_BATCH:
                        batch(new String(message, StandardCharsets.UTF_16LE), reply);
                        break;
                    case RPC:
                        rpc(ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN), reply);
                        break;
                    default:
                        reply.done(0xFD, 0, 0);
                }
                reply.send(out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        while (true) {
            try {
                in.readFully(header);
            } catch (IOException e) {
                return null;
            }
            type[0] = header[0] & 0xFF;
            int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            byte[] body = new byte[length - 8];
            in.readFully(body);
            message.write(body);
            if ((header[1] & 1) != 0) {
                return message.toByteArray();
            }
        }
    }

    /** The opening batch of jTDS asks for @@MAX_PRECISION and sets options; a call without arguments comes as a batch too. */
    private void batch(String sql, Reply reply) {
        // Only this query is answered with a row, a fixed precision of 38; SET options and other
        // statements get an empty DONE and are not applied, whereas SQL Server applies them.
        if (sql.toUpperCase().contains("@@MAX_PRECISION")) {
            reply.columns(new String[]{""}, new int[]{Types.INTEGER});
            reply.row(new Object[]{38});
            reply.done(0xFD, 0x10, 1);
        } else if (EXEC.matcher(sql).matches()) {
            exec(sql, new ArrayList<Object>(), reply, 0xFD);
        } else {
            reply.done(0xFD, 0, 0);
        }
    }

    private void rpc(ByteBuffer in, Reply reply) {
        int nameLength = in.getShort() & 0xFFFF;
        String procedure;
        if (nameLength == 0xFFFF) {
            procedure = "#" + in.getShort();
        } else {
            procedure = readUnicode(in, nameLength);
        }
        in.getShort(); // option flags
        List<Object> params = new ArrayList<>();
        while (in.hasRemaining()) {
            int length = in.get() & 0xFF;
            if (length == 0x80 || length == 0xFF) {
                break; // batch separator or end
            }
            readUnicode(in, length);
            in.get(); // status
            params.add(readValue(in));
        }
        // SQL Server answers sp_prepare with a handle, but here none is returned and only
        // sp_executesql (id 10) runs. Its first parameter is taken as the statement, the
        // declarations in the second are skipped, and the rest bind in order to @P0, @P1 and on.
        if (!procedure.equals("#10") || params.size() < 2) {
            // sp_prepare and anything else: no handle, so jTDS goes on with sp_executesql
            reply.done(0xFE, 0, 0);
            return;
        }
        exec((String) params.get(0), params.subList(2, params.size()), reply, 0xFE);
    }

    /** Runs "exec NAME @P0 , @P1 ..." with the given values, ending the reply with the given DONE token. */
    private void exec(String sql, List<Object> values, Reply reply, int doneToken) {
        Matcher exec = EXEC.matcher(sql);
        if (!exec.matches()) {
            reply.error("Only procedure calls are served: " + sql);
            reply.done(doneToken, 0x02, 0);
            return;
        }
        List<Object> args = new ArrayList<>();
        Matcher arg = ARG.matcher(exec.group(2));
        while (arg.find()) {
            args.add(values.get(Integer.parseInt(arg.group(1))));
        }
        try (ResultSet rows = procedures.call(exec.group(1).toUpperCase(), args)) {
            if (rows != null) {
                // Each rowset ends with a DONE marking more results and a valid count, and the
                // return status sent is always 0, whereas SQL Server passes back the status the
                // procedure returned.
                reply.done(0xFF, 0x11, reply.resultSet(rows));
            }
            reply.returnStatus(0);
            reply.done(doneToken, 0, 0);
        } catch (SQLException e) {
            // Every failure goes out as error number 50000 at severity 16, whatever code the
            // SQLException carries, so jTDS never sees the number SQL Server would give.
            reply.error(e.getMessage());
            reply.done(doneToken, 0x02, 0);
        }
    }

    private static String readUnicode(ByteBuffer in, int chars) {
        byte[] bytes = new byte[chars * 2];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    private static Object readValue(ByteBuffer in) {
        int type = in.get() & 0xFF;
        switch (type) {
            case 0x26: case 0x68: case 0x6D: case 0x6F: { // INTN, BITN, FLTN, DATETIMN
                in.get();
                int length = in.get() & 0xFF;
                if (length == 0) {
                    return null;
                }
                if (type == 0x68) {
                    return in.get() != 0;
                }
                if (type == 0x6D) {
                    return length == 4 ? (double) in.getFloat() : in.getDouble();
                }
                if (type == 0x6F) {
                    return readDateTime(in, length);
                }
                return length == 1 ? (long) (in.get() & 0xFF) : length == 2 ? (long) in.getShort()
                        : length == 4 ? (long) in.getInt() : in.getLong();
            }
            case 0x6A: case 0x6C: { // DECIMALN, NUMERICN
                in.get();
                in.get();
                int scale = in.get();
                int length = in.get() & 0xFF;
                if (length == 0) {
                    return null;
                }
                int sign = in.get();
                byte[] magnitude = new byte[length - 1];
                in.get(magnitude);
                byte[] big = new byte[magnitude.length];
                for (int i = 0; i < magnitude.length; i++) {
                    big[i] = magnitude[magnitude.length - 1 - i];
                }
                java.math.BigDecimal value = new java.math.BigDecimal(new java.math.BigInteger(1, big), scale);
                return (sign == 0 ? value.negate() : value).doubleValue();
            }
            case 0xE7: case 0xEF: case 0xA7: case 0xAF: { // NVARCHAR, NCHAR, VARCHAR, CHAR
                in.getShort();
                in.get(new byte[5]);
                int length = in.getShort() & 0xFFFF;
                if (length == 0xFFFF) {
                    return null;
                }
                byte[] bytes = new byte[length];
                in.get(bytes);
                return new String(bytes, type >= 0xE7 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
            }
            case 0x63: case 0x23: { // NTEXT, TEXT
                in.getInt();
                in.get(new byte[5]);
                int length = in.getInt();
                if (length < 0) {
                    return null;
                }
                byte[] bytes = new byte[length];
                in.get(bytes);
                return new String(bytes, type == 0x63 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
            }
            default:
                throw new IllegalArgumentException("TDS type 0x" + Integer.toHexString(type) + " not served");
        }
    }

    private static Timestamp readDateTime(ByteBuffer in, int length) {
        Calendar calendar = new GregorianCalendar(1900, Calendar.JANUARY, 1);
        if (length == 4) {
            calendar.add(Calendar.DATE, in.getShort() & 0xFFFF);
            calendar.add(Calendar.MINUTE, in.getShort() & 0xFFFF);
        } else {
            calendar.add(Calendar.DATE, in.getInt());
            calendar.add(Calendar.MILLISECOND, (int) Math.round(in.getInt() * 10 / 3.0));
        }
        return new Timestamp(calendar.getTimeInMillis());
    }

    /** The tokens of one reply, sent as one or more packets of type 4. */
    private static final class Reply {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private int[] types;

        private void b(int value) {
            body.write(value);
        }

        private void s(int value) {
            b(value & 0xFF);
            b((value >> 8) & 0xFF);
        }

        private void i(int value) {
            s(value & 0xFFFF);
            s((value >>> 16) & 0xFFFF);
        }

        private void l(long value) {
            i((int) value);
            i((int) (value >>> 32));
        }

        private void unicode(String value) {
            body.write(value.getBytes(StandardCharsets.UTF_16LE), 0, value.length() * 2);
        }

        void envChange(int type, String newValue, String oldValue) {
            b(0xE3);
            s(1 + 1 + newValue.length() * 2 + 1 + oldValue.length() * 2);
            b(type);
            b(newValue.length());
            unicode(newValue);
            b(oldValue.length());
            unicode(oldValue);
        }

        void collation() {
            b(0xE3);
            s(1 + 1 + COLLATION.length + 1);
            b(7);
            b(COLLATION.length);
            body.write(COLLATION, 0, COLLATION.length);
            b(0);
        }

        void loginAck() {
            String product = "Microsoft SQL Server";
            b(0xAD);
            s(1 + 4 + 1 + product.length() * 2 + 4);
            b(1);
            b(0x07);
            b(0x01);
            b(0x00);
            b(0x00);
            b(product.length());
            unicode(product);
            b(8);
            b(0);
            b(0);
            b(0);
        }

        void error(String message) {
            String text = message == null ? "error" : message;
            b(0xAA);
            s(4 + 1 + 1 + 2 + text.length() * 2 + 1 + 1 + 2);
            i(50000);
            b(1);
            b(16);
            s(text.length());
            unicode(text);
            b(0);
            b(0);
            s(1);
        }

        void returnStatus(int status) {
            b(0x79);
            i(status);
        }

        void done(int token, int status, int count) {
            b(token);
            s(status);
            s(0xC1);
            i(count);
        }

        void columns(String[] names, int[] sqlTypes) {
            types = sqlTypes;
            b(0x81);
            s(names.length);
            for (int c = 0; c < names.length; c++) {
                s(0);
                s(0x0001);
                switch (sqlTypes[c]) {
                    case Types.INTEGER: b(0x26); b(4); break;
                    case Types.SMALLINT: b(0x26); b(2); break;
                    case Types.BIGINT: b(0x26); b(8); break;
                    case Types.DOUBLE: b(0x6D); b(8); break;
                    case Types.BOOLEAN: b(0x68); b(1); break;
                    case Types.TIMESTAMP: b(0x6F); b(8); break;
                    default: b(0xE7); s(8000); body.write(COLLATION, 0, COLLATION.length);
                }
                b(names[c].length());
                unicode(names[c]);
            }
        }

        void row(Object[] values) {
            b(0xD1);
            for (int c = 0; c < values.length; c++) {
                Object value = values[c];
                switch (types[c]) {
                    case Types.INTEGER: case Types.SMALLINT: case Types.BIGINT: {
                        int size = types[c] == Types.INTEGER ? 4 : types[c] == Types.SMALLINT ? 2 : 8;
                        if (value == null) {
                            b(0);
                        } else {
                            long number = ((Number) value).longValue();
                            b(size);
                            for (int k = 0; k < size; k++) {
                                b((int) (number >>> (8 * k)) & 0xFF);
                            }
                        }
                        break;
                    }
                    case Types.DOUBLE:
                        if (value == null) {
                            b(0);
                        } else {
                            b(8);
                            l(Double.doubleToLongBits(((Number) value).doubleValue()));
                        }
                        break;
                    case Types.BOOLEAN:
                        if (value == null) {
                            b(0);
                        } else {
                            b(1);
                            b(((Boolean) value) ? 1 : 0);
                        }
                        break;
                    case Types.TIMESTAMP:
                        if (value == null) {
                            b(0);
                        } else {
                            writeDateTime((java.util.Date) value);
                        }
                        break;
                    default:
                        if (value == null) {
                            s(0xFFFF);
                        } else {
                            String text = value.toString();
                            s(text.length() * 2);
                            unicode(text);
                        }
                }
            }
        }

        private void writeDateTime(java.util.Date value) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(value);
            Calendar day = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            Calendar base = new GregorianCalendar(1900, Calendar.JANUARY, 1);
            long days = Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);
            long millis = calendar.getTimeInMillis() - day.getTimeInMillis();
            b(8);
            i((int) days);
            i((int) Math.round(millis * 3 / 10.0));
        }

        int resultSet(ResultSet rows) throws SQLException {
            ResultSetMetaData meta = rows.getMetaData();
            int n = meta.getColumnCount();
            String[] names = new String[n];
            int[] sqlTypes = new int[n];
            for (int c = 0; c < n; c++) {
                // Labels are lowercased because H2 reports unquoted names in upper case, while SQL
                // Server keeps the case they were declared in.
                names[c] = meta.getColumnLabel(c + 1).toLowerCase();
                sqlTypes[c] = tdsType(meta.getColumnType(c + 1));
            }
            columns(names, sqlTypes);
            int count = 0;
            while (rows.next()) {
                Object[] values = new Object[n];
                for (int c = 0; c < n; c++) {
                    values[c] = sqlTypes[c] == Types.TIMESTAMP ? rows.getTimestamp(c + 1) : rows.getObject(c + 1);
                }
                row(values);
                count++;
            }
            return count;
        }

        private static int tdsType(int sqlType) {
            switch (sqlType) {
                case Types.INTEGER: case Types.TINYINT: return Types.INTEGER;
                case Types.SMALLINT: return Types.SMALLINT;
                case Types.BIGINT: return Types.BIGINT;
                // DECIMAL and NUMERIC columns are sent as FLOAT, so the client reads doubles
                // instead of the exact DECIMAL values SQL Server would send; decimal parameters
                // likewise reach the procedure as doubles.
                case Types.DOUBLE: case Types.FLOAT: case Types.REAL: case Types.DECIMAL: case Types.NUMERIC: return Types.DOUBLE;
                case Types.BOOLEAN: case Types.BIT: return Types.BOOLEAN;
                case Types.TIMESTAMP: case Types.DATE: case Types.TIME: return Types.TIMESTAMP;
                default: return Types.VARCHAR;
            }
        }

        void send(OutputStream out) throws IOException {
            byte[] data = body.toByteArray();
            int offset = 0;
            int packet = 1;
            do {
                int chunk = Math.min(4088, data.length - offset);
                boolean last = offset + chunk >= data.length;
                byte[] header = {REPLY, (byte) (last ? 1 : 0), (byte) ((chunk + 8) >> 8), (byte) (chunk + 8), 0, 0, (byte) packet++, 0};
                out.write(header);
                out.write(data, offset, chunk);
                offset += chunk;
            } while (offset < data.length);
            out.flush();
        }
    }
}
