/*
 * Stand-in for the LIGEIRO server: an H2 database in memory, made from ligeiro/schema.sql and filled
 * from ligeiro/seed.sql, whose stored procedures are the parameterized SQL of ligeiro/procedures.sql,
 * served over TDS on a free loopback port. start() points the app at it through the system property
 * sigcoop.server1 that BaseDAO reads.
 */
package ligeiro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LigeiroServer implements TdsServer.Procedures {

    private static LigeiroServer running;

    private final Connection db;
    private final Map<String, List<String>> procedures = new LinkedHashMap<>();
    private final TdsServer tds;

    private LigeiroServer() throws IOException, SQLException {
        db = DriverManager.getConnection("jdbc:h2:mem:ligeiro;DB_CLOSE_DELAY=-1", "sa", "");
        String name = null;
        for (String line : resource("procedures.sql").split("\n")) {
            if (line.startsWith("-- SP_")) {
                name = line.substring(3).trim();
                procedures.put(name, new ArrayList<String>());
                procedures.get(name).add("");
            } else if (name != null && !line.startsWith("--")) {
                List<String> statements = procedures.get(name);
                statements.set(statements.size() - 1, statements.get(statements.size() - 1) + line + "\n");
                if (line.trim().endsWith(";")) {
                    statements.add("");
                }
            }
        }
        reset();
        tds = new TdsServer(0, this);
    }

    /** Starts the server once for this JVM and points the app at it. */
    public static synchronized LigeiroServer start() throws IOException, SQLException {
        if (running == null) {
            running = new LigeiroServer();
        }
        System.setProperty("sigcoop.server1", "127.0.0.1:" + running.tds.getPort());
        return running;
    }

    /** Stops or resumes answering, as a server out of reach. */
    public void setDown(boolean down) {
        tds.setDown(down);
    }

    public int getPort() {
        return tds.getPort();
    }

    /** Drops every table and makes the database anew from the schema and the seed data. */
    public synchronized void reset() throws SQLException, IOException {
        try (Statement statement = db.createStatement()) {
            statement.execute("DROP ALL OBJECTS");
            statement.execute(resource("schema.sql"));
            statement.execute(resource("seed.sql"));
        }
    }

    /** Runs a query of the tests' own over the data, to see what a job recorded. */
    public synchronized List<Object[]> query(String sql, Object... args) throws SQLException {
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int c = 0; c < row.length; c++) {
                        row[c] = rs.getObject(c + 1);
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    @Override
    public synchronized ResultSet call(String name, List<Object> args) throws SQLException {
        List<String> statements = procedures.get(name);
        if (statements == null) {
            throw new SQLException("Could not find stored procedure '" + name + "'.");
        }
        ResultSet result = null;
        for (String sql : statements) {
            if (sql.trim().isEmpty()) {
                continue;
            }
            PreparedStatement statement = db.prepareStatement(sql);
            ParameterMetaData meta = statement.getParameterMetaData();
            for (int i = 1; i <= meta.getParameterCount(); i++) {
                if (i > args.size()) {
                    throw new SQLException(name + " expects parameter " + i);
                }
                statement.setObject(i, args.get(i - 1));
            }
            if (statement.execute()) {
                result = statement.getResultSet();
            }
        }
        return result;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = LigeiroServer.class.getResourceAsStream("/ligeiro/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
