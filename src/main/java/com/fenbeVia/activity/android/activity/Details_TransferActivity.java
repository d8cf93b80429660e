package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BuyTrenRequest;
import com.fenbeVia.activity.net.TransDetailRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

/**
 * 债权转让标详情及购买页面。
 * The only extra is bidId, the id of the transfer. The screens it sends the user to come back
 * here with index 22 (login, real name, bind card), 6 (quick recharge) or
 * index_internet_save_money 2 (online banking), all reading the id from Constant.ConstId.
 * Everything else (the page, buying, recharge, the gate, back) is DetailsActivity's.
 */
public class Details_TransferActivity extends DetailsActivity {
	/**
	 * Values of the last detail response; oriBidId is the bid the transferred share belongs to.
	 */
	private String oriBidId = "", benefitTime = "", description = "", explain = "", accountTime = "";

	@Override
	protected int layoutId() {
		return R.layout.activity_details_transfer;
	}

	@Override
	protected void readExtras() {
		// bidId is the only extra: never a regular product, no details_type.
	}

	@Override
	protected String titleName() {
		return "债权转让";
	}

	/**
	 * 转让标详情 (/v2/AssetTrans/assetTransBidDetail).
	 */
	@Override
	protected BaseRequest detailRequest(Response.Listener<JSONObject> listener) {
		return new TransDetailRequest(bidId, listener, errorListener, this);
	}

	@Override
	protected void read(JSONObject body, JSONObject bid) {
		super.read(body, bid);
		dateRange = bid.optString("loanPeriodDateRange");
		oriBidId = bid.optString("oriBidId");
		benefitTime = bid.optString("predictBenefitTime");
		description = bid.optString("description");
		explain = bid.optString("explain");
		accountTime = bid.optString("accountTime");
	}

	@Override
	protected String timeText() {
		return benefitTime + "起息";
	}

	@Override
	protected String totalText(JSONObject bid) {
		return "剩余可投 " + Tools.moneyAddDouHao(bid.optString("remainInvestAmount")) + "元";
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.details_info:// 转让项目详情
			intent = new Intent(this, ProjectDetailsZhuanActivity.class);
			intent.putExtra("bidId", oriBidId);
			intent.putExtra("Tran_time", benefitTime);
			intent.putExtra("description", description);
			intent.putExtra("explain", explain);
			intent.putExtra("accountTime", accountTime);
			startActivity(intent);
			break;
		case R.id.details_buy_num:// 转让购买记录
			intent = new Intent(this, PurchaseActivity.class);
			intent.putExtra("bidId", bidId);
			intent.putExtra("buyNum_code", buyNum);
			intent.putExtra("Tren", 1);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 购买转让标, then the polling page with transger_code 1 so the result shows the transfer badge.
	 */
	@Override
	protected BaseRequest buyRequest(double number, String payKey, Response.Listener<JSONObject> listener) {
		return new BuyTrenRequest(Constant.ACCOUNTMOBILE, bidId, oriBidId, number, payKey, listener, errorListener,
				this);
	}

	@Override
	protected int transferCode() {
		return 1;
	}

	/**
	 * Refused requests come back with index 22.
	 */
	@Override
	protected Bundle comeBack() {
		Bundle b = new Bundle();
		b.putInt("index", 22);
		return b;
	}

	/**
	 * 充值 comes back with index 6 either way and index_internet_save_money 2.
	 */
	@Override
	protected Bundle rechargeBundle(boolean quick) {
		Bundle b = new Bundle();
		b.putInt("index_internet_save_money", 2);
		b.putInt("index", 6);
		return b;
	}
}
