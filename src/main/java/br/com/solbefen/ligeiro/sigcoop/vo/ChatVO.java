/*
 * Mutable record of one chat message: CdChat and IDChat identifiers, CdUsuario, NomPrimeiro and
 * CdVTR, the TxtMsg text, separate date and hour strings for DtChat/HrChat and
 * DtLeitura/HrLeitura, CdOS and NumAno, IndSentido, IndConfirmacao, CdResp, TxtMsgErro and
 * CdCooperativa. Every field starts null, and every setter stores its argument unchanged, with no
 * checks.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class ChatVO {

    private String CdChat;
    private String CdUsuario;
    /**
     * Date and hour are separate strings with no format check, so ordering or comparing messages
     * means combining and parsing them in the caller.
     */
    private String DtChat;
    private String HrChat;
    private String TxtMsg;
    private String CdVTR;
    private String NomPrimeiro;
    private String DtLeitura;
    private String HrLeitura;
	private String CdOS;
	private String NumAno;
	private String IndSentido;
	/**
	 * Boxed Boolean, so it has three states: true, false, and null when never set.
	 */
	private Boolean IndConfirmacao;
	private String CdResp;
	private String TxtMsgErro;
	private String CdCooperativa;
	/**
	 * Kept apart from the string CdChat; the class never keeps the two in step.
	 */
	private Integer IDChat;


	public String getCdChat() {
        return CdChat;
    }

	public String getDtChat() {
		return DtChat;
	}

	public String getHrChat() {
		return HrChat;
	}

	public String getTxtMsg() {
		return TxtMsg;
	}

	public String getCdVTR() {
		return CdVTR;
	}

	public String getCdUsuario() {
		return CdUsuario;
	}

	public String getNomPrimeiro() {
		return NomPrimeiro;
	}


	public String getDtLeitura() {
		return DtLeitura;
	}

	public String getHrLeitura() {
		return HrLeitura;
	}

	public String getCdOS() {
		return CdOS;
	}

	public String getNumAno() {
		return NumAno;
	}

	public String getIndSentido() {
		return IndSentido;
	}

	public Boolean getIndConfirmacao() {
		return IndConfirmacao;
	}

	public String getCdResp() {
		return CdResp;
	}

	public String getTxtMsgErro() {
		return TxtMsgErro;
	}

	public void setCdChat(String cdChat) {
		CdChat = cdChat;
	}

	public void setDtChat(String dtChat) {
		DtChat = dtChat;
	}

	public void setHrChat(String hrChat) {
		HrChat = hrChat;
	}

	public void setTxtMsg(String txtMsg) {
		TxtMsg = txtMsg;
	}

	public void setCdVTR(String cdVTR) {
		CdVTR = cdVTR;
	}

	public void setCdUsuario(String cdUsuario) {
		CdUsuario = cdUsuario;
	}

	public void setNomPrimeiro(String nomPrimeiro) {
		NomPrimeiro = nomPrimeiro;
	}


	public void setDtLeitura(String dtLeitura) {
		DtLeitura = dtLeitura;
	}

	public void setHrLeitura(String hrLeitura) {
		HrLeitura = hrLeitura;
	}

	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}

	public void setNumAno(String numAno) {
		NumAno = numAno;
	}

	public void setIndSentido(String indSentido) {
		IndSentido = indSentido;
	}

	public void setIndConfirmacao(Boolean indConfirmacao) {
		IndConfirmacao = indConfirmacao;
	}

	public void setCdResp(String cdResp) {
		CdResp = cdResp;
	}

	public void setTxtMsgErro(String txtMsgErro) {
		TxtMsgErro = txtMsgErro;
	}

	public Integer getIDChat() {
		return IDChat;
	}

	public void setIDChat(Integer iDChat) {
		IDChat = iDChat;
	}

	public String getCdCooperativa() {
		return CdCooperativa;
	}

	public void setCdCooperativa(String cdCooperativa) {
		CdCooperativa = cdCooperativa;
	}


}
