/*
 * Keeps a local SQLite database for a quiz app with five tables: a quiz list, its questions, one
 * user's saved answers per question, and two leaderboard tables. Insert methods turn their
 * arguments into ContentValues rows. Get methods do not return values; they query one table and
 * refill static lists in GeneralClass (items, QuestionItems, RankItems, MyQuizListRankItems).
 * getdatabyid writes stored answers into QuestionItems entries that must already be loaded, for
 * example by getQuizQuestionDetails, and records the matched question ids in delitems, a list that
 * deletefromdb accepts. Every method reopens the database through the helper and keeps it in the
 * shared db field.
 */
package com.cyravo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.MyQuizListRank;
import com.cyravo.quiz.QuizQuestions;
import com.cyravo.quiz.Quizdetails;
import com.cyravo.quiz.UserRank;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so Android runs onCreate the first time the database file is opened
 * and onUpgrade when the version passed in the constructor rises above the stored one.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Shared by all methods and reassigned at the start of each, with either the writable or the
	 * readable handle; it is not closed in this class.
	 */
	private SQLiteDatabase db;

	// fields user details table

	public static final String TABLE_USER_DETAILS = "user_details";
	/**
	 * Leaderboard table read by the three getRankData methods; its Score, Panelty and
	 * CorrectAnswer columns are INTEGER and its two time columns are REAL.
	 */
	public static final String TABLE_USER_DETAILS_RANK = "user_details_rank";
	public static final String KEY_ID = "_id";
	/**
	 * Same text as KEY_ID; each table uses "_id" as its INTEGER PRIMARY KEY, which SQLite fills in
	 * automatically on insert.
	 */
	public static final String KEY_ID1 = "_id";
	/**
	 * Columns of user_details, one row per saved answer, keyed in queries by quiz_id, userid and
	 * question_id together.
	 */
	public static final String quiz_id = "quiz_id";
	public static final String question_id = "question_id";
	public static final String setIsCorrectAns = "setIsCorrectAns";
	public static final String setTimePerQue = "setTimePerQue";
	public static final String setWhichOptions = "setWhichOptions";
	public static final String setUsedOptions = "setUsedOptions";
	public static final String setUserScoreTime = "setUserScoreTime";
	public static final String setUserScoreQue = "setUserScoreQue";
	public static final String setUserScoreTotal = "setUserScoreTotal";
	public static final String setUserAns = "setUserAns";
	/**
	 * getdatabyid and deletefromdb filter on this column together with quiz_id.
	 */
	public static final String userid = "userid";
	public static final String setTimeCalSeconds = "setTimeCalSeconds";
	public static final String Rank = "Rank";
	public static final String UserId = "UserId";
	public static final String UserName = "UserName";
	public static final String Email = "Email";
	public static final String ProfileImage = "ProfileImage";
	public static final String Score = "Score";
	public static final String Panelty = "Panelty";
	public static final String CorrectAnswer = "CorrectAnswer";
	/**
	 * Stored as REAL; insertDataRank passes it as a decimal string, which the column's REAL
	 * affinity turns back into a number.
	 */
	public static final String Correct_Answer_Time = "Correct_Answer_Time";
	/**
	 * getRankDataByTime sorts on the literal "time_sort", so this value and that literal must
	 * change together.
	 */
	public static final String time_sort = "time_sort";
	public static final String UserFaceBookID = "UserFaceBookID";
	/**
	 * Public and static, so one list is shared by every DBHelper instance; getdatabyid clears it
	 * and then adds the question id of each row it reads.
	 */
	public static ArrayList<Integer> delitems = new ArrayList<Integer>();

	// quiz Rank

	public static final String _Rank = "Rank";
	/**
	 * These column names repeat those of the rank table but belong to user_details_rank_score,
	 * where every column is TEXT.
	 */
	public static final String _UserId = "UserId";
	public static final String _UserName = "UserName";
	public static final String _Email = "Email";
	public static final String _ProfileImage = "ProfileImage";
	public static final String _Score = "Score";
	public static final String _user_fbid = "user_FBid";
	/**
	 * The value "quiz_id_app" differs from the user_details column "quiz_id", so the two constants
	 * cannot be swapped between tables.
	 */
	public static final String _quiz_id = "quiz_id_app";
	public static final String _user_id = "user_id_app";
	public static final String KEY_ID3 = "_id";
	/**
	 * Score leaderboard table, filled by insertScoreRank and read back per quiz and user by
	 * getRankScore.
	 */
	public static final String TABLE_USER_DETAILS_RANK_SCORE = "user_details_rank_score";

	//Offline Quiz Info
	public static String QuizTable_master="QuizTable_master";
	/**
	 * Column names of the quiz list table; unlike the constants above they are not final, so
	 * assigning one changes the SQL built by every later call.
	 */
	public static String QuizID="QuizID";
	public static String ClubID="ClubID";
	public static String QuizName="QuizName";
	public static String StartTex="StartTex";
	public static String TimePerQuestion="TimePerQuestion";
	public static String PerSecondBonus="PerSecondBonus";
	public static String DemoQuiz="DemoQuiz";
	public static String SystemQuiz="SystemQuiz";
	/**
	 * Flag column: insertSystemQuiz stores 1 or 0 and getQuizTable_master maps 1 to true and any
	 * other value to false.
	 */
	public static String play="play";
	public static String total_score="total_score";
	public static String correct_answer="correct_answer";
	public static String fastest_time="fastest_time";
	public static String total_time_for_quiz="total_time_for_quiz";
	public static String max_in_row="max_in_row";
	public static String correct_score="correct_score";
	public static String time_score="time_score";
	public static String penalty_used="penalty_used";
	public static String penalty_score="penalty_score";
	public static String total_question="total_question";
	public static String UserName_="UserName_";
	public static String Expirydate="Expirydate";
	public static String Expirydateformat="Expirydateformat";
	public static String CreatedDate="CreatedDate";
	public static String QuizRating="QuizRating";
	public static String QuizStatus="QuizStatus";
	/**
	 * Same 1/0 flag scheme as play.
	 */
	public static String FutureQuiz="FutureQuiz";
	public static String FutureQuizDate="FutureQuizDate";
	public static String DaysLeft="DaysLeft";
	public static String UserRating="UserRating";
	public static String PointDeduction="PointDeduction";
	public static String ShowTextUserChallanges="ShowTextUserChallanges";
	/**
	 * Same 1/0 flag scheme as play.
	 */
	public static String IsAddClubScore="IsAddClubScore";

	//Offline Question Info

	public static String QuizQuestion_master="QuizQuestion_master";
	/**
	 * Stored as TEXT here; getquestionpos parses the matching id of each loaded question with
	 * Integer.parseInt, so it must hold an integer string.
	 */
	public static String Q_QuestionId="Q_QuestionId";
	public static String Q_Question="Q_Question";
	public static String Q_CorrectAnswer="Q_CorrectAnswer";
	public static String Q_option_one="Q_option_one";
	public static String Q_option_two="Q_option_two";
	public static String Q_option_three="Q_option_three";
	public static String Q_option_four="Q_option_four";
	public static String Q_option_one_id="Q_option_one_id";
	public static String Q_option_two_id="Q_option_two_id";
	public static String Q_option_three_id="Q_option_three_id";
	public static String Q_option_four_id="Q_option_four_id";
	public static String Q_aud_rat_one="Q_aud_rat_one";
	public static String Q_aud_rat_two="Q_aud_rat_two";
	public static String Q_aud_rat_three="Q_aud_rat_three";
	public static String Q_aud_rat_four="Q_aud_rat_four";
	/**
	 * Holds the setUserAns argument of insertQuisquestions and is read back into setUserAns.
	 */
	public static String Q_user_selected_ans="Q_user_selected_ans";
	public static String Q_score="Q_score";
	public static String Q_scoreQue="Q_scoreQue";
	public static String Q_scoreTime="Q_scoreTime";
	/**
	 * 1/0 flag written from a boolean and mapped back with == 1.
	 */
	public static String Q_UsedOptions="Q_UsedOptions";
	public static String Q_whichOptions="Q_whichOptions";
	public static String Q_TimePerQue="Q_TimePerQue";
	/**
	 * Despite its name this column stores the TotalQuizOptions argument and is read back into
	 * setTotalQuizOptions.
	 */
	public static String Q_Correct="Q_Correct";
	/**
	 * TEXT column that getQuizQuestionDetails converts with Long.parseLong, so each row must hold
	 * a whole number in digits.
	 */
	public static String Q_CalSeconds="Q_CalSeconds";
	public static String Q_webLink="Q_webLink";
	public static String Q_isHaveWebLink="Q_isHaveWebLink";

	// database details

	public static final String DB_NAME = "Quiz_db";

	/**
	 * Schema version 1; raising it makes Android call onUpgrade, which drops all five tables and
	 * their rows.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Runs only when the database file does not yet exist; it builds all five CREATE TABLE
	 * statements from the constants above and executes them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Question table: one row per question with its four options, their ids, four audience
		// values, the user's answer and score fields, and flags held as INTEGER.
		String QuizQuestion_table="CREATE TABLE " + QuizQuestion_master + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ Q_QuestionId + " TEXT,"
				+ Q_Question + " TEXT,"
				+ Q_CorrectAnswer + " TEXT,"
				+ Q_option_one + " TEXT,"
				+ Q_option_two + " TEXT,"
				+ Q_option_three + " TEXT,"
				+ Q_option_four + " TEXT,"
				+ Q_option_one_id + " TEXT,"
				+ Q_option_two_id + " TEXT,"
				+ Q_option_three_id + " TEXT,"
				+ Q_option_four_id + " TEXT,"
				+ Q_aud_rat_one + " TEXT,"
				+ Q_aud_rat_two + " TEXT,"
				+ Q_aud_rat_three + " TEXT,"
				+ Q_aud_rat_four + " TEXT,"
				+ Q_user_selected_ans + " TEXT,"
				+ Q_score + " TEXT,"
				+ Q_scoreQue + " TEXT,"
				+ Q_scoreTime + " TEXT,"
				+ Q_UsedOptions + " INTEGER,"
				+ Q_whichOptions + " INTEGER,"
				+ Q_TimePerQue + " INTEGER,"
				+ Q_Correct + " INTEGER,"
				+ Q_CalSeconds + " TEXT,"
				+ Q_webLink + " TEXT,"
				+ Q_isHaveWebLink + " INTEGER" + ")";
		
		// Quiz list table: one row per quiz, mostly TEXT, with the play, FutureQuiz, UserRating,
		// PointDeduction and IsAddClubScore columns as INTEGER.
		String QuizTable_table="CREATE TABLE " + QuizTable_master + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ QuizID + " TEXT,"
				+ ClubID + " TEXT,"
				+ QuizName + " TEXT,"
				+ StartTex + " TEXT,"
				+ TimePerQuestion + " TEXT,"
				+ PerSecondBonus + " TEXT,"
				+ DemoQuiz + " TEXT,"
				+ SystemQuiz + " TEXT,"
				+ play + " INTEGER,"
				+ total_score + " TEXT,"
				+ correct_answer + " TEXT,"
				+ fastest_time + " TEXT,"
				+ total_time_for_quiz + " TEXT,"
				+ max_in_row + " TEXT,"
				+ correct_score + " TEXT,"
				+ time_score + " TEXT,"
				+ penalty_used + " TEXT,"
				+ penalty_score + " TEXT,"
				+ total_question + " TEXT,"
				+ UserName_ + " TEXT,"
				+ Expirydate + " TEXT,"
				+ Expirydateformat + " TEXT,"
				+ CreatedDate + " TEXT,"
				+ QuizRating + " TEXT,"
				+ QuizStatus + " TEXT,"
				+ FutureQuiz + " INTEGER,"
				+ FutureQuizDate + " TEXT,"
				+ DaysLeft + " TEXT,"
				+ UserRating + " INTEGER,"
				+ PointDeduction + " INTEGER,"
				+ ShowTextUserChallanges + " TEXT,"
				+ IsAddClubScore + " INTEGER" + ")";
				
		// question_id is INTEGER, so the orderBy on it in getdatabyid sorts numerically (2 before
		// 10) even though insertData also parses it from a string.
		String CREATE_USER_DETAILS_TABLE = "CREATE TABLE " + TABLE_USER_DETAILS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ quiz_id + " TEXT," + question_id + " INTEGER," + setIsCorrectAns + " TEXT," + setTimePerQue
				+ " TEXT," + setWhichOptions + " TEXT," + setUsedOptions + " TEXT," + setUserScoreTime + " TEXT,"
				+ setUserScoreQue + " TEXT," + setUserScoreTotal + " TEXT," + setUserAns + " TEXT," + userid + " TEXT,"
				+ setTimeCalSeconds + " INTEGER" + ")";

		// The INTEGER and REAL affinities convert the numeric strings that insertDataRank puts in,
		// for example "12.5" becomes 12.5, so ordering by Score, CorrectAnswer or time_sort
		// compares numbers.
		String CREATE_USER_DETAILS_RANK_TABLE = "CREATE TABLE " + TABLE_USER_DETAILS_RANK + "(" + KEY_ID1 + " INTEGER PRIMARY KEY,"
				+ Rank + " INTEGER," + UserId + " INTEGER," + UserName + " TEXT," + Email + " TEXT," + ProfileImage
				+ " TEXT," + Score + " INTEGER," + Panelty + " INTEGER," + CorrectAnswer + " INTEGER,"
				+ Correct_Answer_Time + " REAL," + time_sort + " REAL," + UserFaceBookID + " TEXT" + ")";

		// Every column is TEXT, and getRankScore reads each one as a string.
		String CREATE_USER_DETAILS_RANK_SCORE_TABLE = "CREATE TABLE " + TABLE_USER_DETAILS_RANK_SCORE + "(" + KEY_ID3 + " INTEGER PRIMARY KEY,"
				+ _Rank + " TEXT," + _UserId + " TEXT," + _UserName + " TEXT," + _Email + " TEXT," + _ProfileImage
				+ " TEXT," + _Score + " TEXT," + _quiz_id + " TEXT," + _user_id + " TEXT," + _user_fbid + " TEXT" + ")";

		
		// No statement declares a foreign key, so the order of these five executions does not
		// matter.
		db.execSQL(QuizTable_table);
		db.execSQL(QuizQuestion_table);
		db.execSQL(CREATE_USER_DETAILS_TABLE);
		db.execSQL(CREATE_USER_DETAILS_RANK_TABLE);
		db.execSQL(CREATE_USER_DETAILS_RANK_SCORE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops whatever exists regardless of oldVersion and newVersion; IF EXISTS keeps this from
		// failing when a table is missing.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAILS_RANK);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAILS_RANK_SCORE);
		db.execSQL("DROP TABLE IF EXISTS " + QuizTable_master);
		db.execSQL("DROP TABLE IF EXISTS " + QuizQuestion_master);

		// Recreating through onCreate keeps the upgraded schema identical to a fresh install.
		onCreate(db);

	}

	// insert data

	public void insertData(String _quiz_id, String _question_id, String _setIsCorrectAns, String _setTimePerQue,
			String _setWhichOptions, String _setUsedOptions, String _setUserScoreTime, String _setUserScoreQue,
			String _setUserScoreTotal, String _setUserAns, String _userid, long _setTimeCalSeconds) {

		// _setUsedOptions must not be null here; an empty value is stored as "false", the text
		// getdatabyid's Boolean.parseBoolean reads back.
		if (_setUsedOptions.equalsIgnoreCase("")) {
			_setUsedOptions = "false";
		}
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(quiz_id, _quiz_id);
		// Integer.parseInt throws NumberFormatException on a non-integer id before anything is
		// inserted.
		cv.put(question_id, Integer.parseInt(_question_id));
		cv.put(setIsCorrectAns, _setIsCorrectAns);
		cv.put(setTimePerQue, _setTimePerQue);
		// Concatenating with "" turns a null argument into the text "null" rather than an SQL
		// NULL.
		cv.put(setWhichOptions, "" + _setWhichOptions);
		cv.put(setUsedOptions, _setUsedOptions);
		cv.put(setUserScoreTime, "" + _setUserScoreTime);
		cv.put(setUserScoreQue, "" + _setUserScoreQue);
		cv.put(setUserScoreTotal, "" + _setUserScoreTotal);
		cv.put(setUserAns, "" + _setUserAns);
		cv.put(userid, "" + _userid);
		// The long is stored as a string, and the column's INTEGER affinity stores it as an
		// integer that getdatabyid reads with getLong.
		cv.put(setTimeCalSeconds, "" + _setTimeCalSeconds);
		// Each call adds a new row with no uniqueness check; saving question 4 twice gives two
		// rows, and getdatabyid applies both in order, so the later one wins.
		db.insert(TABLE_USER_DETAILS, null, cv);
	}

	/**
	 * Adds one row to the rank leaderboard; numbers are put either directly or as strings, and the
	 * column affinities store both as numbers.
	 */
	public void insertDataRank(int _Rank, int _UserId, String _UserName, String _Email, String _ProfileImage,
			int _Score, int _Panelty, int _CorrectAnswer, float _Correct_Answer_Time, float _time_sort,
			String FacebookId) {

		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Rank, _Rank);
		cv.put(UserId, _UserId);
		cv.put(UserName, _UserName);
		cv.put(Email, _Email);
		cv.put(ProfileImage, _ProfileImage);
		cv.put(Score, _Score);
		cv.put(Panelty, "" + _Panelty);
		cv.put(CorrectAnswer, "" + _CorrectAnswer);
		cv.put(Correct_Answer_Time, "" + _Correct_Answer_Time);
		// For example, 3.25f becomes "3.25", which the REAL column stores as 3.25, so
		// getRankDataByTime can sort on it.
		cv.put(time_sort, "" + _time_sort);
		cv.put(UserFaceBookID, "" + FacebookId);
		db.insert(TABLE_USER_DETAILS_RANK, null, cv);

	}

	/**
	 * Adds one row to the score leaderboard; all arguments are strings and every column is TEXT.
	 */
	public void insertScoreRank(String _Rank1, String _UserId1, String _UserName1, String _Email1,
			String _ProfileImage1, String _Score1, String _quiz_id1, String _user_id1, String FBID) {

		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(_Rank, _Rank1);
		cv.put(_UserId, _UserId1);
		cv.put(_UserName, _UserName1);
		cv.put(_Email, _Email1);
		cv.put(_ProfileImage, _ProfileImage1);
		cv.put(_Score, _Score1);
		cv.put(_quiz_id, "" + _quiz_id1);
		cv.put(_user_id, "" + _user_id1);
		// A null FBID is stored as the text "null".
		cv.put(_user_fbid, "" + FBID);
		db.insert(TABLE_USER_DETAILS_RANK_SCORE, null, cv);

	}

	// delete table
	
	public void DeleteRankScoreTable() {

		// delete with a null where clause removes every row but keeps the table.
		db = this.getWritableDatabase();
		db.delete(TABLE_USER_DETAILS_RANK_SCORE, null, null);
	}

	// fills GeneralClass.RankItems with the stored ranks of a quiz and user

	public void getRankScore(String quiz_id, String userid) {

		// Reads rows stored by insertScoreRank for one quiz and user.
		db = this.getReadableDatabase();
		// The values are bound to the ? placeholders instead of being placed in the SQL text.
		String selection = _quiz_id + " = ? AND " + _user_id + " = ?";
		// String.valueOf on a null id gives "null", the same text insertScoreRank stores for a
		// null id, so such rows still match.
		String[] selectionArgs = new String[] { String.valueOf(quiz_id), String.valueOf(userid) };

		// No orderBy is given, so RankItems follows whatever row order SQLite returns.
		Cursor c = db.query(TABLE_USER_DETAILS_RANK_SCORE, null, selection, selectionArgs, null, null, null);
		// RankItems is cleared first, so with no match it is left empty.
		GeneralClass.RankItems.clear();
		if (c.moveToFirst()) {
			do {
				int _id = c.getInt(c.getColumnIndex(KEY_ID));
				String _Rank = c.getString(c.getColumnIndex(DBHelper._Rank));
				String _UserId = c.getString(c.getColumnIndex(DBHelper._UserId));
				String _UserName = c.getString(c.getColumnIndex(DBHelper._UserName));
				String _Email = c.getString(c.getColumnIndex(DBHelper._Email));
				String _ProfileImage = c.getString(c.getColumnIndex(DBHelper._ProfileImage));

				String _Score = c.getString(c.getColumnIndex(DBHelper._Score));
				String _fb_id = c.getString(c.getColumnIndex(DBHelper._user_fbid));
				UserRank ur = new UserRank();
				// Score and user id already come back as strings; the "" prefix turns a null into
				// "null".
				ur.setScore("" + _Score);
				ur.setEmail(_Email);
				ur.setProfileImage(_ProfileImage);
				ur.setUserId("" + _UserId);
				ur.setUserRank("" + _Rank);
				ur.setUserName(_UserName);
				ur.setFaceBookId(_fb_id);
				GeneralClass.RankItems.add(ur);

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	// delete table

	public void DeleteRankTable() {

		// Removes every row of the rank leaderboard before new rows are inserted with
		// insertDataRank.
		db = this.getWritableDatabase();
		db.delete(TABLE_USER_DETAILS_RANK, null, null);
	}

	/**
	 * Refills MyQuizListRankItems from the rank table, highest Score first; rows with equal scores
	 * come in whatever order SQLite returns them.
	 */
	public void getRankDataByScore() {

		db = this.getReadableDatabase();
		// The literal "Score" must match the Score constant.
		String sortOrder = "Score DESC";
		Cursor c = db.query(TABLE_USER_DETAILS_RANK, null, null, null, null, null, sortOrder);
		if (c.moveToFirst()) {
			// The list is cleared only when at least one row exists; with an empty table its
			// previous contents remain.
			GeneralClass.MyQuizListRankItems.clear();
			do {
				int _id = c.getInt(c.getColumnIndex(KEY_ID1));
				int _Rank = c.getInt(c.getColumnIndex(DBHelper.Rank));
				int _UserId = c.getInt(c.getColumnIndex(DBHelper.UserId));
				String _UserName = c.getString(c.getColumnIndex(DBHelper.UserName));
				String _Email = c.getString(c.getColumnIndex(DBHelper.Email));
				String _ProfileImage = c.getString(c.getColumnIndex(DBHelper.ProfileImage));

				int _Score = c.getInt(c.getColumnIndex(DBHelper.Score));
				int _Panelty = c.getInt(c.getColumnIndex(DBHelper.Panelty));
				int _CorrectAnswer = c.getInt(c.getColumnIndex(DBHelper.CorrectAnswer));
				// Read as a float, so a stored 12.5 is passed on as "12.5".
				float _Correct_Answer_Time = c.getFloat(c.getColumnIndex(DBHelper.Correct_Answer_Time));
				String _UserFaceBookID = c.getString(c.getColumnIndex(DBHelper.UserFaceBookID));

				MyQuizListRank ur = new MyQuizListRank();
				ur.setScore("" + _Score);
				ur.setEmail(_Email);
				ur.setProfileImage(_ProfileImage);
				ur.setUserId("" + _UserId);
				ur.setUserRank("" + _Rank);
				ur.setUserName(_UserName);
				ur.setPanelty("" + _Panelty);
				ur.setCorrectAnswer("" + _CorrectAnswer);
				ur.setCorrect_Answer_Time("" + _Correct_Answer_Time);
				ur.setFaceBookId(_UserFaceBookID);

				GeneralClass.MyQuizListRankItems.add(ur);

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Refills MyQuizListRankItems ordered by time_sort ascending, with ties broken by UserName;
	 * rows (2.5, "b"), (1.0, "z"), (2.5, "a") come out as z, a, b.
	 */
	public void getRankDataByTime() {
		db = this.getReadableDatabase();
		String sortOrder = "time_sort ASC, UserName ASC";
		Cursor c = db.query(TABLE_USER_DETAILS_RANK, null, null, null, null, null, sortOrder);
		if (c.moveToFirst()) {
			// As in getRankDataByScore, an empty table leaves the list untouched.
			GeneralClass.MyQuizListRankItems.clear();
			do {
				int _id = c.getInt(c.getColumnIndex(KEY_ID1));
				int _Rank = c.getInt(c.getColumnIndex(DBHelper.Rank));
				int _UserId = c.getInt(c.getColumnIndex(DBHelper.UserId));
				String _UserName = c.getString(c.getColumnIndex(DBHelper.UserName));
				String _Email = c.getString(c.getColumnIndex(DBHelper.Email));
				String _ProfileImage = c.getString(c.getColumnIndex(DBHelper.ProfileImage));

				int _Score = c.getInt(c.getColumnIndex(DBHelper.Score));
				int _Panelty = c.getInt(c.getColumnIndex(DBHelper.Panelty));
				int _CorrectAnswer = c.getInt(c.getColumnIndex(DBHelper.CorrectAnswer));
				int _Correct_Answer_Time = c.getInt(c.getColumnIndex(DBHelper.Correct_Answer_Time));
				String _UserFaceBookID = c.getString(c.getColumnIndex(DBHelper.UserFaceBookID));

				MyQuizListRank ur = new MyQuizListRank();
				ur.setScore("" + _Score);
				ur.setEmail(_Email);
				ur.setProfileImage(_ProfileImage);
				ur.setUserId("" + _UserId);
				ur.setUserRank("" + _Rank);
				ur.setUserName(_UserName);
				ur.setPanelty("" + _Panelty);
				ur.setCorrectAnswer("" + _CorrectAnswer);
				ur.setCorrect_Answer_Time("" + _Correct_Answer_Time);
				ur.setFaceBookId(_UserFaceBookID);

				GeneralClass.MyQuizListRankItems.add(ur);

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Refills MyQuizListRankItems ordered by CorrectAnswer descending; the stored Rank values are
	 * copied as they are and not recomputed from this order.
	 */
	public void getRankDataByAccuracy() {
		db = this.getReadableDatabase();
		String sortOrder = "CorrectAnswer DESC";
		Cursor c = db.query(TABLE_USER_DETAILS_RANK, null, null, null, null, null, sortOrder);
		if (c.moveToFirst()) {
			// Cleared only when the query returns rows.
			GeneralClass.MyQuizListRankItems.clear();
			do {
				int _id = c.getInt(c.getColumnIndex(KEY_ID1));
				int _Rank = c.getInt(c.getColumnIndex(DBHelper.Rank));
				int _UserId = c.getInt(c.getColumnIndex(DBHelper.UserId));
				String _UserName = c.getString(c.getColumnIndex(DBHelper.UserName));
				String _Email = c.getString(c.getColumnIndex(DBHelper.Email));
				String _ProfileImage = c.getString(c.getColumnIndex(DBHelper.ProfileImage));

				int _Score = c.getInt(c.getColumnIndex(DBHelper.Score));
				int _Panelty = c.getInt(c.getColumnIndex(DBHelper.Panelty));
				int _CorrectAnswer = c.getInt(c.getColumnIndex(DBHelper.CorrectAnswer));
				int _Correct_Answer_Time = c.getInt(c.getColumnIndex(DBHelper.Correct_Answer_Time));
				String _UserFaceBookID = c.getString(c.getColumnIndex(DBHelper.UserFaceBookID));

				MyQuizListRank ur = new MyQuizListRank();
				ur.setScore("" + _Score);
				ur.setEmail(_Email);
				ur.setProfileImage(_ProfileImage);
				ur.setUserId("" + _UserId);
				ur.setUserRank("" + _Rank);
				ur.setUserName(_UserName);
				ur.setPanelty("" + _Panelty);
				ur.setCorrectAnswer("" + _CorrectAnswer);
				ur.setCorrect_Answer_Time("" + _Correct_Answer_Time);
				ur.setFaceBookId(_UserFaceBookID);

				GeneralClass.MyQuizListRankItems.add(ur);

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	// getdatabyid

	public void getdatabyid(String quiz_id, String isSaveuser_id) {

		// Needs GeneralClass.QuestionItems already loaded; each stored answer is copied onto the
		// question whose id matches.
		db = this.getReadableDatabase();
		// The quiz_id parameter hides the field of that name, so the column is taken through
		// DBHelper.
		String selection = DBHelper.quiz_id + " = ? AND " + userid + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(quiz_id), String.valueOf(isSaveuser_id) };

		// The last argument is the orderBy clause, so rows come back by question_id ascending.
		Cursor c = db.query(TABLE_USER_DETAILS, null, selection, selectionArgs, null, null, question_id);
		// delitems is cleared even when no rows match, so afterwards it holds only the ids found
		// by this call.
		delitems.clear();
		if (c.moveToFirst()) {

			do {
				int _id = c.getInt(c.getColumnIndex(KEY_ID));
				int _question_id = c.getInt(c.getColumnIndex(DBHelper.question_id));

				// With an empty QuestionItems, getquestionpos returns 0 and the get(0) calls below
				// throw IndexOutOfBoundsException.
				int getpos = getquestionpos(_question_id);
				delitems.add(_question_id);
				String _setIsCorrectAns = c.getString(c.getColumnIndex(DBHelper.setIsCorrectAns));
				// Integer.parseInt needs the stored text to be an integer string.
				GeneralClass.QuestionItems.get(getpos).setIsCorrectAns(Integer.parseInt(_setIsCorrectAns));
				String _setTimePerQue = c.getString(c.getColumnIndex(DBHelper.setTimePerQue));
				GeneralClass.QuestionItems.get(getpos).setTimePerQue(Integer.parseInt(_setTimePerQue));
				String _setWhichOptions = c.getString(c.getColumnIndex(DBHelper.setWhichOptions));
				GeneralClass.QuestionItems.get(getpos).setWhichOptions(Integer.parseInt(_setWhichOptions));
				String _setUsedOptions = c.getString(c.getColumnIndex(DBHelper.setUsedOptions));
				// Boolean.parseBoolean gives true only for "true" in any case; "false", "1" or
				// null all give false.
				GeneralClass.QuestionItems.get(getpos).setUsedOptions(Boolean.parseBoolean(_setUsedOptions));
				String _setUserScoreTime = c.getString(c.getColumnIndex(DBHelper.setUserScoreTime));
				GeneralClass.QuestionItems.get(getpos).setUserScoreTime(_setUserScoreTime);
				String _setUserScoreQue = c.getString(c.getColumnIndex(DBHelper.setUserScoreQue));
				GeneralClass.QuestionItems.get(getpos).setUserScoreQue(_setUserScoreQue);
				String _setUserScoreTotal = c.getString(c.getColumnIndex(DBHelper.setUserScoreTotal));
				GeneralClass.QuestionItems.get(getpos).setUserScoreTotal(_setUserScoreTotal);
				String _setUserAns = c.getString(c.getColumnIndex(DBHelper.setUserAns));
				GeneralClass.QuestionItems.get(getpos).setUserAns(_setUserAns);
				// Read as a long because insertData stores the seconds value as a long.
				long _setTimeCalSeconds = c.getLong(c.getColumnIndex(DBHelper.setTimeCalSeconds));
				GeneralClass.QuestionItems.get(getpos).setTimeCalSeconds(_setTimeCalSeconds);

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Scans all of QuestionItems and keeps the last index whose parsed id equals question_id; with
	 * ids "7", "9", "7", question 7 gives 2 and question 5 gives 0.
	 */
	private int getquestionpos(int question_id) {
		int k = 0;
		for (int i = 0; i < GeneralClass.QuestionItems.size(); i++) {
			// Integer.parseInt throws on a question id that is not an integer string.
			if (question_id == Integer.parseInt(GeneralClass.QuestionItems.get(i).getQuestionId())) {
				k = i;
			}
		}
		return k;
	}

	// deletion record by id

	public void deletefromdb(ArrayList<Integer> delitems, String quiz_id, String isSaveuser_id) {
		// The delete calls below run through this handle.
		db = this.getReadableDatabase();
		// The delitems parameter hides the static field of the same name; callers may pass that
		// field after getdatabyid.
		for (int i = 0; i < delitems.size(); i++) {
			// Rows are removed only when quiz, user and question id all match, so other users'
			// answers to the same quiz stay.
			String selection = DBHelper.quiz_id + " = ? AND " + userid + " = ? AND " + question_id + " = ?";
			String[] selectionArgs = new String[] { String.valueOf(quiz_id), String.valueOf(isSaveuser_id),
					String.valueOf(delitems.get(i)) };
			// An id with no matching row deletes nothing and causes no error.
			db.delete(TABLE_USER_DETAILS, selection, selectionArgs);
		}

	}

	// delete table

	public void deletedbTable() {

		db = this.getReadableDatabase();
		// Removes all saved answers for every quiz and user.
		db.execSQL("delete from " + TABLE_USER_DETAILS);
	}
	
	//insertToQuizTable_master
	
	public void insertSystemQuiz(String qid, String clubid, String qname,String start_text,String timePerQuestion,
			String PerSecondBonus2,String demoQuiz,String systemQuiz,String total_score2,String correct_answer2,
			String fastest_time2,String total_time_for_quiz2,String max_in_row2,String correct_score2,
			String time_score2,String penalty_used2,String penalty_score2,String total_question2,String username,
			String Expirydate2,String Expirydateformat2,String CreatedDate2,boolean isPlay,String quiz_expire,
			boolean isFutureQuiz,String quiz_expire_date,String DaysLeft2,String Quiz_Rating,int isUserRating
			,int PointDeduction2,String ShowTextUserChallanges2,boolean IsAddClubScore2) {

		// The three booleans are turned into 1 or 0 so they fit the INTEGER flag columns.
		int _isplay;
		int _FutureQuiz;
		int _IsAddClubScore;
		if (isPlay==true) {

			_isplay = 1;
		} else {
			_isplay = 0;
		}

		if (isFutureQuiz==true) {

			_FutureQuiz = 1;
		} else {
			_FutureQuiz = 0;
		}
		
		if (IsAddClubScore2==true) {

			_IsAddClubScore = 1;
		} else {
			_IsAddClubScore = 0;
		}

		// Adds one quiz row each call; no existing row is checked, so the same QuizID can be
		// stored twice.
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(QuizID, qid);
		cv.put(ClubID, clubid);
		cv.put(QuizName, qname);
		cv.put(StartTex, start_text);
		cv.put(TimePerQuestion, timePerQuestion);
		cv.put(PerSecondBonus, "" + PerSecondBonus2);
		cv.put(DemoQuiz, demoQuiz);
		cv.put(SystemQuiz, systemQuiz);
		cv.put(play, _isplay);
		cv.put(total_score, total_score2);
		cv.put(correct_answer, correct_answer2);
		cv.put(fastest_time, fastest_time2);
		cv.put(total_time_for_quiz, total_time_for_quiz2);
		cv.put(max_in_row, max_in_row2);
		cv.put(correct_score, correct_score2);
		cv.put(time_score, time_score2);
		cv.put(penalty_used, penalty_used2);
		cv.put(penalty_score, penalty_score2);
		cv.put(total_question, total_question2);
		cv.put(UserName_, "" + username);
		cv.put(Expirydate, "" + Expirydate2);
		cv.put(Expirydateformat, "" + Expirydateformat2);
		cv.put(CreatedDate, "" + CreatedDate2);
		cv.put(QuizRating, Quiz_Rating);
		// quiz_expire is stored in QuizStatus and quiz_expire_date in FutureQuizDate, both read
		// back into those same-named setters.
		cv.put(QuizStatus, quiz_expire);
		cv.put(FutureQuiz, _FutureQuiz);
		cv.put(FutureQuizDate, quiz_expire_date);
		cv.put(DaysLeft, DaysLeft2);
		// isUserRating and PointDeduction2 are stored as integers and read back with getInt.
		cv.put(UserRating, isUserRating);
		cv.put(PointDeduction, PointDeduction2);
		cv.put(ShowTextUserChallanges, ShowTextUserChallanges2);
		cv.put(IsAddClubScore, _IsAddClubScore);
		// The result of insert, the new row id or -1, is not used.
		db.insert(QuizTable_master, null, cv);
	}

	// delete table

	public void deleteQuizTable_master() {

		db = this.getReadableDatabase();
		// Clears all quiz rows while keeping the table.
		db.execSQL("delete from " + QuizTable_master);
	}
	
	//Quiz Question Offline Create
	
	public void insertQuisquestions(String questionId,String question,String correctanswer,String web_link,boolean isHaveWebLink_,
			String option_one,String option_two,String option_three,String option_four,String option_one_id,
			String option_two_id,String option_three_id,String option_four_id,String aud_rat_one,String aud_rat_two,
			String aud_rat_three,String aud_rat_four,
			int TotalQuizOptions,int TimePerQue,String Time_Seconds,String setUserAns,String setUserScoreTotal,
			String setUserScoreQue,String setUserScoreTime,boolean UserUsedOptions,int WhichOption){

		// The web-link and used-options booleans become 1 or 0 for their INTEGER columns.
		int isHaveWebLink;
		int UsedOption;

		if (isHaveWebLink_==true) {
			isHaveWebLink = 1;
		} else {
			isHaveWebLink = 0;
		}
		
		if (UserUsedOptions==true) {

			UsedOption = 1;
		} else {
			UsedOption = 0;
		}

		// Adds one question row each call; no check for an existing QuestionId is made.
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Q_QuestionId, questionId);
		cv.put(Q_Question, question);
		cv.put(Q_CorrectAnswer, correctanswer);

		cv.put(Q_webLink, web_link);
		cv.put(Q_isHaveWebLink, isHaveWebLink);

		cv.put(Q_option_one, option_one);
		cv.put(Q_option_two, option_two);
		cv.put(Q_option_three, option_three);
		cv.put(Q_option_four, option_four);
		cv.put(Q_option_one_id, option_one_id);
		cv.put(Q_option_two_id, option_two_id);
		cv.put(Q_option_three_id, option_three_id);
		cv.put(Q_option_four_id, option_four_id);
		cv.put(Q_aud_rat_one, aud_rat_one);
		cv.put(Q_aud_rat_two, aud_rat_two);
		cv.put(Q_aud_rat_three, aud_rat_three);
		cv.put(Q_aud_rat_four, aud_rat_four);
		// TotalQuizOptions goes into the column named Q_Correct.
		cv.put(Q_Correct, TotalQuizOptions);
		cv.put(Q_TimePerQue, TimePerQue);
		// Time_Seconds is kept as text; getQuizQuestionDetails parses it with Long.parseLong, so a
		// null argument stored as "null" would make that call throw.
		cv.put(Q_CalSeconds, "" + Time_Seconds);

		cv.put(Q_user_selected_ans, setUserAns);
		cv.put(Q_score, setUserScoreTotal);
		cv.put(Q_scoreQue, setUserScoreQue);
		cv.put(Q_scoreTime, setUserScoreTime);
		cv.put(Q_UsedOptions, UsedOption);
		cv.put(Q_whichOptions, WhichOption);

		db.insert(QuizQuestion_master, null, cv);
	}
	
	/**
	 * Removes all stored questions while keeping the table.
	 */
	public void deleteQuizQuestion_master() {

		db = this.getReadableDatabase();
		db.execSQL("delete from " + QuizQuestion_master);
	}
	
	/**
	 * Replaces GeneralClass.items with one Quizdetails per stored quiz, in the order SQLite
	 * returns them since no orderBy is given.
	 */
	public void getQuizTable_master() {

		db = this.getReadableDatabase();
		Cursor c = db.query(QuizTable_master, null, null, null, null, null, null);
		// Cleared before the cursor is checked, so an empty table leaves an empty list.
		GeneralClass.items.clear();
		if (c.moveToFirst()) {

			do {

				Quizdetails Qui = new Quizdetails();
				int _id = c.getInt(c.getColumnIndex(KEY_ID));
				String _QuizID = c.getString(c.getColumnIndex(QuizID));
				Qui.setQuizID(_QuizID);
				String _ClubID = c.getString(c.getColumnIndex(ClubID));
				Qui.setClubID(_ClubID);
				String _QuizName = c.getString(c.getColumnIndex(QuizName));
				Qui.setQuizName(_QuizName);
				String _StartTex = c.getString(c.getColumnIndex(StartTex));
				Qui.setStartTex(_StartTex);
				String _TimePerQuestion = c.getString(c.getColumnIndex(TimePerQuestion));
				Qui.setTimePerQuestion(_TimePerQuestion);
				String _PerSecondBonus = c.getString(c.getColumnIndex(PerSecondBonus));
				Qui.setPerSecondBonus(_PerSecondBonus);
				String _DemoQuiz = c.getString(c.getColumnIndex(DemoQuiz));
				Qui.setDemoQuiz(_DemoQuiz);
				String _SystemQuiz = c.getString(c.getColumnIndex(SystemQuiz));
				Qui.setSystemQuiz(_SystemQuiz);
				// getInt gives 0 for a NULL column, so a missing flag reads as not played.
				int _play = c.getInt(c.getColumnIndex(play));
				if (_play == 1) {
					Qui.setIsPlayed(true);
				} else {
					Qui.setIsPlayed(false);
				}
				String _total_score = c.getString(c.getColumnIndex(total_score));
				Qui.setTotal_score(_total_score);
				String _correct_answer = c.getString(c.getColumnIndex(correct_answer));
				Qui.setCorrect_answer(_correct_answer);
				String _fastest_time = c.getString(c.getColumnIndex(fastest_time));
				Qui.setFastest_time(_fastest_time);
				String _total_time_for_quiz = c.getString(c.getColumnIndex(total_time_for_quiz));
				Qui.setTotal_time_for_quiz(_total_time_for_quiz);
				String _max_in_row = c.getString(c.getColumnIndex(max_in_row));
				Qui.setmax_in_row(_max_in_row);
				String _correct_score = c.getString(c.getColumnIndex(correct_score));
				Qui.setcorrect_score(_correct_score);
				String _time_score = c.getString(c.getColumnIndex(time_score));
				Qui.settime_score(_time_score);
				String _penalty_used = c.getString(c.getColumnIndex(penalty_used));
				Qui.setpenalty_used(_penalty_used);
				String _penalty_score = c.getString(c.getColumnIndex(penalty_score));
				Qui.setpenalty_score(_penalty_score);
				String _total_question = c.getString(c.getColumnIndex(total_question));
				Qui.settotal_question(_total_question);
				String _UserName_ = c.getString(c.getColumnIndex(UserName_));
				Qui.setUserName(_UserName_);
				String _Expirydate = c.getString(c.getColumnIndex(Expirydate));
				Qui.setExpirydate(_Expirydate);
				String _Expirydateformat = c.getString(c.getColumnIndex(Expirydateformat));
				Qui.setExpiryDateformate(_Expirydateformat);
				String _CreatedDate = c.getString(c.getColumnIndex(CreatedDate));
				Qui.setCreatedDate(_CreatedDate);
				
				String _QuizRating = c.getString(c.getColumnIndex(QuizRating));
				Qui.setQuizRating(_QuizRating);
				
				String _QuizStatus = c.getString(c.getColumnIndex(QuizStatus));
				Qui.setQuizStatus(_QuizStatus);
				
				int _FutureQuiz = c.getInt(c.getColumnIndex(FutureQuiz));
				if (_FutureQuiz == 1) {
					Qui.setFutureQuiz(true);
				} else {
					Qui.setFutureQuiz(false);
				}
				
				String _FutureQuizDate = c.getString(c.getColumnIndex(FutureQuizDate));
				Qui.setFutureQuizDate(_FutureQuizDate);
				
				String _DaysLeft = c.getString(c.getColumnIndex(DaysLeft));
				Qui.setDaysLeft(_DaysLeft);
				
				// Copied as a raw integer with no mapping to boolean.
				int _UserRating = c.getInt(c.getColumnIndex(UserRating));
				Qui.setUserRating(_UserRating);
				
				int _PointDeduction = c.getInt(c.getColumnIndex(PointDeduction));
				Qui.setPointDeduction(_PointDeduction);
				
				String _ShowTextUserChallanges = c.getString(c.getColumnIndex(ShowTextUserChallanges));
				Qui.setShowTextUserChallanges(_ShowTextUserChallanges);

				int _IsAddClubScore = c.getInt(c.getColumnIndex(IsAddClubScore));
				if (_IsAddClubScore == 1) {
					Qui.setIsAddClubScore(true);
				} else {
					Qui.setIsAddClubScore(false);
				}
				
				
				GeneralClass.items.add(Qui);


			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}
	
	/**
	 * Replaces GeneralClass.QuestionItems with every stored question; getdatabyid then relies on
	 * this list.
	 */
	public void getQuizQuestionDetails() {

		db = this.getReadableDatabase();
		Cursor c = db.query(QuizQuestion_master, null, null, null, null, null, null);
		// Cleared first, so an empty table leaves QuestionItems empty.
		GeneralClass.QuestionItems.clear();
		if (c.moveToFirst()) {

			do {

				QuizQuestions Qui = new QuizQuestions();
				int _id = c.getInt(c.getColumnIndex(KEY_ID));
				String _Q_QuestionId = c.getString(c.getColumnIndex(Q_QuestionId));
				Qui.setQuestionId(_Q_QuestionId);
				String _Q_Question = c.getString(c.getColumnIndex(Q_Question));
				Qui.setQuestion(_Q_Question);
				String _Q_CorrectAnswer = c.getString(c.getColumnIndex(Q_CorrectAnswer));
				Qui.setCorrectAnswer(_Q_CorrectAnswer);
				
				String _Q_webLink = c.getString(c.getColumnIndex(Q_webLink));
				Qui.setWebLink(_Q_webLink);
				int _Q_isHaveWebLink = c.getInt(c.getColumnIndex(Q_isHaveWebLink));
				// Only 1 maps to true; 0, NULL and any other value give false.
				if (_Q_isHaveWebLink == 1) {
					Qui.setisHaveWebLink(true);
				} else {
					Qui.setisHaveWebLink(false);
				}
				String _Q_option_one = c.getString(c.getColumnIndex(Q_option_one));
				Qui.setoption_one(_Q_option_one);
				String _Q_option_two = c.getString(c.getColumnIndex(Q_option_two));
				Qui.setoption_two(_Q_option_two);
				String _Q_option_three = c.getString(c.getColumnIndex(Q_option_three));
				Qui.setoption_three(_Q_option_three);
				String _Q_option_four = c.getString(c.getColumnIndex(Q_option_four));
				Qui.setoption_four(_Q_option_four);
				String _Q_option_one_id = c.getString(c.getColumnIndex(Q_option_one_id));
				Qui.setoption_one_id(_Q_option_one_id);
				String _Q_option_two_id = c.getString(c.getColumnIndex(Q_option_two_id));
				Qui.setoption_two_id(_Q_option_two_id);
				String _Q_option_three_id = c.getString(c.getColumnIndex(Q_option_three_id));
				Qui.setoption_three_id(_Q_option_three_id);
				String _Q_option_four_id = c.getString(c.getColumnIndex(Q_option_four_id));
				Qui.setoption_four_id(_Q_option_four_id);
				String _Q_aud_rat_one = c.getString(c.getColumnIndex(Q_aud_rat_one));
				Qui.setaud_rat_one(_Q_aud_rat_one);
				String _Q_aud_rat_two = c.getString(c.getColumnIndex(Q_aud_rat_two));
				Qui.setaud_rat_two(_Q_aud_rat_two);
				String _Q_aud_rat_three = c.getString(c.getColumnIndex(Q_aud_rat_three));
				Qui.setaud_rat_three(_Q_aud_rat_three);
				String _Q_aud_rat_four = c.getString(c.getColumnIndex(Q_aud_rat_four));
				Qui.setaud_rat_four(_Q_aud_rat_four);
				
				String _Q_user_selected_ans = c.getString(c.getColumnIndex(Q_user_selected_ans));
				Qui.setUserAns(_Q_user_selected_ans);
				String _Q_score = c.getString(c.getColumnIndex(Q_score));
				Qui.setUserScoreTotal(_Q_score);
				String _Q_scoreQue = c.getString(c.getColumnIndex(Q_scoreQue));
				Qui.setUserScoreQue(_Q_scoreQue);
				String _Q_scoreTime = c.getString(c.getColumnIndex(Q_scoreTime));
				Qui.setUserScoreTime(_Q_scoreTime);
				
				int _Q_UsedOptions = c.getInt(c.getColumnIndex(Q_UsedOptions));
				if (_Q_UsedOptions == 1) {
					Qui.setUsedOptions(true);
				} else {
					Qui.setUsedOptions(false);
				}
				
				int _Q_whichOptions = c.getInt(c.getColumnIndex(Q_whichOptions));
				Qui.setWhichOptions(_Q_whichOptions);
				int _Q_TimePerQue = c.getInt(c.getColumnIndex(Q_TimePerQue));
				Qui.setTimePerQue(_Q_TimePerQue);
				int _Q_Correct = c.getInt(c.getColumnIndex(Q_Correct));
				// Q_Correct holds the option count stored by insertQuisquestions.
				Qui.setTotalQuizOptions(_Q_Correct);
				
				String _Q_CalSeconds = c.getString(c.getColumnIndex(Q_CalSeconds));
				// A value that is not a whole number, such as "" or "null", throws
				// NumberFormatException here, and the questions already added stay in the list.
				long _timeseconds=Long.parseLong(_Q_CalSeconds);
				Qui.setTimeCalSeconds(_timeseconds);

				GeneralClass.QuestionItems.add(Qui);


			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

}
