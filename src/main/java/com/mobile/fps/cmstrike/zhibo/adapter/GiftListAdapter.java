/*
 * Backs a grid of gifts in which a tap marks one tile as the single selection. The selection lives
 * only in selectPosition. A tap stores the tapped position, reports it to the OnGiftSelect
 * listener and calls notifyDataSetChanged, so every visible tile rebinds its check mark. reset()
 * clears the selection and reports -1 plus the default count to the listener.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.mobile.fps.cmstrike.zhibo.utils.UnitUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter implements Config {
    public Context context;
    private List<DisplayGift> gifts = new ArrayList<DisplayGift>();
    private LayoutInflater mInflater;
    public OnGiftSelect onSelect;
    /**
     * -1 means nothing is selected; no row position equals -1, so getView then hides every check
     * mark.
     */
    private int selectPosition = -1;

    /**
     * Callbacks to the host. select receives the tapped position, or -1 after reset. In this
     * adapter, num is called only from reset, always with DEFAULT_GIFT_NUM.
     */
    public interface OnGiftSelect {
        void num(int count);

        void select(int position);
    }

    public class ViewHolder {
        public ImageView iv_paytype;
        public ImageView iv_select;
        public TextView name;
        public ImageView thumber;
        public TextView tv_diamond;

        public ViewHolder() {
        }
    }

    public GiftListAdapter(Context context, List<DisplayGift> items, OnGiftSelect select) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.gifts = items;
        this.onSelect = select;
    }

    /**
     * Clears the selection. The listener gets select(-1) and then num(DEFAULT_GIFT_NUM), and the
     * grid is redrawn so that no check mark stays visible.
     */
    public void reset() {
        this.selectPosition = -1;
        if (this.onSelect != null) {
            this.onSelect.select(this.selectPosition);
            this.onSelect.num(DEFAULT_GIFT_NUM);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.gifts.size();
    }

    public DisplayGift getItem(int position) {
        return this.gifts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and its child views looked up only when none can be reused; the
        // holder kept in the tag spares later binds the findViewById calls.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_gridview_gift, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.thumber = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            viewHolder.tv_diamond = (TextView) convertView.findViewById(R.id.tv_dismond);
            viewHolder.iv_paytype = (ImageView) convertView.findViewById(R.id.iv_paytype);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is attached on every bind, not only at inflation, because it must capture
        // the current position. For example, a view first bound at position 2 and reused for
        // position 7 would otherwise still select 2.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GiftListAdapter.this.selectPosition = position;
                if (GiftListAdapter.this.onSelect != null) {
                    GiftListAdapter.this.onSelect.select(position);
                }
                // Redrawing hides the mark on the previously selected tile and shows it on this
                // one.
                GiftListAdapter.this.notifyDataSetChanged();
            }
        });
        DisplayGift gift = getItem(position);
        viewHolder.name.setText(gift.name);
        viewHolder.tv_diamond.setText(UnitUtil.get(this.context, gift.price));
        // Any paytype other than PAY_TYPE_GOLD shows the unit icon.
        viewHolder.iv_paytype.setImageResource(gift.paytype == gift.PAY_TYPE_GOLD ? R.drawable.icon_gold : R.drawable.icon_unit);
        ImageLoader.getInstance().displayImage(gift.icon, viewHolder.thumber, Options.getListOptions());
        // Visibility is set both ways on every bind, so a recycled view never keeps the mark of
        // its old position.
        viewHolder.iv_select.setVisibility(position == this.selectPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
