// Stand-in for iwf's photo preview screen: shows the given photos one at a time, with a delete button unless turned off.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * "<" and ">" move between the photos, "删除" removes the one shown. Leaving always returns RESULT_OK with
 * the photos left under KEY_SELECTED_PHOTOS.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos = new ArrayList<>();
    private int current;
    private TextView tvIndex;
    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (given != null) {
            photos.addAll(given);
        }
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tvIndex = new TextView(this);
        root.addView(tvIndex);
        ivPhoto = new ImageView(this);
        ivPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(ivPhoto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button btPrev = new Button(this);
        btPrev.setText("<");
        buttons.addView(btPrev);
        Button btDelete = new Button(this);
        btDelete.setText("删除");
        if (getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            buttons.addView(btDelete);
        }
        Button btNext = new Button(this);
        btNext.setText(">");
        buttons.addView(btNext);
        root.addView(buttons);
        setContentView(root);

        btPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0) {
                    current--;
                    show();
                }
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < photos.size() - 1) {
                    current++;
                    show();
                }
            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes at once; iwf's viewer asks for confirmation before removing the last
                // photo and offers an undo for the others.
                photos.remove(current);
                current = Math.max(0, Math.min(current, photos.size() - 1));
                show();
                if (photos.isEmpty()) {
                    finish();
                }
            }
        });
        show();
    }

    private void show() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(photos));
        setResult(RESULT_OK, data);
        if (photos.isEmpty()) {
            return;
        }
        tvIndex.setText((current + 1) + "/" + photos.size());
        Glide.with(this).load(photos.get(current)).into(ivPhoto);
    }
}
