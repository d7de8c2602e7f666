/*
 * Reads and writes chat messages through stored procedures on the server database chosen by the id
 * given to the constructor. Every method opens its own connection from a new BaseDAO, runs one
 * exec call with a 30-second query timeout and closes the connection afterwards, so calls need no
 * particular order. The two write methods report their outcome only through CdResp and TxtErro,
 * which callers read after the call. The read methods instead return a list of value objects, or
 * null when the query could not run.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatPadraoVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ChatDAO {
	
	/**
	 * Server id passed to every new BaseDAO; it is fixed for the life of the object.
	 */
	private Integer IdServer;
	/**
	 * Outcome of the last write call: 1 when the procedure ran, 0 on a SQLException, -1 on any
	 * other exception. It stays null until a write method has run, and the read methods never
	 * change it.
	 */
	private Integer CdResp;
	/**
	 * Message of the exception that set CdResp to 0 or -1. A successful write does not clear it,
	 * so it is meaningful only when getCdResp is not 1.
	 */
	private String TxtErro;
	
	public Integer getCdResp(){
		return CdResp;
	}
	public String getTxtErro(){
		return TxtErro;
	}

	public ChatDAO(Integer mIdServer){
		IdServer = mIdServer;
	}
	
	//realiza o chat da OS
	public void GravarChatPDA(Integer cdCooperativa, Long cdOS , Integer numAno, Integer cdVTR, String txtMsg){
		
		Connection conn = null;
		try{
			// Each call creates its own BaseDAO, so no connection is shared between methods or
			// kept on the object.
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_CHAT_PDA1 ?,?,?,?,?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3, numAno);
			ps.setInt(4, cdVTR);
			ps.setString(5, txtMsg);
			ps.execute();
			// Reached only if execute did not throw; the boolean that execute returns is not
			// inspected.
			CdResp = 1;
			
		}catch(SQLException sqlExc){
			CdResp = 0;
			TxtErro = sqlExc.getMessage();
		}catch(Exception exc){
			CdResp = -1;
			TxtErro = exc.getMessage();
		}
		// Runs after both success and failure because neither catch rethrows. Errors from close
		// are swallowed, so they cannot overwrite CdResp.
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
	}
	
	
	//grava Leitura
	public void GravarChatLeitura(Integer cdCooperativa, String cdChat){
		
		Connection conn = null;
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_CHAT_LEITURA_PDA1 ?,?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setLong(1, cdCooperativa);
			ps.setString(2, cdChat);
			
			ps.execute();
			CdResp = 1;
			
		}catch(SQLException sqlExc){
			CdResp = 0;
			TxtErro = sqlExc.getMessage();
		}catch(Exception exc){
			CdResp = -1;
			TxtErro = exc.getMessage();
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
	}
	
	
	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistFinanceiro(Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_VTR_FINANCEIRO ?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setInt(1, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				// Builds the sender label from the date, time and user columns; for example
	  				// dt_chat "D", hr_chat "H" and cod_usuario "U" give "D - H U".
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				// The direction flag picks the bubble: "V" gets balaoesq and every other value
	  				// gets balaodir. A null flag throws here and ends the loop, keeping the rows
	  				// collected so far.
	  				if(indSentido.equals("V")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}
	

	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistOperacional(Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_VTR_OPERACIONAL ?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setInt(1, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				if(indSentido.equals("V")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}
	

	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistEtica(Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_VTR_ETICA ?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setInt(1, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				if(indSentido.equals("V")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}
	

	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistInformativo(Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_VTR_INFORMATIVO ?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setInt(1, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				if(indSentido.equals("V")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}

	
	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistVTR(Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_VTR ?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setInt(1, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				// Here both "V" and "C" rows are drawn as balaoesq; any other flag gets
	  				// balaodir.
	  				if(indSentido.equals("V") || indSentido.equals("C")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					// getLong and getInt return 0 for SQL NULL, so a message with no order gets
					// cdOS "0" and numAno "0".
					voPDA.setCdOS(String.valueOf(rs.getLong("cod_os")));
					voPDA.setNumAno(String.valueOf(rs.getInt("num_ano")));
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}

	
	//monta historico do Chat
	public ArrayList<ChatItemVO> MontarChatHistOS(Integer cdCooperativa, Long cdOS , Integer numAno, Integer cdVTR){
	
		ArrayList<ChatItemVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatItemVO voPDA;
		int icon;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_CHAT_OS1 ?,?,?,?");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3, numAno);
			ps.setInt(4, cdVTR);
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatItemVO>();
	  			while(rs.next()){
	  				String indSentido = rs.getString("ind_sentido");
	  				String usuario = rs.getString("dt_chat") + " - " + rs.getString("hr_chat") + " " + rs.getString("cod_usuario");
	  				
	  				if(indSentido.equals("V")){
	  					icon = R.drawable.balaoesq;
	  				} else {
	  					icon = R.drawable.balaodir;
	  				}
	  					
	  				voPDA = new ChatItemVO();
					voPDA.setIconeRid(icon);
					voPDA.setTxtMensagem(rs.getString("txt_msg"));
					voPDA.setTxUsuario(usuario);
					voPDA.setCdOS(String.valueOf(rs.getLong("cod_os")));
					voPDA.setNumAno(String.valueOf(rs.getInt("num_ano")));
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}
	
	
	//monta mensagens padrao
	public ArrayList<ChatPadraoVO> MontarMsgPadrao(){
	
		ArrayList<ChatPadraoVO> lista = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps;
		ChatPadraoVO voPDA;
		
		try{
			BaseDAO baseDao = new BaseDAO(IdServer);
			conn = baseDao.getConnection();
			
			ps = conn.prepareStatement("exec SP_WS_SELECT_MSG_PADRAO");
			ps.setEscapeProcessing(true); 
			ps.setQueryTimeout(30); 
			rs = ps.executeQuery();
	  		if(rs != null){
	  			lista = new ArrayList<ChatPadraoVO>();
	  			while(rs.next()){
	  				voPDA = new ChatPadraoVO();
					voPDA.setCdMsg(rs.getInt("cod_msg"));
					voPDA.setTxtMensagem(rs.getString("txt_descricao"));
					voPDA.setNumOrdem(rs.getInt("num_ordem"));
					lista.add(voPDA);
	  			}
	  		}
			
		}catch(SQLException sqlExc){
		}catch(Exception exc){
		}
		if(conn != null)
			try{ conn.close(); } catch(Exception exc){}
		
		return lista;
		
	}
	

}
