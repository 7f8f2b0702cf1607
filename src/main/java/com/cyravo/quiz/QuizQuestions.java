/*
 * Holds the data for one question while it is played: the question and its id, four option texts
 * with ids, four audience rating values, the correct answer, the user's chosen answer, score
 * texts, timing values and a web link flag. Every method is a plain setter or getter, so no field
 * is derived from another. Keeping TotalOptions in line with the filled option fields, or Correct
 * in line with the chosen answer, is left to the code that populates the object.
 */
package com.cyravo.quiz;

public class QuizQuestions {

   /**
    * Primitive ints, so whichOptions and TimePerQue read 0 until set.
    */
   private int whichOptions;
   private int TimePerQue;
   /**
    * Boxed Long, so it reads null until setTimeCalSeconds runs, and unboxing that null into a long
    * throws NullPointerException.
    */
   private Long CalSeconds;
   
   
   /**
    * Starts false, so getisHaveWebLink reports no link until setisHaveWebLink(true) is called;
    * webLink stays null on its own, independent of this flag.
    */
   private boolean isHaveWebLink=false;
   private String webLink;
   public void setisHaveWebLink(boolean linkFlag) {
       this.isHaveWebLink = linkFlag;
   }
   public boolean getisHaveWebLink() {
       return isHaveWebLink;
   }
   public void setWebLink(String _link) {
       this.webLink = _link;
   }
   public String getWebLink() {
       return webLink;
   }
   
   public void setTimeCalSeconds(Long calSeconds) {
       this.CalSeconds = calSeconds;
   }
   public Long getTimeCalSeconds() {
       return CalSeconds;
   }
   
   /**
    * Both default to 0. Correct is exposed only as setIsCorrectAns and getIsCorrectAns, and being
    * an int, the meaning of its values lies with the callers.
    */
   private int TotalOptions;
   private int Correct;
   
   public void setTotalQuizOptions(int totalOptions) {
       this.TotalOptions = totalOptions;
   }
   public int getTotalQuizOptions() {
       return TotalOptions;
   }
   
   public void setIsCorrectAns(int correctAns) {
       this.Correct = correctAns;
   }
   public int getIsCorrectAns() {
       return Correct;
   }

   
   public void setTimePerQue(int _TimePerQue) {
	 this.TimePerQue = _TimePerQue;
 }
 public int getTimePerQue() {
       return TimePerQue;
 }
   
 public void setWhichOptions(int _whichOptions) {
	 this.whichOptions = _whichOptions;
}
public int getWhichOptions() {
      return whichOptions;
}
   
	/**
	 * Boxed Boolean, so getUsedOptions returns null, not false, before the first set, and using
	 * that result directly in an if throws NullPointerException.
	 */
	private Boolean UsedOptions;
	public void setUsedOptions(Boolean _UsedOptions) {
	       UsedOptions = _UsedOptions;
	      }
	public Boolean getUsedOptions() {
	       return UsedOptions;
	      }
	
	/**
	 * Three separate score texts with no arithmetic linking them; the total is stored as given,
	 * not summed from the time and question parts.
	 */
	private String scoreTime;
	private String scoreQue;
	private String score;
	
	public void setUserScoreTime(String _score) {
	       scoreTime = _score;
	      }
	public String getUserScoreTime() {
	       return scoreTime;
	      }
	
	public void setUserScoreQue(String _score) {
	       scoreQue = _score;
	      }
	public String getUserScoreQue() {
	       return scoreQue;
	      }
	    
	public void setUserScoreTotal(String _score) {
	       score = _score;
	      }
	 public String getUserScoreTotal() {
	       return score;
	      }
	    
	 
	 /**
	  * Reached only through setUserAns and getUserAns; null until set.
	  */
	 private String user_selected_ans;
	  
	 
	 //Ans
	 public void setUserAns(String _user_selected_ans) {
		 user_selected_ans = _user_selected_ans;
	      }
	 public String getUserAns() {
	       return user_selected_ans;
	      }
	 //Question Options
	 //Option 4
	 private String option_four_id;
	 /**
	  * Each option is a text and id pair held in separate fields rather than an array, so code
	  * that walks all four must call each named accessor.
	  */
	 private String option_four;
	 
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
	 
	 //Option 3
	 private String option_three_id;
	 private String option_three;
	 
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
	 
	 //Option 2
	 private String option_two_id;
	 private String option_two;
	 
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
	 
	 //Option 1
	 private String option_one_id;
	 private String option_one;
	 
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
   
	//audience_rating 4
	private String aud_rat_four;
	/**
	 * One audience rating text per option number, each set on its own with no check against the
	 * others.
	 */
	public void setaud_rat_four(String _aud_rat_four) {
	       aud_rat_four = _aud_rat_four;
	      }
	 public String getaud_rat_four() {
	       return aud_rat_four;
	      }
	//audience_rating 3
	private String aud_rat_three;
	public void setaud_rat_three(String _aud_rat_three) {
		aud_rat_three = _aud_rat_three;
	      }
	 public String getaud_rat_three() {
	       return aud_rat_three;
	      }
	 
	//audience_rating 2
	private String aud_rat_two;
	public void setaud_rat_two(String _aud_rat_two) {
		aud_rat_two = _aud_rat_two;
	      }
	 public String getaud_rat_two() {
	       return aud_rat_two;
	      }
   
	//audience_rating 1
	private String aud_rat_one;
	public void setaud_rat_one(String _aud_rat_one) {
		aud_rat_one = _aud_rat_one;
	      }
	 public String getaud_rat_one() {
	       return aud_rat_one;
	      }
	 
	/**
	 * CorrectAnswer and the user's answer are separate Strings, and no method here compares them.
	 */
	private String CorrectAnswer;
	 
	 public void setCorrectAnswer(String _CorrectAnswer) {
	       CorrectAnswer = _CorrectAnswer;
	      }
	    public String getCorrectAnswer() {
	       return CorrectAnswer;
	      }
	    
	
	
	 private String Question;
	 
	 public void setQuestion(String _Question) {
	       Question = _Question;
	      }
	    public String getQuestion() {
	       return Question;
	      }
	    
	    
	 private String QuestionId;
	    
    public void setQuestionId(String _QuestionId) {
	       QuestionId = _QuestionId;
	      }
	 public String getQuestionId() {
	       return QuestionId;
	      }
    
}
