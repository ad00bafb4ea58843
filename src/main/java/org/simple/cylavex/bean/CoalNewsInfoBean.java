package org.simple.cylavex.bean;

import java.util.List;

/**
 * Reply of /coalAction_coalNewsList.action: success, and result with totalPage and the data rows.
 * ResultZ and Data are static nested classes, so Gson can make them and callers can name
 * CoalNewsInfoBean.ResultZ.Data.
 */
public class CoalNewsInfoBean {
	private boolean success;
	private ResultZ result;

	public boolean isSuccess() {
		return success;
	}

	public ResultZ getResult() {
		return result;
	}

	public static class ResultZ {
		private int totalPage;
		private List<Data> data;

		public int getTotalPage() {
			return totalPage;
		}

		public List<Data> getData() {
			return data;
		}

		public static class Data {
			private int id;
			private String title;
			private String pubTime;

			public int getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getPubTime() {
				return pubTime;
			}
		}
	}
}
