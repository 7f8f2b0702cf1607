/*
 * Holds one club entry as three Strings (id, name and logo), set and read through accessors with
 * no checks; SpinAdapter reads only the name to label its rows.
 */
package com.cyravo.quiz;

public class QlubList {

		private String clubid;
		private String clubname;
		private String clubLogo;
		
		public void setclubid(String _clubid) {
			clubid = _clubid;
		      }
		 public String getclubid() {
		       return clubid;
		      }
		 
		 public void setclubname(String _clubname) {
			 clubname = _clubname;
		      }
		 public String getclubname() {
		       return clubname;
		      }
		 
		 public void setclubLogo(String _clubLogo) {
			 clubLogo = _clubLogo;
		      }
		 public String getclubLogo() {
		       return clubLogo;
		      }
		 
	    
	 
}
