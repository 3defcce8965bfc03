/*
 * Shows a picture and its title, both passed in the starting intent, and closes when its main
 * layout is tapped.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupPicture extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_picture);
        Intent intent = getIntent();
        // A missing picture extra reads as 0, which is not a valid resource id, so the screen
        // closes at once instead of showing an empty image.
        int pictureId = intent.getIntExtra(C.EXTRA_PICTURE_ID, 0);
        String title = intent.getStringExtra(C.EXTRA_PICTURE_TITLE);
        if (pictureId == 0) {
            finish();
        } else {
            // Set the view components for Main Layout
            ImageView ivMain = (ImageView)findViewById(R.id.ivPicture);
            ivMain.setImageResource(pictureId);
            TextView tvHeader = (TextView)findViewById(R.id.tvPicHeader);
            tvHeader.setText(title);
            LinearLayout frPicMain = (LinearLayout)findViewById(R.id.llPicMain);
            // The listener sits on the root layout, so tapping it finishes the popup and returns
            // to the caller.
            frPicMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
	                finish();
				}
	        	
            });
        }
    }
}
