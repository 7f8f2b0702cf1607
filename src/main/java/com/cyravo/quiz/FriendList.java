/*
 * Holds one friend entry as five String fields: a friend ID, name, photo, email and Facebook ID.
 * Each setter stores its argument as given and each getter returns it, and unset fields stay null.
 */
package com.cyravo.quiz;

public class FriendList {
	private String FriendId, fname, fphoto, femail, FaceBookId;

	public FriendList() {
	}

	public void setFaceBookId(String _FaceBookId) {
		FaceBookId = _FaceBookId;
	}
	public String getFaceBookId() {
		return FaceBookId;
	}

	public void setFriendId(String _FriendId) {
		FriendId = _FriendId;
	}
	public String getFriendId() {
		return FriendId;
	}

	public void setFphoto(String photo) {
		fphoto = photo;
	}
	public String getFphoto() {
		return fphoto;
	}

	public void setFname(String name) {
		fname = name;
	}
	public String getFname() {
		return fname;
	}

	public void setFemail(String email) {
		femail = email;
	}
	public String getFemail() {
		return femail;
	}
}
