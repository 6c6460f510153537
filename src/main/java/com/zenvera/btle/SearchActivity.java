package com.zenvera.btle;

public class SearchActivity extends BaseActivity {
}
