/*
 * Holds one quiz list entry as eight String fields, each written by its setter and returned
 * unchanged by its getter. There is no validation, conversion or derived value, and unset fields
 * read as null.
 */
package com.cyravo.quiz;

public class MyQuizList {
	
	
	 /**
	  * QuizPlayed is a String, not a boolean or a count, so any test on it must compare or parse
	  * its text.
	  */
	 private String QuizPlayed;
	 private String QuizRating;
	 private String Friends;
	 /**
	  * Only text: no date parsing or formatting happens here, so the stored format is whatever the
	  * setter received.
	  */
	 private String Date;
	 private String TimePerQuestion;
	 private String TotalQuestion;
	 private String QuizName;
	 private String QuizId;
	 
	public void setFriends(String friends) {
	  this.Friends = friends;
	 }
	public String getFriends() {
	  return Friends;
	 }
	
	public void setDate(String Date) {
	  this.Date = Date;
	 }
	public String getDate() {
	  return Date;
	 }

	public void setQuizPlayed(String QuizPlayed) {
	  this.QuizPlayed = QuizPlayed;
	 }
	public String getQuizPlayed() {
	  return QuizPlayed;
	 }
    public void setQuizRating(String QuizRating) {
	       this.QuizRating = QuizRating;
	      }
	 public String getQuizRating() {
	       return QuizRating;
	      }

    public void setTimePerQuestion(String TimePerQuestion) {
	       this.TimePerQuestion = TimePerQuestion;
	      }
	 public String getTimePerQuestion() {
	       return TimePerQuestion;
	      }
	 
    public void setTotalQuestion(String TotalQuestion) {
	       this.TotalQuestion = TotalQuestion;
	      }
	 public String getTotalQuestion() {
	       return TotalQuestion;
	      }
	
	public void setQuizName(String QuizName) {
	       this.QuizName = QuizName;
	      }
	 public String getQuizName() {
	       return QuizName;
	      }
    
	 public void setQuizId(String QuizId) {
	       this.QuizId = QuizId;
	      }
	 public String getQuizId() {
	       return QuizId;
	      }
	    
	

}
