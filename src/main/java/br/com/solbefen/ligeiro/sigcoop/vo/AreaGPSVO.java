/*
 * Holds one area point as a CdArea code, a NumOrdem value and latitude and longitude as boxed
 * Doubles, all null until set, so unboxing an unset coordinate throws a NullPointerException.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class AreaGPSVO {
	private Integer CdArea;
	private Integer NumOrdem;
	private Double NumLatitude;
	private Double NumLongitude;
	
	
	public Integer getCdArea() {
		return CdArea;
	}
	public Double getNumLatitude() {
		return NumLatitude;
	}
	public Double getNumLongitude() {
		return NumLongitude;
	}
	public void setCdArea(Integer cdArea) {
		CdArea = cdArea;
	}
	public void setNumLatitude(Double numLatitude) {
		NumLatitude = numLatitude;
	}
	public void setNumLongitude(Double numLongitude) {
		NumLongitude = numLongitude;
	}
	public Integer getNumOrdem() {
		return NumOrdem;
	}
	public void setNumOrdem(Integer numOrdem) {
		NumOrdem = numOrdem;
	}
	
	
}
