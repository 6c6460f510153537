package com.zenvera.btle;

public class SignUpActivity extends BaseActivity {
}
