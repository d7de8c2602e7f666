/*
 * Holds a Long CdCadastro and a txtSenha string exactly as set, with no checks; both are null
 * until assigned.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class CadastroVO {
	private Long CdCadastro;
	private String txtSenha;
	public Long getCdCadastro() {
		return CdCadastro;
	}
	public void setCdCadastro(Long cdCadastro) {
		CdCadastro = cdCadastro;
	}
	public String getTxtSenha() {
		return txtSenha;
	}
	public void setTxtSenha(String txtSenha) {
		this.txtSenha = txtSenha;
	}

	
	
	

}
