/*
 * Supplies AnimationAdapter with a single animator that takes each row's alpha from 0 to 1, so
 * rows fade in with the base class's stagger and duration.
 */
package com.fenbeVia.activity.view.listviewanimations.swinginadapters.prepared;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenbeVia.activity.view.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * 行由透明渐显
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		// 等待开始期间也保持透明
		view.setAlpha(0f);
		return new Animator[] { ObjectAnimator.ofFloat(view, "alpha", 0f, 1f) };
	}
}
