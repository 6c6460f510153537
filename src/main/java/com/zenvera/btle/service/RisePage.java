package com.zenvera.btle.service;

import com.zenvera.btle.BaseActivity;

public class RisePage extends BaseActivity {
}
