/*
 * Screen for editing the user's own API URL, key and model name, prefilled from VirtualApp and
 * saved back to it. Chips fill in the model name and base URL for common providers. The two OpenAI
 * chips set the URL only when that field is empty, while the other two always overwrite it. Saving
 * requires a non-empty key and model but accepts an empty URL, which VirtualApp later reads back
 * as its default.
 */
package com.belrofen.coio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.ChipGroup;
import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;

public class ApiSettingsActivity extends AppCompatActivity {

    private EditText etApiUrl, etApiKey, etModelId;
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_settings);

        etApiUrl = findViewById(R.id.et_api_url);
        etApiKey = findViewById(R.id.et_api_key);
        etModelId = findViewById(R.id.et_model_id);
        tvStatus = findViewById(R.id.tv_status);
        Button btnSave = findViewById(R.id.btn_save);
        ChipGroup chipGroup = findViewById(R.id.chip_group_models);

        VirtualApp app = VirtualApp.getInstance();
        // The URL and model getters return defaults when nothing is stored, so these two fields
        // are filled even on first open, while the key field may start empty.
        etApiUrl.setText(app.getUserApiUrl());
        etApiKey.setText(app.getUserApiKey());
        etModelId.setText(app.getUserModelId());

        // 常用模型快捷选择
        chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> {
            // Unchecking a chip delivers an empty list, and the fields are then left as they are;
            // otherwise only the first checked id is used.
            if (checkedIds.isEmpty()) return;
            int id = checkedIds.get(0);
            if (id == R.id.chip_gpt35) {
                etModelId.setText("gpt-3.5-turbo");
                if (etApiUrl.getText().toString().isEmpty()) {
                    etApiUrl.setText("https://api.openai.com/v1");
                }
            } else if (id == R.id.chip_gpt4) {
                etModelId.setText("gpt-4");
                if (etApiUrl.getText().toString().isEmpty()) {
                    etApiUrl.setText("https://api.openai.com/v1");
                }
            } else if (id == R.id.chip_claude) {
                etModelId.setText("claude-3-haiku-20240307");
                etApiUrl.setText("https://api.anthropic.com/v1");
            } else if (id == R.id.chip_deepseek) {
                etModelId.setText("deepseek-chat");
                etApiUrl.setText("https://api.deepseek.com/v1");
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        btnSave.setOnClickListener(v -> {
            String apiUrl = etApiUrl.getText().toString().trim();
            String apiKey = etApiKey.getText().toString().trim();
            String modelId = etModelId.getText().toString().trim();

            // The key is checked first, so when both the key and the model are empty only the key
            // message is shown.
            if (apiKey.isEmpty()) {
                Toast.makeText(this, "请输入 API Key", Toast.LENGTH_SHORT).show();
                return;
            }
            if (modelId.isEmpty()) {
                Toast.makeText(this, "请输入模型名称", Toast.LENGTH_SHORT).show();
                return;
            }

            app.saveUserApiUrl(apiUrl);
            app.saveUserApiKey(apiKey);
            app.saveUserModelId(modelId);

            tvStatus.setText("✓ 配置已保存");
            tvStatus.setVisibility(View.VISIBLE);
            // The status line hides again after 2000 ms; posting on the view runs the hide on the
            // UI thread.
            tvStatus.postDelayed(() -> tvStatus.setVisibility(View.GONE), 2000);
        });
    }
}
