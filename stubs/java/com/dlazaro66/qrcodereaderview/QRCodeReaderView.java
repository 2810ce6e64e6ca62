// Stand-in for QRCodeReaderView 1.x (com.dlazaro66), the camera view that decodes QR codes; no registry here serves it.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/** A plain view in the camera's place: read(text) hands a decoded code to the listener, as the camera does. */
public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    /** The camera's preview control. */
    public static class CameraManager {
        public void startPreview() {
        }

        public void stopPreview() {
        }
    }

    private final CameraManager cameraManager = new CameraManager();
    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** What the camera does when a frame shows a code. */
    public void read(String text) {
        listener.onQRCodeRead(text, new PointF[0]);
    }
}
