/*
 * Holds its own copy of the paths, and changeData replaces that copy and refreshes the grid.
 * getView reuses an ImageView and sizes it square to the grid's column width. It then shows an add
 * icon for an empty entry, or loads the image with Picasso from a URL or a file, showing a
 * placeholder while it loads. Every load is tagged with the context, so Picasso can pause or
 * cancel all of this adapter's requests together by that tag.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.zensaren.zensaren.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Square image cells for a grid, one per list entry and in list order. An entry holding "http" is
 * loaded as a URL, any other as a local file, and "" is the "add photo" cell.
 */
public class PhotoItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: setList always builds a new list, empty when given null.
     */
    private List<String> mList = new ArrayList<>();

    public PhotoItemAdapter(Context context, List<String> list) {
        mContext = context;
        setList(list);
    }

    /**
     * Copies the entries, so the caller may pass (and later change) its own list.
     */
    private void setList(List<String> list) {
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void changeData(List<String> list) {
        setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always an ImageView, since this adapter creates no other kind of
        // view.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
        }
        // As tall as the grid's columns are wide.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));

        String path = mList.get(position);
        if (path == null || path.length() == 0) {
            // Cancelling first stops a pending load for the recycled view's earlier entry from
            // replacing the add icon.
            Picasso.with(mContext).cancelRequest(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_menu_add);
            return imageView;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Any entry containing "http" anywhere, https URLs included, loads as a URL; a path such
        // as /storage/... loads as a file.
        if (path.contains("http")) {
            // RGB_565 uses half the memory of ARGB_8888 but drops transparency.
            Picasso.with(mContext).load(path).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.default_image).tag(mContext).into(imageView);
        } else {
            Picasso.with(mContext).load(new File(path)).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.default_image).tag(mContext).into(imageView);
        }
        return imageView;
    }
}
