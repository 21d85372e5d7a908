/*
 * Feeds a photo grid with the chosen image paths, followed by a trailing add cell while fewer than
 * imgNub photos are chosen. Cells are recycled through a holder, and Glide loads either the file
 * path or the placeholder resource into each cell's image.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.britelio.mtmc.R;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The most photos allowed. Once reached, the add cell is dropped.
     */
    private int imgNub;

    public PhotoAdapter(Context context, ArrayList<String> mSelectPath, int imgNub) {
        mContext = context;
        photoPaths = mSelectPath;
        this.imgNub=imgNub;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives only the add cell. Otherwise, with imgNub 3, 1 photo gives 2 cells and
        // 3 photos give 3. A list larger than imgNub still gets an extra add cell.
        return photoPaths == null ? 1 : photoPaths.size()==imgNub?photoPaths.size():photoPaths.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.gv_chioce_zjz, viewGroup, false);
            holder = new PhotoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // The position equal to the list size is the add cell. With a null list, the single
        // position 0 is always the add cell.
        if (photoPaths != null && photoPaths.size() != position) {
            String filePath = photoPaths.get(position);
            Glide.with(mContext).load(filePath).into(holder.ivPhoto);
            holder.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            // Trailing "add photo" cell
            int addImg = R.mipmap.icon_defult;
            holder.ivPhoto.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(addImg).into(holder.ivPhoto);
            // With imgNub 3 and 2 photos, the add cell at index 2 stays visible so the last photo
            // can be added. Every cell sets its visibility, so recycled views are shown again.
        }
        return view;
    }

    /**
     * Caches the cell's ImageView so recycled views skip findViewById.
     */
    public static class PhotoViewHolder {
        private ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_grida_image);
        }
    }
}
