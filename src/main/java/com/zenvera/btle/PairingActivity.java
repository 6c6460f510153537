package com.zenvera.btle;

public class PairingActivity extends BaseActivity {
}
