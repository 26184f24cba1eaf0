/*
 * Shows a full-screen, swipeable preview of image paths passed in the Intent and lets the user
 * tick or untick each one. The Intent supplies the path list, a start index and a path-to-selected
 * map. A checkbox listener and the page-change callback share `currentPosition`, `selectMap` and
 * the `selectImgSize` counter. Each toggle posts a `PictureSelectEvent`, and the complete button
 * posts a `ChoosePicEvent` before closing. The inner pager adapter loads each page from a local
 * file or over http(s). GIFs go to a `PhotoView` through Glide, and other images go to a
 * subsampling view that handles very tall images.
 */
package com.ixsalio.myapplication.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixsalio.myapplication.unit.FileUtils;
import com.ixsalio.myapplication.unit.ListUtils;
import com.ixsalio.threehour.tea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PicturePreviewActivity extends Mvp3Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys a caller fills: the path list, the zero-based starting index and the
     * selection map keyed by path.
     */
    public static final String PREVIEW_LIST = "preview_list";
    public static final String PREVIEW_POSITION = "position";
    public static final String PREVIEW_MAP = "preview_map";
    private static final int PAGER_MARGIN_DP = 30;
    private HackyViewPager viewPager;
    private ArrayList<String> imgList;
    private CheckBox selectBox;
    private Map<String, Boolean> selectMap;
    private LinearLayout back;
    private TextView title;
    private TextView complete;
    private RequestOptions options;
    /**
     * Count shown on the complete button, changed by one per checkbox toggle.
     */
    private int selectImgSize;
    /**
     * Index of the page on screen, read by the checkbox listener to find which path a toggle
     * applies to.
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_preview);
        init();
        // Only the GIF loads use these options. Pages are built at the pager's first layout, after
        // onCreate returns, so they are set before the adapter needs them.
        options = new RequestOptions();
        options.centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgList = intent.getStringArrayListExtra(PREVIEW_LIST);
            currentPosition = intent.getIntExtra(PREVIEW_POSITION, 0);
            // Every listed path needs an entry in this map, because its Boolean is unboxed in
            // init(), onPageSelected() and the checkbox listener.
            selectMap = (Map<String, Boolean>) intent.getSerializableExtra(PREVIEW_MAP);
        }
    }

    /**
     * 初始化标题栏条目
     */
    public void init() {
        getIntentData();
        back = findViewById(R.id.preview_back);
        back.setOnClickListener(this);
        title = findViewById(R.id.preview_title);
        complete = findViewById(R.id.preview_complete);
        complete.setOnClickListener(this);
        selectBox = findViewById(R.id.preview_select);
        if (!ListUtils.isEmpty(imgList)) {
            // One-based label; for example, index 0 of 5 images reads "1/5".
            title.setText(currentPosition + 1 + "/" + imgList.size());
            String path = imgList.get(currentPosition);
            Boolean imgSelect = selectMap.get(path);
            selectBox.setChecked(imgSelect);
            // The counter starts at the number of previewed images, and toggles then adjust it.
            selectImgSize = imgList.size();
            complete.setText("完成(" + selectImgSize + ")");
        }

        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String path = imgList.get(currentPosition);
                // onPageSelected() calls setChecked() in code, which also fires this listener.
                // This early return keeps such syncs from counting as user toggles.
                if (selectMap.get(path)==isChecked){//选中状态和实际状态一致，直接返回
                    return;
                }
                selectMap.put(path, isChecked);
                // The map is already updated, so the callback this may trigger returns at the
                // guard above.
                selectBox.setChecked(isChecked);
                if (!isChecked) {
                    selectImgSize--;
                } else {
                    selectImgSize++;
                }
                // With no images selected, the label drops the count, for example "完成" rather than
                // "完成(0)".
                if (selectImgSize > 0) {
                    complete.setText("完成(" + selectImgSize + ")");
                } else {
                    complete.setText("完成");
                }
                // One event per real toggle lets subscribers mirror the selection state for this
                // path.
                EventBus.getDefault().post(new PictureSelectEvent(path, isChecked));
            }
        });

        viewPager = findViewById(R.id.preview_viewpage);
        // Gap between pages in pixels, painted black by the drawable set below.
        int margin = 30;
        viewPager.setPageMargin(margin);
        viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));
        // The activity as context ties these Glide loads to its lifecycle, so closing the preview
        // cancels them.
        viewPager.setAdapter(new SamplePagerAdapter(this, imgList));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_back) {//关闭当前activity
            finish();
        } else if (v.getId() == R.id.preview_complete) {//完成图片选择
            // Subscribers are told to finish the selection before this screen closes.
            EventBus.getDefault().post(new ChoosePicEvent());
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the shared index in step before the title, label and checkbox are refreshed for
        // the new page.
        currentPosition = position;
        if (!ListUtils.isEmpty(imgList)) {
            title.setText(currentPosition + 1 + "/" + imgList.size());
            if (selectImgSize > 0) {
                complete.setText("完成" + "(" + selectImgSize + ")");
            } else {
                complete.setText("完成");
            }
            String path = imgList.get(currentPosition);
            Boolean imgSelect = selectMap.get(path);
            // The map already matches here, so the checkbox listener returns without changing the
            // count.
            selectBox.setChecked(imgSelect);
        }
    }


    /**
     * Each page holds both a GIF view and a scaling view, and only the one matching the file
     * format is made visible.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<String> imageUrls;

        public SamplePagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The list passed in must be non-null, since its size is read directly.
            return imageUrls.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching so that the explicit addView below is the only insertion
            // into the pager.
            final View imageLayout = inflater.inflate(R.layout.viewimage, container, false);
            final PhotoView gifView = imageLayout.findViewById(com.chad.library.R.id.image);
            final SubsamplingScaleImageView photoView = imageLayout.findViewById(R.id.image_scale);

            final RelativeLayout placeLayout = imageLayout.findViewById(R.id.relative_place_holder);
            placeLayout.setVisibility(View.GONE);
            // Lets the scaling view zoom up to 30 times.
            photoView.setMaxScale(30);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            // An empty path leaves the page blank, with no image shown.
            if (!TextUtils.isEmpty(imageUrls.get(position))) {
                if (!imageUrls.get(position).startsWith("https") && !imageUrls.get(position).startsWith("http")) {
                    //加载本地图片
                    spinner.setVisibility(View.GONE);
                    loadLocalImg(imageUrls.get(position), gifView, photoView);
                } else {
                    //加载网络图片
                    loadNetImg(imageUrls.get(position), gifView, photoView, spinner);
                }
            }
            // The returned page view doubles as the pager's key object, so isViewFromObject
            // compares by identity and destroyItem removes it.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Shows the spinner until the file has downloaded or failed, then hides it whichever view
         * is used.
         */
        private void loadNetImg(final String url, final ImageView gifView, final SubsamplingScaleImageView photoView, final ProgressBar spinner) {
            // Downloads to a file first so the format can be checked. The non-GIF branch also
            // needs a file to build a URI for the subsampling view.
            Glide.with(context).asFile().load(url).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    spinner.setVisibility(View.GONE);
                    if (FileUtils.isGifFile(resource)) {
                        gifView.setVisibility(View.VISIBLE);
                        // Returning false from both callbacks lets Glide still put the result into
                        // the GIF view.
                        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(gifView);
                    } else {
                        loadBigImg(resource, photoView);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    spinner.setVisibility(View.GONE);
                }
            });
        }

        private void loadLocalImg(String url, ImageView gifView, SubsamplingScaleImageView photoView) {
            File imgFile = new File(url);
            // A missing file leaves the page blank.
            if (imgFile.exists()) {
                if (FileUtils.isGifFile(imgFile)) {
                    gifView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(url).apply(options).into(gifView);
                } else {
                    loadBigImg(imgFile, photoView);
                }
            }
        }

        private void loadBigImg(File path, SubsamplingScaleImageView photoView) {
            photoView.setVisibility(View.VISIBLE);
            Bitmap bitmap;
            int imgWidth = 0;
            int imgHeight = 0;
            // The full bitmap is decoded only to read its width and height.
            bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
            if (bitmap != null) {
                imgWidth = bitmap.getWidth();
                imgHeight = bitmap.getHeight();
            }
            //高度不小于屏幕高度且高宽比不小于3时按长图处理
            if (imgHeight >= ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight() && imgHeight / imgWidth >= 3) {
                photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                // Opens at scale 2 with the view centred on the image's top-left corner, so a long
                // image starts at its top.
                photoView.setImage(ImageSource.uri(Uri.fromFile(path)), new ImageViewState(2, new PointF(0, 0), 0));
            } else {
                // Other images get the custom minimum scale type and the view's default starting
                // position.
                photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                photoView.setImage(ImageSource.uri(Uri.fromFile(path)));
            }
        }
    }
}
