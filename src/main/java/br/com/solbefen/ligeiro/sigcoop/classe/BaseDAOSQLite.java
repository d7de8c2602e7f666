/*
 * Defines the local SQLite schema for six tables (area, area_gps, chat_padrao, chat, pda_gps,
 * ordem_servico) and lets Android's SQLiteOpenHelper create or rebuild it. Column names are
 * exposed as constants, with a column array per table that queries can use as a projection. The
 * first open of a new file runs onCreate. An open with a lower stored version runs onUpgrade,
 * which drops every table and recreates it, discarding the local rows.
 */
package br.com.solbefen.ligeiro.sigcoop.classe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BaseDAOSQLite extends SQLiteOpenHelper {

	// nome do banco de dados
	private static final String DATABASE_NAME = "pda.db";
	
	// versão do banco de dados
	// * VARIAVEL AFETADA PELA ATUALIZACAO (OnUpgrade)
	private static final int DATABASE_VERSION = 5;

	// nome das tabelas
	public static final String TBL_A = "area"; // area
	/**
	 * Each TBL_ name is used both in its create statement and in the DROP list of onUpgrade, so a
	 * new table needs an entry in both places.
	 */
	public static final String TBL_AGPS = "area_gps"; // area gps
	public static final String TBL_CP = "chat_padrao"; // chat padrao
	public static final String TBL_C = "chat"; // chat
	public static final String TBL_P = "pda_gps"; // pda gps
	public static final String TBL_OS = "ordem_servico"; // os

	// nome dos campos de area
	public static final String A_ID = "id";
	public static final String A_CD_AREA = "cod_area";
	public static final String A_NM_AREA = "nom_area";
	public static final String A_TXT_COR = "txt_cor";
	/**
	 * Listed in the same order as the columns of CREATE_AREA, so a cursor queried with this
	 * projection has nom_area at index 2.
	 */
	public static final String[] A_COLUMNS = {A_ID, A_CD_AREA, A_NM_AREA,
			A_TXT_COR};

	// nome dos campos de area gps
	public static final String AGPS_ID = "id";
	public static final String AGPS_CD_AREA = "cod_area";
	public static final String AGPS_NUM_LATITUDE = "num_latitude";
	public static final String AGPS_NUM_LONGITUDE = "num_longitude";
	public static final String AGPS_NUM_ORDEM = "num_ordem";

	/**
	 * These rows carry cod_area, the same column name used in area, but there is no foreign key,
	 * so points may exist for a code with no area row.
	 */
	public static final String[] AGPS_COLUMNS = {AGPS_ID, AGPS_CD_AREA,
			AGPS_NUM_LATITUDE, AGPS_NUM_LONGITUDE, AGPS_NUM_ORDEM};

	// nome dos campos de chat padrao
	public static final String CP_ID = "id";
	public static final String CP_CD_MSG = "cod_msg";
	public static final String CP_TXT_DESCRICAO = "txt_descricao";
	public static final String CP_NUM_ORDEM = "num_ordem";
	public static final String[] CP_COLUMNS = {CP_ID, CP_CD_MSG, CP_TXT_DESCRICAO, CP_NUM_ORDEM};

	// nome dos campos da chat
	public static final String C_ID = "id";
	public static final String C_CD_VTR = "cod_vtr";
	public static final String C_CD_COOP = "cod_coop_os";
	public static final String C_CD_OS = "cod_os";
	public static final String C_NUM_ANO = "num_ano";
	public static final String C_TXT_MSG = "txt_msg";

    public static final String[] C_COLUMNS = {C_ID, C_CD_VTR, C_CD_COOP,
            C_CD_OS, C_NUM_ANO, C_TXT_MSG};

	// nome dos campos da tabela pda gps
	public static final String P_ID = "id";
	public static final String P_DT_LOG = "dt_log";
	public static final String P_CD_VTR = "cod_vtr";
	public static final String P_CD_COOP = "cod_coop_os";
	public static final String P_CD_OS = "cod_os";
	public static final String P_NUM_ANO = "num_ano";
	public static final String P_NUM_LATITUDE = "num_latitude";
	public static final String P_NUM_LONGITUDE = "num_longitude";
	public static final String P_IND_STATUS = "ind_status";

	public static final String[] P_COLUMNS = {P_ID, P_DT_LOG, P_CD_VTR, P_CD_COOP,
			P_CD_OS, P_NUM_ANO, P_NUM_LATITUDE, P_NUM_LONGITUDE, P_IND_STATUS};

	// nome dos campos da tabela ordem servico
	public static final String OS_ID = "id";
	public static final String OS_DT_LOG = "dt_log";
	public static final String OS_CD_VTR = "cod_vtr";
	public static final String OS_CD_COOP = "cod_coop_os";
	public static final String OS_CD_OS = "cod_os";
	public static final String OS_NUM_ANO = "num_ano";
	public static final String OS_DT_CHEGADA = "dt_chegada";
	public static final String OS_DT_EMBARQUE = "dt_embarque";
	public static final String OS_DT_RETORNO = "dt_retorno";
	public static final String OS_DT_CHEGADA_VTR = "dt_chegada_vtr";
	public static final String OS_QTD_MIN_CHEGADA = "qtd_min_chegada";

	public static final String[] OS_COLUMNS = {OS_ID, OS_DT_LOG, OS_CD_VTR, OS_CD_COOP,
			OS_CD_OS, OS_NUM_ANO, OS_DT_CHEGADA, OS_DT_EMBARQUE, OS_DT_RETORNO,
			OS_DT_CHEGADA_VTR, OS_QTD_MIN_CHEGADA};

	/**
	 * With autoincrement, SQLite never reuses the id of a deleted row. cod_area has no unique
	 * constraint, so the same code may appear in several rows.
	 */
	private static final String CREATE_AREA = "create table " + TBL_A + "( "
			+ A_ID + " integer primary key autoincrement, " + A_CD_AREA
			+ " integer not null, " + A_NM_AREA + " text not null, "
			+ A_TXT_COR + " text not null);";

	private static final String CREATE_AREA_GPS = "create table " + TBL_AGPS
			+ "( " + AGPS_ID + " integer primary key autoincrement, "
			+ AGPS_CD_AREA + " integer not null, " + AGPS_NUM_LATITUDE
			+ " double not null, " + AGPS_NUM_LONGITUDE
			+ " double not null, " + AGPS_NUM_ORDEM + " integer not null);";

	private static final String CREATE_CHAT_PADRAO = "create table "
			+ TBL_CP + "( " + CP_ID
			+ " integer primary key autoincrement, " + CP_CD_MSG
			+ " integer not null, " + CP_TXT_DESCRICAO + " text not null, "
			+ CP_NUM_ORDEM + " integer not null);";

	/**
	 * Only cod_vtr and txt_msg are required here; cod_coop_os, cod_os and num_ano may be null.
	 */
	private static final String CREATE_CHAT = "create table "
			+ TBL_C + "( " + C_ID
			+ " integer primary key autoincrement, " + C_CD_VTR
			+ " text not null, " + C_CD_COOP + " text null, "
			+ C_CD_OS + " text null, " + C_NUM_ANO
			+ " text null, " + C_TXT_MSG + " text not null);";

	/**
	 * dt_log defaults to CURRENT_TIMESTAMP, which SQLite fills as UTC text 'YYYY-MM-DD HH:MM:SS'
	 * when an insert omits it. cod_vtr is declared integer here, while chat and ordem_servico
	 * declare it as text.
	 */
	private static final String CREATE_PDA = "create table "
			+ TBL_P + "( " + P_ID
			+ " integer primary key autoincrement, " + P_DT_LOG + " datetime default CURRENT_TIMESTAMP,"
			+ P_CD_VTR + " integer not null, " + P_CD_COOP + " text null, "
			+ P_CD_OS + " text null, " + P_NUM_ANO
			+ " text null, " + P_NUM_LATITUDE + " double not null, "
			+ P_NUM_LONGITUDE + " double not null, " + P_IND_STATUS
			+ " text not null);";

	/**
	 * Besides the generated id and dt_log, only cod_vtr, cod_os and num_ano are required; the four
	 * datetime columns and qtd_min_chegada start as null.
	 */
	private static final String CREATE_OS = "create table "
			+ TBL_OS + "( " + OS_ID
			+ " integer primary key autoincrement, " + OS_DT_LOG + " datetime default CURRENT_TIMESTAMP, " + OS_CD_VTR
			+ " text not null, " + OS_CD_COOP + " text null, "
			+ OS_CD_OS + " text not null, " + OS_NUM_ANO
			+ " text not null, " + OS_DT_CHEGADA + " datetime null, "
			+ OS_DT_EMBARQUE + " datetime null, " + OS_DT_RETORNO
			+ " datetime null, " + OS_DT_CHEGADA_VTR
			+ " datetime null, " + OS_QTD_MIN_CHEGADA + " integer null);";

	/**
	 * Passes the file name and DATABASE_VERSION (5) to the helper. Nothing is opened until
	 * getReadableDatabase or getWritableDatabase, which then calls onCreate for a new file or
	 * onUpgrade when the stored version is lower.
	 */
	public BaseDAOSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		// executar o codigo para criar o banco (novas tabelas)
        try {
            // The statements run in this order and stop at the first failure. The error is only
            // logged, so the tables after it are not created, onCreate returns normally, and the
            // helper still records the version, so later opens do not retry.
            database.execSQL(CREATE_AREA);
            database.execSQL(CREATE_AREA_GPS);
            database.execSQL(CREATE_CHAT_PADRAO);
            database.execSQL(CREATE_CHAT);
            database.execSQL(CREATE_PDA);
            database.execSQL(CREATE_OS);
        }catch (android.database.SQLException e) {
            Log.i("pda", e.getMessage());
        }
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
        // Ignores oldVersion and newVersion: every version step drops all six tables, and IF
        // EXISTS skips any that are absent. The tables are then rebuilt through onCreate, so any
        // stored rows are lost.
        try {
            // apagar as tabelas (existentes)
            db.execSQL("DROP TABLE IF EXISTS " + TBL_A);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_AGPS);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_CP);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_C);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_P);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_OS);
            // executar o onCreate
            onCreate(db);
        }catch (android.database.SQLException e) {
            Log.i("pda", e.getMessage());
        }
	}
}
