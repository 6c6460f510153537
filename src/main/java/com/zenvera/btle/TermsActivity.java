/*
 * Terms screen that loads an HTML terms text from the asset named by the locale's nation string
 * plus "_clause.txt", decodes it as UTF-8 and renders it with Html.fromHtml. If opening or reading
 * the asset fails, the stack trace is printed and both the text and the title stay unset, because
 * the title is set inside the same try block.
 */
package com.zenvera.btle;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.Utils;

import java.io.InputStream;

public class TermsActivity extends BaseActivity implements OnClickListener
{
	private TextView tx;
	private TextView tx_title;
	private RelativeLayout btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terms);
		tx = (TextView) findViewById(R.id.text);
		tx_title = (TextView) findViewById(R.id.tv_title);
		btnBack = (RelativeLayout) findViewById(R.id.rel_back);
		btnBack.setOnClickListener(this);

		try
		{
			InputStream localInputStream = getAssets().open(
					this.getString(R.string.nation) + "_clause.txt");
			String localObject = Utils.convertStreamToString(localInputStream,
							"UTF-8");
			tx.setText(Html.fromHtml(localObject));
			tx_title.setText(R.string.signup_terms);
			AutofitHelper.create(tx_title);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The back row behaves like the system back key.
		case R.id.rel_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		tx = null;
		System.gc();
	}
}
