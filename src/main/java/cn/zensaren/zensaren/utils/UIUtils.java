/*
 * Hands out two Picasso Transformations that round image corners without a border or oval crop.
 * Each is built lazily on first request and then cached in a static field, so every caller shares
 * one instance.
 */
package cn.zensaren.zensaren.utils;

import android.content.Context;

import cn.zensaren.zensaren.R;

import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

public class UIUtils {
    private static Transformation avatarRoundedTransformation;
    private static Transformation imageRoundedTransformation;

    /**
     * 头像圆角图片Transformation
     *
     * @param context
     * @return
     */
    public static Transformation getAvatarRoundedTransformation(Context context) {
        // The radius is the x16 dimension resolved in pixels through the first caller's context;
        // later calls return the cached instance and ignore their context.
        if (avatarRoundedTransformation == null) {
            avatarRoundedTransformation =
                    new RoundedTransformationBuilder()
                            .borderWidthDp(0.0f)
                            .cornerRadius(context.getResources().getDimension(R.dimen.x16))
                            .oval(false)
                            .build();

        }
        return avatarRoundedTransformation;
    }

    /**
     * 圆角图片Transformation
     *
     * @param context
     * @return
     */
    public static Transformation getImageRoundedTransformation(Context context) {
        // The context is unused here; the radius is the literal 8.0 passed straight to
        // cornerRadius, with no density scaling.
        if (imageRoundedTransformation == null) {
            imageRoundedTransformation =
                    new RoundedTransformationBuilder()
                            .borderWidthDp(0.0f)
                            .cornerRadius(8.0f)
                            .oval(false)
                            .build();

        }
        return imageRoundedTransformation;
    }
}
