/*
 * ListView adapter for coupons held as DigestMeta records, where title is the campaign name, link
 * is the amount as text and summary is the end date, as couponsFromPayment fills them. Unless mode
 * is 2, the constructor drops coupons with an empty or zero amount. In getView, mode 2 shows only
 * the title and mode 1 shows title, amount and date. Each row's confirm button gets an
 * ItemClickListener built from this adapter, the position and the record, and the adapter's
 * listener field holds the CouponSelectListener.
 */
package app.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.PaymentInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.ItemClickListener;
import app.support.TextHelper;
import digest.DigestMeta;

public final class CouponAdapter extends BaseAdapter {
    public ArrayList<DigestMeta> coupons = new ArrayList<>();
    public final Context context;
    public final int mode;
    public final CouponSelectListener listener;

    public CouponAdapter(Context context, ArrayList<DigestMeta> coupons, int mode, CouponSelectListener listener) {
        this.context = context;
        this.mode = mode;
        // Outside mode 2 the constructor builds a new list and does not change the caller's list.
        // "" and "0.0" are removed and "50" is kept; a link that is not a number throws
        // NumberFormatException here.
        if (mode != 2) {
            ArrayList<DigestMeta> validCoupons = new ArrayList<>();
            for (DigestMeta coupon : coupons) {
                if (!coupon.link.isEmpty()) {
                    if (Float.parseFloat(coupon.link) != 0.0f) {
                        validCoupons.add(coupon);
                    }
                }
            }
            coupons = validCoupons;
        }
        this.coupons = coupons;
        this.listener = listener;
    }


    /**
     * Turns each coupon in the payment info into a DigestMeta, in the same order, with the end
     * date formatted as yyyy/MM/dd. ParseException comes from that date formatting.
     */
    public static ArrayList<DigestMeta> couponsFromPayment(PaymentBean paymentBean) throws java.text.ParseException {
        PaymentInfoBean paymentInfoBean = paymentBean.getPaymentInfoBean();
        List<PaymentInfoBean.CouponsBean> couponsBeans = paymentInfoBean.getCoupons();
        ArrayList<DigestMeta> coupons = new ArrayList<>();
        for (PaymentInfoBean.CouponsBean coupon : couponsBeans) {
            DigestMeta meta = new DigestMeta();
            meta.title = coupon.getCampaignName();
            meta.link = String.valueOf(coupon.getAmount());
            String date = com.facebook.login.ProxySettings.formatTime(coupon.getEndDate(), "yyyy/MM/dd");
            meta.summary = date;
            coupons.add(meta);
        }
        return coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(final int i) {
        return this.coupons.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // A new holder is made on every call, but a reused row replaces it with its tag, so the
        // new object is only filled when a row is first inflated.
        CouponViewHolder holder = new CouponViewHolder();
        DigestMeta data = this.coupons.get(i);
        final int mode = this.mode;
        final Context context = this.context;
        if (view != null) {
            holder = (CouponViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            holder.title = (TextView) view.findViewById(com.caldenor.prisaria.R.id.tv_title);
            holder.dollars = (TextView) view.findViewById(R.id.tv_dollars);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.confirmButton = (Button) view.findViewById(R.id.btn_comfirm);
            TextView price = holder.dollars;
            TextView date = holder.date;
            TextView row3 = holder.title;
            // Visibility and title centring are set only at inflation. Mode is fixed for each
            // adapter, so reused rows already have these settings.
            price.setVisibility(mode != 2 ? android.view.View.VISIBLE : android.view.View.GONE);
            date.setVisibility(mode != 2 ? android.view.View.VISIBLE : android.view.View.GONE);
            if (mode == 2) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                row3.setLayoutParams(params);
            }
            view.setTag(holder);
        }
        if (mode == 2) {
            holder.title.setText(data.title);
        }
        if (mode == 1) {
            String text = data.title;
            // A title equal to this literal, or an empty title, is replaced by the localized
            // R.string.Voucher text.
            if (text.equals("禮券") || text.equals("")) {
                text = context.getResources().getString(R.string.Voucher);
            }
            holder.title.setText(text);
            // The amount is cut toward zero before formatting, so "99.9" is formatted as 99. Mode
            // 1 therefore needs a numeric link, including when the adapter was given unfiltered
            // data.
            float val = Float.parseFloat(data.link);
            holder.dollars.setText(TextHelper.formatIntWithCommas(((int) val)));
            final String af = context.getResources().getString(R.string.CouponValidThrough);
            // The validity label goes through stripSpacesForLocale, and the date is appended
            // directly after it.
            holder.date.setText(new StringBuilder().append(TextHelper.stripSpacesForLocale(af)).append(data.summary).toString());
        }
        // set OnClickListener
        holder.confirmButton.setOnClickListener(new ItemClickListener(this, i, data, 4));
        return view;
    }
}
