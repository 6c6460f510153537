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

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ZenveraBTLE2";
	/**
	 * Raising this version makes createDataBase overwrite the local file with the bundled asset.
	 */
	private static final int DB_VER = 7;
	private String PACKAGE_NAME = "/data/data/com.zenvera.btle/databases/";
	private Context mContext;
	/** The local file's version, read by checkDataBase while it has the file open. */
	private int mFileVersion;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		this.mContext = context;
	}

	/**
	 * Left empty because the schema comes from the asset copy, not from SQL here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The bundled asset database replaces the local copy in createDataBase, before the file is opened
		Utils.Log("aaa", "db update start");
	}

	public void createDataBase() throws IOException {
		boolean mDataBaseExist = checkDataBase();
		if (mDataBaseExist && mFileVersion < DB_VER) {
			// Copied while no connection holds the file; onUpgrade then only records the new version.
			try {
				copyDataBase();
			} catch (IOException e) {
				// Wrapped in Error, so a catch of Exception further up will not stop it.
				throw new Error("Error copying database");
			}
		}
		if (!mDataBaseExist) {
			// Opening the database first creates the databases directory, so FileOutputStream can
			// write to the path.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException mIOException) {
				throw new Error("Error copying database");
			}
		}
	}

	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = PACKAGE_NAME + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			mFileVersion = checkDB.getVersion();
			checkDB.close();
		}
		// True only when the file exists and opens read-only.
		return checkDB != null ? true : false;
	}

	private void copyDataBase() throws IOException {
		InputStream mInput = mContext.getAssets().open(DB_NAME);
		String outFileName = PACKAGE_NAME + DB_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[8024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

}
