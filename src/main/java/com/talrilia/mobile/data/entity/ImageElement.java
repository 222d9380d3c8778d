/*
 * Mutable holder for one chart point, implementing IElementData with fields set one at a time. The
 * numeric setters other than setTM take boxed Double and unbox it on assignment, so passing null
 * throws NullPointerException. The long-name getters reuse the short fields: getTimestamp returns
 * DT, getClose returns PR and getAverage returns AP.
 */
package com.talrilia.mobile.data.entity;

import java.math.BigDecimal;

public class ImageElement implements IElementData {
	
	private static final long serialVersionUID = 1L;

	private String DT;
	private double PR;
	private double PC;
	private double OP;
	private double HI;
	private double LO;
	private double CP;
	private double VO = 0;
	private double AM;
	private double SP;
	private double OV;
	private double CV;
	private double AP;
	private double VH;
	private double TM;

	@Override
	public DateTime getDateTime() {
		// BigDecimal of the double writes it without an exponent, so a TM of 1.5E3 becomes "1500"
		// rather than "1500.0".
		BigDecimal bd = new BigDecimal(this.getTM());
		return DateTime.getInstance(bd.toPlainString());
	}

	@Override
	public String getDT() {
		return this.DT;
	}

	/**
	 * Not part of IElementData; getDateTime reads it.
	 */
	public double getTM() {
		return this.TM;
	}

	@Override
	public double getPR() {
		return this.PR;
	}

	@Override
	public double getPC() {
		return this.PC;
	}

	@Override
	public double getOP() {
		return this.OP;
	}

	@Override
	public double getHI() {
		return this.HI;
	}

	@Override
	public double getLO() {
		return this.LO;
	}

	@Override
	public double getCP() {
		return this.CP;
	}

	@Override
	public double getVO() {
		return this.VO;
	}

	@Override
	public double getAM() {
		return this.AM;
	}

	@Override
	public double getSP() {
		return this.SP;
	}

	@Override
	public double getOV() {
		return this.OV;
	}

	@Override
	public double getCV() {
		return this.CV;
	}

	@Override
	public double getAP() {
		return this.AP;
	}

	@Override
	public double getVH() {
		return this.VH;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public void setPR(Double pR) {
		PR = pR;
	}
	

	public void setTM(double tM) {
		TM = tM;
	}

	public void setPC(Double pC) {
		PC = pC;
	}

	public void setOP(Double oP) {
		OP = oP;
	}

	public void setHI(Double hI) {
		HI = hI;
	}

	public void setLO(Double lO) {
		LO = lO;
	}

	public void setCP(Double cP) {
		CP = cP;
	}

	public void setVO(Double vO) {
		VO = vO;
	}

	public void setAM(Double aM) {
		AM = aM;
	}

	public void setSP(Double sP) {
		SP = sP;
	}

	public void setOV(Double oV) {
		OV = oV;
	}

	public void setCV(Double cV) {
		CV = cV;
	}

	public void setAP(Double aP) {
		AP = aP;
	}

	public void setVH(Double vH) {
		VH = vH;
	}
	
	/*-------------------------------------------------------*/
	
	@Override
	public String getTimestamp() {
		return this.DT;
	}

	@Override
	public double getOpen() {
		return this.OP;
	}

	@Override
	public double getHigh() {
		return this.HI;
	}

	@Override
	public double getLow() {
		return this.LO;
	}

	@Override
	public double getClose() {
		return this.PR;
	}

	@Override
	public double getPreClose() {
		return this.PC;
	}

	@Override
	public double getVol() {
		return this.VO;
	}

	@Override
	public double getAverage() {
		return this.AP;
	}
}
