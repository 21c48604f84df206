/*
 * Full-screen viewer for one image, given as a web URL or a local file path, with pinch zoom
 * through PhotoViewAttacher. The view is built once and cached: the first onCreateView inflates
 * it, binds views, attaches the zoom helper and starts the load, and later calls only detach the
 * cached view from its old parent and return it. While ImageLoader fetches, a progress bar shows,
 * and each load callback hides it again. Taps on the photo go to an optional listener.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看器
 *
 */
public class PhotoBrowserFragment extends Fragment{

    @InjectView(R.id.image)
    ImageView ivImage;
    @InjectView(R.id.loading)
    ProgressBar mLoading;

    /**
     * Set only through newInstance. loadData calls contains on it, so it must not be null.
     */
    private String imageUrl;
    /**
     * May stay null; the tap handler checks before calling it.
     */
    private OnItemClickListener mOnItemClickListener;

    private View view;
    private PhotoViewAttacher mAttacher;


    public static PhotoBrowserFragment newInstance(String imageUrl) {
        PhotoBrowserFragment photoBrowserFragment = new PhotoBrowserFragment();
        photoBrowserFragment.imageUrl = imageUrl;
        return photoBrowserFragment;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the cached view skips inflation, binding and loading.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // A View can have only one parent, so it is removed from the old container before
            // being returned for the new one.
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_photo_browser, container, false);
            ButterKnife.inject(this, view);
            setupView();
            loadData();
        }

        return view;
    }

    private void setupView() {
        // Needs ivImage to be injected already; the attacher adds zoom and tap handling to that
        // ImageView.
        mAttacher = new PhotoViewAttacher(ivImage);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (imageUrl.contains("http")) {
            ImageLoader.getInstance().displayImage(imageUrl, ivImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mLoading.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                    // After any failure the spinner is hidden.
                    mLoading.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mLoading.setVisibility(View.GONE);
                    // Recomputes the zoom state for the newly set bitmap so its bounds match the
                    // loaded image.
                    mAttacher.update();
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + imageUrl, ivImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mLoading.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                    mLoading.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mLoading.setVisibility(View.GONE);
                    mAttacher.update();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bitmap from the view and detaches the zoom helper before the view is torn
        // down.
        ivImage.setImageBitmap(null);
        mAttacher.cleanup();
        System.gc();
        super.onDestroyView();
    }
}
