/*
 * Installs a prebuilt SQLite quiz database by joining four asset parts into the app's database
 * file, then answers quiz, question, option and answer lookups from it. createDataBase must run
 * before any query, because the schema and rows come only from the copied file. Every query method
 * opens a readable database into mDataBase, reads all cursor rows, and closes both cursor and
 * database before returning, so each call reopens the file. Single-value lookups keep the last row
 * read and fall back to 0 or null when nothing matches.
 */
package com.cyvonix.funquizzes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	 
    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    //The folder of the application's databases, where the helper itself opens DB_NAME.
    private static String DB_PATH = "";
    private static String DB_NAME ="fqc";// Database name
    /**
     * Holds the database last opened by openDataBase or by any query method; close() shuts it
     * before the helper's own cached instance.
     */
    private SQLiteDatabase mDataBase; 
    private final Context mContext;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DataBaseHelper(Context context) {
 
        // Version 1 with empty onCreate and onUpgrade means a file created by the helper has no
        // tables until copyDataBase fills it.
        super(context, DB_NAME, null, 1);
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.mContext = context;
    }	
 
  /**
   * getReadableDatabase comes first so the databases folder and file exist before FileOutputStream
   * opens the path, and close releases that handle before the bytes are replaced. The copy runs on
   * every call, overwriting any existing file, and a copy failure reaches the caller as an Error,
   * not as the declared IOException.
   */
  public void createDataBase() throws IOException {
	  
	  	this.getReadableDatabase();
	  	this.close();
		try {
			this.copyDataBase();
			Log.e(TAG, "createDatabase database created");
		} 
		catch (IOException mIOException) 
		{
			throw new Error("ErrorCopyingDataBase");
		}
	}
  
  	//Copy the database from assets; it is stored split into four parts
 	private void copyDataBase() throws IOException
 	{
 		// FileOutputStream truncates the target, and the parts are appended in the fixed order aa,
 		// ab, ac, ad, which must match how the file was split.
 		OutputStream mOutput = new FileOutputStream(DB_PATH+DB_NAME);
 		int size = 1024;
 		byte[] buffer = new byte[size];
 		int length;
 		
 		InputStream mInput  = mContext.getAssets().open("fqc_aa");
 		// read returns -1 at the end of a part; for example, a 2500-byte part is written as 1024,
 		// 1024 and 452 bytes.
 		while ((length=mInput.read(buffer))>0)
 		{
 			mOutput.write(buffer, 0, length);
 		}
 		mInput.close();
 		
 		mInput  = mContext.getAssets().open("fqc_ab");
 		while ((length=mInput.read(buffer))>0)
 		{
 			mOutput.write(buffer, 0, length);
 		}
 		mInput.close();
 		
 		mInput  = mContext.getAssets().open("fqc_ac");
 		while ((length=mInput.read(buffer))>0)
 		{
 			mOutput.write(buffer, 0, length);
 		}
 		mInput.close();
 		
 		mInput  = mContext.getAssets().open("fqc_ad");
 		while ((length=mInput.read(buffer))>0)
 		{
 			mOutput.write(buffer, 0, length);
 		}
 		mInput.close();
 		
 		mOutput.flush();
 		mOutput.close();
 	}
 	
	//Open database in the databases file
 	public boolean openDataBase() throws SQLException 
 	{
        // CREATE_IF_NECESSARY makes a missing file open as an empty database instead of failing,
        // so a false result cannot occur; failures arrive as exceptions.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
 		return (mDataBase != null);
 	}
 	
    @Override
	public synchronized void close() {
	//Close database
	  if(mDataBase != null)
	    mDataBase.close();
	  super.close();
	}
    
    
	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	
	//Retrieve the data from the table
public ArrayList<String> getSubCategory(String section) {
		
		ArrayList<String> subcat=new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor c = mDataBase.rawQuery("select qname from f_quiz where secn like ? order by qid desc", new String[] { section + "%" });
        while (c.moveToNext()) {
            String n=c.getString(0);
            subcat.add(n);
        }
        c.close();
        mDataBase.close();
		     return subcat;
}
	/**
	 * Returns the description of the last matching row, or null when the id has no row.
	 */
	public String getDescription(int quizId) {
		String des = null;
		mDataBase = this.getReadableDatabase();
		Cursor c = getReadableDatabase().rawQuery("select desc from f_quiz where qid="+quizId,null);
		 while (c.moveToNext()) {
			   String n=c.getString(0);
			   des = n;
		 }
	        c.close();
	        mDataBase.close();
		     return des;
		}
	
		/**
		 * Prefix match on the quiz name; when several rows match, the last one read wins, and 0
		 * comes back when none does.
		 */
		public int getQuizId(String name) {
			int qid = 0;
			
            mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select qid from f_quiz where qname like ?", new String[] { name + "%" });
            while (c.moveToNext()) {
                String n=c.getString(0);
                qid = Integer.parseInt(n);
            }
            c.close();
            mDataBase.close();
			     return qid;
	}
		
		/**
		 * No ORDER BY is given, so questions come back in whatever order SQLite returns them.
		 */
		public ArrayList<String> getQuestions(int quizId) {
			
			ArrayList<String> ques=new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select ques from f_ques where qid="+quizId,null);
			while (c.moveToNext()) {
		            String n=c.getString(0);
		            ques.add(n);
		        	}
		            c.close();
		            mDataBase.close();
			     return ques;
		}
		
		public ArrayList<String> getQuestionNos(int quizId) {
			
			ArrayList<String> qnos=new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select qno from f_ques where qid="+quizId,null);
			while (c.moveToNext()) {
		            String n=c.getString(0);
		            qnos.add(n);
		       	}
		            c.close();
		            mDataBase.close();
			     return qnos;
		}
		
		/**
		 * count() always yields exactly one row, so the loop runs once and gives 0 for a quiz with
		 * no questions.
		 */
		public int getNumberOfQuestions(int quizId) {
						
			int noq = 0;
			mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select count(qno) from f_ques where qid="+ quizId,null);
			while (c.moveToNext()) {
		            String n=c.getString(0);
		            noq = Integer.parseInt(n);
		       	}
		            c.close();
		            mDataBase.close();
			     return noq;
		}
		
		/**
		 * Integer.parseInt throws NumberFormatException if the stored noopt is null or not
		 * numeric.
		 */
		public int getNumberOfOptions(int quizId) {
			
			int noopt = 0;
			mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select noopt from f_quiz where qid=" + quizId, null);
            while (c.moveToNext()) {
		            String n=c.getString(0);
		            noopt = Integer.parseInt(n);
		       	}
		            c.close();
		            mDataBase.close();
			     return noopt;
		}
	
		/**
		 * Options are filtered by both the quiz and the question number.
		 */
		public ArrayList<String> getOptions(int quizId, int qno) {
			ArrayList<String> opt=new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
            Cursor c = mDataBase.rawQuery("select opttext from f_opt where qid="+ quizId +" and qno="+ qno, null);
			while (c.moveToNext()) {
		            String n=c.getString(0);
		            opt.add(n);
		       	}
		            c.close();
		            mDataBase.close();
			     return opt;
		}
		
		/**
		 * getAnswer, getShortAnswer and getAnswerTitle read different columns of the same f_ans
		 * row keyed by quiz id and option number, each giving null when no row exists.
		 */
		public String getAnswer(int qid, int optno) {
			
			String ans = null;
			mDataBase = this.getReadableDatabase();
			Cursor c = getReadableDatabase().rawQuery("select ans from f_ans where qid=" + qid + " and optno=" + optno, null);
			 while (c.moveToNext()) {
				   String n=c.getString(0);
				   ans = n;
			 }
		        c.close();
		        mDataBase.close();
			     return ans;
			}
		
		public String getShortAnswer(int qid, int optno) {
			
			String ans = null;
			mDataBase = this.getReadableDatabase();
			Cursor c = getReadableDatabase().rawQuery("select shortans from f_ans where qid=" + qid + " and optno=" + optno, null);
			 while (c.moveToNext()) {
				   String n=c.getString(0);
				   ans = n;
			 }
		        c.close();
		        mDataBase.close();
			     return ans;
			}
		
		public String getAnswerTitle(int qid, int optno) {
			
			String ans = null;
			mDataBase = this.getReadableDatabase();
			Cursor c = getReadableDatabase().rawQuery("select anstitle from f_ans where qid=" + qid + " and optno=" + optno, null);
			 while (c.moveToNext()) {
				   String n=c.getString(0);
				   ans = n;
			 }
		        c.close();
		        mDataBase.close();
			     return ans;
			}
		
		/**
		 * Unfiltered, so every quiz name is returned in table order.
		 */
		public ArrayList<String> getAllSubCategory(){
			ArrayList<String> subcat=new ArrayList<String>();
	        mDataBase = this.getReadableDatabase();
	        Cursor c = mDataBase.rawQuery("select qname from f_quiz", null);
	        while (c.moveToNext()) {
	            String n=c.getString(0);
	            subcat.add(n);
	        }
	        c.close();
	        mDataBase.close();
			     return subcat;
		 }
		/**
		 * Counts the answer rows for a quiz; the single count row makes the result 0 when there
		 * are none.
		 */
		public int getExtraAnswer(int quizId) {
			int optans = 0;
			mDataBase = this.getReadableDatabase();
	        Cursor c = mDataBase.rawQuery("select count(optno) from f_ans where qid=" + quizId, null);
		       	while (c.moveToNext()) {
				            String n=c.getString(0);
				            optans = Integer.parseInt(n);
			       	}
			            c.close();
			            mDataBase.close();
			     return optans;
	  }
}
