package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaGPSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;

import java.util.ArrayList;

public class AreaGPSDAOLite {

    private Context ctx;

    //Cria a classe
    public AreaGPSDAOLite(Context ctx) {
        this.ctx = ctx;
    }

    // Executa a Insercao de uma area
    public boolean insert(AreaGPSVO vo) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        //Cria a linha
        ContentValues ctv = new ContentValues();

        //Add os campos da tabela
        ctv.put("cod_area", vo.getCdArea());
        ctv.put("num_latitude", vo.getNumLatitude());
        ctv.put("num_longitude", vo.getNumLongitude());
        ctv.put("num_ordem", vo.getNumOrdem());

        //Insere a linha
        long n = db.insert("area_gps", null, ctv);
        db.close();

        return n > 0;
    }

    // Executa a remocao das pontos GPS de uma area
    public boolean delete(AreaVO vo) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        //Remove a linha a partir da chave
        int n = db.delete("area_gps", "cod_area=?", new String[] { vo.getCdArea().toString() });
        db.close();

        return n > 0;
    }

    // Obtem os pontos de Gps a partir da chave da Area
    public ArrayList<AreaGPSVO> getAreaGPS(Integer CdArea) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        ArrayList<AreaGPSVO> lista = null;
        try {
            //Consulta as linhas a partir da chave
             Cursor rs = db.query("area_gps", BaseDAOSQLite.AGPS_COLUMNS, "cod_area=?", new String[] {CdArea.toString()}, null, null, null);

            if (rs.getCount() > 0) {
                lista = new ArrayList<AreaGPSVO>();
                while (rs.moveToNext()) {

                    AreaGPSVO vo = new AreaGPSVO();

                    vo.setCdArea(rs.getInt(rs.getColumnIndex("cod_area")));
                    vo.setNumLatitude(rs.getDouble(rs.getColumnIndex("num_latitude")));
                    vo.setNumLongitude(rs.getDouble(rs.getColumnIndex("num_longitude")));
                    vo.setNumOrdem(rs.getInt(rs.getColumnIndex("num_ordem")));

                    lista.add(vo);
                }
            }
            rs.close();
        } catch (Exception e) {
            lista = null;
        }
        db.close();

        return lista;

    }

}
