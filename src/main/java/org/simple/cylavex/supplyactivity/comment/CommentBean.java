package org.simple.cylavex.supplyactivity.comment;

import org.simple.cylavex.bean.FindIdCarriageBean;

/**
 * One comment (praise) on a road-condition report: the same fields as a freight price's comment.
 */
public class CommentBean extends FindIdCarriageBean {
}
