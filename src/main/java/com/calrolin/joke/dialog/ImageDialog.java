/*
 * Shows a full-width dialog that loads one image URL with Universal Image Loader, lets the user
 * pinch-zoom and drag it through PhotoView, and can save it to the app's download folder. Each
 * time the dialog starts, onStart makes sure a PhotoViewAttacher exists and starts the load. A
 * finished load stores the bitmap for saving and refreshes the attacher, while a failed load
 * dismisses the dialog. onStop cleans up and nulls the attacher, which is why onStart and the load
 * callback both check it for null.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.joke.R;
import com.calrolin.joke.data.DataCenter;
import com.calrolin.joke.utils.FileUtils;
import com.calrolin.joke.utils.LOG;
import com.calrolin.joke.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *
 * 展示图片对话框
 *
 */
public class ImageDialog extends Dialog implements View.OnClickListener{

    /** contentView*/
    View contentView;

    /** 关闭按钮*/
    TextView close;

    /** 保存图片按钮*/
    TextView save;

    /** 图片控件*/
    ImageView image;

    /** 保存bitmap*/
    Bitmap bitmap;

    /** 处理缩放、拖动等事件*/
    PhotoViewAttacher mAttacher;

    /** 当前上下文*/
    Context context;

    /** 显示图片url*/
    String imageUrl;

    /**
     * 构造方法
     * @param context context
     */
    public ImageDialog(Context context) {
        // Delegates to the two-argument constructor with an empty URL.
        this(context, "");
    }

    /**
     * 构造方法
     * @param context context
     * @param imageUrl imageUrl
     */
    public ImageDialog(Context context, String imageUrl) {
        super(context, R.style.Default_DialogTheme);
        this.context = context;
        this.imageUrl = imageUrl;
        LOG.e(this.imageUrl);

        initView();

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框尺寸
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置对话框动画
        window.setWindowAnimations(R.style.ImageDialogAnimation);


    }


    /**
     * 初始化View
     */
    private void initView() {
        //contentView
        contentView = View.inflate(context, R.layout.dialog_image_layout, null);

        close = (TextView) contentView.findViewById(R.id.close);
        save = (TextView) contentView.findViewById(R.id.save);
        image = (ImageView) contentView.findViewById(R.id.image);

        // An attacher is made here and again in onStart after each onStop, so one is live while
        // the dialog is showing.
        mAttacher = new PhotoViewAttacher(image);

        mAttacher.setScaleType(ImageView.ScaleType.CENTER);

        close.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        //onStop 释放了上一次的缩放处理，再次显示时重建
        if (mAttacher == null) {
            mAttacher = new PhotoViewAttacher(image);
            mAttacher.setScaleType(ImageView.ScaleType.CENTER);
        }

        // The load restarts on every onStart, so reopening the same dialog displays the image
        // again through the loader.
        ImageLoader.getInstance().displayImage(imageUrl, image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Any load failure closes the dialog without a message.
                dismiss();
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Kept so saveImg can write it; until this runs, the save button does nothing.
                ImageDialog.this.bitmap = bitmap;
                //对话框已关闭时不再更新
                if (mAttacher != null) {
                    // update() makes the attacher re-measure the newly set drawable so zoom and
                    // centering apply to it.
                    mAttacher.update();
                }
            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup releases the attacher's hold on the ImageView; nulling it tells onStart to build
        // a fresh one.
        mAttacher.cleanup();
        mAttacher = null;
    }

    @Override
    public void show() {
        setContentView(contentView);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.save:
                saveImg();
                break;
        }
    }

    /**
     * 保存图片
     */
    private void saveImg() {

        // With no bitmap yet, for example while the image is still loading, tapping save silently
        // does nothing.
        if(bitmap != null) {
            // The file name uses the current time in milliseconds, so a time of 123456 gives
            // weshare_123456.jpg and repeated saves do not overwrite each other unless made in the
            // same millisecond.
            String savePath = DataCenter.get().getAppInfo().getDownloadImgPath().getAbsolutePath() + "/weshare_" + System.currentTimeMillis() + ".jpg";
            if(FileUtils.saveBitmap(bitmap, savePath)) {
                ToastUtil.show(context.getString(R.string.save_img_success) + savePath);
            } else {
                ToastUtil.show(context.getString(R.string.save_img_failed));
            }
        }
    }
}
