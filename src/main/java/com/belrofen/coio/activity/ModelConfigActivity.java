/*
 * Mandatory model-choice screen that the splash opens when the user is logged in but not
 * configured. Confirm maps the checked radio button to a numeric string id and stores it as
 * selected_model_id together with model_configured true. It then starts MainActivity and finishes,
 * and back presses are intercepted so the screen cannot be left any other way.
 */
package com.belrofen.coio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;

public class ModelConfigActivity extends AppCompatActivity {

    private RadioGroup rgModels;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_config);

        rgModels = findViewById(R.id.rg_models);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(v -> {
            int checked = rgModels.getCheckedRadioButtonId();
            if (checked == View.NO_ID) {
                Toast.makeText(this, "请选择一个模型", Toast.LENGTH_SHORT).show();
                return;
            }

            String modelId;
            if (checked == R.id.rb_gpt35) {
                modelId = "1";
            } else if (checked == R.id.rb_gpt4) {
                modelId = "2";
            } else if (checked == R.id.rb_claude) {
                modelId = "3";
            } else {
                // Any checked button other than the first three, such as rb_deepseek, falls
                // through to "4".
                modelId = "4";
            }

            VirtualApp.getInstance().getPrefs().edit()
                    .putString("selected_model_id", modelId)
                    .putBoolean("model_configured", true)
                    .apply();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    /**
     * Without a call to super, the default finish never runs and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        // 必须选完模型才能走
        Toast.makeText(this, "请先选择模型", Toast.LENGTH_SHORT).show();
    }
}
