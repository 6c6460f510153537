package com.zenvera.btle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvera.btle.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * @ClassName: DBHelper_p 
 * @Description:애플리케이션의 SQLite데이터베이스를 생성해주는 클래스. 
 */
public class DBHelper_p extends SQLiteOpenHelper {

	private Context mContext;
	/** The local file's version, read by checkDataBase while it has the file open. */
	private int mFileVersion;

	private static final int DB_VER = 7;
	/**
	 * Unlike DBHelper, the local file has a .db suffix, while the asset is read as "ZenveraBTLE2".
	 */
	private static final String DB_NAME = "ZenveraBTLE2.db";

	public DBHelper_p(Context context) {
		super(context, DB_NAME, null, DB_VER);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The bundled asset database replaces the local copy in createDataBase, before the file is opened
		Utils.Log("aaa","db update start");
	}

	public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if(!mDataBaseExist || mFileVersion < DB_VER) {
        	// Copies straight away without opening the database first, so the target directory
        	// is created here if it does not exist yet. Any upgrade likewise replaces the whole
        	// local database with the bundled asset, while no connection holds the file, and
        	// discards rows written since.
        	try {
	        	mContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
	    		copyDataBase();
	        } catch (IOException mIOException) {
	            throw new Error("Error copying database");
	        }
        }
    }

    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try{
            // Resolved through the context, so the path follows the app's own database directory.
            String myPath = mContext.getDatabasePath(DB_NAME).getAbsolutePath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }catch(SQLiteException e){
        }
        if(checkDB != null){
            mFileVersion = checkDB.getVersion();
            checkDB.close();
        }
    return checkDB != null ? true : false;
    }

	private void copyDataBase() throws IOException {
		InputStream mInput = mContext.getAssets().open("ZenveraBTLE2");
		String outFileName = mContext.getDatabasePath(DB_NAME).getAbsolutePath(); 
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[8024];
		int mLength;
		while ((mLength = mInput.read(mBuffer))>0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

}
