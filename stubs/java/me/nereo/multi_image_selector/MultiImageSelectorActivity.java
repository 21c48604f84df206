// Stand-in for multi-image-selector (me.nereo.multi_image_selector; not served by any registry
// here): a small working picker with its UI built in code.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the images in the device's Pictures folder (and its sub-folders), newest first, and lets
 * the user tick up to {@link #EXTRA_SELECT_COUNT} of them. "完成" returns RESULT_OK with their paths
 * in {@link #EXTRA_RESULT}; Back returns RESULT_CANCELED. Paths in "default_list" start ticked.
 * There is no camera entry, and only multi-select mode exists.
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * This extra is never read here, whereas the library shows a camera tile first in its grid
     * unless this extra is false.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * This extra is never read here, whereas the library also has a single mode that returns one
     * path as soon as it is picked.
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_MULTI = 1;

    private static final String EXTRA_DEFAULT_LIST = "default_list";
    private static final int REQUEST_READ = 1;

    private final List<String> mImages = new ArrayList<String>();
    private final Set<String> mSelected = new LinkedHashSet<String>();
    private final LruCache<String, Bitmap> mThumbs = new LruCache<String, Bitmap>(60);
    private int mMax;
    private int mThumbSize;
    private Button mDone;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMax = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        if (defaults != null) {
            mSelected.addAll(defaults);
        }
        mThumbSize = dp(64);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(4), dp(8), dp(4));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new Button(this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(mSelected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(mDone);
        root.addView(bar);

        // A plain list stands where the library shows a grid of thumbnails with a folder picker.
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        mAdapter = new ImageAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        setContentView(root);
        updateDone();

        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ) {
            loadImages();
        }
    }

    /** Fills the list: ticked paths first, then the Pictures folder's images, newest first. */
    private void loadImages() {
        List<File> files = new ArrayList<File>();
        // Only files on disk under Pictures are found here, whereas the library queries MediaStore
        // for every image on the device.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        mImages.clear();
        for (String path : mSelected) {
            if (new File(path).isFile()) {
                mImages.add(path);
            }
        }
        for (File file : files) {
            if (!mImages.contains(file.getPath())) {
                mImages.add(file.getPath());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(child);
            }
        }
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMax) {
            Toast.makeText(this, "最多只能选择 " + mMax + " 张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMax + ")");
        mDone.setEnabled(!mSelected.isEmpty());
    }

    /** A thumbnail of at most about the row's height, or null if the file does not decode. */
    private Bitmap thumb(String path) {
        Bitmap bitmap = mThumbs.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= mThumbSize && options.outHeight / (sample * 2) >= mThumbSize) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                mThumbs.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(mThumbSize, mThumbSize));
                TextView name = new TextView(parent.getContext());
                name.setPadding(dp(8), 0, dp(8), 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                CheckBox check = new CheckBox(parent.getContext());
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
            }
            String path = mImages.get(position);
            ((ImageView) row.getChildAt(0)).setImageBitmap(thumb(path));
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            ((CheckBox) row.getChildAt(2)).setChecked(mSelected.contains(path));
            return row;
        }
    }
}
