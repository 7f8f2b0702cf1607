/*
 * Holds one leaderboard row: rank, user id, name, email, profile image and score as
 * package-private Strings, plus a private FaceBookId, each with a setter and getter that store and
 * return values unchanged.
 */
package com.cyravo.quiz;

public class UserRank  {
	
	
	/**
	 * Without private, classes in com.cyravo.quiz can assign these directly, skipping the setters;
	 * the rank is reached through setUserRank and getUserRank.
	 */
	String Rank;
	String UserId;
	String UserName;
	String Email;
	String ProfileImage;
	String Score;
	private String FaceBookId;
	 public void setFaceBookId(String _FaceBookId) {
		 FaceBookId = _FaceBookId;
	      }
	 public String getFaceBookId() {
	       return FaceBookId;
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
