/*
 * Builds a confirmation dialog for unbinding a bank card. The positive button calls
 * toUnwrapBankcard() on the hosting activity, but only when that activity is
 * AccountUserUnWrapBankCardActivity; the negative button has no listener and just closes the
 * dialog.
 */
package com.fenbeVia.activity.view.myclass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fenbeVia.activity.android.activity.AccountUserUnWrapBankCardActivity;

/**
 * 解绑银行卡确认框：确定调用 AccountUserUnWrapBankCardActivity.toUnwrapBankcard()，取消关闭
 */
public class UnwrapBankCardDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage("确定要解除绑定该银行卡吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Under any other host activity, the confirm button only closes the
						// dialog.
						if (getActivity() instanceof AccountUserUnWrapBankCardActivity) {
							((AccountUserUnWrapBankCardActivity) getActivity()).toUnwrapBankcard();
						}
					}
				})
				// 按钮点击后对话框自行关闭
				.setNegativeButton("取消", null)
				.create();
	}
}
