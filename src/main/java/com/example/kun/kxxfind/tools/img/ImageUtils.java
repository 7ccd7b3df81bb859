/*
 * Helpers that size an ImageView to keep a bitmap's aspect ratio, rescale a bitmap into a
 * Drawable, and convert dp to pixels. setBgImage fixes the width and derives the height,
 * setBgImageHeight fixes the height and derives the width, and each then sets LinearLayout or
 * RelativeLayout params before showing the bitmap. The boolean type argument picks the params
 * class, so it must match the view's parent layout.
 */
package com.example.kun.kxxfind.tools.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImageUtils {
    /**
     * Created eagerly, so the null check in getInstance does not trigger; the constructor is also
     * public and other instances can be made.
     */
    private static ImageUtils instance = new ImageUtils();

    public ImageUtils() {

    }

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept; for example 200x100 to 100x100
     * gives scale 0.5 by 1.0.
     */
    public Drawable resizeImage(Bitmap bitmap, int w, int h)

    {
        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();

        int height = BitmapOrg.getHeight();

        int newWidth = w;

        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;

        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation

        Matrix matrix = new Matrix();

        // resize the Bitmap

        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);

        // make a Drawable from Bitmap to allow to set the Bitmap

        // to the ImageView, ImageButton or what ever

        return new BitmapDrawable(resizedBitmap);

    }

    /**
     * 根据大小设置高度
     */
    public void setBgImage(Context mContext, ImageView view, int mWidth, int drawableId) {
        // Defaults to LinearLayout params.
        setBgImage(mContext, view, mWidth, drawableId, true);
    }

    /**
     * @param type       true=linear layout false=relativeLayout
     */
    public void setBgImage(Context mContext, ImageView mImageView, int mWidth, int drawableId, boolean type) {
        // The resource is decoded at full size before its dimensions are read.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Multiplies before dividing so integer division loses less; for example a 400x300 image
        // at width 200 gives 300*200/400 = 150.
        int layoutHeight = height * mWidth / width;
        if (type) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, layoutHeight);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        } else {
            // Unlike the Bitmap overload, these params add no ALIGN_PARENT_LEFT rule.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, layoutHeight);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        }

    }

    public void setBgImage(Context mContext, ImageView mImageView, int mWidth, Bitmap bitmap, boolean type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int layoutHeight = height * mWidth / width;

        if (type) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, layoutHeight);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, layoutHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        }

    }

    public void setBgImageHeight(Context mContext, ImageView mImageView, int mHeight, Bitmap bitmap, boolean type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.v("mytag", "图片高度" + height);
        Log.v("mytag", "图片宽度" + width);
        // Width from height by the same ratio; for example a 300x150 image at height 100 gives
        // 100*300/150 = 200.
        int layoutWidth = mHeight * width / height;
        if (type) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth, mHeight);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, mHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        }

    }

    public void setBgImageHeight(Context mContext, ImageView mImageView, int mHeight, int drawableId, boolean type) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int layoutWidth = mHeight * width / height;
        if (type) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth, mHeight);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, mHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mImageView.setLayoutParams(lp);
            mImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Both sizes go to RelativeLayout params unchanged, as pixels, and the bitmap itself is not
     * resized here.
     */
    public void setBgImageHeight(Context mContext, ImageView mImageView, int mWidthdp, int mHeightdp, Bitmap bitmap) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidthdp, mHeightdp);
        mImageView.setLayoutParams(lp);
        mImageView.setImageBitmap(bitmap);

    }

    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example
        // 10 dp at density 2.05 is 20.5, plus 0.5 gives 21.
        return (int) (dp * scale + 0.5f);
    }


}
