/*
 * Holds one past question for review: its id and text, the correct answer, four option texts with
 * ids, four audience rating values, an author, a web link and an option count. All members are
 * plain setters and getters with no checks, so every String field reads null and the count reads 0
 * until set. Nothing ties the count to how many option fields are filled.
 */
package com.cyravo.quiz;

public class UserHistory {
	
	 //Questions Id 
	 private String QuestionId;
	 /**
	  * The correct answer is text, and no method compares it with the option texts or ids, so
	  * matching it to an option is up to the caller.
	  */
	 private String Question;
	 private String CorrectAnswer;
	    
	 //Options
	//Option 4
	 private String option_four_id;
	 /**
	  * Options are four separate fields numbered four down to one rather than an array, so any
	  * loop over them needs each named accessor.
	  */
	 private String option_four;
	 //Option 3
	 
	 private String option_three_id;
	 private String option_three;
	 //Option 2
	 private String option_two_id;
	 private String option_two;
	 //Option 1
	 private String option_one_id;
	 private String option_one;
	 
	//audience_rating 4
	private String aud_rat_four;
	/**
	 * Audience rating values per option are text; none are summed or checked against each other.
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
	 * Stored as Author but reached only through setQuestionsAuthor and getQuestionsAuthor.
	 */
	private String Author; 
	public void setQuestionsAuthor(String Author) {
	
	       this.Author = Author;
	      }
	 public String getQuestionsAuthor() {
	       return Author;
	      }
	 
	/**
	 * The link text is stored without any check of its form and is null until set.
	 */
	private String weblink; 
	public void setWeblink(String weblink) {
	
	       this.weblink = weblink;
	      }
	 public String getWeblink() {
	       return weblink;
	      }
	 //Count of options
	private int toptions;
	/**
	 * The count is an int, so it defaults to 0, and an unset count looks the same as zero options;
	 * its accessors are named TotalOptions.
	 */
	public void setTotalOptions(int toptions) {
	this.toptions = toptions;
	 }
	public int getTotalOptions() {
	return toptions;
	 }
	 
	    
	    
	 
	 /**
	  * No uniqueness check, so two objects can hold the same question id.
	  */
	 public void setQuestionId(String _QuestionId) {
		 QuestionId = _QuestionId;
	      }
	 public String getQuestionId() {
	       return QuestionId;
	      }
	 
	 public void setQuestion(String _Question) {
		 Question = _Question;
	      }
	 public String getQuestion() {
	       return Question;
	      }
	    
	 public void setCorrectAnswer(String _CorrectAnswer) {
		 CorrectAnswer = _CorrectAnswer;
	      }
 	 public String getCorrectAnswer() {
     return CorrectAnswer;
    }
	 
 	 
	 //Question Options
	 //Option 4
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
	 
	     
	    
	    
	    
	    
}
