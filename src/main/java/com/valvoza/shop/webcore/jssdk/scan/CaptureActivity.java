/*
 * Full-screen scanner that reads a barcode either from the live camera or from one picked gallery
 * image. onCreate builds a CaptureManager from the launching intent and starts decoding, and the
 * lifecycle, permission and state callbacks shown are forwarded to it. The gallery button opens an
 * image selector under request code 1003. The picked file is compressed and then decoded off the
 * main thread with a ZXing reader, and a hit ends the activity with the result keys
 * IntentIntegrator reads. picPaths is static, so every instance shares it.
 */
package com.valvoza.shop.webcore.jssdk.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.jssdk.image.compress.CompressionPredicate;
import com.valvoza.shop.webcore.jssdk.image.compress.Luban;
import com.valvoza.shop.webcore.jssdk.image.compress.OnCompressListener;
import com.valvoza.shop.webcore.jssdk.image.imageselector.GlideLoader;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageConfig;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivity extends Activity {
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    /**
     * Same values as the type constants in ScanCodeHandler: 0 all formats, 1 one-dimensional, 2
     * QR.
     */
    public static final int TYPE_ALL = 0;

    public static final int TYPE_ONE_D_CODE = 1;
    public static final int TYPE_QR_CODE = 2;

    /**
     * 一维码/二维码
     * 0:all
     * 1:一维码
     * 2:二维码
     */
    public static final String EXTRA_SCAN_TYPE = "extra_scan_type";

    //获取选中图片的数组
    public static List<String> picPaths = new ArrayList<>();
    private void compressPic(String path) {
        // The ignoreBy threshold and the filter decide what Luban skips. Empty paths and GIFs are
        // never compressed. On an error the original file is decoded instead.
        Luban.with(this)
                .load(new File(path))
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file ends the attempt silently, and the activity stays open on the
                // scanner.
                if (file != null) {
                    decodeCode(file.getPath());
                }
            }

            @Override
            public void onError(Throwable e) {
                decodeCode(path);
            }
        }).launch();
    }

    /**
     * Decodes a still image on a new thread so bitmap loading and TRY_HARDER decoding stay off the
     * UI thread. When the file is not a readable bitmap or holds no code, nothing is reported and
     * the activity stays open.
     */
    private void decodeCode(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap scanBitmap = BitmapFactory.decodeFile(path);
                if (scanBitmap == null) {
                    return;
                }
                // One ARGB int per pixel, read row by row with a stride equal to the width. A 1000
                // x 800 image gives 800,000 entries, which RGBLuminanceSource turns into grey
                // levels.
                int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
                scanBitmap.getPixels(pixels,0, scanBitmap.getWidth(),0,0, scanBitmap.getWidth(), scanBitmap.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                // TRY_HARDER trades speed for accuracy. The code may sit anywhere in the picked
                // image.
                hints.put(DecodeHintType.TRY_HARDER,true);
                // The character set hint makes byte content in the code decode as UTF-8.
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                // No POSSIBLE_FORMATS hint is given, so MultiFormatReader tries every format it
                // supports, whatever type the page asked for.
                MultiFormatReader reader = new MultiFormatReader();
                try {
                    Result result = reader.decode(bitmap1, hints);
                    // The action and the three extras use the keys that
                    // IntentIntegrator.parseActivityResult reads, so ScanCodeHandler handles a
                    // gallery result the same way as a camera one.
                    Intent intent = new Intent();
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    // 设置结果字符串，直接传递结果的类型可以是：boolean、 int、 long、 char、 String、 byte、数组
                    intent.putExtra("SCAN_RESULT", result.getText());
                    intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                    intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());

                    // 设置结果并退出
                    setResult(RESULT_OK, intent);
                    // Finishing delivers this intent to the activity that launched the scan
                    // through IntentIntegrator.
                    finish();
                } catch (NotFoundException e) {
                    // NotFoundException means no code was located. Only a stack trace is printed,
                    // and the user can pick again.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Opens the image selector for a single picture, with picPaths preselected, a camera entry and
     * files under /shopSdk/camera. Request code 1003 must match the check in onActivityResult for
     * the pick to be handled.
     */
    private void selectImage() {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.title_color))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.title_color))
                //多选图片最大数量
                .mutiSelectMaxSize(1)
                //传入已选的数组
                .pathList(picPaths)
                //设置文件夹路径
                .filePath("/shopSdk/camera")
                .showCamera()
                .requestCode(1003)
                .build();
        ImageSelector.open(CaptureActivity.this, imageConfig);
    }


    private void setClickListener() {
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                selectImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Sets the layout and returns its DecoratedBarcodeView. onCreate must call this before it
     * builds the CaptureManager, which wraps that view.
     */
    public DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_capture);
        return findViewById(R.id.decoraBarcodeView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 with RESULT_OK is handled here, so a cancelled pick leaves the scanner
        // as it was.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // Only the first path is used, in line with the one-image limit. Clearing picPaths
                // keeps the next selector from opening with this image preselected.
                compressPic(paths.get(0));
                picPaths.clear();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeScannerView = initializeContent();
        // Order matters: the view must exist before CaptureManager wraps it, and
        // initializeFromIntent applies the settings carried by the launching intent before decode
        // starts reading camera frames.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        setClickListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released after the activity's own teardown.
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and only keys it does not consume reach the
        // default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the manager can react to the camera permission it requested.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state is what initializeFromIntent gets back through savedInstanceState after
        // the activity is recreated.
        capture.onSaveInstanceState(outState);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent newIntent){
        super.onNewIntent(newIntent);
        // The new intent goes only to the analytics push tracker.
        PushAutoTrackHelper.onNewIntent(this, newIntent);
    }
}
