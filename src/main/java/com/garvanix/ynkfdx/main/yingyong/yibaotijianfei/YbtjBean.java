/*
 * Target type for the Gson parse in YbtjConnection: a success flag, a message, two string values
 * and a list of entries with four strings each. items starts as an empty list, so a reply that
 * omits it still leaves a usable list.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

import java.util.ArrayList;
import java.util.List;

public class YbtjBean {
	/**
	 * Defaults to false, so a reply without a success field is handled as a failure by
	 * YbtjConnection.process.
	 */
	private boolean success;
	private String msg;
	private String touxiang;
	private String xuehao;
	private List<YbtjList> items = new ArrayList<>();

	/**
	 * A non-static inner class, so an instance made in code needs an enclosing YbtjBean. All four
	 * values stay text as sent; the offline sample puts "60.00元" in jfje and "0" or "1" in jfzt.
	 */
	public class YbtjList {
		private String jfxm;
		private String jfxn;
		private String jfje;
		private String jfzt;

		public String getJfxm() {
			return jfxm;
		}

		public void setJfxm(String jfxm) {
			this.jfxm = jfxm;
		}

		public String getJfxn() {
			return jfxn;
		}

		public void setJfxn(String jfxn) {
			this.jfxn = jfxn;
		}

		public String getJfje() {
			return jfje;
		}

		public void setJfje(String jfje) {
			this.jfje = jfje;
		}

		public String getJfzt() {
			return jfzt;
		}

		public void setJfzt(String jfzt) {
			this.jfzt = jfzt;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getXuehao() {
		return xuehao;
	}

	public void setXuehao(String xuehao) {
		this.xuehao = xuehao;
	}

	public List<YbtjList> getItems() {
		return items;
	}

	public void setItems(List<YbtjList> items) {
		this.items = items;
	}
}
