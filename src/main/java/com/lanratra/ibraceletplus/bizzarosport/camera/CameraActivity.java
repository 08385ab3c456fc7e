package com.lanratra.ibraceletplus.bizzarosport.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote camera: a preview that takes a picture on its shutter button and on the bracelet's shutter
 * key (device action 2), saving the JPEG under P_IMAGE_PATH.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean previewing = false;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 2) {
                takePicture();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.svCamera)).getHolder().addCallback(this);
        findViewById(R.id.btnShutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        registerReceiver(receiver, new IntentFilter(CommonAttributes.ACTION_DEVICE_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /** Opens the back camera (the screen is portrait) on the first call and (re)starts the preview. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (camera == null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                camera = Camera.open(0);
                camera.setDisplayOrientation(info.orientation);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(info.orientation);
                camera.setParameters(parameters);
            }
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera unavailable", e);
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        previewing = false;
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (!previewing) {
            return;
        }
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String dir = SysUtil.createSDCardDir(CommonAttributes.P_IMAGE_PATH);
                if (!dir.isEmpty()) {
                    try (FileOutputStream out = new FileOutputStream(File.createTempFile("IMG_", ".jpg", new File(dir)))) {
                        out.write(data);
                    } catch (IOException e) {
                        Log.e(TAG, "picture not saved", e);
                    }
                }
                camera.startPreview();
                previewing = true;
            }
        });
    }
}
