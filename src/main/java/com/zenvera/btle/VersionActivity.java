/*
 * Shows the app's version name after a fixed label from resources, applies a bundled font to every
 * view under the content root, and sends taps on the back area to the normal back handling.
 */
package com.zenvera.btle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvera.btle.utils.Utils;

public class VersionActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tv_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ver);
        mContext = this;
        tv_content = (TextView) findViewById(R.id.textView1);
        // 버전 정보 출력하기
        String Version = Utils.getLocalVersionName(mContext);
        findViewById(R.id.rel_back).setOnClickListener(this);
        tv_content.setText(getResources().getString(R.string.ver_content2) + Version);

        // Passes the font asset path to Utils.setGlobalFont exactly as it is stored in the assets.
        Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

    }

    /**
     * Only rel_back is handled here; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rel_back:
                onBackPressed();

                break;
        }


    }

}
