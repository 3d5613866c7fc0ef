// Stand-in for RxPaparazzo (com.miguelbcr.ui:RxPaparazzo), which no reachable registry serves. It keeps the members the
// app calls: register, takeImage(activity).crop(options).usingGallery()/usingCamera(). A headless fragment starts the
// gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) intent for a result, copies the picked image into
// <filesDir>/RxPaparazzo/ and emits its path on the main thread. Cropping is done plainly (a centred cut to the aspect
// ratio, no crop screen). The copy runs on the main thread, unlike the real library.
package com.miguelbcr.ui.rx_paparazzo;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.miguelbcr.ui.rx_paparazzo.entities.Options;
import com.miguelbcr.ui.rx_paparazzo.entities.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.functions.Action2;

public final class RxPaparazzo {
    private static final int REQUEST = 0x5A;

    private RxPaparazzo() {
    }

    /** The real library registers its activity-result helper here; the stand-in's picker fragment needs nothing. */
    public static void register(Application application) {
    }

    public static <T extends Activity> SingleSelectionBuilder<T> takeImage(T activity) {
        return new SingleSelectionBuilder<>(activity);
    }

    public static class SingleSelectionBuilder<T extends Activity> {
        private final T activity;
        private Options options;

        SingleSelectionBuilder(T activity) {
            this.activity = activity;
        }

        public SingleSelectionBuilder<T> crop(Options options) {
            this.options = options;
            return this;
        }

        public Observable<Response<T, String>> usingGallery() {
            return pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), null);
        }

        public Observable<Response<T, String>> usingCamera() {
            File file = newFile(activity);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".rxpaparazzo", file);
            return pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), file);
        }

        private Observable<Response<T, String>> pick(Intent intent, File cameraFile) {
            return Observable.create(subscriber -> {
                PickerFragment fragment = new PickerFragment();
                fragment.onResult = (resultCode, data) -> {
                    try {
                        String path = resultCode == Activity.RESULT_OK ? save(activity, data, cameraFile, options) : null;
                        subscriber.onNext(new Response<T, String>(path, resultCode));
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                };
                FragmentManager fm = activity.getFragmentManager();
                fm.beginTransaction().add(fragment, "RxPaparazzo").commit();
                fm.executePendingTransactions();
                try {
                    fragment.startActivityForResult(intent, REQUEST);
                } catch (ActivityNotFoundException e) {
                    subscriber.onError(e);
                }
            });
        }
    }

    /** Holds the pending request; the result comes back to it from the host activity. */
    public static class PickerFragment extends Fragment {
        Action2<Integer, Intent> onResult;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode == REQUEST && onResult != null) {
                onResult.call(resultCode, data);
            }
        }
    }

    static File newFile(Context context) {
        File dir = new File(context.getFilesDir(), "RxPaparazzo");
        dir.mkdirs();
        return new File(dir, "IMG-" + System.currentTimeMillis() + ".jpg");
    }

    static String save(Context context, Intent data, File cameraFile, Options options) throws IOException {
        File file = cameraFile != null ? cameraFile : newFile(context);
        if (file.length() == 0) {
            Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                throw new IOException("No image was returned");
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("Cannot open " + uri);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        }
        // Without a positive aspect ratio on both axes, the image is kept as picked, while the
        // library's crop(options) still opens its crop screen, with a free ratio.
        if (options != null && options.getAspectRatioX() > 0 && options.getAspectRatioY() > 0) {
            Bitmap src = BitmapFactory.decodeFile(file.getPath());
            if (src != null) {
                float ratio = options.getAspectRatioX() / options.getAspectRatioY();
                int w = src.getWidth(), h = src.getHeight();
                int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(w / ratio));
                write(Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch), file);
            }
        }
        return file.getAbsolutePath();
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
