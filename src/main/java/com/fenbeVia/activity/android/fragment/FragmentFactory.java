/*
 * Maps an integer screen code to a new fragment instance. Each of the ten constants selects one
 * case, and any other value, including 0, returns null. Every call builds a fresh fragment, and
 * nothing is cached.
 */
package com.fenbeVia.activity.android.fragment;

import android.support.v4.app.Fragment;

import com.fenbeVia.activity.base.BaseFragment;

public class FragmentFactory{
	
	public static final int PANICFRAGMENT = 100;
	public static final int PRODUCTFRAGMENT = 200;
	public static final int ACCOUNTUSERFRAGMENT = 300; 
	public static final int ABOUTUSFRAGMENT = 400;
	public static final int MESSAGE_AITON = 500;
	public static final int MESSAGE_MAKER = 600;
	public static final int INVESTFRAGMENT = 700;
	public static final int CALENDARFRAGMENT = 800;
	public static final int OPENQUITE_ONE = 900;
	public static final int OPENQUITE_TWO = 1000;
	/**
	 * The constants rise in steps of 100 from 100 to 1000; e.g. createFragment(400) returns a new
	 * AboutUsFragment.
	 */
	public static Fragment createFragment(int pos){
		BaseFragment baseFragment = null;
		switch (pos) {
		case PANICFRAGMENT:
			baseFragment = new PanicFragment(); 
			break;
		case PRODUCTFRAGMENT:
			baseFragment = new ProductFragment();
			break;
		case MESSAGE_AITON:
			baseFragment = new Fragmentaciton();
			break;
		case MESSAGE_MAKER:
			baseFragment = new MakerFragment();
			break;
		case ACCOUNTUSERFRAGMENT:
			baseFragment = new FragmentAccountUser();
			break;
		case ABOUTUSFRAGMENT:
			baseFragment = new AboutUsFragment();
			break;
		case INVESTFRAGMENT:
			baseFragment = new InvestFragment();
			break;
		case CALENDARFRAGMENT:
			baseFragment = new CalendarFragment();
			break;
		case OPENQUITE_ONE:
			baseFragment = new OpenQuite_one();
			break;
		case OPENQUITE_TWO:
			baseFragment = new OPenQuite_two();
			break;
		}
		return baseFragment ;
	}
}
