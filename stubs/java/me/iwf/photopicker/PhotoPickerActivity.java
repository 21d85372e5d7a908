// Stand-in for iwf's photo picker screen: a plain checklist of the photos in the device's Pictures folder.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the photos given as already selected (checked), then every image file in the public Pictures
 * folder. "确定" returns the checked paths under KEY_SELECTED_PHOTOS; back returns nothing.
 */
public class PhotoPickerActivity extends Activity {

    private ListView lvPhotos;
    private ArrayList<String> paths = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (selected != null) {
            paths.addAll(selected);
        }
        // Lists only the top level of the public Pictures folder, picked by file name ending;
        // iwf's picker shows every image in the device's media store, grouped by album.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                if (file.isFile() && image && !paths.contains(file.getAbsolutePath())) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button btSure = new Button(this);
        btSure.setText("确定");
        root.addView(btSure);
        lvPhotos = new ListView(this);
        lvPhotos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvPhotos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        root.addView(lvPhotos, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        for (int i = 0; selected != null && i < selected.size(); i++) {
            lvPhotos.setItemChecked(i, true);
        }
        lvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lvPhotos.isItemChecked(position) && lvPhotos.getCheckedItemCount() > maxCount) {
                    lvPhotos.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "照片数量最多为" + maxCount, Toast.LENGTH_SHORT).show();
                }
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = lvPhotos.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
