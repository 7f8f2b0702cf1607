/*
 * Holds one club's total score, name, logo and ID as four String fields; each setter stores its
 * argument as given and each getter returns it, with no checks or conversion.
 */
package com.cyravo.quiz;

public class ClubesCompare {
	/**
	 * Total_Score is kept as text, so nothing here parses it or ensures it is numeric.
	 */
	private String Total_Score, ClubName, Logo, ClubID;

	public ClubesCompare() {
	}

	public void setTotal_Score(String _Total_Score) {
		Total_Score = _Total_Score;
	}
	public String getTotal_Score() {
		return Total_Score;
	}

	public void setClubName(String _ClubName) {
		ClubName = _ClubName;
	}
	public String getClubName() {
		return ClubName;
	}

	public void setLogo(String _Logo) {
		Logo = _Logo;
	}
	public String getLogo() {
		return Logo;
	}

	public void setClubID(String _ClubID) {
		ClubID = _ClubID;
	}
	public String getClubID() {
		return ClubID;
	}
}
