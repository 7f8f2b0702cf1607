/*
 * Holds the full state of one quiz for display and play: identity (QuizID, ClubID, QuizName),
 * dates, status, score texts, timing, flags for the played, future and club-score cases, and two
 * int values. Each setter stores its argument unchanged and each getter returns it; nothing is
 * parsed, derived or validated. Three boolean fields are passed or returned as boxed Boolean,
 * which matters for null handling. Some fields are declared below the methods that use them, which
 * Java allows.
 */
package com.cyravo.quiz;

public class Quizdetails {
	
	
	 /**
	  * Primitive, so it reads false until set; setIsPlayed unboxes its Boolean argument, so
	  * passing null throws NullPointerException, while getIsPlayed boxes the value and never
	  * returns null.
	  */
	 private boolean play;
	 /**
	  * Score parts are separate Strings, and total_score is stored on its own; no method adds
	  * correct_score, time_score and penalty_score, so any total must be set explicitly.
	  */
	 private String correct_score;
	 private String time_score;
	 private String penalty_used;
	 private String penalty_score;
	 private String total_question;
	 private String UserName;
	 private String Expirydate;
	 /**
	  * Independent of Expirydate and reached through setExpiryDateformate and
	  * getExpiryDateformate; nothing here keeps the two in step.
	  */
	 private String Expirydateformat;
	 private String CreatedDate;
	 private String QuizRating;
	 private String QuizStatus;
	 /**
	  * setFutureQuiz unboxes its Boolean argument, so null throws NullPointerException;
	  * getFutureQuiz always returns a non-null Boolean.
	  */
	 private boolean FutureQuiz;
	 private String FutureQuizDate;
	 private String DaysLeft;
	 /**
	  * Both ints default to 0, so an unset rating or deduction cannot be told apart from a real 0.
	  */
	 private int UserRating;
	 private int PointDeduction;
	 private String ShowTextUserChallanges ;
	 /**
	  * Stored as a primitive but returned as Boolean, so getIsAddClubScore never yields null and
	  * reads false until set.
	  */
	 private boolean IsAddClubScore;
	 public void setIsAddClubScore(boolean _IsAddClubScore) {
		 IsAddClubScore = _IsAddClubScore;
	      }
	 public Boolean getIsAddClubScore() {
	       return IsAddClubScore;
	      }
	 public void setShowTextUserChallanges(String _ShowTextUserChallanges) {
		 ShowTextUserChallanges = _ShowTextUserChallanges;
	      }
	 public String getShowTextUserChallanges() {
	       return ShowTextUserChallanges;
	      }
	 public void setPointDeduction(int _PointDeduction) {
		 PointDeduction = _PointDeduction;
	      }
	 public int getPointDeduction() {
	       return PointDeduction;
	      }
	 public void setUserRating(int _UserRating) {
		 UserRating = _UserRating;
	      }
	 public int getUserRating() {
	       return UserRating;
	      }
	 public void setDaysLeft(String _DaysLeft) {
		 DaysLeft = _DaysLeft;
	      }
	 public String getDaysLeft() {
	       return DaysLeft;
	      }
	 public void setFutureQuizDate(String _FutureQuizDate) {
		 FutureQuizDate = _FutureQuizDate;
	      }
	 public String getFutureQuizDate() {
	       return FutureQuizDate;
	      }
	 public void setFutureQuiz(Boolean _FutureQuiz) {
		 FutureQuiz = _FutureQuiz;
	      }
	 public Boolean getFutureQuiz() {
	       return FutureQuiz;
	      }
	 public void setQuizStatus(String QuizStatus) {
	       this.QuizStatus = QuizStatus;
	      }
	 public String getQuizStatus() {
	       return QuizStatus;
	      }
	 public void setQuizRating(String QuizRating) {
	       this.QuizRating = QuizRating;
	      }
	 public String getQuizRating() {
	       return QuizRating;
	      }
    
	    public void setCreatedDate(String CreatedDate) {
	       this.CreatedDate = CreatedDate;
	      }
	    public String getCreatedDate() {
	       return CreatedDate;
	      }
	    
	    public void setExpiryDateformate(String Expirydateformat) {
	 	       this.Expirydateformat = Expirydateformat;
	 	      }
	 	 public String getExpiryDateformate() {
	 	       return Expirydateformat;
	 	      }
    
	    public void setExpirydate(String Expirydate) {
	       this.Expirydate = Expirydate;
	      }
	    public String getExpirydate() {
	       return Expirydate;
	      }
    
	    public void setUserName(String UserName) {
		       this.UserName = UserName;
		      }
		 public String getUserName() {
		       return UserName;
		      }
		 
		  public void settotal_question(String total_question) {
	       this.total_question = total_question;
	      }
	    public String gettotal_question() {
	       return total_question;
	      }
	    
	    
	    public void setpenalty_score(String penalty_score) {
		       this.penalty_score = penalty_score;
		      }
		 public String getpenalty_score() {
		       return penalty_score;
		      }
		 
		 public void setpenalty_used(String penalty_used) {
		       this.penalty_used = penalty_used;
		      }
		 public String getpenalty_used() {
		       return penalty_used;
		      }
		 
		 public void settime_score(String time_score) {
		       this.time_score = time_score;
		      }
		 public String gettime_score() {
		       return time_score;
		      }
		 
		 public void setcorrect_score(String correct_score) {
		       this.correct_score = correct_score;
		      }
		 public String getcorrect_score() {
		       return correct_score;
		      }
       
		 public void setTotal_time_for_quiz(String total_time_for_quiz) {
		       this.total_time_for_quiz = total_time_for_quiz;
		      }
		 public String getTotal_time_for_quiz() {
		       return total_time_for_quiz;
		      }
	    
	    public void setmax_in_row(String max_in_row) {
		       this.max_in_row = max_in_row;
		      }
		 public String getmax_in_row() {
		       return max_in_row;
		      }
	    
		    public void setFastest_time(String fastest_time) {
			       this.fastest_time = fastest_time;
			      }
			 public String getFastest_time() {
			       return fastest_time;
			      }
	    
	    
	    /**
	     * Like the other String fields, these start as null, and fastest_time and max_in_row are
	     * text, so comparing them as numbers needs parsing first.
	     */
	    private String total_time_for_quiz;
	 private String max_in_row;
	 private String fastest_time;
	 private String correct_answer;
	 
	 public void setCorrect_answer(String correct_answer) {
	       this.correct_answer = correct_answer;
   }
  public String getCorrect_answer() {
       return correct_answer;
   }
  
  private String total_score;
  
  public void setTotal_score(String total_score) {
      this.total_score = total_score;
}
public String getTotal_score() {
    return total_score;
}


  public void setIsPlayed(Boolean  _play) {
       play = _play;
      }
    public Boolean getIsPlayed() {
       return play;
      }
	
	 /**
	  * SystemQuiz and DemoQuiz are Strings, not booleans, so any test on them must compare text
	  * values.
	  */
	 private String SystemQuiz;
	 public void setSystemQuiz(String _SystemQuiz) {
	       SystemQuiz = _SystemQuiz;
	      }
	 public String getSystemQuiz() {
	       return SystemQuiz;
	      }
	 
	 private String DemoQuiz;
	 public void setDemoQuiz(String _DemoQuiz) {
	       DemoQuiz = _DemoQuiz;
	      }
	 public String getDemoQuiz() {
	       return DemoQuiz;
	      }
	
	 /**
	  * Per-second bonus and time per question are text, so a time-based score built from them
	  * needs both parsed; nothing here does that.
	  */
	 private String PerSecondBonus;
	public void setPerSecondBonus(String _PerSecondBonus) {
	       PerSecondBonus = _PerSecondBonus;
	      }
	 public String getPerSecondBonus() {
	       return PerSecondBonus;
	      }
	 
	 private String TimePerQuestion;
	 
	 public void setTimePerQuestion(String _TimePerQuestion) {
		 TimePerQuestion = _TimePerQuestion;
	      }
	 public String getTimePerQuestion() {
	       return TimePerQuestion;
	      }
	 
	 private String StartTex;
	 
	 public void setStartTex(String _StartTex) {
		 StartTex = _StartTex;
	      }
	 public String getStartTex() {
	       return StartTex;
	      }
	 
	 private String QuizName;
    
	 public void setQuizName(String _QuizName) {
		 QuizName = _QuizName;
	      }
	 public String getQuizName() {
	       return QuizName;
	      }
	
    private String ClubID;
 
    public void setClubID(String _ClubID) {
 	       ClubID = _ClubID;
 	      }
 	 public String getClubID() {
 	       return ClubID;
 	      }
 	 
 	/**
 	 * Like ClubID, QuizID is text and is not checked for format or emptiness.
 	 */
 	private String QuizID; 
 	public void setQuizID(String _QuizID) {
	       QuizID = _QuizID;
	      }
	 public String getQuizID() {
	       return QuizID;
	      }
    
}
