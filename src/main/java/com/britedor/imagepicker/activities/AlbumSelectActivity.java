/*
 * Lets the user pick photos from the device's shared image store for the caller. onCreate reads
 * the limit, builds the toolbar and grid, and then loads the photos either at once or after the
 * read permission is granted. loadImages fills images, the list both the activity and the inner
 * adapter read. Each grid tap goes through toggleSelection, which changes selectedImages and then
 * refreshes the toolbar count and the grid. The adapter dims each cell whose Image object is in
 * selectedImages.
 */
package com.britedor.imagepicker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.britedor.R;
import com.britedor.imagepicker.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's photos (newest first) from the MediaStore and lets the user pick up to the
 * "limit" extra. Done returns the picked ones as the "images" extra, a list of Image with their
 * file paths, with RESULT_OK; leaving without a pick returns RESULT_CANCELED.
 */
public class AlbumSelectActivity extends AppCompatActivity {
    public static final String LIMIT = "limit";
    public static final String IMAGES = "images";
    private static final int READ_IMAGES_PERMISSION_REQUEST = 100;

    /**
     * The most photos that can be picked at once; with 0, every tap is refused.
     */
    private int limit;
    private List<Image> images = new ArrayList<>();
    /**
     * Declared as ArrayList because putParcelableArrayListExtra takes an ArrayList of Parcelable
     * items.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    private ImageGridAdapter imageGridAdapter;
    private TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        // Without a "limit" extra, only one photo can be picked.
        limit = getIntent().getIntExtra(LIMIT, 1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarText = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // This must run after toolbarText is found, or setText would hit a null view.
        updateTitle();

        GridView gridView = (GridView) findViewById(R.id.grid_view);
        imageGridAdapter = new ImageGridAdapter();
        gridView.setAdapter(imageGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes images, the same list the adapter counts, so the tapped
                // cell and the toggled Image match.
                toggleSelection(images.get(position));
            }
        });

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads the first image of the list, so an empty pick is a cancel.
                if (!selectedImages.isEmpty()) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(IMAGES, selectedImages);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        // Photos are read with READ_MEDIA_IMAGES from Android 13 on, READ_EXTERNAL_STORAGE before.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Either branch ends in loadImages: directly here, or from onRequestPermissionsResult once
        // the user grants access.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_IMAGES_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_IMAGES_PERMISSION_REQUEST) {
            // An empty grantResults counts as a denial, so the screen closes without loading any
            // photos.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "Permission to read photos is needed to pick one", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void loadImages() {
        // Clearing first stops a second load from listing every photo twice.
        images.clear();
        // Only the file path column is read. Sorting by DATE_ADDED descending puts the newest
        // photo in the first cell. A null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // This throws if the store has no DATA column, rather than reading a wrong column.
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.path = cursor.getString(dataColumn);
                images.add(image);
            }
            cursor.close();
        }
        // The grid is redrawn once, after all rows are read.
        imageGridAdapter.notifyDataSetChanged();
    }

    /**
     * Image shows no equals, so contains and remove match the same objects taken from images. A
     * second tap on a cell therefore finds its photo. For example, with limit 3 and three photos
     * picked, tapping a fourth shows the toast and changes nothing.
     */
    private void toggleSelection(Image image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (selectedImages.size() < limit) {
            selectedImages.add(image);
        } else {
            Toast.makeText(this, "You can select up to " + limit + " image(s)", Toast.LENGTH_SHORT).show();
            // Nothing changed, so the title and grid are not refreshed.
            return;
        }
        updateTitle();
        imageGridAdapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        // With two of five picked, this reads "Selected 2/5".
        toolbarText.setText("Selected " + selectedImages.size() + "/" + limit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow leaves without setting a result, the same as Back.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One photo per cell; a picked photo is shown dimmed.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position is the only id the grid needs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when no recycled cell is handed in.
                convertView = getLayoutInflater().inflate(R.layout.album_select_grid_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            Image image = images.get(position);
            // Glide's load into a recycled ImageView replaces the request for the photo the cell
            // showed before.
            Glide.with(AlbumSelectActivity.this).load(image.path).into(imageView);
            // Alpha is set on every bind because a recycled cell keeps the alpha of its last
            // photo.
            imageView.setAlpha(selectedImages.contains(image) ? 0.4f : 1f);
            return convertView;
        }
    }
}
