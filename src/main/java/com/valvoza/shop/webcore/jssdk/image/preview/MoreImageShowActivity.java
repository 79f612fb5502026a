/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive as one string extra. onCreate
 * calls readIntent, which reads the extras, then initViews, then loadImages. Each URL becomes a
 * pre-inflated page with a zoomable PhotoView filled by Picasso. Tapping a photo shows or hides
 * the toolbar, and selecting a page updates the "n of total" indicator. In read-only mode a long
 * press leads through SaveImageLongClickListener and SaveDialogListener to saveImage. Otherwise
 * deleteImage returns the current index to the caller. currentItem is the state these paths share.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valvoza.shop.webcore.R;
import com.squareup.picasso.Picasso;
import com.valvoza.shop.webcore.jssdk.image.preview.widget.photoview.PhotoView;
import com.valvoza.shop.webcore.jssdk.image.preview.widget.photoview.PhotoViewPager;

import web.sdk.core.plugin.jssdk.image.ImageFileUtils;
import com.valvoza.shop.webcore.jssdk.image.preview.widget.photoview.listener.PhotoTapListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreImageShowActivity extends AppCompatActivity {
    public PhotoViewPager viewPager;
    public TextView pageIndicator;
    public RelativeLayout toolBar;
    /**
     * Index of the page shown; -1 when the "current_item" extra is missing. Pages are stored in
     * list order, but outside read-only mode the caller's index counts from the end, so it is
     * converted on the way in and on the way out.
     */
    public int currentItem;
    /**
     * Set from the "onlyRead" extra. It hides the delete button, enables long-press saving and
     * turns off the index reversal.
     */
    public boolean readOnly;
    public ProgressDialog progressDialog;
    /**
     * Starts empty so that size() is safe before parsing; loadImages replaces it with the parsed
     * list.
     */
    public List<String> imageUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_image_show);
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        currentItem = intent.getIntExtra("current_item", -1);
        readOnly = intent.getBooleanExtra("onlyRead", false);
        String imagePaths = intent.getStringExtra("images");
        // initViews must run before loadImages, because loadImages uses viewPager, pageIndicator
        // and toolBar, and initViews needs readOnly, which is already read at this point.
        initViews();
        loadImages(imagePaths);
    }

    private void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        pageIndicator = (TextView) findViewById(R.id.dt);
        TextView delete = (TextView) findViewById(R.id.delete);
        toolBar = findViewById(R.id.rl_bar);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (readOnly) {
            delete.setVisibility(View.GONE);
        }
        // A single progress dialog is created here and reused by every save through showProgress
        // and dismissProgress.
        progressDialog = new ProgressDialog(this);
    }

    private void loadImages(String imagePaths) {
        // A null or empty extra sets no adapter and no page listener, so the pager stays empty and
        // the indicator is never set.
        if (!TextUtils.isEmpty(imagePaths)) {
            List<View> views = new ArrayList<>();
            imageUrls = ImageFileUtils.parseImageUrls(imagePaths);
            for (String url : imageUrls) {
                View view = View.inflate(this, R.layout.item_more_image, null);
                PhotoView imageView = view.findViewById(R.id.image);
                // A new Picasso instance is built for each image. The default image covers both
                // the loading and the failed states.
                new Picasso.Builder(this)
                        .loggingEnabled(true)
                        .build()
                        .load(url)
                        .placeholder(R.mipmap.default_image)
                        .error(R.mipmap.default_image)
                        .into(imageView);

                imageView.setOnPhotoTapListener(new PhotoTapListener() {
                    @Override
                    public void onPhotoTap(View tappedView, float x, float y) {
                        if (toolBar.getVisibility() == View.GONE) {
                            toolBar.setVisibility(View.VISIBLE);
                        } else {
                            toolBar.setVisibility(View.GONE);
                        }
                    }
                });
                // Only read-only pages get the long-press save prompt, and each listener keeps its
                // own page's URL.
                if (readOnly) {
                    imageView.setOnLongClickListener(new SaveImageLongClickListener(this, url));
                }
                views.add(view);
            }
            PagerAdapter viewPagerAdapter = new ImagePagerAdapter(views);
            viewPager.setAdapter(viewPagerAdapter);
            // With -1 the pager stays on page 0 and the indicator stays blank until the user
            // selects a page.
            if (currentItem != -1) {
                // Outside read-only mode the passed index counts from the end of the list
                if (!readOnly) {
                    // Example: with 5 images and current_item 0, the pager opens on page 4.
                    currentItem = imageUrls.size() - 1 - currentItem;
                }
                // The indicator is set by hand here because the page listener is only added
                // afterwards.
                viewPager.setCurrentItem(currentItem);
                // The displayed number is 1-based, so page 4 of 5 images passes 5 and 5.
                pageIndicator.setText(getString(R.string.viewpager_indicator,
                        currentItem + 1, imageUrls.size()));
            }
            addPageListener();
        }
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This stores the pager position, not the caller's reversed index; deleteImage
                // converts it back.
                currentItem = position;
                pageIndicator.setText(getString(R.string.viewpager_indicator,
                        currentItem + 1, imageUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the views built in loadImages instead of creating new ones. Each view is also its own
     * page key, which is why isViewFromObject compares by identity.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            View view = views.get(position);
            collection.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object o) {

            // The view is detached from the pager but stays in the list, so instantiateItem can
            // attach it again later.
            View view = (View) o;
            collection.removeView(view);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Called from SaveDialogListener. The dialog is dismissed and progress is shown on the UI
     * thread, the copy runs in the background, and the result is reported back on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    void saveImage(final DialogInterface dialog, final String imagePath) {
        new AsyncTask<Void, Void, String>() {

            @Override
            public void onPreExecute() {
                dialog.dismiss();
                showProgress("正在保存...");
            }

            @Override
            public String doInBackground(Void... params) {
                return saveToFile();
            }

            @Override
            public void onPostExecute(String result) {
                handleSaveResult(result);
            }

            private String saveToFile() {
                // The destination is the external storage root plus "/shopSdk/image/" and a
                // timestamp down to the second. The file is named at save time, so it can differ
                // from the name shown earlier in the dialog.
                String destPath = Environment.getExternalStorageDirectory() + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                // The source is resolved from imagePath for this activity. A null return signals
                // to handleSaveResult that the copy failed.
                if (ImageFileUtils.copyImage(ImageFileUtils.getImageSource(MoreImageShowActivity.this, imagePath), destPath))
                    return destPath;
                return null;
            }

            // The progress dialog is closed first in both outcomes. On success the toast shows the
            // path, and ImageFileUtils is notified of the new file.
            private void handleSaveResult(String path) {
                MoreImageShowActivity.this.dismissProgress();
                if (path != null) {
                    MoreImageShowActivity.this.showToast("已保存到：" + path);
                    ImageFileUtils.notifyImageSaved(MoreImageShowActivity.this, path);
                } else
                    MoreImageShowActivity.this.showToast("保存失败");
            }
        }.execute();

    }

    private void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation. The negative button only closes the dialog. The positive button
     * returns the current index as the "currentItem" extra with RESULT_OK and finishes the
     * activity.
     */
    public void deleteImage(View view) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要删除该图片吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // currentItem stays -1 only if no start index was given and no page has been
                // selected yet. In that case nothing is returned and the activity stays open.
                if (currentItem != -1) {
                    Intent intent = new Intent();
                    if (!readOnly)
                        currentItem = imageUrls.size() - 1 - currentItem;
                    intent.putExtra("currentItem", currentItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }
}
