/*
 * Holds a rank, a creation date and a quiz name as Strings for one quiz entry, each set and read
 * through a matching setter and getter; each stays null until its setter is called.
 */
package com.cyravo.quiz;

public class MyAllQuiz {
	
	
	private String Rank;
	private String club_contribution;
	private String Created_Date;
	private String Quiz_Name;
	
	public void setRank(String _Rank)
	{
		this.Rank = _Rank;
	}
	
	public String getRank()
	{
		return this.Rank;
	}
	
	public void setCreated_Date(String _Created_Date)
	{
		this.Created_Date = _Created_Date;
	}
	
	public String getCreated_Date()
	{
		return this.Created_Date;
	}
	
	public void setQuiz_Name(String _Quiz_Name)
	{
		this.Quiz_Name = _Quiz_Name;
	}
	
	public String getQuiz_Name()
	{
		return this.Quiz_Name;
	}
	

}
