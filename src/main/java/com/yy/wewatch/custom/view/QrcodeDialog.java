/*
 * Shows a top-anchored dialog whose image displays a QR code encoding the URL given at
 * construction. setContentView(int) must run before show so the image view is found; show then
 * encodes the URL once, sized from that view's layout params, caches the matrix and renders it as
 * a bitmap.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import com.yy.wewatch.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrcodeDialog extends Dialog{
    private ImageView mImageView;
    private String mUrl = "";
    private BitMatrix mBitMatrix = null;
    /**
     * Cleared after each show and set again by dismiss, so a second show while the dialog is up
     * does nothing.
     */
    private boolean mNeedShow = true;

    public QrcodeDialog(Context context,int theme,String url) {
        super(context, theme);
        mUrl = url;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initWindow();
    }

    @Override
    public void show() {
        if(mNeedShow){
            super.show();
            // Encodes only while no matrix is cached; if encoding throws, the error is printed, no
            // image is set, and the next show retries.
            if(mBitMatrix == null){
                try {
                    mBitMatrix =  new QRCodeWriter().encode(mUrl, BarcodeFormat.QR_CODE, mImageView.getLayoutParams().height, mImageView.getLayoutParams().width,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(mBitMatrix != null){
                mImageView.setImageBitmap(toBitmap(mBitMatrix));
            }
            mNeedShow = false;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mNeedShow = true;
    }
    
    private void initWindow(){
        getWindow().setGravity(Gravity.TOP);
        mImageView = (ImageView) findViewById(R.id.qrcode_image);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Maps each module to one pixel, black when set and white otherwise, so the bitmap matches the
     * matrix's dimensions.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int H = matrix.getHeight();
        int W = matrix.getWidth();
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.RGB_565);
        for (int y = 0; y < W; y++) {
            for (int x = 0; x < H; x++) {
                bmp.setPixel(y, x, matrix.get(y, x) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }
}
