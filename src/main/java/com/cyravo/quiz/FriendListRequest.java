/*
 * Holds one user's ID, profile image, name, email and Facebook ID as mutable String fields, each
 * stored and returned unchanged.
 */
package com.cyravo.quiz;

public class FriendListRequest {
	private String UserId, ProfileImage, UserName, Email, FaceBookId;

	public FriendListRequest() {
	}

	public void setFaceBookId(String _FaceBookId) {
		FaceBookId = _FaceBookId;
	}
	public String getFaceBookId() {
		return FaceBookId;
	}

	public void setUserId(String _UserId) {
		UserId = _UserId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setProfileImage(String ProfileImage) {
		this.ProfileImage = ProfileImage;
	}

	public String getProfileImage() {
		return ProfileImage;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return UserName;
	}

	/**
	 * The Email field is reached through setFemail and getFemail, matching FriendList's accessor
	 * names rather than this field's name.
	 */
	public void setFemail(String email) {
		Email = email;
	}

	public String getFemail() {
		return Email;
	}

}
