/*
 * Mutable holder for one position record of eight values, each set and read through a plain getter
 * and setter without checks. CdVTR is an Integer, while CdOS and NumAno are Strings, unlike OSVO,
 * which keeps those two as numbers.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

import java.sql.Date;

public class PDAGPSVO {
	private Integer CdVTR;
	private Integer IDGPS;
	private Double NumLatitude;
	private Double NumLongitude;
	private String IndStatus;
	private Date DtLog;
	private String CdOS;
	private String NumAno;
	
	public Integer getCdVTR() {
		return CdVTR;
	}	
	public Integer getIDGPS() {
		return IDGPS;
	}
	public void setIDGPS(Integer iDGPS) {
		IDGPS = iDGPS;
	}
	public Double getNumLatitude() {
		return NumLatitude;
	}
	public Double getNumLongitude() {
		return NumLongitude;
	}
	public String getIndStatus() {
		return IndStatus;
	}
	public void setCdVTR(Integer cdVTR) {
		CdVTR = cdVTR;
	}	
	public void setNumLatitude(Double numLatitude) {
		NumLatitude = numLatitude;
	}
	public void setNumLongitude(Double numLongitude) {
		NumLongitude = numLongitude;
	}
	public void setIndStatus(String indStatus) {
		IndStatus = indStatus;
	}
	public Date getDtLog() {
		return DtLog;
	}
	public String getCdOS() {
		return CdOS;
	}
	public String getNumAno() {
		return NumAno;
	}
	public void setDtLog(Date dtLog) {
		DtLog = dtLog;
	}
	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}
	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
}
