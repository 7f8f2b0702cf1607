/*
 * Holds one question record as plain mutable fields: its ID, text and correct answer, four options
 * each paired with an option ID, four aud_rat values, an author, a web link and an option count.
 * Every setter stores its argument as given and every getter returns the stored value. Nothing
 * checks that the option count matches the options filled in, or that CorrectAnswer names one of
 * them.
 */
package com.cyravo.quiz;

public class FavQuesItemClass {
	/**
	 * Each of these fields stays null until its setter is called, so a getter for an unassigned
	 * option or aud_rat value returns null.
	 */
	private String QuestionId, Question, CorrectAnswer, aud_rat_one,
			aud_rat_two, aud_rat_three, aud_rat_four, option_one, option_one_id,
			option_two, option_two_id, option_three, option_three_id,
			option_four, option_four_id, Author;
	/**
	 * toptions starts at 0 and changes only through setTotalOptions; filling in option_one and
	 * option_two alone still leaves it at 0.
	 */
	private int toptions;
	private String weblink;

	/**
	 * @return the weblink
	 */
	public String getWeblink() {
		return weblink;
	}

	/**
	 * @param weblink
	 *            the weblink to set
	 */
	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}

	/**
	 * @return the questionsAuthor
	 */
	public String getQuestionsAuthor() {
		// Author is reached through the questionsAuthor accessor names rather than its own field
		// name.
		return Author;
	}

	/**
	 * @param questionsAuthor
	 *            the questionsAuthor to set
	 */
	public void setQuestionsAuthor(String questionsAuthor) {
		this.Author = questionsAuthor;
	}

	/**
	 * @return the toptions
	 */
	public int getTotalOptions() {
		return toptions;
	}

	/**
	 * @param toptions
	 *            the toptions to set
	 */
	public void setTotalOptions(int toptions) {
		this.toptions = toptions;
	}

	public FavQuesItemClass() {
	}

	/**
	 * The option and aud_rat accessors are named set/get plus the field name exactly, so
	 * setoption_four_id, not the camel-case style of setTotalOptions.
	 */
	public void setoption_four_id(String _option_four_id) {
		option_four_id = _option_four_id;
	}

	public String getoption_four_id() {
		return option_four_id;
	}

	public void setoption_four(String _option_four) {
		option_four = _option_four;
	}

	public String getoption_four() {
		return option_four;
	}

	public void setoption_three_id(String _option_three_id) {
		option_three_id = _option_three_id;
	}

	public String getoption_three_id() {
		return option_three_id;
	}

	public void setoption_three(String _option_three) {
		option_three = _option_three;
	}

	public String getoption_three() {
		return option_three;
	}

	public void setoption_two_id(String _option_two_id) {
		option_two_id = _option_two_id;
	}

	public String getoption_two_id() {
		return option_two_id;
	}

	public void setoption_two(String _option_two) {
		option_two = _option_two;
	}

	public String getoption_two() {
		return option_two;
	}

	public void setoption_one_id(String _option_one_id) {
		option_one_id = _option_one_id;
	}

	public String getoption_one_id() {
		return option_one_id;
	}

	public void setoption_one(String _option_one) {
		option_one = _option_one;
	}

	public String getoption_one() {
		return option_one;
	}

	public void setaud_rat_four(String _aud_rat_four) {
		aud_rat_four = _aud_rat_four;
	}

	public String getaud_rat_four() {
		return aud_rat_four;
	}

	public void setaud_rat_three(String _aud_rat_three) {
		aud_rat_three = _aud_rat_three;
	}

	public String getaud_rat_three() {
		return aud_rat_three;
	}

	public void setaud_rat_two(String _aud_rat_two) {
		aud_rat_two = _aud_rat_two;
	}

	public String getaud_rat_two() {
		return aud_rat_two;
	}

	public void setaud_rat_one(String _aud_rat_one) {
		aud_rat_one = _aud_rat_one;
	}

	public String getaud_rat_one() {
		return aud_rat_one;
	}

	/**
	 * CorrectAnswer is not tied to the option or option ID fields, so whether it holds an option's
	 * text or its ID is left to the code that fills it.
	 */
	public void setCorrectAnswer(String _CorrectAnswer) {
		CorrectAnswer = _CorrectAnswer;
	}

	public String getCorrectAnswer() {
		return CorrectAnswer;
	}

	public void setQuestion(String _Question) {
		Question = _Question;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestionId(String _QuestionId) {
		QuestionId = _QuestionId;
	}

	public String getQuestionId() {
		return QuestionId;
	}
}
