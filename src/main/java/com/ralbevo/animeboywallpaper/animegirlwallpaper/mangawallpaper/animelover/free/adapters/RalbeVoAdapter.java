/*
 * Supplies a GridView with one image cell per RalbeVoModel in the current list. dataChanges swaps
 * the list and the offline flag together and asks the grid to redraw. getView reuses recycled
 * cells and hands each thumbnail to Glide, adding the android_asset prefix when offline.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models.RalbeVoModel;

import java.util.ArrayList;

/**
 * The grid's cells: each loads its item's thumbnail, from the assets when isOffline, else from
 * its URL.
 */
public class RalbeVoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RalbeVoModel> arrRalbeVo;
    private boolean isOffline;

    public RalbeVoAdapter(Context context, ArrayList<RalbeVoModel> arrRalbeVo, boolean isOffline) {
        this.context = context;
        this.arrRalbeVo = arrRalbeVo;
        this.isOffline = isOffline;
    }

    /**
     * Both values are replaced in one call, so getView never pairs the new list with the old flag;
     * notifyDataSetChanged makes the grid call getCount and getView again.
     */
    public void dataChanges(boolean isOffline, ArrayList<RalbeVoModel> arrRalbeVo) {
        this.isOffline = isOffline;
        this.arrRalbeVo = arrRalbeVo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells; getItem and getView are only
        // asked for positions below this count.
        return arrRalbeVo == null ? 0 : arrRalbeVo.size();
    }

    @Override
    public Object getItem(int position) {
        return arrRalbeVo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 160 dp converted to pixels: on a density of 2.0 a new cell is 320 px tall.
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String thumb = arrRalbeVo.get(position).getLinkThumb();
        Glide.with(context).load(isOffline ? "file:///android_asset/" + thumb : thumb).into(imageView);
        return imageView;
    }
}
