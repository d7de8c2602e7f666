/*
 * Mutable holder of four count values kept as Strings.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class VTROSQtdVO {
	
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly, skipping the setters.
	 */
	String QtdTotal;
	String QtdOS;
	String QtdRecusa;
	String QtdSaldo;
	
	public String getQtdTotal() {
		return QtdTotal;
	}
	public String getQtdOS() {
		return QtdOS;
	}
	public String getQtdRecusa() {
		return QtdRecusa;
	}
	public String getQtdSaldo() {
		return QtdSaldo;
	}
	public void setQtdTotal(String qtdTotal) {
		QtdTotal = qtdTotal;
	}
	public void setQtdOS(String qtdOS) {
		QtdOS = qtdOS;
	}
	public void setQtdRecusa(String qtdRecusa) {
		QtdRecusa = qtdRecusa;
	}
	public void setQtdSaldo(String qtdSaldo) {
		QtdSaldo = qtdSaldo;
	}
	

}
