/*
 * Holds a single question text and its reply as two strings, with plain getters and setters.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class WashQuestionList extends Pojo{
	private String  questionReply ;
	private String  questionContent;

	public String getQuestionReply() {
		return questionReply;
	}

	public void setQuestionReply(String questionReply) {
		this.questionReply = questionReply;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
	
}
