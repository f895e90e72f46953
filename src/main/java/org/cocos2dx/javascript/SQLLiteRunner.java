/*
 * Wraps the one-table SQLite database yhh.db as a string key-value store: the constructor opens it
 * writable, onCreate creates the table on first open, get reads a value and add inserts or
 * overwrites one.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLLiteRunner extends SQLiteOpenHelper{
	private static final String TAG="SQLLiteRunner";
	
	private static final String DB_NAME="yhh.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "yhh_config";
    private static final String CREATE_TABLE="create table "+TABLE_NAME+" " +
    		"(key text primary key," +
    		"value text not null" +
    		");";
    
    private SQLiteDatabase db=null;
   
    public SQLLiteRunner(Context context){
        super(context,DB_NAME,null,DATABASE_VERSION);
        // Opening here runs onCreate if needed before any get or add; callers close the helper
        // themselves.
        db=this.getWritableDatabase();
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    public String get(String key){
		String result=null;
		try {
			Cursor cursor = db.rawQuery("select value from "+TABLE_NAME+" where key=?", new String[]{key});
			while(cursor.moveToNext()){
				// key is the primary key, so at most one row is expected; a second row stops the
				// loop and the first value is kept.
				if(result!=null) {
					Log.e(TAG, "The key contains more than one value.");
					break;
				}
				result=cursor.getString(cursor.getColumnIndex("value"));
			}
			cursor.close();
		}catch(Exception e){
			Log.e(TAG, "get error",e);
		}
		// A missing key or a query error gives "" instead of null.
		return result==null ? "" : result;
	}

	public void add(String key,String value){
        try {
            // REPLACE removes any row with the same key before inserting, so add also updates a
            // value; errors are logged, not thrown.
            db.execSQL("replace into "+TABLE_NAME+"(key,value)values(?,?)", new Object[] { key,value });
        }catch(Exception e){
            Log.e(TAG, "add error",e);
        }
	}
}
