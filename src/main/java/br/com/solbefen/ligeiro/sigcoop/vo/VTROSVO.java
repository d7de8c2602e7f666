package br.com.solbefen.ligeiro.sigcoop.vo;

/**
 * Order row of a VTR's reports (month, last month, vouchers, financial). Numbers arrive as strings.
 */
public class VTROSVO {
	private String CdOS;
	private String NumAno;
	private String NomArea;
	private String NomUsuario;
	private String DtCorrida;
	private String HrCorrida;
	private String DtFinanceiro;
	private String NomCobranca;
	private String TxtAutorizacao;
	private String NomEmpresa;
	private String NomOrigem;
	private String NumVoucher;
	private String VlOS;
	private String IndTipo;
	private String IndDespacho;

	public VTROSVO(){
	}

	public String getCdOS() {
		return CdOS;
	}
	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}
	public String getNumAno() {
		return NumAno;
	}
	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
	public String getNomArea() {
		return NomArea;
	}
	public void setNomArea(String nomArea) {
		NomArea = nomArea;
	}
	public String getNomUsuario() {
		return NomUsuario;
	}
	public void setNomUsuario(String nomUsuario) {
		NomUsuario = nomUsuario;
	}
	public String getDtCorrida() {
		return DtCorrida;
	}
	public void setDtCorrida(String dtCorrida) {
		DtCorrida = dtCorrida;
	}
	public String getHrCorrida() {
		return HrCorrida;
	}
	public void setHrCorrida(String hrCorrida) {
		HrCorrida = hrCorrida;
	}
	public String getDtFinanceiro() {
		return DtFinanceiro;
	}
	public void setDtFinanceiro(String dtFinanceiro) {
		DtFinanceiro = dtFinanceiro;
	}
	public String getNomCobranca() {
		return NomCobranca;
	}
	public void setNomCobranca(String nomCobranca) {
		NomCobranca = nomCobranca;
	}
	public String getTxtAutorizacao() {
		return TxtAutorizacao;
	}
	public void setTxtAutorizacao(String txtAutorizacao) {
		TxtAutorizacao = txtAutorizacao;
	}
	public String getNomEmpresa() {
		return NomEmpresa;
	}
	public void setNomEmpresa(String nomEmpresa) {
		NomEmpresa = nomEmpresa;
	}
	public String getNomOrigem() {
		return NomOrigem;
	}
	public void setNomOrigem(String nomOrigem) {
		NomOrigem = nomOrigem;
	}
	public String getNumVoucher() {
		return NumVoucher;
	}
	public void setNumVoucher(String numVoucher) {
		NumVoucher = numVoucher;
	}
	public String getVlOS() {
		return VlOS;
	}
	public void setVlOS(String vlOS) {
		VlOS = vlOS;
	}
	public String getIndTipo() {
		return IndTipo;
	}
	public void setIndTipo(String indTipo) {
		IndTipo = indTipo;
	}
	public String getIndDespacho() {
		return IndDespacho;
	}
	public void setIndDespacho(String indDespacho) {
		IndDespacho = indDespacho;
	}
}
