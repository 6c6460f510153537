/*
 * Shows a dialog listing gallery and camera. Tapping one starts an activity for result on the
 * hosting Activity and dismisses the dialog; the picked image or the written photo is then handled
 * in that Activity's onActivityResult under PICK_FROM_ALBUM or PICK_FROM_CAMERA. For the camera,
 * the file at the given path is created on external storage and passed as EXTRA_OUTPUT: a
 * FileProvider content Uri on API 24 and later, a file Uri before that. The static paths and File
 * objects give callers fixed storage locations.
 */
package com.zenvera.btle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenvera.btle.R;

import java.io.File;
import java.io.IOException;

public class Photo_Dialog extends AlertDialog {

	/******* 이미지 select build ******/
	private final int ALBUM_SELECT = 0;
	private final int TAKEN_DIRECTLY = 1;
	private final int DELETE = 2;
	Activity activity;
	private ArrayAdapter<String> adapter;
	
	/**
	 * These request codes do not match the list positions: the camera request code is 0, but the
	 * camera's list position is 1.
	 */
	public static final int PICK_FROM_ALBUM = 1;
	public static final int PICK_FROM_CAMERA = 0;
	public static final int CROP_FROM_CAMERA = 2;

	/**
	 * These paths are built once, when the class loads, from the external storage root at that
	 * time.
	 */
	public static final String OUT_POSTING_BASIC_FILEPATH = Environment.getExternalStorageDirectory() + "/StarWalk/normal_tmp.jpg";
	public static final String OUT_POSTING_B_FILEPATH = Environment.getExternalStorageDirectory() + "/fringej_posting_b_tmp.jpg";
	public static final String OUT_POSTING_C_FILEPATH = Environment.getExternalStorageDirectory() + "/fringej_posting_c_tmp.jpg";
	public static final String OUT_POSTING_D_FILEPATH = Environment.getExternalStorageDirectory() + "/fringej_posting_d_tmp.jpg";
	public static final String OUT_W1_PROFILE_FILEPATH = Environment.getExternalStorageDirectory() + "/StarWalk/w1user.jpg";
	public static final String OUT_W1_DOG_1_FILEPATH = Environment.getExternalStorageDirectory() + "/StarWalk/w1dog1.jpg";
	public static final String OUT_W1_DOG_2_FILEPATH = Environment.getExternalStorageDirectory() + "/StarWalk/w1dog2.jpg";

	/**
	 * These File objects only hold paths; nothing is created on disk here.
	 */
	public static File posting_file_w1 = new File(OUT_W1_PROFILE_FILEPATH);
	public static File posting_file_w1_dog = new File(OUT_W1_DOG_2_FILEPATH);

	private String filepath;
	
	//============================================================================
	// 생성자.
	//	- dialog 제작
	//
	public Photo_Dialog(Context _ctx, String _filepath, String _title) {
		super(_ctx);
		filepath = _filepath;
		// Creates the parent folders first so that getTempFile's createNewFile can succeed later.
		new File(filepath).getParentFile().mkdirs();
		// The context must be an Activity, or this cast throws; results are delivered to it.
		activity = (Activity) _ctx;
		
		// The order here must match ALBUM_SELECT (0) and TAKEN_DIRECTLY (1), because the click
		// handler switches on list position.
		String[] items = {activity.getString(R.string.gallery), activity.getString(R.string.camera)};

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable colorDrawable = new ColorDrawable(0xff000000);
		// Alpha 10 out of 255 leaves the black window background almost fully transparent.
		colorDrawable.setAlpha(10);
		this.getWindow().setBackgroundDrawable(colorDrawable);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTitle(_title);
		setIcon(R.color.Transparent);
		ListView lv = new ListView(_ctx);
		lv.setBackgroundColor(Color.WHITE);
        lv.setSelector(_ctx.getResources().getDrawable(R.drawable.m_btn_dialog));
		adapter = new ArrayAdapter<String>(_ctx, R.layout.photo_dialog_item, items);
		lv.setAdapter(adapter);
		setView(lv);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
				// Any other position does nothing and leaves the dialog open.
				switch (position) {
					case ALBUM_SELECT:
						doTakeAlbumAction();
						dismiss();
						break;
					case TAKEN_DIRECTLY:
						doTakePhotoAction(filepath);
						dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 카메라에서 이미지 가져오기
	 */
	public void doTakePhotoAction(String _filepath) {
		Utils.Log("doTaskPhotoAction: filepath:" + _filepath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// From API 24, passing a file Uri in an intent throws FileUriExposedException, so a
		// content Uri with read and write grants is used so the camera app can write the file.
		if (Build.VERSION.SDK_INT >= 24) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempProviderUri(_filepath));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(_filepath));
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	/**
	 * 앨범에서 이미지 가져오기
	 */
	public void doTakeAlbumAction() {
		// The picked image's content Uri arrives in the result intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, PICK_FROM_ALBUM);
	}

	public Uri getTempProviderUri(String _filepath) {
		// getTempFile runs twice here; the second createNewFile just returns false because the
		// file already exists.
		if (getTempFile(_filepath) != null) {
			// The authority string must match the one declared for the FileProvider, or
			// getUriForFile throws.
			return FileProvider.getUriForFile(getContext(), "com.zenvera.btle.provider", getTempFile(_filepath));
		} else {
			return null;
		}
	}

	/**
	 * 임시 파일을 생성
	 * @return 생성된 임시파일의 Uri
	 */
	public Uri getTempUri(String _filepath) {
		if (getTempFile(_filepath) != null) {
			return Uri.fromFile(getTempFile(_filepath));
		} else {
			return null;
		}
	}

	/**
	 * 외부저장소(SDCARD)에 임시 이미지 파일을 생성
	 * @return 생성된 임시파일, SDCARD가 없으면 null
	 */
	public File getTempFile(String _filepath) {
		// Returns null only when storage is not mounted, and the caller then passes a null output
		// Uri.
		if (isSDCARDMounted()) {
			File f = new File(_filepath);
			try {
				// Returns false without error if the file already exists, so a previous photo at
				// this path is reused as the target.
				f.createNewFile(); // 외부저장소(SDCARD)의 지정된 경로에 파일 생성
			} catch (IOException e) {
				// After a failed create, the File is still returned, so the camera is launched
				// anyway.
				Toast.makeText(activity, activity.getString(R.string.error_camera), Toast.LENGTH_LONG).show();
			}
			return f;
		}
		return null;
	}

	/**
	 * SDCARD가 마운트 되어있는지 확인
	 */
	public boolean isSDCARDMounted(){
		String status = Environment.getExternalStorageState();
		// Only full read-write mounting counts; a read-only mount reports a different state and
		// returns false.
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}



}
