/*
 * Shows a searchable breed list in a dialog and reports the tapped entry to the supplied listener.
 * The constructor builds the layout, then init wires the close button and a text watcher and loads
 * the list from the database, using a code group chosen by the nation string resource. Each edit
 * stores the text in searchKeyword and starts a delayed filter. When the box is not empty, that
 * filter switches the adapter into filtered mode and hands it the entries whose initial-sound form
 * contains the keyword; when the box is empty, it switches the adapter back.
 */
package com.zenvera.btle.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvera.btle.R;
import com.zenvera.btle.adapter.DogBreedListAdapter;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.utils.HangulUtils;

import java.util.ArrayList;

public class DogBreedListDialog extends CustomDialog implements View.OnClickListener {

	private Context mContext;
	private ListView lv;
	private EditText et;
	DogBreedListAdapter DogAdapter;
	private String searchKeyword;
	/**
	 * True while no delayed filter is pending; it is cleared on every edit and set again only when
	 * the posted filter runs.
	 */
	private boolean searchReady = true;
	/**
	 * Holds 0 while the adapter shows the full list and 1 once filtered mode is on, so
	 * setType(true) is called only on the first non-empty filter.
	 */
	private int NoText = 0;
	private Custom_DialogListener lis;

	public DogBreedListDialog(Context context, Custom_DialogListener dialogListener) {
		super(context, dialogListener, R.layout.dog_breed_list_dialog);
		mContext = context;
		lis = dialogListener;
		init();
	}

	private void init() {
		findViewById(R.id.button1).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listView1);
		et = (EditText) findViewById(R.id.editText1);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchKeyword = s.toString();
				try {
					filterAfterTyping(s);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		getDogList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			dismiss();
			break;
		}
	}

	private void getDogList() {
		ArrayList<DogListModel> list = new ArrayList<DogListModel>();
		DBHandler handler = DBHandler.open(mContext);
		try {

			// The resource string picks the code group: KOREA reads BREED_KO, FRENCH reads
			// BREED_FR, and anything else reads BREED. A failed query is only printed, which
			// leaves the list empty or partial, and the handler is closed either way.
			if (mContext.getString(R.string.nation).equals("KOREA")) {
				list.addAll(handler.SelectItemCodeList("BREED_KO", "dog"));
			} else if (mContext.getString(R.string.nation).equals("FRENCH")) {
				list.addAll(handler.SelectItemCodeList("BREED_FR", "dog"));
			} else {
				list.addAll(handler.SelectItemCodeList("BREED", "dog"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.close();
		}

		// The adapter reports a picked row through this callback, which passes it unchanged to the
		// dialog listener's dialog_btn_ok.
		DogAdapter = new DogBreedListAdapter(mContext, list, new ServerCallBack.callback() {
			@Override
			public void onResult(Object result) {
				lis.dialog_btn_ok(result);
			}

		});
		lv.setAdapter(DogAdapter);
	}

	// Debounces typing: filters the list once, 800 ms after the first change
	private void filterAfterTyping(final CharSequence keyword) {
		if (searchReady) {
			// The runnable reads the searchKeyword field when it fires, not keyword, so it filters
			// on the text as it stands 800 ms after the first edit. For example, typing three
			// letters within that window gives one pass over the full three-letter text.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						searchReady = true;
						if (searchKeyword != null && searchKeyword.length() > 0) {
							if (NoText == 0) {
								DogAdapter.setType(true);
								NoText = 1;
							}
							displayList(DogAdapter.getContact());
							DogAdapter.notifyDataSetChanged();

						} else {
							NoText = 0;
							DogAdapter.setType(false);
							DogAdapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 800);
		}
		searchReady = false;
	}

	private void displayList(ArrayList<DogListModel> orgList) throws Exception {
		ArrayList<DogListModel> modifiedList = new ArrayList<DogListModel>();

		for (DogListModel contact : orgList) {
			addContact(modifiedList, contact.getName(), contact.getCode(), contact._GROUP);
		}
		DogAdapter.setItemD(modifiedList);
	}

	private void addContact(ArrayList<DogListModel> contactList, String name, String tel, String group) throws Exception {
		if (contactList == null) {
			throw new NullPointerException("contactList가 null 입니다.");
		}
		boolean addFlag = false;
		// An empty or blank keyword keeps every entry; otherwise an entry is kept when the
		// HangulUtils initial-sound form of its name contains the keyword.
		if (searchKeyword == null || "".equals(searchKeyword.trim()) == true) {

			addFlag = true;
		} else if (HangulUtils.getHangulInitialSound(name, searchKeyword).indexOf(searchKeyword) >= 0) {

			addFlag = true;
		}
		if (addFlag == true) {
			contactList.add(new DogListModel(name, tel, group));
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the box fires the text watcher again, so the posted filter later switches the
		// adapter back to the full list.
		if (NoText != 0) {
			et.setText("");
		}
	}
}
