/*
 * Stamps a watermark bitmap onto a mutable ARGB_8888 copy of a source bitmap and leaves the source
 * untouched. Each of the four corner methods converts its dp margins to pixels with DensityUtil,
 * computes the watermark's top-left corner, and passes it to createWaterBitmap for the copy and
 * draw. convertViewToBitmap can produce the watermark from a view built in code and never attached
 * to a window, such as WaterMaskView.
 */
package com.ixsalio.myapplication.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixsalio.module_base.update.utils.DensityUtil;

/**
 * 给图片加水印：水印图画在原图副本的四个角之一，边距单位为 dp
 */
public class WaterMaskUtil {

    /**
     * 把未显示的 View 按内容大小测量、布局后画成 Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take its natural content size. layout has to follow so that
        // children have positions before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The 1-pixel floor keeps createBitmap from failing on a view that measures 0 wide or
        // high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        return createWaterBitmap(src, watermark, DensityUtil.dip2px(context, paddingLeft), DensityUtil.dip2px(context, paddingTop));
    }

    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingTop) {
        // As a right-edge example, a 1000 px source, a 300 px watermark and 10 dp at density 2
        // give left = 1000 - 300 - 20 = 680.
        return createWaterBitmap(src, watermark,
                src.getWidth() - watermark.getWidth() - DensityUtil.dip2px(context, paddingRight), DensityUtil.dip2px(context, paddingTop));
    }

    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom) {
        return createWaterBitmap(src, watermark,
                src.getWidth() - watermark.getWidth() - DensityUtil.dip2px(context, paddingRight),
                src.getHeight() - watermark.getHeight() - DensityUtil.dip2px(context, paddingBottom));
    }

    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        return createWaterBitmap(src, watermark, DensityUtil.dip2px(context, paddingLeft),
                src.getHeight() - watermark.getHeight() - DensityUtil.dip2px(context, paddingBottom));
    }

    /**
     * left and top are pixel offsets of the watermark's top-left corner; any part outside the copy
     * is clipped by the canvas.
     */
    private static Bitmap createWaterBitmap(Bitmap src, Bitmap watermark, int left, int top) {
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(watermark, left, top, null);
        return newBitmap;
    }
}
