/*
 * Holds a TxtMensagem text with CdMsg and NumOrdem, both boxed Integers that stay null unless set.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class ChatPadraoVO {
	
	private String TxtMensagem;
	private Integer CdMsg;
	private Integer NumOrdem;
	
	public ChatPadraoVO(){}
	
	/**
	 * Sets only the text, leaving CdMsg and NumOrdem null.
	 */
	public ChatPadraoVO(String txtMensagem) {
		this.TxtMensagem = txtMensagem;
	}
	
	public String getTxtMensagem() {
		return TxtMensagem;
	}

	public void setTxtMensagem(String txtMensagem) {
		TxtMensagem = txtMensagem;
	}

	public Integer getCdMsg() {
		return CdMsg;
	}

	public Integer getNumOrdem() {
		return NumOrdem;
	}

	public void setCdMsg(Integer cdMsg) {
		CdMsg = cdMsg;
	}

	public void setNumOrdem(Integer numOrdem) {
		NumOrdem = numOrdem;
	}
}
