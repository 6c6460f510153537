/*
 * Shows two cyclic number wheels whose ranges depend on a unit type, and returns the chosen pair
 * to the listener when button4 is tapped. The type must be set before init runs, because init
 * reads it once to build both adapters; the two-argument constructor leaves it empty, which gives
 * the 0-160 and 0-9 defaults. Change listeners copy each wheel's index into data, the first wheel
 * into data[0] and the second into data[1], and the click handler hands that array over.
 */
package com.zenvera.btle.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

public class PickerDialog extends CustomDialog implements View.OnClickListener {

	private Context mContext;
	private Custom_DialogListener lis;
	/**
	 * data[0] holds the first wheel (passw_3) and data[1] the second (passw_4); each index equals
	 * the shown number because every adapter starts at 0.
	 */
	private int[] data = { 0, 0 };
	public String type = "";

	public PickerDialog(Context context, Custom_DialogListener dialogListener) {
		super(context, dialogListener, R.layout.picker_dialog);
		mContext = context;
		lis = dialogListener;
		init();
	}
	/**
	 * Any string other than ft, cm or pound falls back to kg, and a null unitType throws on
	 * equals.
	 */
	public PickerDialog(Context context, Custom_DialogListener dialogListener,String unitType) {
		super(context, dialogListener, R.layout.picker_dialog);
		mContext = context;
		lis = dialogListener;
		if(unitType.equals("ft"))
		{
			type= "ft";
		}else if(unitType.equals("cm"))
		{
			type ="cm";
		}
		else if(unitType.equals("pound"))
		{
			type ="pound";
		}
		else{ type ="kg";}
		init();
		Utils.Log("aaa","type is   "+type);
	}

	private void init() {
		findViewById(R.id.button4).setOnClickListener(this);
		initWheel2(R.id.passw_3);
		initWheel(R.id.passw_4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button4:
			// A pair of zeros is ignored and the dialog stays open. Otherwise the live data array
			// itself is passed, not a copy; for example, cm with 170 and 5 gives {170, 5}.
			if (data[0] == 0 && data[1] == 0) {
			} else {
				lis.dialog_btn_ok(data);
				dismiss();
			}
			break;
		}
	}

	private boolean wheelScrolled = false;
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			data[1] = newValue;
			if (!wheelScrolled) {
			}
		}
	};
	private OnWheelChangedListener changedListener2 = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			data[0] = newValue;
			if (!wheelScrolled) {

			}
		}
	};

	private void initWheel(int id) {
		
		Utils.Log("aaa","type1 is   "+type);
		AbstractWheel wheel = getWheel(id);
		// Second wheel: 0-11 for ft, and 0-9 for every other type, including an empty one.
		if(!TextUtils.isEmpty(type)){
			if (type.equals("ft")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 11));
			} else if (type.equals("cm")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 9));
			} else if (type.equals("pound")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 9));
			} else 
			{
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 9));
			}
		}		
		else
		{
			wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 9));
		}

		wheel.setCurrentItem(0);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	private void initWheel2(int id) {
		Utils.Log("aaa","type2 is   "+type);
		AbstractWheel wheel = getWheel(id);
		if(!TextUtils.isEmpty(type)){
			// First wheel: ft gives 0-7, cm 0-220, pound 0-350, and kg or an empty type 0-160. The
			// wheel is cyclic, so scrolling past the top wraps back to 0.
			if (type.equals("ft")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 7));
			} else if (type.equals("cm")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 220));
			} else if (type.equals("pound")) {
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 350));
			} else 
			{
				wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 160));
			}
		}		
		else
		{
			wheel.setViewAdapter(new NumericWheelAdapter(mContext, 0, 160));
		}
		wheel.setCurrentItem(0);
		wheel.addChangingListener(changedListener2);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
 		wheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	private AbstractWheel getWheel(int id) {
		return (AbstractWheel) findViewById(id);
	}

}
