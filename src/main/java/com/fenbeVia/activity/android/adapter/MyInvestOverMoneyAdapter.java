/*
 * Renders each JSONObject in a JSONArray as one card row and opens a detail screen when a card is
 * tapped. The isDingQi value selects one of two field mappings, in both getView and the click
 * handler. When isDingQi is 2, the row reads contractNumber, actualPayInterest, amount and
 * annualInterestRate. Any other value, including the default 0 left by the two constructors that
 * do not set it, reads bidName, interest, actCapital and lenderYearRate instead. getView binds the
 * row when it is drawn. MyClickListener keeps only a position and reads ja again at tap time, so
 * an array swapped in by setJa or setDates in between is the one the detail screen receives.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.MyInvestItemDetailsActivity;
import com.fenbeVia.activity.android.fragment.InvestFragment;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.shadowviewhelper.ShadowProperty;
import com.fenbeVia.activity.view.shadowviewhelper.ShadowViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestOverMoneyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater lif;
    /**
     * Each index must hold a JSONObject. The code casts elements directly, and only JSONException
     * is caught, not a failed cast. The field must not be null, because getCount dereferences it.
     */
    private JSONArray ja;
    /**
     * The value 2 selects the alternate field mapping in both getView and onClick. Every other
     * value takes the default mapping.
     */
    private int isDingQi;
    private InvestFragment ivf;
    /**
     * This is held as a field rather than a local, but getView reassigns it on every call before
     * any use. Between calls it points at the holder of the row bound last.
     */
    private ViewHolder viewHolder = null;

    /**
     * isDingQi stays at its default of 0 here, so rows use the non-2 mapping.
     */
    public MyInvestOverMoneyAdapter(Context context, JSONArray ja) {
        this.context = context;
        this.lif = LayoutInflater.from(this.context);
        this.ja = ja;
    }

    public MyInvestOverMoneyAdapter(Context context, JSONArray ja, int isDingQi) {
        this.context = context;
        this.lif = LayoutInflater.from(this.context);
        this.ja = ja;
        this.isDingQi = isDingQi;
    }


    /**
     * isDingQi is left at 0 here as well, so this constructor also selects the non-2 mapping.
     */
    public MyInvestOverMoneyAdapter(Context context, JSONArray ja, InvestFragment ivf) {
        this.context = context;
        this.lif = LayoutInflater.from(this.context);
        this.ivf = ivf;
        this.ja = ja;
    }

    @Override
    public int getCount() {
        return ja.length();
    }

    /**
     * This does the same as setJa. It replaces the backing array and calls notifyDataSetChanged,
     * so visible rows are rebound from the new data.
     */
    public void setDates(JSONArray dates) {
        this.ja = dates;
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy made here. Changes made through it show up in the list
     * only after a later notifyDataSetChanged.
     */
    public JSONArray getJa() {
        return ja;
    }

    public void setJa(JSONArray ja) {
        this.ja = ja;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        try {
            // JSONArray.get throws JSONException for an index with no value. In that case the
            // stack trace is printed and null is returned.
            item = ja.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the array is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A view is inflated and its children looked up only when no recycled view is offered.
        // Otherwise the holder stored in the tag is reused.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = lif.inflate(R.layout.my_invest_overmoney_item, null);
            viewHolder.ll = (LinearLayout) v.findViewById(R.id.overmoney_item_llo);
            float radius = Tools.dip2px(context, 3.0F);
            // The shadow is bound once per inflated view, not on each rebind. Its offsets and
            // radius are converted from dip so they scale with screen density.
            ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowColor(0x77e1e3e5).setShadowDx(Tools.dip2px(context, 1.0F)).setShadowDy(Tools.dip2px(context, 1.0F)).setShadowRadius(Tools.dip2px(context, 1.0F)), viewHolder.ll, radius, radius);
            viewHolder.overMoneyTv1 = (TextView) v.findViewById(R.id.overmoney_tv1o);
            viewHolder.overMoneyTv2 = (TextView) v.findViewById(R.id.overmoney_tv2o);
            viewHolder.overMoneyTv2_1 = (TextView) v.findViewById(R.id.overmoney_tv2o_1);
            viewHolder.overMoneyTv3 = (TextView) v.findViewById(R.id.overmoney_tv3o);
            viewHolder.overMoneyTv3_1 = (TextView) v.findViewById(R.id.overmoney_tv3o_1);
            viewHolder.overMoneyTv4 = (TextView) v.findViewById(R.id.overmoney_tv4o);
            viewHolder.overMoneyTv5 = (TextView) v.findViewById(R.id.overmoney_tv5o);
            viewHolder.img_zhuan = (ImageView) v.findViewById(R.id.img_zhuan);
            viewHolder.img_part = (ImageView) v.findViewById(R.id.img_part);
            viewHolder.tv_lenderYearRate5 = (TextView) v.findViewById(R.id.tv_lenderYearRate5);
            viewHolder.tv_proExpire5 = (TextView) v.findViewById(R.id.tv_proExpire5);
            viewHolder.tv_date = (TextView) v.findViewById(R.id.tv_date);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // A fresh listener is attached on every bind, because a recycled view may now show a
        // different position. Reusing the old listener would open the wrong record.
        viewHolder.ll.setOnClickListener(new MyClickListener(position));
        // Every text is blanked first because each one below is set only when its key is
        // non-empty. Without this, a recycled row would keep text from the record it showed
        // before.
        viewHolder.overMoneyTv1.setText("");
        viewHolder.overMoneyTv2.setText("");
        viewHolder.overMoneyTv2_1.setText("");
        viewHolder.overMoneyTv3.setText("");
        viewHolder.overMoneyTv3_1.setText("");
        viewHolder.overMoneyTv4.setText("");
        viewHolder.overMoneyTv5.setText("");
        viewHolder.tv_lenderYearRate5.setText("");
        viewHolder.tv_proExpire5.setText("");
        viewHolder.tv_date.setText("");
        if (this.isDingQi != 2) {
            try {
                JSONObject jo = new JSONObject();
                // This cast throws ClassCastException, which is not caught, if the element is not
                // a JSONObject.
                jo = (JSONObject) ja.get(position);
                Log.d("CRL", jo.toString());
                // optInt falls back to 0 when id is missing or not numeric.
                viewHolder.id = jo.optInt("id", 0);
                if (!Tools.isEmpty(jo.optString("topComment"))) {
                    viewHolder.overMoneyTv4.setText(jo.optString("topComment"));
                }
                if (!Tools.isEmpty(jo.optString("buttomComment"))) {
                    viewHolder.overMoneyTv5.setText(jo.optString("buttomComment"));
                }

                // The title is shown only when both parts are present. For example, bidName "A"
                // and contractNumber "12" give "A-12".
                if (!Tools.isEmpty(jo.optString("bidName")) && !Tools.isEmpty(jo.optString("contractNumber"))) {
                    viewHolder.overMoneyTv1.setText(jo.optString("bidName") + "-" + jo.optString("contractNumber"));
                }

                if (!Tools.isEmpty(jo.optString("interest"))) {

                    // The value is split at its first dot into a large integer part and a smaller
                    // fraction view. For example, "1234.56" gives "1234" and ".56", while "1234"
                    // gives "1234" and ".00". Unlike the isDingQi 2 branch, the integer part here
                    // is shown without moneyAddDouHao formatting.
                    if (jo.optString("interest").contains(".")) {
                        String f2 = jo.optString("interest").substring(0, jo.optString("interest").indexOf("."));
                        String f2_1 = jo.optString("interest").substring(jo.optString("interest").indexOf("."), jo.optString("interest").length());
                        viewHolder.overMoneyTv2_1.setText(f2_1);
                        viewHolder.overMoneyTv2.setText(f2);

                    } else {
                        viewHolder.overMoneyTv2_1.setText(".00");
                        viewHolder.overMoneyTv2.setText(jo.optString("interest"));
                    }

                }

                if (!Tools.isEmpty(jo.optString("actCapital"))) {
                    // The raw value decides whether a fraction exists, but the split is done on
                    // the formatted string f3 at its first dot. When the raw value has no dot,
                    // ".00" is supplied instead.
                    String f3 = Tools.moneyAddDouHao(jo.optString("actCapital"));
                    if (jo.optString("actCapital").contains(".")) {
                        int index = f3.indexOf(".");
                        viewHolder.overMoneyTv3.setText(f3.substring(0, index));
                        viewHolder.overMoneyTv3_1.setText(f3.substring(index));

                    } else {
                        viewHolder.overMoneyTv3.setText(f3);
                        viewHolder.overMoneyTv3_1.setText(".00");
                    }
                }
                // optInt returns 0 for a missing key, so the badge shows only when ifTransferBid
                // is exactly 1. It is set visible or gone on every bind so a recycled row does not
                // keep the old state.
                if (jo.optInt("ifTransferBid") == 1) {
                    viewHolder.img_zhuan.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_zhuan.setVisibility(View.GONE);
                }

                if (!Tools.isEmpty(jo.optString("lenderYearRate"))) {
                    viewHolder.tv_lenderYearRate5.setText(jo.optString("lenderYearRate"));
                }
                if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
                    // A fixed unit suffix is appended to the raw loanPeriod value.
                    viewHolder.tv_proExpire5.setText(jo.optString("loanPeriod") + "天");
                }
                if (!Tools.isEmpty(jo.optString("markTime"))) {
                    viewHolder.tv_date.setText(jo.optString("markTime"));
                }
                // optInt gives 0 for missing keys, so the part badge needs businessType 4 and a
                // restMoney above zero. A record with restMoney 0 or absent keeps the badge
                // hidden.
                if (jo.optInt("businessType") == 4 && jo.optInt("restMoney") > 0) {
                    viewHolder.img_part.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_part.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // This mapping reads different keys: contractNumber alone as the title,
            // actualPayInterest as the interest, amount as the capital and annualInterestRate as
            // the rate.
            try {
                JSONObject jo = new JSONObject();
                jo = (JSONObject) ja.get(position);
                Log.d("CRL", jo.toString());
                if (!Tools.isEmpty(jo.optString("contractNumber"))) {
                    viewHolder.overMoneyTv1.setText(jo.optString("contractNumber"));
                }
                if (!Tools.isEmpty(jo.optString("actualPayInterest"))) {
                    if (jo.optString("actualPayInterest").contains(".")) {
                        String f2 = jo.optString("actualPayInterest").substring(0, jo.optString("actualPayInterest").indexOf("."));
                        String f2_1 = jo.optString("actualPayInterest").substring(jo.optString("actualPayInterest").indexOf("."), jo.optString("actualPayInterest").length());
                        viewHolder.overMoneyTv2_1.setText(f2_1);
                        // Here the integer part is passed through moneyAddDouHao before display,
                        // while the fraction after the first dot is shown unchanged.
                        viewHolder.overMoneyTv2.setText(Tools.moneyAddDouHao(f2));
                    } else {
                        viewHolder.overMoneyTv2_1.setText(".00");
                        viewHolder.overMoneyTv2.setText(Tools.moneyAddDouHao(jo.optString("actualPayInterest")));
                    }
                }

                if (!Tools.isEmpty(jo.optString("amount"))) {
                    // The split logic matches the actCapital branch above. The raw amount decides
                    // whether a fraction exists, and the formatted string is cut at its first dot.
                    String f3 = Tools.moneyAddDouHao(jo.optString("amount"));

                    if (jo.optString("amount").contains(".")) {
                        int index = f3.indexOf(".");
                        viewHolder.overMoneyTv3.setText(f3.substring(0, index));
                        viewHolder.overMoneyTv3_1.setText(f3.substring(index));

                    } else {
                        viewHolder.overMoneyTv3.setText(f3);
                        viewHolder.overMoneyTv3_1.setText(".00");
                    }
                }

                if (!Tools.isEmpty(jo.optString("topComment"))) {
                    viewHolder.overMoneyTv4.setText(jo.optString("topComment"));
                }
                if (!Tools.isEmpty(jo.optString("buttomComment"))) {
                    viewHolder.overMoneyTv5.setText(jo.optString("buttomComment"));
                }

                if (!Tools.isEmpty(jo.optString("annualInterestRate"))) {
                    // A percent sign is appended here, whereas lenderYearRate in the other branch
                    // is shown exactly as received.
                    viewHolder.tv_lenderYearRate5.setText(jo.optString("annualInterestRate") + "%");
                }
                if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
                    viewHolder.tv_proExpire5.setText(jo.optString("loanPeriod") + "天");
                }
                if (!Tools.isEmpty(jo.optString("markTime"))) {
                    viewHolder.tv_date.setText(jo.optString("markTime"));
                }
                if (jo.optInt("businessType") == 4 && jo.optInt("restMoney") > 0) {
                    viewHolder.img_part.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_part.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    /**
     * Caches the child views of one inflated row so a rebind avoids repeated findViewById lookups.
     * getView also stores the record id in id on the non-2 path.
     */
    class ViewHolder {
        public LinearLayout ll;
        public TextView overMoneyTv1;
        public TextView overMoneyTv2;
        public TextView overMoneyTv2_1;
        public TextView overMoneyTv3;
        public TextView overMoneyTv3_1;
        public TextView overMoneyTv4;
        public TextView overMoneyTv5;

        public ImageView img_zhuan, img_part;
        public TextView tv_lenderYearRate5, tv_proExpire5, tv_date;

        public int id;

    }

    // Opens the detail page for the clicked item
    class MyClickListener implements View.OnClickListener {

        /**
         * Only the position is captured at bind time. The record is fetched from ja when the click
         * happens.
         */
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                JSONObject jo = new JSONObject();
                jo = (JSONObject) ja.get(position);
                Log.d("CRL", jo.toString());
                // This listener is attached only to the row's root layout in getView, so the
                // overmoney_item_llo case is the one that runs.
                switch (v.getId()) {
                    case R.id.overmoney_item_llo:// 已回款详情root
                        Intent in = null;
                        Bundle b = null;
                        in = new Intent(context, MyInvestItemDetailsActivity.class);
                        b = new Bundle();
                        // state is always 4 from this adapter, whichever mapping is active.
                        b.putInt("state", 4);

                        if (isDingQi != 2) {
                            b.putInt("id", jo.optInt("id", 0));
                            // bidId and mount are added only when amount is non-empty. mount is
                            // trimmed and stripped of commas, so " 1,000.50" becomes "1000.50".
                            if (!Tools.isEmpty(jo.optString("amount"))) {
                                b.putInt("bidId", jo.optInt("bidId"));
                                b.putString("mount", jo.optString("amount").trim().replaceAll(",", ""));
                            }
                            b.putInt("ifTransferBid", jo.optInt("ifTransferBid"));
                            b.putString("tv1", jo.optString("bidName") + "-" + jo.optString("contractNumber"));
                            b.putString("tv2", jo.optString("interest"));
                            if (!Tools.isEmpty(jo.optString("actCapital"))) {
                                b.putString("tv3", jo.optString("actCapital"));
                            }

                            b.putString("rightUp", jo.optString("statusDescribe"));
                            b.putString("tv4", jo.optString("topComment"));
                            b.putString("tv5", jo.optString("buttomComment"));
                            b.putInt("progress", jo.optInt("remainedDay"));
                            b.putString("rightaDown", jo.optString("recordComment"));
                            b.putInt("redemptionFlag", jo.optInt("redemptionFlag"));
                            b.putInt("showAssetContact", jo.optInt("showAssetContact"));
                            b.putString("tvTopTime", jo.optString("closingTime"));
                            b.putString("bidAssetTransId", jo.optString("bidAssetTransId"));
                            b.putString("assetTransContactCode", jo.optString("assetTransContactCode"));

                            b.putString("tvlenderYearRate", jo.optString("lenderYearRate"));
                            b.putString("tvproExpire", jo.optString("loanPeriod") + "天");
                            // The contract array is placed in a static field, not in the Bundle.
                            // Each tap overwrites it, and it becomes null when the record has no
                            // contract array.
                            Constant.contract = jo.optJSONArray("contract");
                            b.putString("restTime", jo.optString("restTime"));
                            b.putString("bidDeadlineDate", jo.optString("bidDeadlineDate"));
                            b.putString("recordCommentForDetail", jo.optString("recordCommentForDetail"));
                            b.putString("tipsUrl", jo.optString("tipsUrl"));

                            if (jo.optInt("businessType") == 4 && jo.optInt("restMoney") > 0) {
                                b.putBoolean("isShowPart", true);
                            } else {
                                b.putBoolean("isShowPart", false);
                            }
                        } else {
                            // The dingqibao marker of 2 is added only on this path, in addition to
                            // the keys below.
                            b.putInt("dingqibao", 2);
                            try {
                                JSONObject jo1 = new JSONObject();
                                jo1 = (JSONObject) ja.get(position);
                                b.putInt("id", jo1.optInt("id"));
                                // The same id is passed twice: as an int under id and as a string
                                // under dingqijiluId. optInt gives 0 if the value is not numeric.
                                b.putString("dingqijiluId", jo1.optString("id"));
                                b.putString("contractNumber", jo1.optString("contractNumber"));
                                b.putString("tv1", jo1.optString("contractNumber"));
                                // The interest passes through moneyAddDouHao in full, fraction
                                // included, rather than being split as in getView.
                                b.putString("tv2", Tools.moneyAddDouHao(jo1.optString("actualPayInterest")));

                                b.putString("tv3", jo1.optString("amount"));
                                b.putString("tv4", jo1.optString("topComment"));
                                b.putString("tv5", jo1.optString("buttomComment"));
                                b.putInt("ifRedemption", jo1.optInt("ifRedemption"));
                                // When statusDescribe is missing, the supplied literal is used as
                                // the fallback. The rightUp key just below gets the raw optString
                                // value, which is empty when the key is absent.
                                b.putString("statusDescribe", jo1.optString("statusDescribe", "已回款"));
                                b.putString("cId", jo1.optString("cId"));
                                b.putString("rightUp", jo1.optString("statusDescribe"));
                                b.putString("rightDown", jo1.optString("recordComment"));
                                b.putString("tvlenderYearRate", jo1.optString("annualInterestRate") + "%");
                                b.putString("tvproExpire", jo1.optString("loanPeriod") + "天");
                                b.putString("restTime", jo1.optString("restTime"));
                                // The deadline comes from endTime in this mapping, while the other
                                // mapping reads a bidDeadlineDate key under the same Bundle name.
                                b.putString("bidDeadlineDate", jo1.optString("endTime"));
                                b.putString("recordCommentForDetail", jo1.optString("recordCommentForDetail"));
                                if (jo1.optInt("businessType") == 4 && jo1.optInt("restMoney") > 0) {
                                    b.putBoolean("isShowPart", true);
                                } else {
                                    b.putBoolean("isShowPart", false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        in.putExtra("intentData", b);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored
                        // context is not an Activity, such as an application context.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A JSONException from reading the record is only printed. No detail screen is
                // opened in that case.
                e.printStackTrace();
            }
        }

    }

}
