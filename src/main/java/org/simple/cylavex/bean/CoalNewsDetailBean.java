/*
 * Mirrors the news detail reply as success plus result.data. Data sits directly in this class
 * rather than inside ResultZ, so callers write CoalNewsDetailBean.Data. Both nested classes are
 * static, so binding can build them without an outer instance. success stays false and result
 * stays null when absent.
 */
package org.simple.cylavex.bean;

/**
 * Reply of /coalAction_coalNewsInfo.action: success, and result.data with the news item.
 */
public class CoalNewsDetailBean {
	private boolean success;
	private ResultZ result;

	public boolean isSuccess() {
		return success;
	}

	public ResultZ getResult() {
		return result;
	}

	public static class ResultZ {
		private Data data;

		public Data getData() {
			return data;
		}
	}

	public static class Data {
		private String title;
		private String pubTime;
		private String content;
		private String linkSource;

		public String getTitle() {
			return title;
		}

		public String getPubTime() {
			return pubTime;
		}

		public String getContent() {
			return content;
		}

		public String getLinkSource() {
			return linkSource;
		}
	}
}
