/*
 * Keeps GPS positions per service order in the local SQLite table pda_gps. insert adds a point,
 * getByGPS finds one by exact coordinates, getAll lists the points of an order, and delete empties
 * the table. Each method opens and closes its own writable database from the stored Context, and
 * errors reach the caller as exceptions.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.PDAGPSVO;

import java.util.ArrayList;

public class PDAGPSDAOLite {
	
	private Context ctx = null;
	
	public PDAGPSDAOLite(Context ctx) {
		this.ctx = ctx;		
	}
	
	/**
	 * True only when SQLite returns a positive row id; the id and dt_log columns are not set here.
	 */
	public boolean insert(PDAGPSVO vo) throws Exception {
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();	

		ContentValues ctv = new ContentValues();
		
		ctv.put("cod_vtr", vo.getCdVTR());
		ctv.put("cod_os", vo.getCdOS());
		ctv.put("num_ano", vo.getNumAno());
		ctv.put("num_latitude", vo.getNumLatitude());
		ctv.put("num_longitude", vo.getNumLongitude());
		ctv.put("ind_status", vo.getIndStatus());
		
		long id = db.insert("pda_gps", null, ctv);
		db.close();
		return id > 0;
	}
	
	/**
	 * Removes every row; returns false when the table was already empty.
	 */
	public boolean delete() throws Exception {
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		int n = db.delete("pda_gps", null, null);
		db.close();
		return n > 0;
	}
	
	/**
	 * Returns the first row whose coordinates equal both arguments, or null when none does. Both
	 * arguments are bound through Double.toString, so a null one throws before the query runs.
	 */
	public PDAGPSVO getByGPS(Double NumLatitude,Double NumLongitude) throws Exception {
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		PDAGPSVO vo = null;
		// Columns come from BaseDAOSQLite.P_COLUMNS, so the reads below need id and the six data
		// columns to be in that projection.
		Cursor rs = db.query("pda_gps", BaseDAOSQLite.P_COLUMNS, "num_latitude=? and num_longitude=?",new String[] { NumLatitude.toString(),NumLongitude.toString() }, null, null, null);
		if (rs.moveToFirst()) {
			vo = new PDAGPSVO();
			vo.setIDGPS(rs.getInt(rs.getColumnIndex("id")));
			vo.setCdVTR(rs.getInt(rs.getColumnIndex("cod_vtr")));
			vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));	
			vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
			vo.setNumLatitude(rs.getDouble(rs.getColumnIndex("num_latitude")));
			vo.setNumLongitude(rs.getDouble(rs.getColumnIndex("num_longitude")));
			vo.setIndStatus(rs.getString(rs.getColumnIndex("ind_status")));
		}
		rs.close();
		db.close();
		return vo;
	}
	
	/**
	 * Points of one service order, oldest dt_log first; returns null, not an empty list, when the
	 * order has no points.
	 */
	public ArrayList<PDAGPSVO> getAll(String cod_os) throws Exception {  
		ArrayList<PDAGPSVO> lista = null;
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		
		String sql = "SELECT * FROM pda_gps where cod_os =? order by dt_log";	
		String[] args = {cod_os};
		Cursor rs = db.rawQuery(sql,args);		
		
		if(rs.getCount() > 0){
			lista = new ArrayList<PDAGPSVO>();
			while (rs.moveToNext()) {
				PDAGPSVO vo = new PDAGPSVO();
				vo.setIDGPS(rs.getInt(rs.getColumnIndex("id")));
				vo.setCdVTR(rs.getInt(rs.getColumnIndex("cod_vtr")));
				vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));	
				vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
				vo.setNumLatitude(rs.getDouble(rs.getColumnIndex("num_latitude")));
				vo.setNumLongitude(rs.getDouble(rs.getColumnIndex("num_longitude")));
				vo.setIndStatus(rs.getString(rs.getColumnIndex("ind_status")));
				lista.add(vo);
			}
		}			
		rs.close();
		db.close();
		return lista;
	}
}
