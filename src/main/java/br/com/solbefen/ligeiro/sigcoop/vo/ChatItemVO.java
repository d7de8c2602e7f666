/*
 * Holds one chat entry's TxUsuario and TxtMensagem texts, an iconeRid int, and CdOS and NumAno
 * strings, each settable on its own.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class ChatItemVO {

	private String TxUsuario;
	private String TxtMensagem;
	private int iconeRid;
	private String CdOS;
	private String NumAno;

	public ChatItemVO(){}

	/**
	 * Leaves CdOS and NumAno null; the no-argument constructor also leaves iconeRid at 0.
	 */
	public ChatItemVO(String txUsuario, String txtMensagem, int iconeRid) {
		this.TxUsuario = txUsuario;
		this.TxtMensagem = txtMensagem;
		this.iconeRid = iconeRid;
	}


	public int getIconeRid() {
    return iconeRid;
  }

  public void setIconeRid(int iconeRid) {
    this.iconeRid = iconeRid;
  }

	public String getTxUsuario() {
			return TxUsuario;
		}

		public void setTxUsuario(String txUsuario) {
			TxUsuario = txUsuario;
		}

		public String getTxtMensagem() {
			return TxtMensagem;
		}

		public void setTxtMensagem(String txtMensagem) {
			TxtMensagem = txtMensagem;
		}

	public String getCdOS() {
		return CdOS;
	}

	public String getNumAno() {
		return NumAno;
	}

	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}

	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
}
