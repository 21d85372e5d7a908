/*
 * RecyclerView adapter for an alphabetized car-brand list, where brd_memo is each brand's group
 * label. A group header (tvIndex) appears only on the first row of each run of equal labels, so
 * the list must be sorted by brd_memo for each group to appear once. Taps on a brand name are
 * passed to the registered listener along with the bound position.
 */
package com.britelio.mtmc.ui.jiedai;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.CarBandsBean;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {

    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<CarBandsBean> carBeen;
    private onRecycleViewItemClickListener itemClickListener = null;
    /**
     * Row layout resource given by the caller. It must contain tv_index and tv_name.
     */
    private int layoutId;

    /**
     * Only swaps the reference. The caller has to notify the adapter for the list to redraw.
     */
    public void setCarBeen(ArrayList<CarBandsBean> carBeen) {
        this.carBeen = carBeen;
    }

    public ContactsAdapter(ArrayList<CarBandsBean> beans, int resId) {
        this.carBeen = beans;
        layoutId = resId;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout = layoutInflater.inflate(layoutId, null);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(layout);
        return contactsViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, final int position) {
        CarBandsBean beans = carBeen.get(position);
        String index = beans.getBrd_memo();
        // Row 0 always shows its header. For any later row, the header is shown only if its
        // brd_memo differs from the row above. Example: memos A, A, B show headers on rows 0 and
        // 2.
        if (position != 0 && carBeen.get(position - 1).getBrd_memo().equals(index)) {
            //与上一项属于同一分组，则不需要显示索引
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            //该分组首次出现，则需要显示
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(index);
        }
        holder.tvName.setText(beans.getBrd_name());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no null check, so setOnItemClickListener has to run before any name
                // can be tapped.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    public interface onRecycleViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return carBeen.size();
    }

    public void setOnItemClickListener(onRecycleViewItemClickListener listener) {
        itemClickListener = listener;
    }


    class ContactsViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivAvatar;
        public TextView tvName, tvIndex;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
