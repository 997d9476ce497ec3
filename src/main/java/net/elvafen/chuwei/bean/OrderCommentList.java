/*
 * Serializable evaluation record with buyer and seller text, two long timestamps and a list of
 * CommentDataList replies. Each reply keeps its own fields, whose names start with a capital
 * letter.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCommentList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String evaluate_id;
	public String evaluate_info;
	public long evaluate_time;
	public String evaluate_user;
	public String evaluate_userPhoto;
	public String evaluate_goodid;
	public String evaluate_goodname;
	public String evaluate_goodPhoto;
	public String evaluate_goodprice;
	public long evaluate_seller_time;
	public String evaluate_seller_info;
	public String evaluate_seller_user;
	public List<CommentDataList> comment_reply_list;
	
	/**
	 * Static and Serializable, so replies serialise together with their parent record.
	 */
	public static class CommentDataList implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String Evaluate_userName;
		public String Evaluate_seller_userName;
		public long Evaluate_seller_time;
		public long AddTime;
		public String Evaluate_info;
		public String Evaluate_seller_info;

		public CommentDataList() {
			super();
		}

		/**
		 * The arguments do not follow field order: user name, info and add time come first, then
		 * the seller name, info and time.
		 */
		public CommentDataList(String id, String evaluate_userName, String evaluate_info, long addTime,
							   String evaluate_seller_userName, String evaluate_seller_info,
							   long evaluate_seller_time) {
			super();
			this.id = id;
			Evaluate_userName = evaluate_userName;
			Evaluate_info = evaluate_info;
			AddTime = addTime;
			Evaluate_seller_userName = evaluate_seller_userName;
			Evaluate_seller_info = evaluate_seller_info;
			Evaluate_seller_time = evaluate_seller_time;
		}
	}

}
