/*
 * Gives CameraActivity mounted external storage and one back camera turned 90 degrees, builds it,
 * and fires surfaceChanged on its preview holder as a device would once the surface is sized. It
 * then counts the files in the picture folder after each device-action broadcast and after a
 * shutter click.
 */
package com.lanratra.ibraceletplus.bizzarosport.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The bracelet's shutter key (device action 2) and the shutter button each save a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Test
    public void shutterKeyAndButtonSavePictures() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.svCamera);
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
        // This is the same folder the activity saves into, resolved through SysUtil; it starts
        // empty.
        File dir = new File(SysUtil.createSDCardDir(CommonAttributes.P_IMAGE_PATH));

        Intent action = new Intent(CommonAttributes.ACTION_DEVICE_ACTION);
        // Type 1 saves nothing; idle delivers the broadcast to the activity's receiver on the main
        // looper.
        activity.sendBroadcast(action.putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dir.list().length);
        // putExtra on the same intent replaces "type" with 2.
        activity.sendBroadcast(action.putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dir.list().length);
        assertTrue(dir.list()[0].endsWith(".jpg"));
        // The click saves without any idling, so the count is checked right away.
        activity.findViewById(R.id.btnShutter).performClick();
        assertEquals(2, dir.list().length);
    }
}
