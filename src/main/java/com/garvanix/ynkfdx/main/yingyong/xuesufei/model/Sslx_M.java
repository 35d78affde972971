/*
 * Plain data holder for four string values, each read and written through its own getter and
 * setter with no checks or conversion; every field stays null until its setter runs.
 */
package com.garvanix.ynkfdx.main.yingyong.xuesufei.model;

public class Sslx_M {
	private String sslxBh;
	private String sslxMc;
	private String sslxJg;
	private String sslxJgbz;
	public String getSslxBh() {
		return sslxBh;
	}
	public void setSslxBh(String sslxBh) {
		this.sslxBh = sslxBh;
	}
	public String getSslxMc() {
		return sslxMc;
	}
	public void setSslxMc(String sslxMc) {
		this.sslxMc = sslxMc;
	}
	public String getSslxJg() {
		return sslxJg;
	}
	public void setSslxJg(String sslxJg) {
		this.sslxJg = sslxJg;
	}
	public String getSslxJgbz() {
		return sslxJgbz;
	}
	public void setSslxJgbz(String sslxJgbz) {
		this.sslxJgbz = sslxJgbz;
	}
}
