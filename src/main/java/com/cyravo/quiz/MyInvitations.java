/*
 * Holds one invitation record as plain mutable state: nine String fields and one boolean, each
 * with a setter that stores the argument unchanged and a getter that returns the last stored
 * value. No method checks or converts its input, so dates, counts and ratings stay as whatever
 * text the caller supplied. A String field that was never set reads back as null.
 */
package com.cyravo.quiz;

public class MyInvitations {
	
	
	 /**
	  * Primitive, so it reads false until setFlag is called, unlike the String fields, which start
	  * as null.
	  */
	 private boolean Flag;
	 private String QuizRating;
	 private String Expirydate;
	 private String InvitationDate;
	 /**
	  * Kept as text, not a number, so arithmetic needs parsing first, and Integer.parseInt throws
	  * NumberFormatException on null or non-numeric text.
	  */
	 private String TimePerQuestion;
	 private String TotalQuestion;
	 private String QuizName;
	 private String QuizId;
	 private String UserName;
	 private String InvitedUser;
	 
	 public void setFlag(boolean Flag) {
	       this.Flag = Flag;
	      }
	    public boolean getFlag() {
	       return Flag;
	      }

	    public void setQuizRating(String QuizRating) {
		       this.QuizRating = QuizRating;
		      }
		 public String getQuizRating() {
		       return QuizRating;
		      }
	    public void setExpirydate(String Expirydate) {
	       this.Expirydate = Expirydate;
	      }
	    public String getExpirydate() {
	       return Expirydate;
	      }
	    
	    public void setInvitationDate(String InvitationDate) {
		       this.InvitationDate = InvitationDate;
		      }
		 public String getInvitationDate() {
		       return InvitationDate;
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
	    public void setUserName(String UserName) {
	       this.UserName = UserName;
	      }
	    public String getUserName() {
	       return UserName;
	      }
	    
	    public void setInvitedUser(String InvitedUser) {
		       this.InvitedUser = InvitedUser;
		      }
		 public String getInvitedUser() {
		       return InvitedUser;
		      }
	    

}
