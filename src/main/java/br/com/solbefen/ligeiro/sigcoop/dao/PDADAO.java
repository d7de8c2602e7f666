/*
 * Runs stored procedures on a remote database through JDBC, each call keyed by a vehicle code.
 * Every method opens its own Connection from BaseDAO, using the server id given to the
 * constructor, and closes it at the end, even after a failure. The two query methods map the last
 * returned row into a PDAVO, and the write methods only execute. The outcome is reported through
 * CdResp and TxtErro, which stay on the instance between calls, so callers should read them right
 * after the call they care about.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.PDAVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PDADAO {
	
	/**
	 * Outcome code: 1 after a write succeeds, 0 when a write fails with SQLException (in the
	 * methods that separate it), and -1 for any other failure. The query methods set it only on
	 * failure, so after a successful query it still holds the previous call's value, or null if
	 * there was none.
	 */
	private Integer CdResp;
	/**
	 * Exception message from the latest failure; it is never cleared on success.
	 */
	private String TxtErro;
		
	/**
	 * Passed to BaseDAO on each call to pick the server connection.
	 */
	private Integer IdServer = null;
	
	public Integer getCdResp() {
		return CdResp;
	}	

	public String getTxtErro() {
		return TxtErro;
	}	

	public PDADAO(Integer mIdServer) {
		this.IdServer = mIdServer;
	}
	
	/**
	 * Runs SP_WS_SELECT_VTR_AREA for the vehicle and returns its data, or null when there are no
	 * rows or anything fails; a failure also sets CdResp to -1.
	 */
	public PDAVO ConsultaPDA(Integer cdVTR) {		
		Connection conn = null; 
		PDAVO vo = null;		
		try {
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_AREA ?");
			ps.setEscapeProcessing(true);
			// JDBC timeout in seconds; the write procedures get 30.
			ps.setQueryTimeout(15);
			// A null cdVTR fails here on unboxing, and the catch turns that into CdResp -1 with a
			// null result.
			ps.setInt(1, cdVTR);
			
			ResultSet rs = ps.executeQuery();
									
			if(rs != null){
				// Each row creates a fresh PDAVO, so only the last row's values are returned.
				while(rs.next()) {
					vo = new PDAVO();
					// getInt returns 0 for SQL NULL, so a missing cod_area comes back as the
					// string "0", not null; the same holds for every count below.
					vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
					vo.setNomArea(rs.getString("nom_area"));
					vo.setCdPA(String.valueOf(rs.getInt("cod_pa")));
					vo.setNomPA(rs.getString("nom_pa"));
					vo.setNumOrdemArea(String.valueOf(rs.getInt("num_ordem_area")));
					vo.setQtdArea(String.valueOf(rs.getInt("qtd_area")));
					vo.setNumOrdemPA(String.valueOf(rs.getInt("num_ordem_pa")));
					vo.setQtdPA(String.valueOf(rs.getInt("qtd_pa")));
					vo.setQtdPend(String.valueOf(rs.getInt("qtd_pend")));
					vo.setQtdProg(String.valueOf(rs.getInt("qtd_prog")));
					// qtd_os is read as a long, unlike the other counts.
					vo.setQtdOS(String.valueOf(rs.getLong("qtd_os")));
					vo.setCdCoopChat(String.valueOf(rs.getInt("cod_coop_chat")));
					vo.setCdChat(rs.getString("cod_chat"));
					vo.setTxtMSG(rs.getString("txt_msg"));
					vo.setDtChat(rs.getString("dt_chat"));
					vo.setHrChat(rs.getString("hr_chat"));
					vo.setIndStatus(rs.getString("ind_status"));
					vo.setTxtQRT(rs.getString("txt_qrt"));
					vo.setCdCoopOS(String.valueOf(rs.getInt("cod_coop_os")));
					vo.setCdOS(rs.getString("cod_os"));
					vo.setNumAno(rs.getString("num_ano"));
					vo.setCdCoopReserva(String.valueOf(rs.getInt("cod_coop_reserva")));
					vo.setCdOSReserva(rs.getString("cod_os_reserva"));
					vo.setNumAnoReserva(rs.getString("num_ano_reserva"));
					vo.setHsQTI(rs.getString("hs_qti"));
					vo.setIndInativo(rs.getBoolean("ind_inativo"));
					vo.setIndPrestador(rs.getBoolean("ind_prestador"));
					vo.setIndParceiro(rs.getBoolean("ind_parceiro"));
					vo.setNumBand(rs.getInt("num_band"));
					vo.setVlBand(rs.getDouble("vl_band"));
					vo.setVlExecutivo(rs.getDouble("vl_executivo"));
					vo.setVlUtilitario(rs.getDouble("vl_utilitario"));
					vo.setVlEmbarque(rs.getDouble("vl_embarque"));
					vo.setVlMinCorrida(rs.getDouble("vl_min_corrida"));
					vo.setVlMinParado(rs.getDouble("vl_min_parada"));
					vo.setVlMinimo(rs.getDouble("vl_minimo"));
					vo.setVlViagem(rs.getDouble("vl_viagem"));
					vo.setVlEmbarqueVia(rs.getDouble("vl_embarque_via"));
				}
			}			
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
		
		// Runs after both success and failure, so the connection is always released; an error on
		// close is ignored.
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
	    }
		
		return vo;
	}
	
	/**
	 * Sends the vehicle's latitude and longitude to SP_WS_GRAVA_VTR_AREA1 and maps the returned
	 * row as ConsultaPDA does. It fills only the area, queue, status and flag fields, so chat,
	 * order and fare fields stay unset.
	 */
	public PDAVO GravarVTRArea(Integer cdVTR,Double numLatitude,Double numLongitude) {
		
		Connection conn = null; 
		PDAVO vo = null;
		
		try {	
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_VTR_AREA1 ?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);
			ps.setInt(1, cdVTR);
			// Unboxing a null latitude or longitude throws here and ends as CdResp -1 with a null
			// result.
			ps.setDouble(2, numLatitude);
			ps.setDouble(3, numLongitude);
			
			ResultSet rs = ps.executeQuery();			
						
			if(rs != null){
				while(rs.next()) {
					vo = new PDAVO();
					vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
					vo.setNomArea(rs.getString("nom_area"));
					vo.setCdPA(String.valueOf(rs.getInt("cod_pa")));
					vo.setNomPA(rs.getString("nom_pa"));		
					vo.setNumOrdemArea(String.valueOf(rs.getInt("num_ordem_area")));
					vo.setQtdArea(String.valueOf(rs.getInt("qtd_area")));
					vo.setNumOrdemPA(String.valueOf(rs.getInt("num_ordem_pa")));
					vo.setQtdPA(String.valueOf(rs.getInt("qtd_pa")));
					vo.setQtdPend(String.valueOf(rs.getInt("qtd_pend")));
					vo.setQtdProg(String.valueOf(rs.getInt("qtd_prog")));
					vo.setQtdOS(String.valueOf(rs.getLong("qtd_os")));
					vo.setIndStatus(rs.getString("ind_status"));
					vo.setTxtQRT(rs.getString("txt_qrt"));
					vo.setHsQTI(rs.getString("hs_qti"));
					vo.setIndInativo(rs.getBoolean("ind_inativo"));
					vo.setIndPrestador(rs.getBoolean("ind_prestador"));
					vo.setIndParceiro(rs.getBoolean("ind_parceiro"));
				}
			}						    
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
				
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
	    }
		
		return vo;
	}
	
	/**
	 * Executes SP_WS_GRAVA_TERMO_RESP without reading any result; CdResp becomes 1 only if execute
	 * returns without throwing.
	 */
	public void GravarTermoResp(Integer cdVTR) {
		Connection conn = null; 
		
		try {	
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_TERMO_RESP ?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);
			ps.setInt(1, cdVTR);
			
			ps.execute();
			
			this.CdResp = 1;
		} catch (SQLException e) {
			this.CdResp = 0;
			this.TxtErro = e.getMessage();
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
		
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
	    }
	}
	
	/**
	 * Same pattern and codes as GravarTermoResp, calling SP_WS_GRAVA_BLOQUEA_PDA.
	 */
	public void GravarBloqueioPDA(Integer cdVTR) {
		Connection conn = null; 
		
		try {	
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_BLOQUEA_PDA ?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);
			ps.setInt(1, cdVTR);
			
			ps.execute();
			
			this.CdResp = 1;
		} catch (SQLException e) {
			this.CdResp = 0;
			this.TxtErro = e.getMessage();
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
		
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
	    }
	}
	
	/**
	 * Unlike the other writes, any failure, SQLException included, gives CdResp -1; there is no 0
	 * case.
	 */
	public void ExcluirVTRArea(Integer cdVTR) {
		Connection conn = null; 
		
		try {	
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_DELETE_VTR_AREA ?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);
			ps.setInt(1, cdVTR);
			
			ps.execute();
			
			this.CdResp = 1;
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
		
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
		}
	}
	
	/**
	 * Writes indStatus for the vehicle through SP_WS_GRAVA_STATUS, binding it as a string; the
	 * 1/0/-1 codes follow GravarTermoResp.
	 */
	public void GravarStatusVTR(Integer cdVTR,String indStatus) {
		Connection conn = null; 
		
		try {	
			conn = new BaseDAO(this.IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_STATUS ?,?");		
			
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);
			ps.setInt(1, cdVTR);
			ps.setString(2, indStatus);
			
			ps.execute();
			
			this.CdResp = 1;
		} catch (SQLException e) {
			this.CdResp = 0;
			this.TxtErro = e.getMessage();
		} catch (Exception e) {
			this.CdResp = -1;
			this.TxtErro = e.getMessage();
		}
		
		if (conn != null) {
			try {
	            conn.close();
	        } catch(Exception e) { }
		}
	}
}
