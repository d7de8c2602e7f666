/*
 * Mutable holder that gathers values of several kinds in one object: area and PA codes and counts,
 * order and reservation identifiers, the Chat fields, cooperative codes, three Boolean flags, and
 * a block of numeric Vl values with NumBand. Apart from those numeric ones, every field is a
 * String, even the counts and orders, so callers parse them themselves. The class only stores and
 * returns what it is given and does no arithmetic on the numbers it holds.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class PDAVO {
	
	private String CdArea;
	private String NomArea;
	private String CdPA;
	private String NomPA;
	/**
	 * NumOrdemArea, QtdArea, NumOrdemPA, QtdPA and the other Qtd fields are Strings, so sorting
	 * them as stored compares text: "10" sorts before "9".
	 */
	private String NumOrdemArea;
	private String QtdArea;
	private String NumOrdemPA;
	private String QtdPA;
	private String CdOS;
	private String NumAno;
	/**
	 * CdOSReserva and NumAnoReserva pair the same way as CdOS and NumAno above, but nothing here
	 * links or checks the two pairs.
	 */
	private String CdOSReserva;
	private String NumAnoReserva;
	private String QtdPend;
	private String QtdProg;
	private String QtdOS;
	private String CdChat;
	private String TxtMSG;
	/**
	 * DtChat and HrChat keep date and time as separate Strings, with no format enforced.
	 */
	private String DtChat;
	private String HrChat;
	private String IndStatus;
	private String TxtQRT;
	private String HsQTI;
	/**
	 * IndInativo, IndPrestador and IndParceiro are boxed Booleans that start as null. Using a
	 * getter directly in an if or with ! unboxes it and throws NullPointerException when unset,
	 * whereas Boolean.TRUE.equals avoids that.
	 */
	private Boolean IndInativo;
	private Boolean IndPrestador;
	private Boolean IndParceiro;
	/**
	 * The CdCoop fields are Strings here, while OSVO keeps CdCooperativa as an Integer.
	 */
	private String CdCoopChat;
	private String CdCoopOS;
	private String CdCoopReserva;
	/**
	 * The Vl fields and NumBand are primitives, so an unset value reads as 0.0 or 0 and cannot be
	 * told apart from a real zero.
	 */
	private double VlEmbarque;
	private double VlMinCorrida;
	private double VlMinParado;
	private double VlBand;
	private double VlMinimo;
	/**
	 * NumBand is an int among doubles, so storing a double here needs an explicit cast that drops
	 * the fraction: 2.7 becomes 2.
	 */
	private int NumBand;
	private double VlViagem;
	private double VlEmbarqueVia;
	private double VlExecutivo;
	private double VlUtilitario;
		
	public String getCdArea() {
		return CdArea;
	}
	public String getNomArea() {
		return NomArea;
	}
	public String getCdPA() {
		return CdPA;
	}
	public String getNomPA() {
		return NomPA;
	}
	public String getNumOrdemArea() {
		return NumOrdemArea;
	}
	public String getQtdArea() {
		return QtdArea;
	}
	public String getNumOrdemPA() {
		return NumOrdemPA;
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
	public String getCdOSReserva() {
		return CdOSReserva;
	}
	public String getNumAnoReserva() {
		return NumAnoReserva;
	}
	public void setCdOSReserva(String cdOSReserva) {
		CdOSReserva = cdOSReserva;
	}
	public void setNumAnoReserva(String numAnoReserva) {
		NumAnoReserva = numAnoReserva;
	}
	public String getQtdPA() {
		return QtdPA;
	}
	public String getQtdPend() {
		return QtdPend;
	}
	public String getQtdProg() {
		return QtdProg;
	}
	public String getQtdOS() {
		return QtdOS;
	}
	public String getCdChat() {
		return CdChat;
	}
	public String getTxtMSG() {
		return TxtMSG;
	}
	public String getDtChat() {
		return DtChat;
	}
	public String getHrChat() {
		return HrChat;
	}
	public String getIndStatus() {
		return IndStatus;
	}
	public String getTxtQRT() {
		return TxtQRT;
	}
	public void setCdArea(String cdArea) {
		CdArea = cdArea;
	}
	public void setNomArea(String nomArea) {
		NomArea = nomArea;
	}
	public void setCdPA(String cdPA) {
		CdPA = cdPA;
	}
	public void setNomPA(String nomPA) {
		NomPA = nomPA;
	}
	public void setNumOrdemArea(String numOrdemArea) {
		NumOrdemArea = numOrdemArea;
	}
	public void setQtdArea(String qtdArea) {
		QtdArea = qtdArea;
	}
	public void setNumOrdemPA(String numOrdemPA) {
		NumOrdemPA = numOrdemPA;
	}
	public void setQtdPA(String qtdPA) {
		QtdPA = qtdPA;
	}
	public void setQtdPend(String qtdPend) {
		QtdPend = qtdPend;
	}
	public void setQtdProg(String qtdProg) {
		QtdProg = qtdProg;
	}
	public void setQtdOS(String qtdOS) {
		QtdOS = qtdOS;
	}
	public void setCdChat(String cdChat) {
		CdChat = cdChat;
	}
	public void setTxtMSG(String txtMSG) {
		TxtMSG = txtMSG;
	}
	public void setDtChat(String dtChat) {
		DtChat = dtChat;
	}
	public void setHrChat(String hrChat) {
		HrChat = hrChat;
	}
	public void setIndStatus(String indStatus) {
		IndStatus = indStatus;
	}
	public void setTxtQRT(String txtQRT) {
		TxtQRT = txtQRT;
	}
	public String getHsQTI() {
		return HsQTI;
	}
	public void setHsQTI(String hsQTI) {
		HsQTI = hsQTI;
	}
	public Boolean getIndInativo() {
		return IndInativo;
	}
	public void setIndInativo(Boolean indInativo) {
		IndInativo = indInativo;
	}
	public Boolean getIndPrestador() {
		return IndPrestador;
	}
	public void setIndPrestador(Boolean indPrestador) {
		IndPrestador = indPrestador;
	}
	public Boolean getIndParceiro() {
		return IndParceiro;
	}
	public void setIndParceiro(Boolean indParceiro) {
		IndParceiro = indParceiro;
	}
	public String getCdCoopChat() {
		return CdCoopChat;
	}
	public void setCdCoopChat(String cdCoopChat) {
		CdCoopChat = cdCoopChat;
	}
	public String getCdCoopOS() {
		return CdCoopOS;
	}
	public void setCdCoopOS(String cdCoopOS) {
		CdCoopOS = cdCoopOS;
	}
	public String getCdCoopReserva() {
		return CdCoopReserva;
	}
	public void setCdCoopReserva(String cdCoopReserva) {
		CdCoopReserva = cdCoopReserva;
	}
	public double getVlEmbarque() {
		return VlEmbarque;
	}
	/**
	 * The setters store the double as given, so negative values, NaN and infinities are accepted
	 * unchanged.
	 */
	public void setVlEmbarque(double vlEmbarque) {
		VlEmbarque = vlEmbarque;
	}
	public double getVlMinCorrida() {
		return VlMinCorrida;
	}
	public void setVlMinCorrida(double vlMinCorrida) {
		VlMinCorrida = vlMinCorrida;
	}
	public double getVlMinParado() {
		return VlMinParado;
	}
	public void setVlMinParado(double vlMinParado) {
		VlMinParado = vlMinParado;
	}
	public double getVlBand() {
		return VlBand;
	}
	public void setVlBand(double vlBand) {
		VlBand = vlBand;
	}
	public double getVlMinimo() {
		return VlMinimo;
	}
	public void setVlMinimo(double vlMinimo) {
		VlMinimo = vlMinimo;
	}
	public int getNumBand() {
		return NumBand;
	}
	public void setNumBand(int numBand) {
		NumBand = numBand;
	}
	public double getVlViagem() {
		return VlViagem;
	}
	public void setVlViagem(double vlViagem) {
		VlViagem = vlViagem;
	}
	public double getVlEmbarqueVia() {
		return VlEmbarqueVia;
	}
	public void setVlEmbarqueVia(double vlEmbarqueVia) {
		VlEmbarqueVia = vlEmbarqueVia;
	}
	public double getVlExecutivo() {
		return VlExecutivo;
	}
	public void setVlExecutivo(double vlExecutivo) {
		VlExecutivo = vlExecutivo;
	}
	public double getVlUtilitario() {
		return VlUtilitario;
	}
	public void setVlUtilitario(double vlUtilitario) {
		VlUtilitario = vlUtilitario;
	}
	
}
