/*
 * Shows two range seek bars, preset to 4–8 and 2000–2023, and shows a toast with the chosen
 * whole-number range whenever either one reports new values. The float callback is left empty.
 * onClick opens SettingDetailsActivity with the "settings" extra set to terms, privacy or faq,
 * depending on which row id was tapped. The back icon calls onBackPressed.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.rizlee.rangeseekbar.RangeSeekBar;

public class Z_DemoActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    RangeSeekBar rangeSeekBar, rangeSeekBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_z_demo);
        // initUi runs before ivBack is bound; it only touches the two seek bars.
        initUi();

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void initUi() {
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        rangeSeekBar1 = findViewById(R.id.rangeSeekBar1);
        rangeSeekBar.setCurrentValues(4,8);
        rangeSeekBar1.setCurrentValues(2000,2023);


        rangeSeekBar.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {
            @Override
            public void onValuesChanged(float v, float v1) {

            }

            @Override
            public void onValuesChanged(int min, int max) {
                // Both bars use the same "Value1" label, so the toast does not show which bar
                // moved.
                Toast.makeText(Z_DemoActivity.this, "Value1 " + min + " - " + max, Toast.LENGTH_SHORT).show();

            }
        });

        rangeSeekBar1.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {
            @Override
            public void onValuesChanged(float v, float v1) {

            }

            @Override
            public void onValuesChanged(int min, int max) {
                Toast.makeText(Z_DemoActivity.this, "Value1 " + min + " - " + max, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows are ignored.
        switch (view.getId()) {
            case R.id.ly_terms:
                startActivity(new Intent(Z_DemoActivity.this, SettingDetailsActivity.class)
                        .putExtra("settings", "terms"));

                break;
            case R.id.ly_privacy:
                startActivity(new Intent(Z_DemoActivity.this, SettingDetailsActivity.class)
                        .putExtra("settings", "privacy"));

                break;
            case R.id.ly_faq:
                startActivity(new Intent(Z_DemoActivity.this, SettingDetailsActivity.class)
                        .putExtra("settings", "faq"));
                break;

        }
    }
}
