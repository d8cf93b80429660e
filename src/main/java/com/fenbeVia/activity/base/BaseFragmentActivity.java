package com.fenbeVia.activity.base;

/**
 * 与 BaseActivity 共用同一个静态请求队列 queue。
 */
public class BaseFragmentActivity extends BaseActivity {
}
