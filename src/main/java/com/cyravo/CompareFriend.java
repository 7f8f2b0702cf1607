/*
 * Plain holder comparing a friend's results with the user's own. It pairs the friend's name,
 * question count, correct answers and points with the user's name and the same three figures.
 * Every value is a String, and the class only sets and returns them with no conversion or checks.
 */
package com.cyravo;

public class CompareFriend {

	/**
	 * Fields prefixed with F hold the friend's values and the unprefixed ones hold the user's;
	 * each stays null until its setter is called.
	 */
	String Fname, Fcorrectans, myname,FtotalPoints;
	String Ftotalquestion;
	String  totalquestion,correctans, totalPoints;

	public  void setFtotalquestion(String Ftotalquestion) {
		this.Ftotalquestion = Ftotalquestion;
	}

	public String getFtotalquestion() {
		return Ftotalquestion;
	}

	public  void setFcorrectans(String Fcorrectans) {
		this.Fcorrectans = Fcorrectans;
	}

	public String getFcorrectans() {
		return Fcorrectans;
	}

	public  void setFtotalPoints(String FtotalPoints) {
		this.FtotalPoints = FtotalPoints;
	}

	public String getFtotalPoints() {
		return FtotalPoints;
	}

	public  void setFname(String Fname) {
		this.Fname = Fname;
	}

	public String getFname() {
		return Fname;
	}

	public  void settotalquestion(String totalquestion) {
		this.totalquestion = totalquestion;
	}

	public String gettotalquestion() {
		return totalquestion;
	}

	public  void setcorrectans(String correctans) {
		this.correctans = correctans;
	}

	public String getcorrectans() {
		return correctans;
	}

	public  void setmyname(String myname) {
		this.myname = myname;
	}

	public String getmyname() {
		return myname;
	}

	
	public  void settotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String gettotalPoints() {
		return totalPoints;
	}

	
}
