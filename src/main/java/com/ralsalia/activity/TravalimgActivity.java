/*
 * Shows a "Coming Soon" Toast and displays the drawable resource whose id arrives in the launching
 * Intent's image extra. Without that extra the id defaults to 0 and no image is shown.
 */
package com.ralsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;

public class TravalimgActivity extends AppCompatActivity {

   ImageView selectedImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travalimg);

        selectedImage=findViewById(R.id.selectedImage);
        Intent intent=getIntent();
        Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
        selectedImage.setImageResource(intent.getIntExtra("image",0));

    }
}
