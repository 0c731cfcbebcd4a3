/*
 * Opens the picture file passed as an absolute path and shows it decoded as a bitmap. Each tap on
 * rotate replaces the bitmap with a copy turned a quarter turn clockwise. Save overwrites the same
 * file with the current bitmap as JPEG and closes the screen. If writing fails, the error is
 * logged and shown, and the screen stays open.
 */
package de.belsara.common_libs.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.libs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits a picture in place: it can be turned by quarter turns and is written back to its file
 * as JPEG on save.
 */
public class EditImageActivity extends AppCompatActivity {
    private static final String TAG = "EditImageActivity";
    private static final String EXTRA_FILE = "file";

    private File file;
    private Bitmap bitmap;
    private ImageView imageView;

    public static void editImage(Activity activity, File file) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        file = new File(getIntent().getStringExtra(EXTRA_FILE));
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.rotate_button).setOnClickListener(v -> {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // A new bitmap is made on every turn, with width and height swapped: 800×600 becomes
            // 600×800. The last argument smooths the pixels while turning.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);
        });
        findViewById(R.id.save_button).setOnClickListener(v -> {
            // Opening the stream empties the original file, and try-with-resources closes it even
            // when writing fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Always written as JPEG at quality 90 of 100, whatever format the file had
                // before.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // Reached only if the file could be opened and written without an exception.
                finish();
            } catch (IOException e) {
                Log.e(TAG, "Bild konnte nicht gespeichert werden", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
