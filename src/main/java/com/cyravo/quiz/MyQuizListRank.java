/*
 * Holds one ranking row for a quiz: nine package-private String fields plus a private FaceBookId,
 * each with a setter and getter that store and return values unchanged. Most fields lack private,
 * so any class in com.cyravo.quiz can read or assign them directly without going through the
 * accessors.
 */
package com.cyravo.quiz;

public class MyQuizListRank  {
	
	
	/**
	 * Exposed through setUserRank and getUserRank rather than through accessors named after the
	 * field.
	 */
	String Rank;
	String UserId;
	String UserName;
	String Email;
	String ProfileImage;
	String Score;
	/**
	 * Score, Panelty and the correct-answer values are all text, and nothing here relates them or
	 * computes a total, so keeping them consistent rests with whoever fills the object.
	 */
	String Panelty;
	String CorrectAnswer;
	String Correct_Answer_Time;
	private String FaceBookId;
	
	
	 
	 public void setFaceBookId(String _FaceBookId) {
		 FaceBookId = _FaceBookId;
	      }
	 public String getFaceBookId() {
	       return FaceBookId;
	      }
	 
	 public void setCorrect_Answer_Time(String Correct_Answer_Time) {
		       this.Correct_Answer_Time = Correct_Answer_Time;
		      }
		 public String getCorrect_Answer_Time() {
		       return Correct_Answer_Time;
		      }
	 
	 public void setCorrectAnswer(String CorrectAnswer) {
	       this.CorrectAnswer = CorrectAnswer;
	      }
	 public String getCorrectAnswer() {
	       return CorrectAnswer;
	      }
	 
	 public void setPanelty(String Panelty) {
	       this.Panelty = Panelty;
	      }
	 public String getPanelty() {
	       return Panelty;
	      }
	 public void setScore(String Score) {
	       this.Score = Score;
	      }
	 public String getScore() {
	       return Score;
	      }
	 
	 public void setProfileImage(String ProfileImage) {
	       this.ProfileImage = ProfileImage;
	      }
	 public String getProfileImage() {
	       return ProfileImage;
	      }
	 public void setEmail(String Email) {
	       this.Email = Email;
	      }
	 public String getEmail() {
	       return Email;
	      }
	
	
    public void setUserName(String name) {
       this.UserName = name;
      }
    public String getUserName() {
       return UserName;
      }
    public void setUserId(String UserId) {
	       this.UserId = UserId;
	      }
	 public String getUserId() {
	       return UserId;
	      }
    
    
    public void setUserRank(String Rank) {
	       this.Rank = Rank;
	      }
	 public String getUserRank() {
	       return Rank;
	      }
	    
	

}
