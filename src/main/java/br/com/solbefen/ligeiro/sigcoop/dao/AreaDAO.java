/*
 * Reads area and service-order data from a remote database by calling stored procedures over JDBC,
 * one procedure per method, and maps each result row into a value object. Every method follows the
 * same path: open a fresh connection through BaseDAO for the server id given at construction, bind
 * one integer parameter, run the query with a 60-second timeout, copy the columns into a list,
 * then close the connection. The only state shared between calls is that server id. A null return
 * means the query or the mapping threw; an empty list means the procedure ran but returned no
 * rows.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaGPSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.PendAreaVO;
import br.com.solbefen.ligeiro.sigcoop.vo.ProgAreaVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class AreaDAO {

    /**
     * Server id handed to BaseDAO on every call to choose which database connection is opened; it
     * is fixed for the life of this object.
     */
    private Integer IdServer;

    // Constructor
    public AreaDAO(Integer mIdServer) {
        IdServer = mIdServer;
    }

	/**
	 * Lists areas through SP_WS_SELECT_AREA, with cdArea as its only parameter. A null cdArea
	 * fails when it is unboxed inside setInt; that is caught, and the method returns null.
	 */
	public ArrayList<AreaVO> getAll(Integer cdArea){
        Connection conn = null;
        ArrayList<AreaVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA ?");

            // Lets the driver translate JDBC escape syntax in the statement text before sending
            // it.
            ps.setEscapeProcessing(true);
            // Limits the call to 60 seconds; a timeout surfaces as an exception, so the method
            // returns null.
            ps.setQueryTimeout(60);
            ps.setInt(1,cdArea);

            // The ResultSet is read once, moving forward only, by the loop below.
            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                // The list is created before the first row is read, so a query with no rows
                // returns an empty list rather than null.
                lista = new ArrayList<AreaVO>();
                while(rs.next()){

                    AreaVO vo = new AreaVO();

                    // AreaVO keeps the code as text, so a code of 7 is stored as "7". getInt
                    // returns 0 for a SQL NULL, so a missing code becomes "0".
                    vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
                    vo.setNmArea(rs.getString("nom_area"));
                    vo.setTxtCor(rs.getString("txt_cor"));

                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            // Drops any rows already collected, so callers get null on every failure, including an
            // error partway through the loop.
            lista = null; 
        }

        // Fecha a conexão com o banco de dados
        try{
            // Runs after both success and failure; an error while closing is ignored and does not
            // change the returned list.
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

	/**
	 * Fetches the GPS points of one area via SP_WS_SELECT_AREA_GPS. Unlike getAll, the area code
	 * stays an int in AreaGPSVO.
	 */
	public ArrayList<AreaGPSVO> getGPS(Integer cdArea){
        Connection conn = null;
        ArrayList<AreaGPSVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA_GPS ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);
            ps.setInt(1,cdArea);

            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                lista = new ArrayList<AreaGPSVO>();
                while(rs.next()){
                    AreaGPSVO vo = new AreaGPSVO();

                    vo.setCdArea(rs.getInt("cod_area"));
                    // getDouble yields 0.0 for a SQL NULL coordinate, so a point with a missing
                    // latitude appears at 0.0 rather than being skipped.
                    vo.setNumLatitude(rs.getDouble("num_latitude"));
                    vo.setNumLongitude(rs.getDouble("num_longitude"));
                    // num_ordem is copied as delivered; the list keeps the row order the procedure
                    // returns, with no sorting here.
                    vo.setNumOrdem(rs.getInt("num_ordem"));

                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            lista = null; 
        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

	/**
	 * Summarises pending work per area for the vehicle cdVTR via SP_WS_SELECT_AREA_PENDENCIA; each
	 * count is converted to text.
	 */
	public ArrayList<PendAreaVO> getPendArea(Integer cdVTR){
        Connection conn = null;
        ArrayList<PendAreaVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA_PENDENCIA ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);
            ps.setInt(1,cdVTR);

            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                lista = new ArrayList<PendAreaVO>();
                while(rs.next()){

                    PendAreaVO vo = new PendAreaVO();

                    vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
                    vo.setNmArea(rs.getString("nom_area"));
                    // The pending count from qtd_pend is stored in QtdOS; a NULL count reads as 0
                    // and becomes "0".
                    vo.setQtdOS(String.valueOf(rs.getInt("qtd_pend")));
                    vo.setQtdPrioridade(String.valueOf(rs.getInt("qtd_prioridade")));
                    vo.setQtdWeb(String.valueOf(rs.getInt("qtd_web")));

                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            lista = null;
        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

	/**
	 * Returns the pending service orders for cdVTR from SP_WS_SELECT_OS_PENDENCIA, one OSVO per
	 * row. Columns are read by name, so if any listed column is absent from the result, the lookup
	 * throws and the whole call returns null.
	 */
	public ArrayList<OSVO> getPendOS(Integer cdVTR){
        Connection conn = null;
        ArrayList<OSVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_OS_PENDENCIA ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);
            ps.setInt(1,cdVTR);

            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                lista = new ArrayList<OSVO>();
                while(rs.next()){

                	OSVO vo = new OSVO();

                    //Campos pertinentes a OS Despachada
                	vo.setCdCooperativa(rs.getInt("cod_cooperativa"));
                    // cod_os is read as a long, unlike the other codes, so OSVO needs a long-typed
                    // field for it.
                    vo.setCdOS(rs.getLong("cod_os"));
                    vo.setNumAno(rs.getInt("num_ano"));
                    vo.setCdArea(rs.getInt("cod_area"));
                    vo.setNomArea(rs.getString("nom_area"));
                    vo.setTxtEndereco(rs.getString("txt_endereco"));
                    vo.setNmDestino(rs.getString("nom_destino"));
                    vo.setHrDespachoOS(rs.getString("hr_despacho"));
                    vo.setCdCobranca(rs.getInt("cod_cobranca"));
                    vo.setNmCobranca(rs.getString("nom_cobranca"));
                    vo.setTxtPerfil(rs.getString("txt_perfil"));
                    vo.setTxtObs(rs.getString("txt_obs"));
                    vo.setTxtBagagem(rs.getString("txt_bagagem"));
                    vo.setIndPrioridade(rs.getString("ind_prioridade"));
                    vo.setIndWeb(rs.getString("ind_web"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setCdStatus(rs.getInt("cod_status"));
                    vo.setNmStatus(rs.getString("nom_status"));
                    vo.setNmUsuario(rs.getString("nom_usuario"));
                    vo.setTelRetorno(rs.getString("num_tel_retorno"));
                    vo.setNumLatitude(rs.getDouble("num_latitude"));
                	vo.setNumLongitude(rs.getDouble("num_longitude"));
                    vo.setNumLatitudeDestino(rs.getDouble("num_latitude_destino"));
                    vo.setNumLongitudeDestino(rs.getDouble("num_longitude_destino"));
                    vo.setTxtComplEndereco(rs.getString("txt_compl_endereco")); 					
                    vo.setTxtRefEndereco(rs.getString("txt_end_referencia")); 
                	// IndDespacho is not read from the result; every row gets the constant "P".
                	vo.setIndDespacho("P");
                	
                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            lista = null; 
        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

	/**
	 * Counts programmed orders per area for cdVTR via SP_WS_SELECT_AREA_PROGRAMADA. The mapping
	 * mirrors getPendArea but keeps only the area and a single count.
	 */
	public ArrayList<ProgAreaVO> getProgArea(Integer cdVTR){
        Connection conn = null;
        ArrayList<ProgAreaVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA_PROGRAMADA ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);
            ps.setInt(1,cdVTR);

            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                lista = new ArrayList<ProgAreaVO>();
                while(rs.next()){

                    ProgAreaVO vo = new ProgAreaVO();

                    vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
                    vo.setNmArea(rs.getString("nom_area"));
                    // qtd_prog goes into the same QtdOS field that getPendArea fills from
                    // qtd_pend.
                    vo.setQtdOS(String.valueOf(rs.getInt("qtd_prog")));

                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            lista = null; 
        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

	/**
	 * Returns programmed orders for cdVTR via SP_WS_SELECT_OS_PROGRAMADA. Compared with getPendOS,
	 * it also reads the dispatch and reservation dates, the dispatch area and the reservation PA.
	 * As there, every listed column must be present in the result, or the call returns null.
	 */
	public ArrayList<OSVO> getProgOS(Integer cdVTR){
        Connection conn = null;
        ArrayList<OSVO> lista = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_OS_PROGRAMADA ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);
            ps.setInt(1,cdVTR);

            ResultSet rs = ps.executeQuery();

            // Monta a list de Vo baseado no ResultSet retornado
            if(rs != null){
                lista = new ArrayList<OSVO>();
                while(rs.next()){

                	OSVO vo = new OSVO();

                    //Campos pertinentes a OS Despachada
                	vo.setCdCooperativa(rs.getInt("cod_cooperativa"));
                    vo.setCdOS(rs.getLong("cod_os"));
                    vo.setNumAno(rs.getInt("num_ano"));
                    vo.setCdArea(rs.getInt("cod_area"));
                    // Dates and times arrive as separate strings and are stored unchanged, with no
                    // parsing or time-zone handling here.
                    vo.setDtDespachoOS(rs.getString("dt_despacho"));
                    vo.setHrDespachoOS(rs.getString("hr_despacho"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setDtReserva(rs.getString("dt_reserva"));
                    vo.setHrReserva(rs.getString("hr_reserva"));
                    vo.setNmDestino(rs.getString("nom_destino"));
                    vo.setCdCobranca(rs.getInt("cod_cobranca"));
                    vo.setNmCobranca(rs.getString("nom_cobranca"));
                    vo.setTxtPerfil(rs.getString("txt_perfil"));
                    vo.setTxtObs(rs.getString("txt_obs"));
                    vo.setTxtBagagem(rs.getString("txt_bagagem"));
                    vo.setIndWeb(rs.getString("ind_web"));
                    vo.setNomArea(rs.getString("nom_area"));
                    vo.setCdAreaDespacho(rs.getInt("cod_area_despacho"));
                    vo.setCdPAReserva(rs.getInt("cod_pa_reserva"));
                    vo.setNomPAReserva(rs.getString("nom_pa_reserva"));
                    vo.setCdStatus(rs.getInt("cod_status"));
                    vo.setNmStatus(rs.getString("nom_status"));
                    vo.setNmUsuario(rs.getString("nom_usuario"));
                    vo.setTelRetorno(rs.getString("num_tel_retorno"));
                    vo.setNumLatitude(rs.getDouble("num_latitude"));
                	vo.setNumLongitude(rs.getDouble("num_longitude"));
                    vo.setNumLatitudeDestino(rs.getDouble("num_latitude_destino"));
                    vo.setNumLongitudeDestino(rs.getDouble("num_longitude_destino"));
                    vo.setTxtEndereco(rs.getString("txt_endereco"));
                    vo.setTxtComplEndereco(rs.getString("txt_compl_endereco")); 					
                    vo.setTxtRefEndereco(rs.getString("txt_end_referencia"));
                	// As in getPendOS, IndDespacho is set to "P" on each row, whatever the
                	// procedure returns.
                	vo.setIndDespacho("P");
                	
                    lista.add(vo);
                }
            }

        } catch (Exception e) {
            lista = null; 
        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return lista;

    }

}
