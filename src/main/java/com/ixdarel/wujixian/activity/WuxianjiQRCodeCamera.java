/*
 * Scans a QR code from the camera preview to bind an ETM. Once the preview surface exists, a timer
 * asks the camera to autofocus every 2.5 s, and each successful focus arms a one-shot preview
 * callback. That callback decodes the frame with ZXing and posts the text to a main-thread
 * handler. The handler acts only on http: links that carry a non-empty etmSerial parameter: it
 * saves that serial through BindETMManager, opens MainActivity and broadcasts the bind change. The
 * FINISHED flag, set in onDestroy, makes both the frame callback and the handler drop work that
 * arrives after the screen is gone.
 */
package com.ixdarel.wujixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.mall.widget.MyCameraSurfaceView;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.android.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class WuxianjiQRCodeCamera extends BaseFragmentActivity {

    /**
     * Set only in onDestroy and read by the preview callback and the handler, so frames and
     * messages that arrive late are ignored.
     */
    private boolean FINISHED = false;
    private SurfaceView Serface;
    private MyCameraSurfaceView Serfacecover;
    /**
     * Pixel size of the cover's centre scan box, read in surfaceCreated and passed with every
     * frame to build the decode source.
     */
    int dstWidth;
    int dstHeight;
    private TextView goBackView;
    private TextView titleView;
    private LinearLayout leftTopLay;
    private Timer mtimer;
    private TimerTask mTimerTask;

    private final int DECODESUCCESS = 0;
    private final int NOBAR = 2;
    private Handler mainHandler;
    private boolean THREADBUSY = false;
    private Button gobackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuxianji_activity_codeqr);
        // CameraManager has to be set up before the surface callback is attached, because
        // surfaceCreated calls CameraManager.get() to open the camera.
        CameraManager.init(getApplication());
        handlerCreate();
        findWidget();
        initWidget();
        // The constructor registers the object on the holder, so no reference needs to be kept
        // here; camera work starts only once the surface is created.
        new MySurfacecallBack(Serface.getHolder());
    }

    class MySurfacecallBack implements SurfaceHolder.Callback{

        private SurfaceHolder mholder;
        private Camera.PreviewCallback previewCallback;
        private Camera mCamera;
        private Camera.AutoFocusCallback mAutoFocusCallBack;
        private int tm;

        public MySurfacecallBack(SurfaceHolder holder) {
            mholder = holder;
            mholder.addCallback(this);
            // Push buffers are what older devices need for a camera preview
            // surface.
            mholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The box size is read before the camera starts, so the first frame decoded already
            // uses it. It depends on initWidget having set the box earlier in onCreate.
            initWidthHeight();
            initCamera(mholder);
            if (mCamera != null) {
                initCallBack();
                mtimer = new Timer(true);
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            mCamera.autoFocus(mAutoFocusCallBack);
                        } catch (Exception e) {
                            System.out.println("can't autoFocus");
                        }
                    }
                };
                // The first focus request runs at once and then every 2500 ms. The timer runs on a
                // daemon thread and is cancelled in surfaceDestroyed.
                mtimer.schedule(mTimerTask, 0, 2500);
            }
        }


        private void initCamera(SurfaceHolder holder) {
            try {
                CameraManager.get().openDriver(Serface.getHolder(), Serface.getWidth(), Serface.getHeight());
                mCamera = CameraManager.get().getCamera();
                setCameraDisplayOrientation(WuxianjiQRCodeCamera.this,mCamera);
                mCamera.setPreviewDisplay(mholder);
                if (mCamera != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPictureFormat(PixelFormat.JPEG);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
            } catch (Exception exception) {
                // If opening or setting up fails, the camera is released if one was obtained, the
                // user is told, and the screen closes with the back transition.
                if (null != mCamera) {
                    mCamera.release();
                }
                //No camera was opened!
                Toast.makeText(getBaseContext(),"相机打开失败", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
                finish();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
            }

        }

        private void initCallBack() {
            previewCallback = new Camera.PreviewCallback()
            {
                // Synchronized, so two deliveries never decode at the same time. Any decode
                // failure, including a frame with no code in it, ends in the catch and is only
                // logged; the next successful focus arms another frame.
                public synchronized void onPreviewFrame(byte[] data, Camera camera)
                {
                    if (FINISHED || data == null) {
                        return;
                    }
                    try {
                        Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                        // Passes both the full preview size and the centre-box size dstWidth x
                        // dstHeight, so the source is built from the box region rather than from
                        // the whole frame.
                        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, size.width, size.height,dstWidth,dstHeight);   //构造数据源
                        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));  //二值化，生成由1和0组成的位图
                        MultiFormatReader reader = new MultiFormatReader();
                        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
                        Result result = reader.decode(bitmap,hints);  //进行解码
                        System.gc();
                        String strResult = result.getText();
                        // The text is handed to mainHandler because handling it starts activities
                        // and touches the UI, which must happen on the main thread.
                        Message mg = mainHandler.obtainMessage(DECODESUCCESS,strResult);
                        mainHandler.sendMessage(mg);
                    } catch (Exception e) {
                        System.out.println("can't getBarcodeFormat");
                    }
                }
            };
            mAutoFocusCallBack = new Camera.AutoFocusCallback()
            {
                // A frame is armed only when focus succeeds, and setOneShotPreviewCallback
                // delivers a single frame. Decoding therefore runs at most once per successful
                // focus rather than on every preview frame.
                public void onAutoFocus(boolean success, Camera camera)
                {
                    if (success)
                    {
                        if (mCamera != null && previewCallback != null) {
                            mCamera.setOneShotPreviewCallback(previewCallback);
                        }
                    }

                }
            };
        }

        private void initWidthHeight(){
            dstWidth = Serfacecover.getCenterWidth();
            dstHeight = Serfacecover.getCenterHeight();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        /**
         * The timer is stopped first so that no further autofocus calls are made. The frame
         * callback is then detached and the driver closed.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mtimer != null) {
                mtimer.cancel();
            }
            mtimer = null;
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera = null;
            }
            CameraManager.get().closeDriver();
            mAutoFocusCallBack = null;
        }
    }

    private void findWidget() {
        Serface = (SurfaceView) findViewById(R.id.surface_camera);
        Serfacecover = (MyCameraSurfaceView) findViewById(R.id.surface_camera_cover);
        goBackView= (TextView) findViewById(R.id.tv_back);
        titleView= (TextView) findViewById(R.id.text_title);
        leftTopLay= (LinearLayout) findViewById(R.id.left_top_lay);
        goBackView = (TextView) findViewById(R.id.tv_back);
    }

    private void initWidget() {
        titleView.setText("扫一扫");
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
            }
        });
        // Sets the scan box to 240 x 160 dp converted to pixels; surfaceCreated later reads it
        // back as the size of the decode region.
        Serfacecover.setCenterWidthAndheight(DensityUtil.dip2px(this, 240),DensityUtil.dip2px(this, 160));
    }

    @SuppressLint("HandlerLeak")
    private void handlerCreate() {
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (FINISHED) {
                    return;
                }
                if ((msg.what != NOBAR)&&(msg.what != DECODESUCCESS)) {
                    return;
                }
                String strResult = (String) msg.obj;
                // Only text starting with http: is handled. Any other code, or a link with no
                // etmSerial value or an empty one, leaves the scanner running with no feedback;
                // for example, a link whose etmSerial parameter is 123 saves ETM 123. Message
                // codes other than NOBAR and DECODESUCCESS are dropped just above.
                if (strResult.startsWith("http:")) {
                    String etmid = NetWorkUtil.getValueFromUri(strResult,"etmSerial");
                    if (etmid != null && !"".equals(etmid)) {
                        WuxianjiETMModle modle = new WuxianjiETMModle();
                        modle.setEtmSerial(etmid);
                        BindETMManager.getInstance(getApplication()).saveETM(modle);
                        Intent in = new Intent();
                        in.setClass(getBaseContext(),MainActivity.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
                        // Receivers registered for this action are told that the bound ETM
                        // changed; the save above runs before it is sent.
                        Intent intent = new Intent("ixdarel_bind_etm_changed_broadcast");
                        sendBroadcast(intent);
                        showMsg("绑定ETM成功");
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Set before the superclass teardown, so callbacks that are already queued see it and
        // stop.
        FINISHED = true;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static void setCameraDisplayOrientation(Activity activity, Camera camera) {

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // getRotation returns 0 to 3, one step per quarter turn, and the preview is turned 90
        // degrees ahead of the screen rotation, wrapped into 0 to 359. For example, rotation 0
        // gives 450, minus 360, which is 90; rotation 1 gives 360, which becomes 0; rotation 2
        // gives 270; rotation 3 gives 180.
        int degrees = 450 - rotation * 90;

        if (degrees >= 360) {
            degrees -=  360;
        }
        camera.setDisplayOrientation(degrees);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            // Back is consumed here so the screen closes with the reversed o_ transition instead
            // of the default one.
            case KeyEvent.KEYCODE_BACK:
                finish();
                System.gc();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
                return true;

            default:
                return super.onKeyDown(keyCode, event);

        }

    }

}
