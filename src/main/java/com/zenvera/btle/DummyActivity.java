/*
 * Releases the ContentManager singleton and then closes itself at once without showing anything.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentManager.getInstance(getBaseContext()).releaseInstance();
        finish();
    }


}
