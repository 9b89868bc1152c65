/*
 * Holds a task title and a list of comments, each with detail, name, date and icon-URL strings.
 */
package com.selvobex.xietong.app.task.model;

import java.util.ArrayList;

public class TaskInfo {
	public String title = null;
	public class CommentInfo
	{
		public String detail = null;
		public String name = null;
		public String date = null;
		public String icoUrl = null;
	}

	public ArrayList<CommentInfo> commentList = null;
}
